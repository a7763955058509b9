/*
 * Runs an interactive jMonkeyEngine solar-system scene with a Nifty GUI. Planets and moons are
 * built from scaled astronomical constants, hung in a node tree, and spun and orbited on each
 * unpaused frame. Startup goes simpleInitApp, then loadProgress, which shows the loading screen
 * and hands loadingCallable to a worker thread; that worker builds the Planet objects, then queues
 * scene, light, music and sky setup on the render thread and waits for it. simpleUpdate polls the
 * loader's Future, switches to the start menu once it is done, and only then starts rotating
 * nodes. Nifty button callbacks retarget one lazily created ChaseCamera, change the shared speed
 * ratios, pause, mute or open an exit popup, while startTravel builds a Cinematic that fades and
 * flies a bound camera along three motion paths.
 */
package net.evvirel.android.syssolar;

import android.content.Context;
import android.util.Log;

import com.jme3.animation.LoopMode;
import com.jme3.app.SimpleApplication;
import com.jme3.audio.AudioNode;
import com.jme3.cinematic.Cinematic;
import com.jme3.cinematic.MotionPath;
import com.jme3.cinematic.events.AbstractCinematicEvent;
import com.jme3.cinematic.events.MotionEvent;
import com.jme3.input.ChaseCamera;
import com.jme3.light.DirectionalLight;
import com.jme3.light.PointLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.niftygui.NiftyJmeDisplay;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.filters.FadeFilter;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.CameraNode;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.shadow.DirectionalLightShadowFilter;
import com.jme3.shadow.DirectionalLightShadowRenderer;
import com.jme3.shadow.PointLightShadowFilter;
import com.jme3.shadow.PointLightShadowRenderer;
import com.jme3.system.AppSettings;
import com.jme3.util.SkyFactory;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.Element;
import de.lessvoid.nifty.elements.render.ImageRenderer;
import de.lessvoid.nifty.elements.render.TextRenderer;
import de.lessvoid.nifty.render.NiftyImage;
import de.lessvoid.nifty.screen.Screen;
import de.lessvoid.nifty.screen.ScreenController;
import de.lessvoid.nifty.tools.SizeValue;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * SYSsolar is an 3D interactive solar system viewer
 *
 * The scene shows the planets and their satellites orbiting the sun.
 * The scene has also additional extras such as a wormhole or a travel option to the earth and mercury.
 */
public class SystemSol extends SimpleApplication implements ScreenController {

    public static Context context;

