/*
 * Scrolls one pickup across the screen, with its position, image and hit state held in static
 * fields that all instances share. spawn loads the image for kind and picks a start height, update
 * scrolls it left, animates it and tests overlap with the player, and draw clips to one frame of
 * the image strip. A hit on a positive kind can start the boss music, and every hit records endX,
 * midY and phase. reset clears these shared fields and moves x back to the right edge.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class Collectible {

    private Shaktimaan_N240_320 game;

    static Image image;

    private byte variant;
    private byte frame;
    static byte frames;

    static byte kind;

    static byte span;

    static boolean collected = false;
    static boolean hit = false;

    static int x;
    static int y;

    static byte phase;
    static int endX, midY;

    private Random random = new Random();

    Collectible(Shaktimaan_N240_320 game, int k) {
        this.game = game;
        // kind is static, so building a collectible changes the kind of every instance before
        // spawn reads it.
        kind = (byte) k;
        spawn();
    }

    public static void reset() {
        phase = 0;
        endX = 0;
        midY = 0;
        collected = false;
        hit = false;
        x = GameCanvas.screenWidth;
    }

    public final void spawn() {

        try {
            // Kinds 0 to 5 each have their own image, all with one frame; any other kind keeps the
            // image loaded before.
            if (kind == 2) {
                image = Image.createImage("/collectibles/om.png");
                frames = 1;
            } else if (kind == 0) {
                image = Image.createImage("/collectibles/water.png");
                frames = 1;
            } else if (kind == 1) {
                image = Image.createImage("/collectibles/sun.png");
                frames = 1;
            } else if (kind == 5) {
                image = Image.createImage("/collectibles/sun_negetive.png");
                frames = 1;
            } else if (kind == 4){
                image = Image.createImage("/collectibles/water_drop_negetive.png");
                frames = 1;
            } else if (kind == 3) {
                image = Image.createImage("/collectibles/fire.png");
                frames = 1;
            }

        } catch (Exception e) {
        }

        x = game.canvas.screenWidth;

        // Kinds 4 and 5 are negative and are placed at the player's y (playerY); the others go to
        // the half of the screen away from the player.
        if (kind > 3) {
            y = game.canvas.playerY;
        } else {
            if (game.canvas.playerY < game.canvas.screenHeight / 2) {
                  // With a 320 px screen, baseY 270 and a 30 px image, y is 160 plus 0..79, so the
                  // bottom edge stays at or above 269.
                  y = (game.canvas.screenHeight/2) + Math.abs(random.nextInt() % (game.canvas.baseY - game.canvas.screenHeight/2  - image.getHeight()));
            } else {
                y = Math.abs(random.nextInt() % (game.canvas.getHeight() / 2));
            }
        }

        // The variant is then matched to the half of the screen: 1 stays only in the upper half
        // and 2 only in the lower, while 0 is allowed anywhere and a y exactly at mid-screen keeps
        // either value.
        variant = (byte) Math.abs(random.nextInt() % 3);
        
        
        if(variant == 1 && y > game.canvas.screenHeight /2){
            variant = 2;
            frame = 0;

            span = (byte) (Math.abs(random.nextInt() % image.getWidth() / frames) + 100);

            return;
        }
        
        if(variant == 2 && y < game.canvas.screenHeight /2){
            variant = 1;
       
        }
        
        
        frame = 0;

        // span is 100 plus up to one frame width less one, narrowed to a byte.
        span = (byte) (Math.abs(random.nextInt() % image.getWidth() / frames) + 100);

    }

    public final void update() {
        x -= 6;
        // The pickup is processed only while part of it is on screen; otherwise collected is
        // cleared.
        if (x + (image.getWidth() / frames) >= 0 && y + image.getHeight() >= 0 && y <= game.canvas.screenHeight) {

            // The animation advances once every five canvas frames and wraps to frame 0 at frames.
            if (game.canvas.frame % 5 == 0) {
                frame++;
            }

            if (frame >= frames) {
                frame = 0;
            }

            if (!hit) {
                if (!hit) {
                    hit = intersects(x, y, image.getWidth() / frames, image.getHeight(), game.canvas.playerX,
                            game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight());
                }

                if(!hit){
                    hit = intersects(game.canvas.playerX, game.canvas.playerY, game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight(), x, y, image.getWidth() / frames, image.getHeight());
                }
                
                if (hit) {
                    try {
                        // Negative kinds stay silent. Other kinds skip the sound while the blast
                        // player is running, and level music is stopped first so the two tracks do
                        // not overlap; any player exception is swallowed.
                        if (kind == 5 || kind == 4) {
                            // negative collectibles play no sound
                        } else if(game.canvas.soundOn == true &&  game.canvas.blastPlayer.getState() != Player.STARTED){
                            if(game.canvas.levelMusic.getState() == Player.STARTED){
                                game.canvas.levelMusic.stop();
                            }
                            game.canvas.bossMusic.start();
                        }
                        
                        
                    } catch (Exception e) {

                    }
                    
            // Right edge and vertical centre of the pickup at the moment of the hit.
            endX = x + image.getWidth() / frames;
            midY = y + image.getHeight() / 2;
            phase = 0;
        }
            }

        } else {
            collected = false;
        }
    }

    public final void draw(Graphics g) {

        // Clipping to one frame width and shifting the strip left by whole frame widths shows only
        // the current frame; the clip is then set to the full screen, not to its earlier value.
        g.setClip(x, y, (image.getWidth() / frames), image.getHeight());
        g.drawImage(image, x - frame * image.getWidth() / frames, y, g.LEFT | g.TOP);
        g.setClip(0, 0, game.canvas.screenWidth, game.canvas.screenHeight);

    }

    private static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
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
