/*
 * The MIDlet entry point builds the canvas, the repaint thread and a first collectible of random
 * kind 0..3. On the first startApp it sets screen state 5, starts repainting, shows the canvas and
 * loads saved scores and level.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Shaktimaan_N240_320 extends MIDlet {

    Display display = Display.getDisplay(this);
    GameCanvas canvas = new GameCanvas(this);

    RepaintThread repaintThread;
    Obstacle3 enemy;
    Shark shark;
    Obstacle obstacle;
    Collectible collectible;

    private boolean started;

    public Shaktimaan_N240_320() {
        canvas.setFullScreenMode(true);
        repaintThread = new RepaintThread(this);
        collectible = new Collectible(this, Math.abs(canvas.random.nextInt() % 4));
    }

    public void startApp() {
        // Guarded so that a resume after pause does not start the thread a second time.
        if (!started) {
            canvas.screenState = 5;
            repaintThread.start();
            display.setCurrent(canvas);
            SaveData.loadScores();
            SaveData.loadLevel();
            started = true;
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

}