    // all planets and satellites
    Planet wormholePlanet;
    /**
     * These body fields, starting with wormholePlanet above, are filled in loadPlanets on the
     * loader thread and stay null until their line there has run. simpleUpdate touches them only
     * once load is false, and the start menu whose buttons use them is shown only after the loader
     * finishes.
     */
    Planet mercurePlanet;
    Planet marsPlanet;
    Planet earthPlanet;
    Planet venusPlanet;
    Planet jupiterPlanet;
    Planet saturnPlanet;
    Planet uranusPlanet;
    Planet neptunPlanet;
    Planet plutoPlanet;
    Planet deimosSatellite;
    Planet phobosSatellite;
    Planet moonSatellite;
    Planet ioSatellite;
    Planet europaSatellite;
    Planet ganymedSatellite;
    Planet callistoSatellite;
    Planet tethysSatellite;
    Planet dioneSatellite;
    Planet rheaSatellite;
    Planet titanSatellite;
    Planet iapetusSatellite;
    Planet enceladusSatellite;
    Planet hyperionSatellite;
    Planet mimasSatellite;
    Planet phoebeSatellite;
    Planet janusSatellite;
    Planet prometheusSatellite;
    Planet arielSatellite;
    Planet charonSatellite;
    Planet mirandaSatellite;
    Planet oberonSatellite;
    Planet titaniaSatellite;
    Planet proteusSatellite;
    // Ratio to speed up
    float periodratiospeed = 0.05f;
    /**
     * simpleUpdate multiplies tpf / period by periodratiospeed for spin, and tpf / revolution by
     * revolutionratiospeed for orbit. Earth has period 1, so at 0.05 it spins 0.05 rad/s, one turn
     * in about 125.7 s. Earth's orbit at 0.05 / 365.26 rad/s takes about 45,900 s. faster and
     * slower double or halve both ratios together.
     */
    float revolutionratiospeed = 0.05f;
    // Created factor
    float factor = 7f;
    /**
     * Scene units per astronomical unit: 267.37 * 7 / 2 = 935.795. Inner orbits multiply it
     * directly, so Earth's 1.0167103 becomes about 951.4 units. sun() also uses it as the chase
     * distance.
     */
    float factorUA = 267.37f * factor / 2f;
    /**
     * 18716.57 * 7, about 131016. Satellite distances are given in kilometres, divided by ua and
     * then multiplied by this. For example, Io's 423400 km becomes 423400 / 149600000 * 131016,
     * about 370.8 units from its planet's pivot.
     */
    float factorAphelie = 18716.57f * factor;
    /**
     * Applied on top of factorUA from Jupiter through Pluto, shrinking those orbits to 60 %.
     * Jupiter's 5.46 AU becomes 5.46 * 935.795 * 0.6, about 3065.7 units.
     */
    float factorExternalPlanets = 0.6f;
    /**
     * Multiplies most outer-satellite revolution values, slowing their orbits 3000-fold. Io's
     * 1.7691377 days becomes about 5307.4. Because those satellites set period equal to
     * revolution, their spin slows by the same factor. Moon, Phobos and Deimos do not use it.
     */
    float factorRevolutionSatellite = 3000f;
    /**
     * Enlarges the outer satellites threefold on top of factor, with an extra per-body multiplier
     * on most lines. Europa becomes 0.039 * 7 * 3 * 1.3, about 1.065 units, while Earth is 7.
     */
    float factorRadiusSatellite = 3f;
    // global variable
    private MotionPath path;
    /**
     * Root node of the planet hierarchy built in setPivots and attached to rootNode. sun() makes
     * the chase camera follow it, and stop() detaches it; before setPivots runs it is null.
     */
    private Node mainpivot;
    /**
     * The directional light that setShadows removes and recreates, white and pointing along the
     * normalised lightPos.
     */
    private DirectionalLight sunDir;
    private PointLight sunPoint;
    private PointLightShadowFilter plsf;
    private PointLightShadowRenderer plsr;
    /**
     * Assigned in loadProgress from the display and again in bind; every GUI lookup in this class
     * goes through it.
     */
    private Nifty niftyGUI;
    /**
     * Holds whichever screen Nifty last passed to bind. hideMenu and showMenu look up menuLayer in
     * it, and exitRequest shows its popup on it.
     */
    private Screen screen;
    private NiftyJmeDisplay niftyDisplayGUI;
    private Material mat;
    private Element ButtonPlayPause;
    private Element progressBarElement;		//progress bar displayed when loading the game
    private TextRenderer textRenderer;		//TextRenderer for the loading text on the screen
    private TextRenderer focusRenderer;		//TextRenderer for the focus text on the screen
    private ChaseCamera chaseCam;			//ChaseCAmera which allows the user to follow an object
    /**
     * Each startTravel call assigns a new one, and FadeEvent reads its speed to size the fade.
     */
    Cinematic cinematic;	//Cinematic container which store the duration of the travel and all attached events
    private DirectionalLightShadowRenderer dlsr;
    private DirectionalLightShadowFilter dlsf;
    private FilterPostProcessor fpp;
    /**
     * Created in startTravel and driven by FadeEvent, so a FadeEvent may run only after
     * startTravel has set it.
     */
    private FadeFilter fade;
    private Spatial currentSky;
    private Spatial skyClear;
    private Spatial skyMilkyway;
    private MotionEvent cameraMotionEvent;	//MotionEvent for the camera motion of the 1st part of the travel
    private MotionEvent cameraMotionEventVenus;	//MotionEvent for the camera motion of the 2nd part of the travel
    private MotionEvent cameraMotionEventEarth;	//MotionEvent for the camera motion of the 3rd part of the travel
    float ua = 149600000f;					// astral Unit in km
    float wormholeradius = 0.1f * factor;
    /**
     * 10.5 * 935.795, about 9825.8 units. Unlike Jupiter and the planets beyond, this distance is
     * not scaled by factorExternalPlanets.
     */
    float wormholeaphelie = 10.5f * factorUA;				// astral Unit (approximation)
    /**
     * Equal to Earth's revolution, so the wormhole orbits at Earth's angular rate.
     */
    float wormholerevolution = 365.26f; 				// Earth jour
    float wormholeperiod = 1.00f;					// Earth jour
    // variable used for the travel option
    boolean travelFlight = false;
    boolean travelbegin = true;
    float timer = 0;
    boolean goingMercury = true;
    boolean goingVenus = true;
    boolean goingEarth = true;
    /**
     * Radii are in Earth radii times factor, so Earth is 7 units and Mercury 0.383 * 7, about
     * 2.68. These values are passed to Planet, and chasePlanet sizes its camera distances from the
     * planet's radius.
     */
    float mercureradius = 0.383f * factor;
    float mercureaphelie = 0.46669835f * factorUA;		// astral Unit
    float mercurerevolution = 88.00f; 	// Earth jour
    float mercureperiod = 58.60f;	// Earth jour
    float venusradius = 0.949f * factor;
    float venusaphelie = 0.72823125f * factorUA;	// astral Unit
    float venusrevolution = 224.701f; 	// Earth jour
    /**
     * A negative period makes simpleUpdate's spin step negative, so Venus turns the other way.
     * Uranus and Pluto use the same sign.
     */
    float venusperiod = -243.023f;	// Earth jour
    float earthradius = 1.000f * factor;
    float earthaphelie = 1.0167103f * factorUA;	// astral Unit
    float earthrevolution = 365.26f; 	// Earth jour
    float earthperiod = 1.00f;				// Earth jour
    float moonradius = 0.273f * factor;
    /**
     * Unlike the other satellites, this starts from a fraction of an AU: 0.0027 * 131016 / 3,
     * about 117.9 units from Earth's pivot.
     */
    float moonaphelie = 0.0027f * factorAphelie / 3f;	// astral Unit (approximation)
    float moonrevolution = 27.32f; 	// Earth jour
    /**
     * Spin equals orbit, so the Moon turns once per revolution.
     */
    float moonperiod = moonrevolution;			// Earth jour
    float marsradius = 0.533f * factor;
    float marsaphelie = 1.6659912f * factorUA;	// astral Unit
    float marsrevolution = 686.9601f; 	// Earth jour
    float marsperiod = 1.025957f;	// Earth jour
    float jupiterradius = 11.209f * factor;
    float jupiteraphelie = 5.46f * factorUA * factorExternalPlanets;			// astral Unit
    float jupiterrevolution = 4335.3545f;	// Earth jour
    float jupiterperiod = 0.41351f;	// Earth jour
    float saturnradius = 9.4492f * factor;
    float saturnaphelie = 10.053509f * factorUA * factorExternalPlanets;		// astral Unit
    float saturnrevolution = 10757.736f;	// Earth jour
    float saturnperiod = 0.444f;		// Earth jour
    float uranusradius = 4.007f * factor;
    float uranusaphelie = 20.083305f * factorUA * factorExternalPlanets; 		// astral Unit
    float uranusrevolution = 30799.096f;	// Earth jour
    float uranusperiod = -0.71833f;	// Earth jour
    float neptunradius = 3.883f * factor;
    float neptunaphelie = 30.441252f * factorUA * factorExternalPlanets;	// astral Unit
    float neptunrevolution = 60224.902f;	// Earth jour
    float neptunperiod = 0.67125f; 	// Earth jour
    float plutoradius = 0.180778f * factor;
    float plutoaphelie = 49.31f * factorUA * factorExternalPlanets;		// astral Unit
    float plutoperielie = 29.66f * factorUA;		// astral Unit
    float plutorevolution = 90551.00f;	// Earth jour
    float plutoperiod = -6.387f;		// Earth jour
    float deimosradius = 0.01f * factor;
    /**
     * 23455 / 149600000 * 131016, about 20.5 units. Phobos below works out to about 8.3.
     */
    float deimosaphelie = 23455.0f / ua * factorAphelie;	// astral Unit
    /**
     * The Mars moons keep unscaled day counts. Phobos, with 0.31891024, is the fastest orbit in
     * the scene: at ratio 0.05 its own revolution node turns once in about 40 s.
     */
    float deimosrevolution = 1.263f;			// Earth jour
    float deimosperiod = deimosrevolution;
    float phobosradius = factor * 0.01f;
    float phobosrevolution = 0.31891024f;	// Earth jour
    float phobosperiod = phobosrevolution;
    float phobosaphelie = 9517.0f / ua * factorAphelie;		// astral Unit
    /**
     * 0.045525 * 7 * 3, about 0.96 units. The satellite radii are enlarged far beyond their
     * planets' scale so they stay visible next to the planets.
     */
    float ioradius = 0.045525f * factor * factorRadiusSatellite;
    float iorevolution = 1.7691377f * factorRevolutionSatellite;	// Earth jour
    float ioperiod = iorevolution;
    float ioaphelie = 423400.0f / ua * factorAphelie;	// astral Unit
    float europaradius = 0.039f * factor * factorRadiusSatellite * 1.3f;
    float europarevolution = 3.551f * factorRevolutionSatellite;	// Earth jour
    float europaperiod = europarevolution;
    float europaaphelie = 676938.0f / ua * factorAphelie;	// astral Unit
    float ganymedradius = 0.06585f * factor * factorRadiusSatellite;
    float ganymedrevolution = 7.154f * factorRevolutionSatellite;	// Earth jour
    float ganymedperiod = ganymedrevolution;
    float ganymedaphelie = 1071600.0f / ua * factorAphelie;	// astral Unit
    float callistoradius = 0.06025f * factor * factorRadiusSatellite;
    float callistorevolution = 16.689f * factorRevolutionSatellite;		// Earth jour
    float callistoperiod = callistorevolution;
    float callistoaphelie = 1897000.0f / ua * factorAphelie;	// astral Unit
    float tethysradius = 0.0269f * factor * factorRadiusSatellite * 2f;
    float tethysrevolution = 1.887f * factorRevolutionSatellite;	// Earth jour
    float tethysperiod = tethysrevolution;
    float tethysaphelie = 294619.0f / ua * factorAphelie;		// astral Unit
    float calypsoradius = 0.1f;
    float calypsorevolution = 52.26244f * factorRevolutionSatellite;	// Earth jour
    float calypsoperiod = calypsorevolution;
    float calypsoaphelie = 13.31f / ua * factorAphelie;		// astral Unit
    float dioneradius = 0.0282f * factor * factorRadiusSatellite * 2f;
    /**
     * Dione reverses the usual pattern. Its revolution stays at 2.73691 while its spin period gets
     * the 3000 factor, about 8210.7, so it orbits far faster than its neighbours.
     */
    float dionerevolution = 2.73691f;	// Earth jour
    float dioneperiod =  dionerevolution * factorRevolutionSatellite;
    float dioneaphelie = 377396.0f / ua * factorAphelie;	// astral Unit
    float rhearadius = 0.03831f * factor * factorRadiusSatellite * 1.5f;
    float rhearevolution = 4.51821f * factorRevolutionSatellite;		// Earth jour
    float rheaperiod = rhearevolution;
    float rheaaphelie = 527108.0f / ua * factorAphelie;	// astral Unit
    float titanradius = 0.0644f * factor * factorRadiusSatellite;
    float titanrevolution = 15.945f * factorRevolutionSatellite;	// Earth jour
    float titanperiod = titanrevolution;
    float titanaphelie = 1257060.0f / ua * factorAphelie;	// astral Unit
    float iapetusradius = 0.0373f * factor * factorRadiusSatellite * 1.3f;
    float iapetusrevolution = 79.32f * factorRevolutionSatellite;	// Earth jour
    float iapetusperiod = iapetusrevolution;
    float iapetusaphelie = 3560820.0f / ua * factorAphelie;	// astral Unit
    float enceladusradius = 0.01325f * factor * factorRadiusSatellite * 4f;
    float enceladusrevolution = 1.37f * factorRevolutionSatellite;	// Earth jour
    float enceladusperiod = enceladusrevolution;
    float enceladusaphelie = 237948.0f / ua * factorAphelie;	// astral Unit
    float hyperionradius = 0.00575f * factor * factorRadiusSatellite * 9f;
    float hyperionrevolution = 21.276f * factorRevolutionSatellite;	// Earth jour
    float hyperionperiod = hyperionrevolution;
    float hyperionaphelie = 1481009.0f / ua * factorAphelie;	// astral Unit
    float janusradius = 0.0045f * factor * factorRadiusSatellite * 12f;
    float janusrevolution = 0.694f * factorRevolutionSatellite;	// Earth jour
    float janusperiod = janusrevolution;
    float janusaphelie = 151460.0f / ua * factorAphelie;	// astral Unit
    float mimasradius = 0.01f * factor * factorRadiusSatellite * 5f;
    float mimasrevolution = 0.942f * factorRevolutionSatellite;	// Earth jour
    float mimasperiod = mimasrevolution;
    float mimasaphelie = 189176.0f / ua * factorAphelie;	// astral Unit
    float phoeberadius = 0.005025f * factor * factorRadiusSatellite * 10f;
    /**
     * Phoebe also departs from the pattern. Its revolution is an unscaled 550.56, and its period
     * is 0.38675 * 3000, about 1160.3.
     */
    float phoeberevolution = 550.56f;	// Earth jour
    float phoebeperiod = 0.38675f * factorRevolutionSatellite;
    float phoebeaphelie = 12955759.0f / ua * factorAphelie;	// astral Unit
    float prometheusradius = 0.0025f * factor * factorRadiusSatellite * 20f;
    float prometheusrevolution = 0.61299f * factorRevolutionSatellite;	// Earth jour
    float prometheusperiod = prometheusrevolution;
    float prometheusaphelie = 139380.0f / ua * factorAphelie;	// astral Unit
    float arielradius = 0.02905f * factor * factorRadiusSatellite * 1.9f;
    float arielrevolution = 2.52f * factorRevolutionSatellite;	// Earth jour
    float arielperiod = arielrevolution;
    float arielaphelie = 191020.0f / ua * factorAphelie;		// astral Unit
    float mirandaradius = 0.011875f * factor * factorRadiusSatellite * 4f;
    float mirandarevolution = 1.413f * factorRevolutionSatellite;	// Earth jour
    float mirandaperiod = mirandarevolution;
    float mirandaaphelie = 129390.0f / ua * factorAphelie;	// astral Unit
    float oberonradius = 0.038f * factor * factorRadiusSatellite * 1.5f;
    float oberonrevolution = 13.46f * factorRevolutionSatellite;	// Earth jour
    float oberonperiod = oberonrevolution;
    float oberonaphelie = 583520.0f / ua * factorAphelie;		// astral Unit
    float titaniaradius = 0.0395f * factor * factorRadiusSatellite * 1.5f;
    float titaniarevolution = 8.706f * factorRevolutionSatellite;	// Earth jour
    float titaniaperiod = titaniarevolution;
    float titaniaaphelie = 435910.0f / ua * factorAphelie;	// astral Unit
    float proteusradius = 0.0105f * factor * factorRadiusSatellite * 5f;
    float proteusrevolution = 1.122f * factorRevolutionSatellite;	// Earth jour
    float proteusperiod = proteusrevolution;
    float proteusaphelie = 117709.0f / ua * factorAphelie;	// astral Unit 
    float charonradius = 0.015075f * factor * factorRadiusSatellite * 4f;
    float charonrevolution = 6.387f * factorRevolutionSatellite;	// Earth jour
    float charonperiod = charonrevolution;
    float charonaphelie = 17536.0f / ua * factorAphelie;	// astral Unit
    /**
     * Name of the focused body. Each planet button compares it with literal names to decide
     * whether to step to the next satellite. It starts empty, so the first press of any planet
     * button selects the planet itself.
     */
    String currentChasePlanet = "";
    /**
     * Toggled by pauseplay. While true, simpleUpdate skips every rotation, but loading still
     * completes.
     */
    private boolean ispaused = false;
    // mesh params for spheres
    private int sphereShape = 32;
    /**
     * Passed to Planet for the wormhole, Earth, the Moon and the four giant planets.
     * smallSphereShape goes to Phobos and Deimos, and sphereShape to the rest.
     */
    private int supersphereShape = 64;
    private int smallSphereShape = 8;
    /**
     * setShadows normalises this vector in place, so after the first call the field itself holds
     * about (0.447, 0, -0.894).
     */
    private Vector3f lightPos = new Vector3f(10f, 0f, -20f);
    private final String ESCAPE_EVENT = "TouchEscape";
    private final String MENU_EVENT = "TouchMenu";
    /**
     * Tracks whether menuLayer was last shown or hidden. Starting true means the first menubutton
     * press hides it.
     */
    private boolean menuIsEnabled = true;
    private boolean ismute = false;

