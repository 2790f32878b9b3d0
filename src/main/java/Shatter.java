/*
 * Draws an image either whole or as a grid of tiles flying apart from its centre over 800 ms after
 * start, then draws nothing once finished.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shatter {

    private int spread = 7;
    private int rows = 4;
    private int cols = 8;

    private Image image = null;
    private int width = 0;
    private int height = 0;

    private long duration = 0;
    private long startTime = 0;

    private boolean active = false;
    private boolean finished = false;

    /**
     * Whatever rows, cols and spread are passed, the grid is 8 by 8 with a spread of 7.
     */
    public Shatter(Image image, int rows, int cols, int spread) {
        this.spread = 7;
        this.cols = 8;
        this.rows = 8;
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public final void start(long duration) {
        // the requested duration is ignored
        this.duration = 800;

        startTime = System.currentTimeMillis();
        finished = false;
        active = true;
    }

    public final void draw(Graphics g, int x, int y, int frame) {
        if (finished) {
            return;
        }

        if (!active) {
            // Before start, the image is drawn whole.
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }

        // The clip and translation are saved and restored because each tile sets its own clip.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.translate(x, y);

        long time = System.currentTimeMillis() - startTime;
        if (time > duration) {
            time = duration;
            finished = true;
            active = false;
        }
        // percent runs from 0 to 100 with elapsed time; the last frame is drawn at 100 before
        // finished stops drawing.
        int percent = (int) (100 * time / duration);
        int sx = 0, sy = 0;
        int dx = 0, dy = 0;
        int pixelsX = width / cols;
        int pixelsY = height / rows;
        int referenceX = (width - pixelsX) / 2;
        int referenceY = (height - pixelsY) / 2;

        for (int c = 0; c < cols; c++) {
            for (int r = 0; r < rows; r++) {
                // Each tile's final offset is spread times its distance from the centre tile. An
                // 80 px wide image has 10 px tiles and referenceX 35, so column 0 ends at -245 and
                // is at -122 halfway through.
                sx = c * pixelsX + (((c * pixelsX) - referenceX) * spread);
                sy = r * pixelsY + ((r * pixelsY) - referenceY) * spread;
                dx = c * pixelsX + ((sx - (c * pixelsX)) * percent / 100);
                dy = r * pixelsY + ((sy - (r * pixelsY)) * percent / 100);
                g.setClip(dx, dy, pixelsX, pixelsY);
                // The whole image is drawn offset so that the tile's clip shows only its own
                // piece.
                g.drawImage(image, dx - (c * pixelsX), dy - (r * pixelsY), Graphics.TOP | Graphics.LEFT);
            }
        }

        g.translate(-x, -y);
        g.setClip(cx, cy, cw, ch);
    }
}
