/*
 * Models one cactus that scrolls left across the ground while it rises and then sinks. The
 * constructor picks a random rise speed, peak height, start delay and shared width. update moves
 * the cactus, raises or lowers it and tests it against the player's first frame image. draw paints
 * the normal or burned image at baseY - rise. The collided, offscreen, mode and hitY flags are
 * static, so every cactus writes the same values and reset clears them between rounds.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cactus {

    private Shaktimaan_N240_320 game;

    Image image;
    private Image burnedImage;

    boolean sinking = false;
    boolean burned = false;

    boolean passed = false;

    int x;
    int rise;
    static byte mode;
    byte stage;
    int baseY;
    private int riseSpeed;
    private int delay;

    int lives;
    int gap;

    private int maxRise;

    static int width;

    private Random random = new Random();

    static boolean offscreen = false;
    static boolean collided = false;

    static int hitY;

    Cactus(Shaktimaan_N240_320 game) {
        this.game = game;

        try {
            image = Image.createImage("/obstacles/Cactus.png");
            burnedImage = Image.createImage("/obstacles/CactusBurned.png");
            lives = 3;
        } catch (Exception e) {
        }

        x = game.canvas.screenWidth;
        rise = 0;
        stage = 0;
        burned = false;

        // Top edge of the cactus when rise is 0; for example, a 320 px screen with a 20 px ground
        // strip and a 30 px front image gives 270.
        baseY = game.canvas.screenHeight - game.canvas.groundStrip.getHeight() - game.canvas.frontImage.getHeight();
        // random % 3 is -2..2, abs gives 0..2, and doubling gives 0, 2 or 4, so only even speeds
        // occur.
        riseSpeed = 8 + ((Math.abs(random.nextInt() % 3)) << 1); // 8..12 px per tick
        // (r % h) / 2 made positive is 0..(h-1)/2, plus h/2, so a 60 px image peaks at 30..59 px.
        maxRise = Math.abs(random.nextInt() % image.getHeight() / 2) + (image.getHeight() / 2);
        width = Math.abs(random.nextInt() % image.getWidth() / 8) + ((7 * image.getWidth()) / 16);

        // The delay is up to one eighth of the screen width in ticks, e.g. 0..29 on a 240 px
        // screen; with the player in the lower half another eighth is added, giving 30..59.
        if (game.canvas.playerY < game.canvas.screenHeight / 2) {
            delay = (byte) (Math.abs(random.nextInt() % game.canvas.screenWidth / 8));
        } else {
            delay = (byte) (Math.abs(random.nextInt() % game.canvas.screenWidth / 8)) + game.canvas.screenWidth / 8;
        }

        sinking = false;

    }

    public static void reset() {
        mode = 0;
        hitY = 0;
        offscreen = false;
        collided = false;
    }

    public final void update() {
        x -= 4;

        // rise grows after the delay runs out until it reaches maxRise, then sinking flips and it
        // sinks by the same speed each tick.
        if (x + image.getWidth() >= 0 && rise >= 0) {
            if (!sinking) {
                if (delay <= 0) {
                    rise += riseSpeed;
                } else {
                    delay--;
                }
            }

            // With maxRise 40 and speed 10, rise goes 10, 20, 30, then 40 sets sinking and the
            // same tick drops it back to 30; once rise falls below zero, the next tick takes the
            // else branch and sets offscreen.
            if (rise >= maxRise) {
                sinking = true;
            }

            if (sinking) {
                rise -= riseSpeed;
            }

            // Burned cacti never collide, and collided is shared, so after one hit no cactus tests
            // again until reset and only the first hit records hitY.
            if (!collided && !burned) 
            {
                collided = intersects(x, baseY - rise, image.getWidth(), image.getHeight(), game.canvas.playerX,
                        game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight());
                
                if(!collided){
                    collided = intersects(game.canvas.playerX, game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight(), x, baseY - rise, image.getWidth(), image.getHeight());
                }

                if (collided) {
                    hitY = baseY - rise;
                    mode = (byte) 0;
                    sinking = true;
                }
            }

        } else {
            offscreen = true;
        }
    }

    /**
     * True when a corner of the first rectangle lies inside the second, edges included; overlaps
     * with no such corner are missed, so callers test both orders.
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

    public final void draw(Graphics g) {
        if (burned == true) {
            g.drawImage(burnedImage, x, (baseY - rise), Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(image, x, (baseY - rise), Graphics.LEFT | Graphics.TOP);
        }
    }
}
