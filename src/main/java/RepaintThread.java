/**
 * Repaints the game canvas about every 50 ms in an endless loop, swallowing exceptions so the loop
 * keeps running.
 */
final class RepaintThread extends Thread {

    private Shaktimaan_N240_320 game;

    RepaintThread(Shaktimaan_N240_320 game) {
        this.game = game;
    }

    public final void run() {
        while (true) {
            try {
                game.canvas.repaint();
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }
}
