/*
 * Places a stone or ice spike just above the top edge at the right and scrolls it left at a speed
 * set by the level. Each tick it tests overlap with the player's first frame image. The hit
 * position, collided, offscreen and the other flags are static and shared by every spike, so reset
 * clears them between rounds.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Spike {

    private Shaktimaan_N240_320 game;

    Image image;
    static byte kind;
    static byte lane;
    int x;
    int y;
    byte offset;
    static int spawnCount;
    static int hitX;
    static int hitY;

    static boolean offscreen = false;
    static boolean hit = false;
    static boolean collided = false;
    static boolean dead = false;

    static int ticks;
    static int stunTicks;

    private Random random = new Random();

    /**
     * The kind parameter only picks the image; the static kind field is not set here.
     */
    Spike(Shaktimaan_N240_320 game, byte kind) {
        this.game = game;

        try {
            if (kind == 1) {
                image = Image.createImage("/obstacles/iceSpike.png");
            } else {
                image = Image.createImage("/obstacles/sharpStone.png");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        x = game.canvas.screenWidth;
        // y lies 0 to height - 1 above the top, so y + height is at least 1 and passes the
        // vertical test in update.
        y = -Math.abs(random.nextInt() % image.getHeight());
        // spawnCount falls in width..2*width-1.
        spawnCount = Math.abs(random.nextInt() % image.getWidth()) + image.getWidth();

        // On a 240 px screen this is 0..59 on level 4 and 0..44 elsewhere.
        if (game.canvas.level == 4) {
            offset = (byte) (Math.abs(random.nextInt() % game.canvas.screenWidth / 4));
        } else {
            offset = (byte) (Math.abs(random.nextInt() % (3 * game.canvas.screenWidth / 16)));
        }
    }

    public static void reset() {
        kind = 0;
        lane = 0;
        hitX = 0;
        hitY = 0;
        ticks = 0;
        stunTicks = 0;
        offscreen = false;
        hit = false;
        collided = false;
        dead = false;
    }

    public final void update() {
        // Level 4 moves 8 px a tick. Level 10 moves 4 px only while no hit or hit display is
        // active for this or the other obstacles. Other levels leave x unchanged.
        if (game.canvas.level == 4) {
            x -= 8;
        } else if (game.canvas.level == 10 && 
                (Obstacle2.active == false) && 
                (Obstacle3.playerHit == false) &&
                (hit == false) && 
                (Cactus.collided == false) && 
                (Obstacle.active == false) && 
                (game.canvas.hitShowing == false)) {
            x -= 4;
        }

        // When the spike leaves the screen, offscreen is set and hit testing stops.
        if (x + image.getWidth() >= 0 && y + image.getHeight() >= 0 && y <= game.canvas.screenHeight) {
            // hit is shared, so once any spike hits, none test again until reset.
            if (!hit) {
                hit = intersects(x, y, image.getWidth(), image.getHeight(), game.canvas.playerX,
                            game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight());     
                // The corner test is run both ways round, as a spike may be taller than the player.
                if (!hit)
                    hit = intersects(game.canvas.playerX, game.canvas.playerY, game.canvas.frameImages[0].getWidth(),
                            game.canvas.frameImages[0].getHeight(), x, y, image.getWidth(), image.getHeight());
            
                if(hit){            
                    // The hit point is the spike's centre, e.g. x 100 with a 20 px image gives
                    // hitX 110.
                    hitX = x + image.getWidth() / 2;
                    hitY = y + image.getHeight() / 2;
                    kind = 0;
                    collided = true;
                }                
            }           
        } else {
            offscreen = true;
        }
    }

    public final void draw(Graphics g) {
        g.drawImage(image, x, y, g.LEFT | g.TOP);
    }

    /**
     * True when a corner of the first rectangle lies within the second, edges inclusive.
     */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean hit = false;
        if ((x1 >= x2 && x1 <= x2 + w2) && (y1 >= y2 && y1 <= y2 + h2)) { //hero TL is hitting obj
            hit = true;
        } else if ((x1 + w1 >= x2 && x1 + w1 <= x2 + w2) && (y1 >= y2 && y1 <= y2 + h2)) { //hero TR is hitting obj
            hit = true;
        } else if ((x1 + w1 >= x2 && x1 + w1 <= x2 + w2) && (y1 + h1 >= y2 && y1 + h1 <= y2 + h2)) { //hero right bottom is hitting obj
            hit = true;
        } else if ((x1 >= x2 && x1 <= x2 + w2) && (y1 + h1 >= y2 && y1 + h1 <= y2 + h2)) { //hero down is hitting obj
            hit = true;
        }
        return hit;
    }
}
