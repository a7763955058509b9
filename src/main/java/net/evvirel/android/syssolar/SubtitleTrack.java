package net.evvirel.android.syssolar;

import com.jme3.cinematic.events.AbstractCinematicEvent;

import de.lessvoid.nifty.Nifty;
import de.lessvoid.nifty.elements.render.TextRenderer;

/**
 * Cinematic event showing a subtitle text in the "subtitle" element of a Nifty screen while it
 * plays; the text goes away when it stops.
 */
public class SubtitleTrack extends AbstractCinematicEvent {

    private final Nifty nifty;
    private final String screen;
    private final String text;

    public SubtitleTrack(Nifty nifty, String screen, float initialDuration, String text) {
        super(initialDuration);
        this.nifty = nifty;
        this.screen = screen;
        this.text = text;
    }

    private void show(String subtitle) {
        nifty.getScreen(screen).findElementByName("subtitle").getRenderer(TextRenderer.class).setText(subtitle);
    }

    @Override
    protected void onPlay() {
        show(text);
    }

    @Override
    protected void onUpdate(float tpf) {
    }

    @Override
    protected void onStop() {
        show("");
    }

    @Override
    public void onPause() {
    }
}