    /**
     * Main method of SysSolar
     * @param args
     */
    public static void main(String[] args) {
        // Builds fullscreen settings and starts the app; start() creates the context and then
        // calls simpleInitApp on the render thread.
        AppSettings settings = new AppSettings(true);
        settings.setFullscreen(true);
        settings.setTitle("SYSsolar");
        SystemSol app = new SystemSol();
        app.setSettings(settings);
        app.start();
    }

    /**
     * Does nothing but start the loading screen; scene content is created by the loader.
     */
    @Override
    public void simpleInitApp() {
        // Create a new NiftyGUI object
        loadProgress();
    }

    /**
     * Loading planet is done here
     */
    public void loadPlanets() {
        // Runs on the loader thread. It only builds Planet objects, which are not yet attached to
        // rootNode, and each setProgress merely queues a bar update for the render thread. The
        // progress labels name the body just built or about to be built.
        setProgress(0.1f, "Wormhole");
        wormholePlanet = new Planet(assetManager, "Wormhole", 1, supersphereShape, wormholeradius, wormholeaphelie, wormholerevolution, wormholeperiod, "Textures/wormhole/wormhole.jpg", null, null, 0f, 2.11f + 0f, 0f);
        setProgress(0.1f, "Mercury");
        mercurePlanet = new Planet(assetManager, "Mercury", 1, sphereShape, mercureradius, mercureaphelie, mercurerevolution, mercureperiod, "Textures/mercury/mercury.jpg", null, null, 0f, 2.11f + 0f, 0f);
        setProgress(0.15f, "Venus");
        venusPlanet = new Planet(assetManager, "Venus", 2, sphereShape, venusradius, venusaphelie, venusrevolution, venusperiod, "Textures/venus/venus.jpg", null, null, 0f, 177.36f + 0f, 0f);
        setProgress(0.15f, "Earth");
        earthPlanet = new Planet(assetManager, "Earth", 3, supersphereShape, earthradius, earthaphelie, earthrevolution, earthperiod, "Textures/earth/earth_diffuse.jpg", null, "Textures/earth/earth_specular.jpg", 20f, 23.0f + 0f, 0f);
        // Only Earth gets a cloud layer. simpleUpdate rotates earthPlanet.pivotCloud alone, so
        // giving another body clouds needs a matching line there.
        earthPlanet.addCloud("EarthCloud", "Textures/earth/clouds.png", earthradius);
        setProgress(0.15f, "Mars");
        marsPlanet = new Planet(assetManager, "Mars", 4, sphereShape, marsradius, marsaphelie, marsrevolution, marsperiod, "Textures/mars/mars.jpg", null, null, 0f, 25.19f + 0f, 0f);
        setProgress(0.2f, "Jupiter");
        jupiterPlanet = new Planet(assetManager, "Jupiter", 5, supersphereShape, jupiterradius, jupiteraphelie, jupiterrevolution, jupiterperiod, "Textures/jupiter/jupiter.jpg", null, null, 0f, 3.13f + 0f, 0f);
        setProgress(0.25f, "Saturn");
        saturnPlanet = new Planet(assetManager, "Saturn", 6, supersphereShape, saturnradius, saturnaphelie, saturnrevolution, saturnperiod, "Textures/saturn/saturn.jpg", null, null, 0f, 26.73f + 0f, 0f);
        saturnPlanet.addRing("Textures/saturn/s_rings_diffuse.jpg", "Textures/saturn/s_rings_alpha.jpg");
        setProgress(0.3f, "Uranus");
        uranusPlanet = new Planet(assetManager, "Uranus", 7, supersphereShape, uranusradius, uranusaphelie, uranusrevolution, uranusperiod, "Textures/uranus/uranus.jpg", null, null, 0f, 97.70f + 0f, 0f);
        uranusPlanet.addRing("Textures/uranus/u_rings_diffuse.jpg", "Textures/uranus/u_rings_alpha.jpg");
        setProgress(0.35f, "Neptun");
        neptunPlanet = new Planet(assetManager, "Neptun", 8, supersphereShape, neptunradius, neptunaphelie, neptunrevolution, neptunperiod, "Textures/neptune/neptun.jpg", null, null, 0f, 28.32f + 0f, 0f);
        setProgress(0.4f, "Pluto");
        plutoPlanet = new Planet(assetManager, "Pluto", 9, sphereShape, plutoradius, plutoaphelie, plutorevolution, plutoperiod, "Textures/pluto/pluto.jpg", null, null, 0f, 119.6f + 0f, 0f);
        // The bar jumps to 0.5 before the satellites. Setup on the render thread later carries it
        // from 0.7 to 1.0.
        setProgress(0.5f, "Loading satellites...");
        moonSatellite = new Planet(assetManager, "Moon", 1, supersphereShape, moonradius, moonaphelie, moonrevolution, moonperiod, "Textures/earth/moon.jpg", null, null, 0f, 0f + 0f, 0f);
        setProgress(0.51f, "Moon");
        phobosSatellite = new Planet(assetManager, "Phobos", 1, smallSphereShape, phobosradius, phobosaphelie, phobosrevolution, phobosperiod, "Textures/mars/phobos.jpg", null, null, 0f, 0f, 0.2f);
        deimosSatellite = new Planet(assetManager, "Deimos", 2, smallSphereShape, deimosradius, deimosaphelie, deimosrevolution, deimosperiod, "Textures/mars/deimos.jpg", null, null, 0f, 0f, -0.2f);
        setProgress(0.52f, "Phobos & deimos");
        ioSatellite = new Planet(assetManager, "Io", 1, sphereShape, ioradius, ioaphelie, iorevolution, ioperiod, "Textures/jupiter/io2.jpg", null, null, 0f, 0f, 0.2f);
        setProgress(0.53f, "Io");
        europaSatellite = new Planet(assetManager, "Europa", 2, sphereShape, europaradius, europaaphelie, europarevolution, europaperiod, "Textures/jupiter/europa.jpg", null, null, 0f, 0f, 0.2f);
        setProgress(0.54f, "Europa");
        ganymedSatellite = new Planet(assetManager, "Ganymede", 3, sphereShape, ganymedradius, ganymedaphelie, ganymedrevolution, ganymedperiod, "Textures/jupiter/ganymed.jpg", null, null, 0f, 0f, -0.2f);
        setProgress(0.55f, "Ganymede");
        callistoSatellite = new Planet(assetManager, "Callisto", 4, sphereShape, callistoradius, callistoaphelie, callistorevolution, callistoperiod, "Textures/jupiter/callisto.jpg", null, null, 0f, 0f, 0.02f);
        setProgress(0.56f, "Callisto");
        tethysSatellite = new Planet(assetManager, "Tethys", 1, sphereShape, tethysradius, tethysaphelie, tethysrevolution, tethysperiod, "Textures/saturn/tethys.jpg", null, null, 0f, 0f, 0.2f);
        setProgress(0.57f, "Tethis");
        dioneSatellite = new Planet(assetManager, "Dione", 2, sphereShape, dioneradius, dioneaphelie, dionerevolution, dioneperiod, "Textures/saturn/dione.jpg", null, null, 0f, 0f, -0.2f);
        setProgress(0.58f, "Dione");
        rheaSatellite = new Planet(assetManager, "Rhea", 3, sphereShape, rhearadius, rheaaphelie, rhearevolution, rheaperiod, "Textures/saturn/rhea.jpg", null, null, 0f, 0f, 0.2f);
        setProgress(0.59f, "Rhea");
        titanSatellite = new Planet(assetManager, "Titan", 4, sphereShape, titanradius, titanaphelie, titanrevolution, titanperiod, "Textures/saturn/titan.jpg", null, null, 0f, 0f, -0.2f);
        setProgress(0.6f, "Titan");
        iapetusSatellite = new Planet(assetManager, "Iapetus", 5, sphereShape, iapetusradius, iapetusaphelie, iapetusrevolution, iapetusperiod, "Textures/saturn/iapetus.jpg", null, null, 0f, 0f, 0.03f);
        setProgress(0.61f, "Iapetus");
        enceladusSatellite = new Planet(assetManager, "Enceladus", 6, sphereShape, enceladusradius, enceladusaphelie, enceladusrevolution, enceladusperiod, "Textures/saturn/enceladus.jpg", null, null, 0f, 0f, 0.03f);
        hyperionSatellite = new Planet(assetManager, "Hyperion", 7, sphereShape, hyperionradius, hyperionaphelie, hyperionrevolution, hyperionperiod, "Textures/saturn/hyperion.jpg", null, null, 0f, 0f, 0.03f);
        janusSatellite = new Planet(assetManager, "Janus", 8, sphereShape, janusradius, janusaphelie, janusrevolution, janusperiod, "Textures/saturn/janus.jpg", null, null, 0f, 0f, 0.1f);
        mimasSatellite = new Planet(assetManager, "Mimas", 9, sphereShape, mimasradius, mimasaphelie, mimasrevolution, mimasperiod, "Textures/saturn/mimas.jpg", null, null, 0f, 0f, 0.03f);
        phoebeSatellite = new Planet(assetManager, "Phoebe", 10, sphereShape, phoeberadius, phoebeaphelie, phoeberevolution, phoebeperiod, "Textures/saturn/phoebe.jpg", null, null, 0f, 0f, -0.03f);
        prometheusSatellite = new Planet(assetManager, "Prometheus", 11, sphereShape, prometheusradius, prometheusaphelie, prometheusrevolution, prometheusperiod, "Textures/saturn/prometheus.jpg", null, null, 0f, 0f, 0.03f);
        arielSatellite = new Planet(assetManager, "Ariel", 1, sphereShape, arielradius, arielaphelie, arielrevolution, arielperiod, "Textures/uranus/ariel.jpg", null, null, 0f, 0f, 0.06f);
        mirandaSatellite = new Planet(assetManager, "Miranda", 2, sphereShape, mirandaradius, mirandaaphelie, mirandarevolution, mirandaperiod, "Textures/uranus/miranda.jpg", null, null, 0f, 0f, 0.03f);
        oberonSatellite = new Planet(assetManager, "Oberon", 3, sphereShape, oberonradius, oberonaphelie, oberonrevolution, oberonperiod, "Textures/uranus/oberon.jpg", null, null, 0f, 0f, 0.03f);
        titaniaSatellite = new Planet(assetManager, "Titania", 4, sphereShape, titaniaradius, titaniaaphelie, titaniarevolution, titaniaperiod, "Textures/uranus/titania.jpg", null, null, 0f, 0f, 0.03f);
        proteusSatellite = new Planet(assetManager, "Proteus", 1, sphereShape, proteusradius, proteusaphelie, proteusrevolution, proteusperiod, "Textures/neptune/proteus.jpg", null, null, 0f, 0f, 0.03f);
        charonSatellite = new Planet(assetManager, "Charon", 1, sphereShape, charonradius, charonaphelie, charonrevolution, charonperiod, "Textures/pluto/charon.jpg", null, null, 0f, 0f, 0.03f);
        // Loader progress stops at 0.62 here; the render-thread step in loadingCallable continues
        // from 0.7.
        setProgress(0.62f, "Objects loaded");
    }

