/*
 * Starts one SystemSol application for the whole class, waits for its loading flag to clear, and
 * then drives its handlers and reads its fields from JUnit tests. Scene, camera and Nifty state is
 * touched through onRender, which queues a Callable on the application's update thread and blocks
 * for its result; tap wraps a handler the same way, and await polls a condition there until it
 * holds or 20 seconds pass. The app and nifty statics are shared by all tests, so each test sees
 * what earlier ones left behind. The mute, pause, menu and speed tests call their toggles an even
 * number of times or undo them, which puts that state back. Tests run in name order.
 */
package net.evvirel.android.syssolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jme3.audio.AudioSource;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.niftygui.NiftyJmeDisplay;
import com.jme3.niftygui.RenderImageJme;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Sphere;
import com.jme3.system.AppSettings;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.render.NiftyImage;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Starts SystemSol once, as main does but in a window and without the settings dialog, and drives
 * its handlers on the render thread as Nifty does. Names run in order: the start test first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemSolTest {

    /**
     * Shared by every test; set once in startApp and stopped in quit.
     */
    private static SystemSol app;
    /**
     * Fetched after loading, from the first processor of the GUI viewport, which the cast takes to
     * be the NiftyJmeDisplay.
     */
    private static Nifty nifty;

    @BeforeClass
    public static void startApp() throws Exception {
        // Passing true fills the settings with the engine defaults before the title is set.
        AppSettings settings = new AppSettings(true);
        settings.setTitle("SYSsolar");
        app = new SystemSol();
        app.setSettings(settings);
        // Without the settings dialog, start needs no user input.
        app.setShowSettings(false);
        // start returns while the application runs on its own thread, so the loop below polls its
        // load flag.
        app.start();
        // Waits up to 120 s and does not fail on timeout; the first test asserts that load is
        // false.
        long end = System.currentTimeMillis() + 120000;
        while (app.load && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Read on the render thread, where Nifty lives.
        nifty = onRender(() -> ((NiftyJmeDisplay) app.getGuiViewPort().getProcessors().get(0)).getNifty());
    }

    @AfterClass
    public static void quit() throws Exception {
        // Returns true only so the Callable has a value.
        onRender(() -> { app.stop(); return true; });
        // Polls for up to 10 s until the context is destroyed; the assertion then fails if it is
        // still up.
        long end = System.currentTimeMillis() + 10000;
        while (app.getContext().isCreated() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse(app.getContext().isCreated());
    }

    /** Runs the task on the render thread; a null result reads as a timeout there. */
    private static <T> T onRender(Callable<T> task) throws Exception {
        // Future.get throws TimeoutException after 30 s, and an exception from the task comes back
        // wrapped in ExecutionException.
        return app.enqueue(task).get(30, TimeUnit.SECONDS);
    }

    private static void tap(Runnable handler) throws Exception {
        // Blocks until the handler has run, so assertions that follow see its effects.
        onRender(() -> { handler.run(); return true; });
    }

    /**
     * Returns false instead of throwing after 20 s, so callers wrap it in assertTrue.
     */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The condition runs on the render thread each time, 50 ms apart.
            if (onRender(condition)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static String text(String id) throws Exception {
        return onRender(() -> textNow(id));
    }

    private static String textNow(String id) {
        // No onRender here: it is called from conditions that already run on the render thread,
        // and it reads only the startMenu screen.
        return nifty.getScreen("startMenu").findElementByName(id).getRenderer(TextRenderer.class).getOriginalText();
    }

    private static String icon(String id) throws Exception {
        // Reflection reads NiftyImage's private image field, cast to RenderImageJme, to get the
        // asset key name of the texture shown.
        NiftyImage image = onRender(() -> nifty.getScreen("startMenu").findElementByName(id).getRenderer(ImageRenderer.class).getImage());
        Field field = NiftyImage.class.getDeclaredField("image");
        field.setAccessible(true);
        return ((RenderImageJme) field.get(image)).getTexture().getKey().getName();
    }

    private static boolean near(Planet body, float distance) {
        // Reads the camera directly, so it must run on the render thread, as it does inside await.
        return app.getCamera().getLocation().distance(body.pivotPlanet.getWorldTranslation()) < distance;
    }

    /** The angle about Y from one rotation to the next, positive for a turn the way rotate() turns. */
    private static float turn(Quaternion before, Quaternion after) {
        // before⁻¹·after is the rotation from the first pose to the second.
        Quaternion delta = before.inverse().mult(after);
        // For a turn θ about Y the delta is (0, sin θ/2, 0, cos θ/2); q and −q are the same
        // rotation, and multiplying by the sign of w removes that ambiguity. For θ = 0.2 rad, y ≈
        // 0.0998 and w ≈ 0.995, giving +0.0998; the negated quaternion gives the same. Only the
        // sign is used.
        return Math.signum(delta.getW()) * delta.getY();
    }

    private static Quaternion rotation(Spatial spatial) throws Exception {
        // The clone freezes the snapshot; later frames change the live rotation.
        return onRender(() -> spatial.getLocalRotation().clone());
    }

    private static int skies() throws Exception {
        // Counts root children in the Sky bucket; loadUniverse2 is expected to add one.
        return onRender(() -> (int) app.getRootNode().getChildren().stream()
                .filter(s -> s.getQueueBucket() == RenderQueue.Bucket.Sky).count());
    }

    @Test
    public void atStartTheMenuShowsOverTheSceneWithEarthInFocus() throws Exception {
        assertFalse(app.load);
        assertTrue(await(() -> "startMenu".equals(nifty.getCurrentScreen().getScreenId())));
        assertEquals("Earth", text("focustext"));
        assertEquals(AudioSource.Status.Playing, app.music.getStatus());
        assertFalse(app.music.isPositional());
        assertEquals(1, skies());
        // mainpivot must hold exactly 10 children, and every Planet-typed field of SystemSol must
        // hang somewhere below it.
        Node mainpivot = (Node) app.getRootNode().getChild("mainpivot");
        assertEquals(10, mainpivot.getQuantity());
        for (Field field : SystemSol.class.getDeclaredFields()) {
            if (field.getType() == Planet.class) {
                Planet body = (Planet) field.get(app);
                assertTrue(body.name, body.revolutionPlanet.hasAncestor(mainpivot));
            }
        }
        // Within five Earth radii of Earth's pivot.
        assertTrue(await(() -> near(app.earthPlanet, app.earthradius * 5)));
    }

    @Test
    public void bodiesSpinAndOrbitEachFrameAndCloudsTurnAgainstEarth() throws Exception {
        Quaternion spin = rotation(app.earthPlanet.pivotPlanet);
        Quaternion cloud = rotation(app.earthPlanet.pivotCloud);
        Quaternion orbit = rotation(app.neptunPlanet.revolutionPlanet);
        Quaternion moonOrbit = rotation(app.proteusSatellite.revolutionPlanet);
        // 300 ms lets frames pass. Spin and orbits must turn positive and Earth's clouds negative.
        Thread.sleep(300);
        assertTrue(turn(spin, rotation(app.earthPlanet.pivotPlanet)) > 0);
        assertTrue(turn(cloud, rotation(app.earthPlanet.pivotCloud)) < 0);
        assertTrue(turn(orbit, rotation(app.neptunPlanet.revolutionPlanet)) > 0);
        assertTrue(turn(moonOrbit, rotation(app.proteusSatellite.revolutionPlanet)) > 0);
    }

    @Test
    public void exitRequestOpensThePopupAndClosePopupClosesIt() throws Exception {
        tap(app::exitRequest);
        assertTrue(await(() -> nifty.getTopMostPopup() == app.popup));
        // Nifty's private popups map must hold exactly one entry after exitRequest.
        Field popups = Nifty.class.getDeclaredField("popups");
        popups.setAccessible(true);
        assertEquals(1, onRender(() -> ((Map<?, ?>) popups.get(nifty)).size()).intValue());
        tap(app::closePopup);
        assertTrue(await(() -> nifty.getTopMostPopup() == null));
    }

    @Test
    public void focusButtonsChaseTheBodyAndNameIt() throws Exception {
        tap(app::sun);
        assertEquals("System Solar", text("focustext"));
        // Sun focus keeps the camera within a tenth of factorUA of that distance from the origin:
        // for factorUA 100, between 90 and 110.
        assertTrue(await(() -> FastMath.abs(app.getCamera().getLocation().length() - app.factorUA) < app.factorUA / 10));
        focus(app::mercury, "Mercury", app.mercurePlanet);
        focus(app::venus, "Venus", app.venusPlanet);
        focus(app::earth, "Earth", app.earthPlanet);
        focus(app::moon, "Moon", app.moonSatellite);
        focus(app::wormhole, "Wormhole", app.wormholePlanet);
    }

    private static void focus(Runnable handler, String name, Planet body) throws Exception {
        tap(handler);
        assertEquals(name, text("focustext"));
        // Each body uses its own radius, so small moons need a close camera.
        assertTrue(name, await(() -> near(body, body.planetRadius * 5)));
    }

    @Test
    public void loadUniverse2AttachesTheOtherSky() throws Exception {
        int before = skies();
        tap(app::loadUniverse2);
        assertEquals(before + 1, skies());
    }

    @Test
    public void menuButtonHidesAndShowsTheMenuLayer() throws Exception {
        // Evaluated afresh on the render thread each time it is passed to onRender.
        Callable<Boolean> visible = () -> nifty.getScreen("startMenu").findElementByName("menuLayer").isVisible();
        tap(app::menubutton);
        assertFalse(onRender(visible));
        tap(app::menubutton);
        assertTrue(onRender(visible));
    }

    @Test
    public void moonButtonsStepThroughTheMoonsAndBack() throws Exception {
        cycle(app::mars, "Mars", "Phobos", "Deimos");
        cycle(app::jupiter, "Jupiter", "Io", "Europa", "Ganymede", "Callisto");
        cycle(app::saturn, "Saturn", "Dione", "Tethys", "Rhea", "Titan", "Iapetus", "Enceladus", "Hyperion",
                "Janus", "Mimas", "Phoebe", "Prometheus");
        cycle(app::uranus, "Uranus", "Ariel", "Miranda", "Oberon", "Titania");
        cycle(app::neptune, "Neptune", "Proteus");
        cycle(app::pluto, "Pluto", "Charon");
    }

    private static void cycle(Runnable handler, String... names) throws Exception {
        // Starting from Earth makes the first press name the planet itself. Mars: Mars, Phobos,
        // Deimos, then a fourth press returns to Mars.
        tap(app::earth);
        for (String name : names) {
            tap(handler);
            assertEquals(name, text("focustext"));
        }
        tap(handler);
        assertEquals(names[0], text("focustext"));
    }

    @Test
    public void mutePausesAndResumesTheMusicAndSwapsTheIcon() throws Exception {
        tap(app::mute);
        assertEquals(AudioSource.Status.Paused, app.music.getStatus());
        // While paused the icon shows speaker.png; while playing, mute.png.
        assertEquals("speaker.png", icon("music"));
        tap(app::mute);
        assertEquals(AudioSource.Status.Playing, app.music.getStatus());
        assertEquals("mute.png", icon("music"));
    }

    @Test
    public void pausePlayStopsAndResumesMotionAndSwapsTheIcon() throws Exception {
        tap(app::pauseplay);
        assertEquals("play.png", icon("imagePlayPause"));
        Quaternion orbit = rotation(app.earthPlanet.revolutionPlanet);
        Thread.sleep(300);
        // Exact equality: no change at all in the orbit while paused.
        assertEquals(orbit, rotation(app.earthPlanet.revolutionPlanet));
        tap(app::pauseplay);
        assertEquals("pause.png", icon("imagePlayPause"));
        Thread.sleep(300);
        assertNotEquals(orbit, rotation(app.earthPlanet.revolutionPlanet));
    }

    @Test
    public void planetBuildsItsNodeChainTiltedAndOffset() {
        // The 100f and 3f arguments come back as the pivot's X and Y offset, and 25f as its tilt
        // about Z in degrees.
        Planet planet = new Planet(app.getAssetManager(), "Mars", 4, 8, 2f, 100f, 1f, 1f,
                "Textures/mars/mars.jpg", "", null, 0f, 25f, 3f);
        assertEquals(planet.pivotPlanet, planet.revolutionPlanet.getChild(0));
        Geometry geometry = (Geometry) planet.pivotPlanet.getChild("Planet Mars");
        assertEquals(new Vector3f(100f, 3f, 0f), planet.pivotPlanet.getLocalTranslation());
        Quaternion tilt = new Quaternion().fromAngleAxis(25f * FastMath.DEG_TO_RAD, Vector3f.UNIT_Z);
        assertTrue(tilt.isSimilar(planet.pivotPlanet.getLocalRotation(), 1e-5f));
        // With these texture arguments no NormalMap or SpecularMap parameter is set, and planetGeo
        // stays null.
        assertNull(geometry.getMaterial().getParam("NormalMap"));
        assertNull(geometry.getMaterial().getParam("SpecularMap"));
        assertNull(planet.planetGeo);
        Planet wormhole = new Planet(app.getAssetManager(), "Wormhole", 1, 8, 1f, 10f, 1f, 1f,
                "Textures/wormhole/wormhole.jpg", null, null, 20f, 0f, 0f);
        assertEquals(wormhole.pivotPlanet, wormhole.revolutionPlanet.getChild(0));
    }

    @Test
    public void planetWithAMissingTextureStopsHalfBuiltWithoutThrowing() {
        // A texture that cannot be found leaves the name set and pivotPlanet null; the constructor
        // does not throw.
        Planet planet = new Planet(app.getAssetManager(), "Nowhere", 1, 8, 1f, 10f, 1f, 1f,
                "Textures/nowhere.jpg", null, null, 0f, 0f, 0f);
        assertEquals("Nowhere", planet.name);
        assertNull(planet.pivotPlanet);
    }

    @Test
    public void ringsAndCloudsHangUnderThePivot() {
        Planet planet = new Planet(app.getAssetManager(), "Saturn", 6, 8, 2f, 100f, 1f, 1f,
                "Textures/saturn/saturn.jpg", null, "Textures/earth/earth_specular.jpg", 20f, 0f, 0f);
        // A specular texture path sets the SpecularMap parameter on the first child of the pivot.
        assertTrue(((Geometry) planet.pivotPlanet.getChild(0)).getMaterial().getParam("SpecularMap") != null);
        planet.addRing("Textures/saturn/s_rings_diffuse.jpg", "Textures/saturn/s_rings_alpha.jpg");
        Spatial ring = planet.pivotPlanet.getChild("saturn-rings");
        assertEquals(RenderQueue.Bucket.Transparent, ring.getQueueBucket());
        planet.addCloud("SaturnCloud", "Textures/earth/clouds.png", 2f);
        assertEquals(planet.pivotPlanet, planet.pivotCloud.getParent());
        Geometry cloud = (Geometry) planet.pivotCloud.getChild("cloud SaturnCloud");
        // 2.02 is 1% above the 2f size, checked to within 1e-5.
        assertEquals(2.02f, ((Sphere) cloud.getMesh()).getRadius(), 1e-5f);
    }

    @Test
    public void setProgressWidensTheBarByTheProgress() throws Exception {
        // Called on the test thread; only the reads below go through onRender. At 0.5 the bar is
        // expected to be 232 pixels wide.
        app.setProgress(0.5f, "Half way");
        assertEquals(232, (int) onRender(() -> nifty.getScreen("loadlevel").findElementByName("progressbar").getWidth()));
        assertEquals("Half way", onRender(() -> nifty.getScreen("loadlevel").findElementByName("loadingtext")
                .getRenderer(TextRenderer.class).getOriginalText()));
    }

    @Test
    public void slowerHalvesAndFasterDoublesBothSpeedRatios() throws Exception {
        float period = app.periodratiospeed;
        float revolution = app.revolutionratiospeed;
        tap(app::slower);
        // A delta of 0 demands exact results; halving and doubling a float are exact unless they
        // overflow or underflow.
        assertEquals(period / 2, app.periodratiospeed, 0f);
        assertEquals(revolution / 2, app.revolutionratiospeed, 0f);
        tap(app::faster);
        tap(app::faster);
        assertEquals(period * 2, app.periodratiospeed, 0f);
        assertEquals(revolution * 2, app.revolutionratiospeed, 0f);
        // Slower, faster, faster, slower leaves both ratios as they were.
        tap(app::slower);
    }

    @Test
    public void travelFliesTheCameraAndShowsBothSubtitles() throws Exception {
        tap(app::startTravel);
        // The whole travel cinematic lasts 60 s.
        assertEquals(60f, app.cinematic.getInitialDuration(), 0f);
        assertTrue(await(() -> "Let's travel a bit...".equals(textNow("subtitle"))));
        Vector3f camera = onRender(() -> app.getCamera().getLocation().clone());
        Thread.sleep(300);
        assertNotEquals(camera, onRender(() -> app.getCamera().getLocation().clone()));
        // The first subtitle clears when its event stops.
        assertTrue(await(() -> "".equals(textNow("subtitle"))));
        // Jumping to 30.5 s reaches the second subtitle without waiting half a minute.
        tap(() -> app.cinematic.setTime(30.5f));
        assertTrue(await(() -> "Let's go To Earth now".equals(textNow("subtitle"))));
    }
}
