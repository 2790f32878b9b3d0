import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet once per test JVM under MicroEmulator's headless front end, then lets the
 * tests step the canvas's frames themselves.
 */
final class Emu {

    static Shaktimaan_N240_320 game;
    static GameCanvas canvas;
    /** What the first screen showed before any test touched it. */
    static int startState;
    static boolean startShown;
    static int startFrames;
    static int startLevel;
    static int[] startScores;

    private static Graphics screen;

    static synchronized Shaktimaan_N240_320 start() throws Exception {
        if (game == null) {
            // A 240 by 320 device, run without a window.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Shaktimaan_N240_320"});
            game = (Shaktimaan_N240_320) MIDletBridge.getCurrentMIDlet();
            canvas = game.canvas;
            // Waits up to 5 s for three frames, so the first screen has been painted.
            for (int i = 0; i < 100 && canvas.frame < 3; i++) {
                Thread.sleep(50);
            }
            startState = canvas.screenState;
            startFrames = canvas.frame;
            startLevel = SaveData.level;
            startScores = (int[]) SaveData.scores.clone();
            startShown = game.display.getCurrent() == canvas;
            // Another screen in front keeps RepaintThread's repaints off the canvas.
            game.display.setCurrent(new Form(""));
            Thread.sleep(300);
            // Every step paints into this off-screen image of the device's size.
            screen = Image.createImage(240, 320).getGraphics();
        }
        return game;
    }

    static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            // One paint is one frame, as a RepaintThread repaint would be.
            canvas.paint(screen);
        }
    }

    /** Chooses Play on the first screen, starting at the given saved level. */
    static void play(int level) {
        SaveData.level = level;
        canvas.screenState = 5;
        canvas.choice = 0;
        press(javax.microedition.lcdui.Canvas.FIRE);
    }

    static void press(int action) {
        // getKeyCode turns the action into a key that getGameAction turns back. The key is
        // released at once, so UP or DOWN sets move and clears it before any frame.
        int key = canvas.getKeyCode(action);
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }
}