    /**
     * Loading GUI and display it
     */
    public void loadProgress() {
        // The display routes Nifty input, audio and rendering through the engine. It must exist
        // before fromXml so the loading screen can be built.
        niftyDisplayGUI = new NiftyJmeDisplay(assetManager, inputManager, audioRenderer, guiViewPort);
        niftyGUI = niftyDisplayGUI.getNifty();
        // Keeps simpleUpdate's rotation block off and its loader poll on until the Future is done.
        load = true;
        // Builds the screens from menu.xml with this object as controller, which leads Nifty to
        // call bind. This must come before the submit below, because loadingCallable immediately
        // looks up the loadlevel screen.
        niftyGUI.fromXml("Interface/Nifty/menu.xml", "loadlevel", this);
        guiViewPort.addProcessor(niftyDisplayGUI);

        // Starts the loader on a pool thread. simpleUpdate submits again only if this Future is
        // still null.
        loadFuture = exec.submit(loadingCallable);
    }
    /**
     * Two core threads; only loadingCallable is submitted in this class. stop() shuts it down.
     */
    private final ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(2);
    public boolean load = true;		//Allow to run some update code when the game is running
    /**
     * Raw Future of the loader. It is null until loadProgress runs, and simpleUpdate polls isDone
     * on it once per frame.
     */
    private Future loadFuture = null;

    /**
     * Hide the menu
     */
    private void hideMenu() {
        // Relies on the current screen containing menuLayer; the flag is kept in step so
        // menubutton toggles correctly.
        screen.findElementByName("menuLayer").setVisible(false);
        menuIsEnabled = false;
    }

    /**
     * Show the menu
     */
    private void showMenu() {
        screen.findElementByName("menuLayer").setVisible(true);
        menuIsEnabled = true;
    }

    /**
     *  Button Menu clicked
     */
    public void menubutton() {
        // A plain toggle between hideMenu and showMenu driven by menuIsEnabled.
        if (menuIsEnabled) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Camera folow planet method
     */
    private void chasePlanet(Planet aPlanet) {
        // disable the flyCAm
        flyCam.setEnabled(false);
        // The chase camera is created on the first focus request and only retargeted afterwards,
        // so one camera and its input mappings are reused. It follows pivotPlanet, the node
        // simpleUpdate spins.
        if (chaseCam == null) {
            chaseCam = new ChaseCamera(cam, aPlanet.pivotPlanet, inputManager);
        } else {
            chaseCam.setSpatial(aPlanet.pivotPlanet);
        }
        chaseCam.setSmoothMotion(true);
        // Distances scale with the body. A planetRadius of 7 gives a default distance of 28 and a
        // minimum of 15.4, while about 0.96 gives roughly 3.8 and 2.1.
        chaseCam.setDefaultDistance(aPlanet.planetRadius * 4f);
        chaseCam.setMinDistance(aPlanet.planetRadius * 2.2f);
        // enable the chaseCam
        chaseCam.setEnabled(true);
    }

    /**
     * Builds a six-texture cube sky from the cosmos images. Any exception is logged and swallowed,
     * so loading carries on without a sky.
     */
    public void loadUniverse2() {
        try {
            setProgress(0.9f, "set Universe");

            // The normal scale of (-1, 1, 1) flips the X component of the sky's normals before
            // texture lookup, mirroring the sky horizontally.
            Vector3f normalScale = new Vector3f(-1, 1, 1);

            Spatial skySpatial = SkyFactory.createSky(assetManager,
                    assetManager.loadTexture("Textures/cosmos/west.jpg"),
                    assetManager.loadTexture("Textures/cosmos/east.jpg"),
                    assetManager.loadTexture("Textures/cosmos/north.jpg"),
                    assetManager.loadTexture("Textures/cosmos/south.jpg"),
                    assetManager.loadTexture("Textures/cosmos/up.jpg"),
                    assetManager.loadTexture("Textures/cosmos/down.jpg"), normalScale);
            rootNode.attachChild(skySpatial);
        } catch (Exception e) {
            Log.v("JME3", "Error while executing post-loading tasks.", e);
        }
    }

    /**
     * Same construction as loadUniverse2 but with the nebula textures; this is the variant the
     * loader calls.
     */
    public void loadUniverse() {
        try {
            setProgress(0.9f, "set Universe");

            Vector3f normalScale = new Vector3f(-1, 1, 1);

            Spatial skySpatial = SkyFactory.createSky(assetManager,
                    assetManager.loadTexture("Textures/cosmos/nebulas_right1.png"),
                    assetManager.loadTexture("Textures/cosmos/nebulas_left2.png"),
                    assetManager.loadTexture("Textures/cosmos/nebulas_back6.png"),
                    assetManager.loadTexture("Textures/cosmos/nebulas_front5.png"),
                    assetManager.loadTexture("Textures/cosmos/nebulas_top3.png"),
                    assetManager.loadTexture("Textures/cosmos/nebulas_bottom4.png"), normalScale);
            rootNode.attachChild(skySpatial);

        } catch (Exception e) {
            // Only the exception text is logged, without the stack trace, and the app continues
            // with no sky attached.
            Log.v("loadUniverse", e.toString());
        }

    }

    /**
     * Button sun clicked
     */
    public void sun() {
        // disable the flyCam
        flyCam.setEnabled(false);
        // if we did not choose a planet
        if (chaseCam == null) {// chose a pivot as an object to watch
            // mainpivot exists only after setPivots, so this button works only after loading.
            chaseCam = new ChaseCamera(cam, mainpivot, inputManager);
        } // if already chosing an object to watch
        else {// change path for the chase cam
            chaseCam.setSpatial(mainpivot);
        }
        chaseCam.setSmoothMotion(true);
        // The default distance is one scaled astronomical unit, about 935.8, with a fixed minimum
        // of 50. Trailing is off so the camera does not swing behind its target.
        chaseCam.setDefaultDistance(factorUA);
        chaseCam.setMinDistance(50f);
        // enable the chaseCam
        chaseCam.setEnabled(true);
        chaseCam.setTrailingEnabled(false);
        // "System Solar" matches none of the names the planet buttons test, so a following planet
        // press selects that planet rather than a satellite.
        currentChasePlanet = "System Solar";
        focusRenderer.setText(currentChasePlanet);
    }

    /**
     * Button Earth clicked
     */
    public void earth() {
        // Also called as the last setup step of the loader, so Earth is the initial focus.
        chasePlanet(earthPlanet);
        currentChasePlanet = "Earth";
        focusRenderer.setText(currentChasePlanet);
    }

    /**
     * Button Mercury clicked
     */
    public void mercury() {
        chasePlanet(mercurePlanet);
        currentChasePlanet = "Mercury";
        focusRenderer.setText(currentChasePlanet);
    }

    /**
     * Button Mars clicked (2times to get Phobos 3 times to get deimos)
     */
    public void mars() {
        // Presses cycle Mars, Phobos, Deimos, then back to Mars, because Deimos falls to the else
        // branch. Coming from any other body, the first press lands on Mars.
        if (currentChasePlanet.compareTo("Mars") == 0) {
            chasePlanet(phobosSatellite);
            currentChasePlanet = "Phobos";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Phobos") == 0) {
            chasePlanet(deimosSatellite);
            currentChasePlanet = "Deimos";
            focusRenderer.setText(currentChasePlanet);
        } else {
            chasePlanet(marsPlanet);
            currentChasePlanet = "Mars";
            focusRenderer.setText(currentChasePlanet);
        }
    }

    /**
     * Button Venus clicked
     */
    public void venus() {
        chasePlanet(venusPlanet);
        currentChasePlanet = "Venus";
        focusRenderer.setText(currentChasePlanet);
    }

    /**
     * Button Wormhole clicked
     */
    public void wormhole() {
        // The name is set before the camera moves here, unlike the other buttons, but nothing
        // between the two lines reads it.
        currentChasePlanet = "Wormhole";
        chasePlanet(wormholePlanet);
        focusRenderer.setText(currentChasePlanet);
    }

    /**
     * Button Moon clicked
     */
    public void moon() {
        chasePlanet(moonSatellite);
        currentChasePlanet = "Moon";
        focusRenderer.setText(currentChasePlanet);
    }

    /**
     * Button Jupiter clicked (2times Io, 3 times Europa, 4 times Ganymede, 5 times Callisto)
     */
    public void jupiter() {
        // Cycle of five states: Jupiter, Io, Europa, Ganymede, Callisto, then back to Jupiter. The
        // test uses the shared currentChasePlanet, so arriving from another planet's moon restarts
        // at Jupiter.
        if (currentChasePlanet.compareTo("Jupiter") == 0) {
            chasePlanet(ioSatellite);
            currentChasePlanet = "Io";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Io") == 0) {
            chasePlanet(europaSatellite);
            currentChasePlanet = "Europa";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Europa") == 0) {
            chasePlanet(ganymedSatellite);
            currentChasePlanet = "Ganymede";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Ganymede") == 0) {
            chasePlanet(callistoSatellite);
            currentChasePlanet = "Callisto";
            focusRenderer.setText(currentChasePlanet);
        } else {
            chasePlanet(jupiterPlanet);
            currentChasePlanet = "Jupiter";
            focusRenderer.setText(currentChasePlanet);
        }
    }

    /**
     * Button Saturn clicked (2times Dione, 3 times Tethys, 4 times Rhea, 5 times Titan,
     * 6 times Iapetus, 7 times Enceladus, 8 times Hyperion, 9 times Janus, 10 times Mimas
     * 11times Phoebe, 12times Prometheus)
     */
    public void saturn() {
        // Cycle of twelve states: Saturn, then eleven satellites ending with Prometheus, whose
        // name falls to the else branch and returns to Saturn. Each step compares the string
        // against every preceding literal, so adding a satellite means a new branch in the chain.
        if (currentChasePlanet.compareTo("Saturn") == 0) {
            chasePlanet(dioneSatellite);
            currentChasePlanet = "Dione";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Dione") == 0) {
            chasePlanet(tethysSatellite);
            currentChasePlanet = "Tethys";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Tethys") == 0) {
            chasePlanet(rheaSatellite);
            currentChasePlanet = "Rhea";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Rhea") == 0) {
            chasePlanet(titanSatellite);
            currentChasePlanet = "Titan";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Titan") == 0) {
            chasePlanet(iapetusSatellite);
            currentChasePlanet = "Iapetus";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Iapetus") == 0) {
            chasePlanet(enceladusSatellite);
            currentChasePlanet = "Enceladus";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Enceladus") == 0) {
            chasePlanet(hyperionSatellite);
            currentChasePlanet = "Hyperion";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Hyperion") == 0) {
            chasePlanet(janusSatellite);
            currentChasePlanet = "Janus";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Janus") == 0) {
            chasePlanet(mimasSatellite);
            currentChasePlanet = "Mimas";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Mimas") == 0) {
            chasePlanet(phoebeSatellite);
            currentChasePlanet = "Phoebe";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Phoebe") == 0) {
            chasePlanet(prometheusSatellite);
            currentChasePlanet = "Prometheus";
            focusRenderer.setText(currentChasePlanet);
        } else {
            chasePlanet(saturnPlanet);
            currentChasePlanet = "Saturn";
            focusRenderer.setText(currentChasePlanet);
        }
    }

    /**
     * Button Uranus clicked (2times Ariel, 3 times Miranda, 4 times Oberon, 5 times Titania)
     */
    public void uranus() {
        // Cycle: Uranus, Ariel, Miranda, Oberon, Titania, then back to Uranus.
        if (currentChasePlanet.compareTo("Uranus") == 0) {
            chasePlanet(arielSatellite);
            currentChasePlanet = "Ariel";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Ariel") == 0) {
            chasePlanet(mirandaSatellite);
            currentChasePlanet = "Miranda";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Miranda") == 0) {
            chasePlanet(oberonSatellite);
            currentChasePlanet = "Oberon";
            focusRenderer.setText(currentChasePlanet);
        } else if (currentChasePlanet.compareTo("Oberon") == 0) {
            chasePlanet(titaniaSatellite);
            currentChasePlanet = "Titania";
            focusRenderer.setText(currentChasePlanet);
        } else {
            chasePlanet(uranusPlanet);
            currentChasePlanet = "Uranus";
            focusRenderer.setText(currentChasePlanet);
        }
    }

    /**
     * Button Neptune clicked (2times Proteus)
     */
    public void neptune() {
        // Tests "Neptune", the name this method writes, not the "Neptun" passed to the Planet
        // constructor; the two must stay in step for the Proteus step to work.
        if (currentChasePlanet.compareTo("Neptune") == 0) {
            chasePlanet(proteusSatellite);
            currentChasePlanet = "Proteus";
            focusRenderer.setText(currentChasePlanet);
        } else {
            chasePlanet(neptunPlanet);
            currentChasePlanet = "Neptune";
            focusRenderer.setText(currentChasePlanet);
        }
    }

    /**
     * Button Pluto clicked (2times Charon)
     */
    public void pluto() {
        // Two-state toggle between Pluto and Charon.
        if (currentChasePlanet.compareTo("Pluto") == 0) {
            chasePlanet(charonSatellite);
            currentChasePlanet = "Charon";
            focusRenderer.setText(currentChasePlanet);
        } else {
            chasePlanet(plutoPlanet);
            currentChasePlanet = "Pluto";
            focusRenderer.setText(currentChasePlanet);
        }
    }

    /**
     * Button Play/pause clicked
     */
    public void pauseplay() {
        // The icon shows the action the next press will do: pause.png while running and play.png
        // while paused. Only ispaused changes, so music and any running cinematic keep going.
        NiftyImage img;
        if (ispaused) {
            img = niftyGUI.getRenderEngine().createImage(niftyGUI.getScreen("startMenu"), "pause.png", false);
            ispaused = false;
        } else {
            img = niftyGUI.getRenderEngine().createImage(niftyGUI.getScreen("startMenu"), "play.png", false);
            ispaused = true;
        }
        niftyGUI.getScreen("startMenu").findElementByName("imagePlayPause").getRenderer(ImageRenderer.class).setImage(img);
    }

    /**
     * Button slowmotion clicked
     */
    public void slower() {
        // Halves both ratios, so one press from 0.05 gives 0.025 and three presses give 0.00625.
        // No lower limit is applied.
        revolutionratiospeed = revolutionratiospeed / 2;
        periodratiospeed = periodratiospeed / 2;
    }

    /** Button speed clicked
     * 
     */
    public void faster() {
        // Doubles both ratios with no upper limit; two presses from 0.05 give 0.2, four times the
        // default spin and orbit speed.
        revolutionratiospeed = revolutionratiospeed * 2;
        periodratiospeed = periodratiospeed * 2;
    }


    /**
     * music is created in setMusic during loading. The icon shows the next action: mute.png while
     * playing and speaker.png while paused.
     */
    public void mute() {
        NiftyImage img;
        if (ismute) {
            music.play();
            ismute = false;
            img = niftyGUI.getRenderEngine().createImage(niftyGUI.getScreen("startMenu"), "mute.png", false);
        } else {
            music.pause();
            ismute = true;
            img = niftyGUI.getRenderEngine().createImage(niftyGUI.getScreen("startMenu"), "speaker.png", false);
        }
        niftyGUI.getScreen("startMenu").findElementByName("music").getRenderer(ImageRenderer.class).setImage(img);
    }

    /**
     * Nifty calls this for a screen using this controller. The progress bar is taken from
     * loadlevel no matter which screen is being bound.
     */
    @Override
    public void bind(Nifty nifty, Screen screen) {
        this.niftyGUI = nifty;
        this.screen = screen;
        progressBarElement = nifty.getScreen("loadlevel").findElementByName("progressbar");
        // The loader ends with earth(), which writes the focus name through focusRenderer.
        focusRenderer = nifty.getScreen("startMenu").findElementByName("focustext").getRenderer(TextRenderer.class);

    }

    @Override
    public void onStartScreen() {
    }

    @Override
    public void onEndScreen() {
    }
    /**
     * Null until setMusic runs on the render thread near the end of loading.
     */
    AudioNode music;

    /**
     * The true flag streams the file. The node is non-positional, so its volume does not depend on
     * the camera, and it loops until mute pauses it.
     */
    private void setMusic() {
        // now create a new AudioNode
        music = new AudioNode(assetManager, "Sounds/holst.ogg", true);
        music.setLooping(true);
        music.setPositional(false);
        audioRenderer.playSource(music);
    }

    /**
     * Safe to call from the loader thread because all GUI work is queued with enqueue and runs on
     * the render thread. The bar width is 32 px plus the progress share of the remaining parent
     * width. With a 432 px parent, 0.5 gives 32 + 400 * 0.5 = 232 px; the int cast truncates.
     */
    public void setProgress(final float progress, final String loadingText) {
        enqueue(new Callable() {
            public Object call() throws Exception {
                int pixelWidth = (int) (32 + (progressBarElement.getParent().getWidth() - 32) * progress);
                progressBarElement.setConstraintWidth(new SizeValue(pixelWidth + "px"));

                // Setting the constraint alone does not move the bar; the parent has to be laid
                // out again for the new width to show.
                progressBarElement.getParent().layoutElements();

                textRenderer.setText(loadingText);
                Log.v("SYSsolar", loadingText);

                return null;
            }
        });


    }

    /**
     * Each removal sits in its own try block so that a failure on one light or processor does not
     * skip the rest. It ends with one fresh directional light on rootNode.
     */
    private void setShadows() {
        try {
            rootNode.removeLight(sunDir);
        } catch (Exception ex) {
        }
        try {
            rootNode.removeLight(sunPoint);
        } catch (Exception ex) {
        }
        try {
            viewPort.removeProcessor(dlsr);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        try {
            viewPort.removeProcessor(fpp);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        try {
            viewPort.removeProcessor(plsr);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        try {
            rootNode.removeLight(sunPoint);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        try {
            rootNode.removeLight(sunDir);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        try {
            sunDir = null;
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        try {
            sunPoint = null;
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        sunDir = new DirectionalLight();
        // normalizeLocal changes lightPos itself and returns it. The light direction is (10, 0,
        // -20) / 22.36, about (0.447, 0, -0.894).
        sunDir.setDirection(lightPos.normalizeLocal());
        sunDir.setColor(ColorRGBA.White);
        rootNode.addLight(sunDir);


    }

    /**
     * Sets both cast and receive on the planetGeo of each listed body. Enceladus and the later
     * Saturn moons, and the Uranus, Neptune and Pluto moons, are not in the list and keep whatever
     * mode they already had.
     */
    private void setShadowsON() {
        earthPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        moonSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        mercurePlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        deimosSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        phobosSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        venusPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        marsPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        jupiterPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        ioSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        europaSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        callistoSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        ganymedSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        saturnPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        tethysSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        dioneSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        rheaSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        titanSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        iapetusSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        uranusPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        neptunPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
        plutoPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
    }

    /**
     * Turns shadows off for exactly the same bodies setShadowsON covers.
     */
    private void setShadowsOFF() {
        earthPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        moonSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        mercurePlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        deimosSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        phobosSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        venusPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        marsPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        jupiterPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        ioSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        europaSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        callistoSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        ganymedSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        saturnPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        tethysSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        dioneSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        rheaSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        titanSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        iapetusSatellite.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        uranusPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        neptunPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
        plutoPlanet.planetGeo.setShadowMode(RenderQueue.ShadowMode.Off);
    }

    /**
     * Attach each planet to the mainpivot
     */
    private void setPivots() {
        // Runs on the render thread because it changes the live scene. Each satellite's revolution
        // node hangs under its planet's pivotPlanet, and each planet's revolution node under
        // mainpivot. Because pivotPlanet is also spun in simpleUpdate, a satellite's orbit node
        // inherits that spin on top of its own revolution rotation.
        try {
            mainpivot = new Node("mainpivot");

            earthPlanet.pivotPlanet.attachChild(moonSatellite.revolutionPlanet);
            marsPlanet.pivotPlanet.attachChild(deimosSatellite.revolutionPlanet);
            marsPlanet.pivotPlanet.attachChild(phobosSatellite.revolutionPlanet);
            jupiterPlanet.pivotPlanet.attachChild(ioSatellite.revolutionPlanet);
            jupiterPlanet.pivotPlanet.attachChild(europaSatellite.revolutionPlanet);
            jupiterPlanet.pivotPlanet.attachChild(ganymedSatellite.revolutionPlanet);
            jupiterPlanet.pivotPlanet.attachChild(callistoSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(tethysSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(dioneSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(rheaSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(titanSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(iapetusSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(enceladusSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(hyperionSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(janusSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(mimasSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(phoebeSatellite.revolutionPlanet);
            saturnPlanet.pivotPlanet.attachChild(prometheusSatellite.revolutionPlanet);
            uranusPlanet.pivotPlanet.attachChild(arielSatellite.revolutionPlanet);
            uranusPlanet.pivotPlanet.attachChild(mirandaSatellite.revolutionPlanet);
            uranusPlanet.pivotPlanet.attachChild(oberonSatellite.revolutionPlanet);
            uranusPlanet.pivotPlanet.attachChild(titaniaSatellite.revolutionPlanet);
            neptunPlanet.pivotPlanet.attachChild(proteusSatellite.revolutionPlanet);
            plutoPlanet.pivotPlanet.attachChild(charonSatellite.revolutionPlanet);
            // attach each planet
            mainpivot.attachChild(wormholePlanet.revolutionPlanet);
            mainpivot.attachChild(earthPlanet.revolutionPlanet);
            mainpivot.attachChild(mercurePlanet.revolutionPlanet);
            mainpivot.attachChild(venusPlanet.revolutionPlanet);
            mainpivot.attachChild(marsPlanet.revolutionPlanet);
            mainpivot.attachChild(jupiterPlanet.revolutionPlanet);
            mainpivot.attachChild(saturnPlanet.revolutionPlanet);
            mainpivot.attachChild(uranusPlanet.revolutionPlanet);
            mainpivot.attachChild(neptunPlanet.revolutionPlanet);
            mainpivot.attachChild(plutoPlanet.revolutionPlanet);
            // the main pivot to the main scene


            rootNode.attachChild(mainpivot);
        } catch (Exception ex) {
            // A failure is only logged. mainpivot may then be missing from rootNode, or be null,
            // which sun() and stop() depend on.
            Log.v("setPivots ", ex.toString());
        }
    }

    // a callable task to load the object in a thread
    Callable<Void> loadingCallable = new Callable<Void>() {
        // Runs on a pool thread. The Planet objects are built here, off the render thread, while
        // everything touching the live scene is handed to the render thread below.
        @Override
        public Void call() throws Exception {
            // The loadlevel screen exists because loadProgress calls fromXml before submitting
            // this task. textRenderer must be set before the first queued setProgress runs, since
            // that queued task writes through it.
            Element element = niftyGUI.getScreen("loadlevel").findElementByName("loadingtext");
            textRenderer = element.getRenderer(TextRenderer.class);
            setProgress(0.01f, "set camera...");

            setDisplayFps(true);
            setDisplayStatView(false);

            setProgress(0.05f, "Loading planets...");
            loadPlanets();
            // The steps below change the live scene, lights, audio and input, which belong to the
            // render thread: they run there, and the loader ends once they are done.
            enqueue(new Callable<Void>() {
                // Order matters here. setPivots creates mainpivot and the tree, setShadows lights
                // it, and earth() needs earthPlanet attached and focusRenderer set.
                public Void call() {
                    setProgress(0.7f, "set Pivots...");
                    setPivots();
                    setProgress(0.75f, "set light...");
                    setShadows();
                    setProgress(0.8f, "set Music...");
                    setMusic();
                    loadUniverse();

                    // With drag-to-rotate, the fly camera turns only while the pointer is dragged.
                    // earth() then disables it in favour of the chase camera.
                    flyCam.setDragToRotate(true);
                    earth();
                    setProgress(1.0f, "Ready!");
                    return null;
                }
            }).get();

            // Reached only after the get above returns, so the Future becomes done only once the
            // render-thread setup has finished. An exception in that setup comes back through get
            // and ends this call.
            return null;

        }
    };

    /**
     * Update each planet/satellite:
     * rotate of the pivot of the object (planet)
     * rotate of the pivot of the cloud of the object (earth only)
     * oribit of the object
     */
    @Override
    public void simpleUpdate(float tpf) {
        // Rotation runs only when not paused and not loading. The loader branch below runs whether
        // or not the app is paused.
        if (!ispaused && !load) {

            // Spin angle per frame is tpf / period * periodratiospeed. At 60 fps with Earth's
            // period of 1 this is about 0.0167 * 0.05, roughly 0.00083 rad.
            earthPlanet.pivotPlanet.rotate(0f, tpf / earthPlanet.planetPeriod * periodratiospeed, 0f);
            // Clouds turn the opposite way at one tenth of Earth's spin step, so they drift across
            // the surface.
            earthPlanet.pivotCloud.rotate(0f, -tpf / earthPlanet.planetPeriod * periodratiospeed / 10f, 0f);
            moonSatellite.pivotPlanet.rotate(0f, tpf / moonSatellite.planetPeriod * periodratiospeed, 0f);
            mercurePlanet.pivotPlanet.rotate(0f, tpf / mercurePlanet.planetPeriod * periodratiospeed, 0f);
            // Venus, Uranus and Pluto have negative periods, so the same formula turns them
            // backwards.
            venusPlanet.pivotPlanet.rotate(0f, tpf / venusPlanet.planetPeriod * periodratiospeed, 0f);
            marsPlanet.pivotPlanet.rotate(0f, tpf / marsPlanet.planetPeriod * periodratiospeed, 0f);
            jupiterPlanet.pivotPlanet.rotate(0f, tpf / jupiterPlanet.planetPeriod * periodratiospeed, 0f);
            ioSatellite.pivotPlanet.rotate(0f, tpf / ioSatellite.planetPeriod * periodratiospeed, 0f);
            europaSatellite.pivotPlanet.rotate(0f, tpf / europaSatellite.planetPeriod * periodratiospeed, 0f);
            ganymedSatellite.pivotPlanet.rotate(0f, tpf / ganymedSatellite.planetPeriod * periodratiospeed, 0f);
            callistoSatellite.pivotPlanet.rotate(0f, tpf / callistoSatellite.planetPeriod * periodratiospeed, 0f);

            saturnPlanet.pivotPlanet.rotate(0f, tpf / saturnPlanet.planetPeriod * periodratiospeed, 0f);
            tethysSatellite.pivotPlanet.rotate(0f, tpf / tethysSatellite.planetPeriod * periodratiospeed, 0f);
            titanSatellite.pivotPlanet.rotate(0f, tpf / titanSatellite.planetPeriod * periodratiospeed, 0f);
            iapetusSatellite.pivotPlanet.rotate(0f, tpf / iapetusSatellite.planetPeriod * periodratiospeed, 0f);
            dioneSatellite.pivotPlanet.rotate(0f, tpf / dioneSatellite.planetPeriod * periodratiospeed, 0f);
            rheaSatellite.pivotPlanet.rotate(0f, tpf / rheaSatellite.planetPeriod * periodratiospeed, 0f);
            enceladusSatellite.pivotPlanet.rotate(0f, tpf / enceladusSatellite.planetPeriod * periodratiospeed, 0f);
            hyperionSatellite.pivotPlanet.rotate(0f, tpf / hyperionSatellite.planetPeriod * periodratiospeed, 0f);
            janusSatellite.pivotPlanet.rotate(0f, tpf / janusSatellite.planetPeriod * periodratiospeed, 0f);
            mimasSatellite.pivotPlanet.rotate(0f, tpf / mimasSatellite.planetPeriod * periodratiospeed, 0f);
            phoebeSatellite.pivotPlanet.rotate(0f, tpf / phoebeSatellite.planetPeriod * periodratiospeed, 0f);
            prometheusSatellite.pivotPlanet.rotate(0f, tpf / prometheusSatellite.planetPeriod * periodratiospeed, 0f);

            uranusPlanet.pivotPlanet.rotate(0f, tpf / uranusPlanet.planetPeriod * periodratiospeed, 0f);
            arielSatellite.pivotPlanet.rotate(0f, tpf / arielSatellite.planetPeriod * periodratiospeed, 0f);
            mirandaSatellite.pivotPlanet.rotate(0f, tpf / mirandaSatellite.planetPeriod * periodratiospeed, 0f);
            oberonSatellite.pivotPlanet.rotate(0f, tpf / oberonSatellite.planetPeriod * periodratiospeed, 0f);
            titaniaSatellite.pivotPlanet.rotate(0f, tpf / titaniaSatellite.planetPeriod * periodratiospeed, 0f);

            neptunPlanet.pivotPlanet.rotate(0f, tpf / neptunPlanet.planetPeriod * periodratiospeed, 0f);
            proteusSatellite.pivotPlanet.rotate(0f, tpf / proteusSatellite.planetPeriod * periodratiospeed, 0f);

            plutoPlanet.pivotPlanet.rotate(0f, tpf / plutoPlanet.planetPeriod * periodratiospeed, 0f);
            charonSatellite.pivotPlanet.rotate(0f, tpf / charonSatellite.planetPeriod * periodratiospeed, 0f);


            // Orbit angle per frame is tpf / revolution * revolutionratiospeed, applied to each
            // revolution node. The wormhole and Earth share 365.26, so they keep the same angular
            // spacing.
            wormholePlanet.revolutionPlanet.rotate(0f, tpf / wormholePlanet.planetRevolution * revolutionratiospeed, 0f);
            earthPlanet.revolutionPlanet.rotate(0f, tpf / earthPlanet.planetRevolution * revolutionratiospeed, 0f);
            moonSatellite.revolutionPlanet.rotate(0f, tpf / moonSatellite.planetRevolution * revolutionratiospeed, 0f);
            mercurePlanet.revolutionPlanet.rotate(0f, tpf / mercurePlanet.planetRevolution * revolutionratiospeed, 0f);
            venusPlanet.revolutionPlanet.rotate(0f, tpf / venusPlanet.planetRevolution * revolutionratiospeed, 0f);
            marsPlanet.revolutionPlanet.rotate(0f, tpf / marsPlanet.planetRevolution * revolutionratiospeed, 0f);
            deimosSatellite.revolutionPlanet.rotate(0f, tpf / deimosSatellite.planetRevolution * revolutionratiospeed, 0f);
            phobosSatellite.revolutionPlanet.rotate(0f, tpf / phobosSatellite.planetRevolution * revolutionratiospeed, 0f);
            jupiterPlanet.revolutionPlanet.rotate(0f, tpf / jupiterPlanet.planetRevolution * revolutionratiospeed, 0f);
            ioSatellite.revolutionPlanet.rotate(0f, tpf / ioSatellite.planetRevolution * revolutionratiospeed, 0f);
            callistoSatellite.revolutionPlanet.rotate(0f, tpf / callistoSatellite.planetRevolution * revolutionratiospeed, 0f);
            europaSatellite.revolutionPlanet.rotate(0f, tpf / europaSatellite.planetRevolution * revolutionratiospeed, 0f);
            ganymedSatellite.revolutionPlanet.rotate(0f, tpf / ganymedSatellite.planetRevolution * revolutionratiospeed, 0f);
            saturnPlanet.revolutionPlanet.rotate(0f, tpf / saturnPlanet.planetRevolution * revolutionratiospeed, 0f);
            tethysSatellite.revolutionPlanet.rotate(0f, tpf / tethysSatellite.planetRevolution * revolutionratiospeed, 0f);
            titanSatellite.revolutionPlanet.rotate(0f, tpf / titanSatellite.planetRevolution * revolutionratiospeed, 0f);
            iapetusSatellite.revolutionPlanet.rotate(0f, tpf / iapetusSatellite.planetRevolution * revolutionratiospeed, 0f);
            dioneSatellite.revolutionPlanet.rotate(0f, tpf / dioneSatellite.planetRevolution * revolutionratiospeed, 0f);
            rheaSatellite.revolutionPlanet.rotate(0f, tpf / rheaSatellite.planetRevolution * revolutionratiospeed, 0f);
            enceladusSatellite.revolutionPlanet.rotate(0f, tpf / enceladusSatellite.planetRevolution * revolutionratiospeed, 0f);
            hyperionSatellite.revolutionPlanet.rotate(0f, tpf / hyperionSatellite.planetRevolution * revolutionratiospeed, 0f);
            janusSatellite.revolutionPlanet.rotate(0f, tpf / janusSatellite.planetRevolution * revolutionratiospeed, 0f);
            mimasSatellite.revolutionPlanet.rotate(0f, tpf / mimasSatellite.planetRevolution * revolutionratiospeed, 0f);
            phoebeSatellite.revolutionPlanet.rotate(0f, tpf / phoebeSatellite.planetRevolution * revolutionratiospeed, 0f);
            prometheusSatellite.revolutionPlanet.rotate(0f, tpf / prometheusSatellite.planetRevolution * revolutionratiospeed, 0f);
            uranusPlanet.revolutionPlanet.rotate(0f, tpf / uranusPlanet.planetRevolution * revolutionratiospeed, 0f);
            arielSatellite.revolutionPlanet.rotate(0f, tpf / arielSatellite.planetRevolution * revolutionratiospeed, 0f);
            mirandaSatellite.revolutionPlanet.rotate(0f, tpf / mirandaSatellite.planetRevolution * revolutionratiospeed, 0f);
            oberonSatellite.revolutionPlanet.rotate(0f, tpf / oberonSatellite.planetRevolution * revolutionratiospeed, 0f);
            titaniaSatellite.revolutionPlanet.rotate(0f, tpf / titaniaSatellite.planetRevolution * revolutionratiospeed, 0f);
            neptunPlanet.revolutionPlanet.rotate(0f, tpf / neptunPlanet.planetRevolution * revolutionratiospeed, 0f);
            proteusSatellite.revolutionPlanet.rotate(0f, tpf / proteusSatellite.planetRevolution * revolutionratiospeed, 0f);
            plutoPlanet.revolutionPlanet.rotate(0f, tpf / plutoPlanet.planetRevolution * revolutionratiospeed, 0f);
            charonSatellite.revolutionPlanet.rotate(0f, tpf / charonSatellite.planetRevolution * revolutionratiospeed, 0f);
        }
        // The loader is polled once per frame without blocking, so the loading screen keeps
        // rendering while the worker runs.
        if (load) {
            //Submit the loader to the executor service if it is null
            if (loadFuture == null) {

                // Only a fallback; loadProgress has normally already submitted the loader.
                loadFuture = exec.submit(loadingCallable);
            }
            // isDone is also true when the loader ended with an exception, so this branch runs in
            // that case too.
            if (loadFuture.isDone()) {
                Log.v("JME3", "load done !");
                //set the new game screen.


                niftyGUI.gotoScreen("startMenu");

                // The button handlers write the focus name through focusRenderer, also assigned
                // in bind before the loader runs.
                Element element = niftyGUI.getScreen("startMenu").findElementByName("focustext");
                focusRenderer = element.getRenderer(TextRenderer.class);

                // From the next frame on, simpleUpdate runs the rotation block.
                load = false;


            }

        }
    }

    /**
     * Builds a new cinematic on each call. createCameraMotion needs cinematic to exist, so it must
     * come after the Cinematic is created.
     */
    public void startTravel() {

        Log.v("****STARTTRAVEL*****", "**********");

        // The fade filter lives in this processor; FadeEvent drives the filter through the fade
        // field.
        fpp = new FilterPostProcessor(assetManager);
        fade = new FadeFilter();

        fpp.addFilter(fade);
        // Initial duration of 60 seconds on rootNode. Attaching it to stateManager lets the engine
        // update it each frame.
        cinematic = new Cinematic(rootNode, 60);
        stateManager.attach(cinematic);


        createCameraMotion();

        // Timeline: the fade and the Mercury leg both start at 0 s, the Venus leg at 15 s, and the
        // Earth leg with its subtitle at 30 s.
        cinematic.addCinematicEvent(0, new FadeEvent(true));

        cinematic.addCinematicEvent(3, new SubtitleTrack(niftyGUI, "startMenu", 3, "Let's travel a bit..."));
        cinematic.addCinematicEvent(0, cameraMotionEvent);
        cinematic.addCinematicEvent(15, cameraMotionEventVenus);
        cinematic.addCinematicEvent(30, new SubtitleTrack(niftyGUI, "startMenu", 3, "Let's go To Earth now"));
        // All three motion events move the same camNode; their start times keep them from
        // overlapping.
        cinematic.addCinematicEvent(30, cameraMotionEventEarth);

        //play the cinematic
        cinematic.activateCamera(0, "travelCam");

        cinematic.play();

        // This event is added at time 0 after play has already started.
        cinematic.addCinematicEvent(0, new FadeEvent(false));
    }

    private void createCameraMotion() {
        // Binds the scene camera under a CameraNode named "travelCam", the name startTravel
        // activates.
        CameraNode camNode = cinematic.bindCamera("travelCam", cam);

        path = new MotionPath();
        path.setCycle(false);
        // The first leg starts at rootNode's local translation.
        path.addWayPoint(rootNode.getLocalTranslation());
        // Waypoints are computed once from each planet's world position at call time. Planets that
        // keep orbiting afterwards are not followed by the path.
        path.addWayPoint(new Vector3f().add(mercurePlanet.pivotPlanet.getWorldTranslation(), new Vector3f(0, mercurePlanet.planetRadius * 4, mercurePlanet.planetRadius * 4).cross(Vector3f.UNIT_Y)));

        // The first leg uses a tension of 0.33; the later legs use 0.83.
        path.setCurveTension(0.33f);
        // show where the camera is going
        path.enableDebugShape(assetManager, rootNode);
        // DontLoop makes the camera stop at the last waypoint. LookAt keeps it facing the target
        // set on the next lines.
        cameraMotionEvent = new MotionEvent(camNode, path);
        cameraMotionEvent.setLoopMode(LoopMode.DontLoop);
        cameraMotionEvent.setLookAt(mercurePlanet.pivotPlanet.getWorldTranslation(), Vector3f.UNIT_Y);
        cameraMotionEvent.setDirectionType(MotionEvent.Direction.LookAt);



        // ***** //
        path = new MotionPath();

        path.setCycle(false);

        // Starts with the same expression that ends the first leg, so the camera continues from
        // where the Mercury leg left it.
        path.addWayPoint(new Vector3f().add(mercurePlanet.pivotPlanet.getWorldTranslation(), new Vector3f(0, mercurePlanet.planetRadius * 4, mercurePlanet.planetRadius * 4).cross(Vector3f.UNIT_Y)));
        path.addWayPoint(new Vector3f().add(venusPlanet.pivotPlanet.getWorldTranslation(), new Vector3f(0, venusPlanet.planetRadius * 4, 0).cross(Vector3f.UNIT_Y)));

        //add a path information
        path.setCurveTension(0.83f);
        // show where the camera is going
        path.enableDebugShape(assetManager, rootNode);
        cameraMotionEventVenus = new MotionEvent(camNode, path);
        cameraMotionEventVenus.setLoopMode(LoopMode.DontLoop);
        cameraMotionEventVenus.setLookAt(venusPlanet.pivotPlanet.getWorldTranslation(), Vector3f.UNIT_Y);
        cameraMotionEventVenus.setDirectionType(MotionEvent.Direction.LookAt);

        // *** //
        // create the camera Motion path
        path = new MotionPath();

        //disable the default behavior that will make the path a cycle
        //i.e the last waypoint == 1st waypoint
        path.setCycle(false);
        // Likewise starts where the Venus leg ended, so the three legs form one continuous flight.
        path.addWayPoint(new Vector3f().add(venusPlanet.pivotPlanet.getWorldTranslation(), new Vector3f(0, venusPlanet.planetRadius * 4, 0).cross(Vector3f.UNIT_Y)));
        path.addWayPoint(new Vector3f().add(earthPlanet.pivotPlanet.getWorldTranslation(), new Vector3f(0, earthPlanet.planetRadius * 4, 0).cross(Vector3f.UNIT_Y)));

        //add a path information
        path.setCurveTension(0.83f);
        // show where the camera is going
        path.enableDebugShape(assetManager, rootNode);
        cameraMotionEventEarth = new MotionEvent(camNode, path);
        cameraMotionEventEarth.setLoopMode(LoopMode.DontLoop);

        cameraMotionEventEarth.setLookAt(earthPlanet.pivotPlanet.getWorldTranslation(), Vector3f.UNIT_Y);
        cameraMotionEventEarth.setDirectionType(MotionEvent.Direction.LookAt);
    }

    /*
     * Cinematic event driving the fade filter in / out
     */
    private class FadeEvent extends AbstractCinematicEvent {

        /**
         * in chooses fade-in or fade-out. value holds the fade level to restore when play resumes
         * after a pause.
         */
        boolean in = true;
        float value = 0;

        public FadeEvent(boolean in) {
            // An initial duration of 1 s.
            super(1);
            this.in = in;
            // A fade-in starts from 0 and a fade-out from 1.
            value = (!in ? 1 : 0);
        }

        @Override
        public void onPlay() {
            // The filter duration shrinks with playback speed: speed 1 gives 1 s, speed 2 gives
            // 0.5 s.
            fade.setDuration(1 / cinematic.getSpeed());
            if (in) {
                fade.fadeIn();
            } else {
                fade.fadeOut();
            }
            fade.setValue(value);
        }

        @Override
        public void onUpdate(float tpf) {
        }

        @Override
        public void onPause() {
            // Stores the current filter level so that the next onPlay resumes the fade from that
            // level.
            value = fade.getValue();
            fade.pause();
        }

        @Override
        public void onStop() {
        }

        /**
         * Handles seeking. Past the filter duration the final level is applied: 1 for fade-in, 0
         * for fade-out. Otherwise the level is time / speed, or its complement, so a fade-out at
         * speed 1 and time 0.25 sets 0.75.
         */
        @Override
        public void setTime(float time) {
            super.setTime(time);
            if (time >= fade.getDuration()) {
                value = (!in ? 0 : 1);
                fade.setValue(value);
            } else {
                value = time;
                if (in) {
                    fade.setValue(time / cinematic.getSpeed());
                } else {
                    fade.setValue(1 - time / cinematic.getSpeed());
                }
            }
        }
    }

    /**
     * shutdown stops the executor from taking new tasks but lets a running loader finish. Then the
     * scene and GUI are released before the base class stops.
     */
    @Override
    public void stop() {
        // stop the executor service
        exec.shutdown();
        // detach the main pivot
        rootNode.detachChild(mainpivot);
        // release the procesoor

        guiViewPort.removeProcessor(niftyDisplayGUI);
        // Removes any processors still attached to the GUI viewport after the Nifty display.
        guiViewPort.clearProcessors();
        super.stop();
    }
    Element popup;

    /**
     * Creates the popupExit popup each time and shows it on the bound screen. The id is kept in
     * popup for closePopup.
     */
    public void exitRequest() {
        Log.v("SYSsolar", "exitRequest");
        popup = niftyGUI.createPopup("popupExit");
        Log.v("SYSsolar", "after create popup exitRequest");


        // The null third argument means no element is given focus when the popup opens.
        niftyGUI.showPopup(screen, popup.getId(), null);

        Log.v("SYSsolar", "exitRequest ended");
    }

    public void closePopup() {
        // Depends on exitRequest having run, since popup is null until then.
        niftyGUI.closePopup(popup.getId());
    }
}
