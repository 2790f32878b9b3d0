/*
 * Runs one enemy for the game canvas, a UFO, type 3 or crystal chosen by type, with its position,
 * health, bullets and hit flags kept in static fields that other code can read and set. The
 * constructor sets the type, loads images and stats through loadImages, and places the enemy at
 * the right edge. Each update call moves it through a cycle: it slides in, tracks the player
 * vertically while firing Rocket objects, and flies up off screen to respawn once its shots are
 * spent. render draws the health bar, bullets, crystal flame and sprite frame, and also runs the
 * crystal's hit test; both methods use the corner test in rectsOverlap.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle3 {

    private Shaktimaan_N240_320 game;

    private byte frame;
    /**
     * Per-instance countdown between shots: it starts at 10..19 and is reset to 3..5 after each
     * shot.
     */
    private byte shootDelay;
    byte framesTotal;
    private byte shiverTimer;
    static byte type;
    static byte hitAnimCounter;
    static byte explosionFrame;
    private static byte chargeFrame;
    static byte spawnDelay;
    static int posX;
    static int posY;
    static int attackInterval;
    static int chargeWaitRange;
    static int targetY;
    static int explosionPosX;
    static int explosionPosY;
    static int impactX;
    static int impactY;
    static int shotsRemaining;
    static int damage;
    private static int firePosX;
    private static int firePosY;
    /**
     * Crystal wait before its next flame: -1 at start, counted down to 0 by update while aligned,
     * and redrawn at random after each burst; the flame shows only at 0.
     */
    static int chargeTimer;
    static int maxHealth;
    static Image sprite;
    static Image explosionSprite;
    private static Image effectSprite;
    static boolean activeBullets = false;
    /**
     * Latches the first hit: every test in this class runs only while it is false, so once true it
     * stays true until resetStatics.
     */
    static boolean playerHit = false;
    static boolean frozen = false;
    static boolean returningToSpawn = false;
    static boolean shivering = false;
    static boolean invulnerable = false;
    private static boolean frameDirBackward = false;
    static boolean isHit = false;
    private Random rng = new Random();
    static Vector bullets = new Vector();

    Obstacle3(Shaktimaan_N240_320 game, int type) {
        this.game = game;
        // The static type must be set before loadImages, which reads it to choose images,
        // maxHealth and framesTotal.
        this.type = (byte) type;
        loadImages();
        posX = game.canvas.screenWidth;
        // Rests 3/4 of the sprite height above playerY.
        posY = game.canvas.playerY - 3 * sprite.getHeight() / 4;
        frame = 0;

        attackInterval = Math.abs(rng.nextInt() % 20) + 100;
        spawnDelay = 0;
        shiverTimer = 0;
        // maxHealth comes from loadImages above; % binds before / so this is (r % maxHealth) /
        // 2, giving maxHealth up to about 1.5 * maxHealth.
        shotsRemaining = Math.abs(rng.nextInt() % maxHealth / 2) + maxHealth;
        shootDelay = (byte) (Math.abs(rng.nextInt() % 10) + 10);
        
        if (type != 4) {
            // A new non-crystal enemy begins in the leaving state, so update first flies it up
            // past the top edge and only then places it at the right edge with a fresh shot
            // budget.
            returningToSpawn = true;
            posY = game.canvas.playerY - 3 * sprite.getHeight() / 4;
        } else { // crystal type "4"
            chargeWaitRange = Math.abs(rng.nextInt() % 20) + 100;
            posY = game.canvas.playerY - sprite.getHeight() / 2;
            chargeFrame = 0;
            // -1 rather than 0 keeps the flame hidden until the first alignment, when update's
            // Math.max turns it into 0.
            chargeTimer = -1;
        }
    }

    // Reset the shared static state at level reset
    public static void resetStatics() {
        hitAnimCounter = 0;
        explosionFrame = 0;
        chargeFrame = 0;
        spawnDelay = 0;
        explosionPosX = 0;
        explosionPosY = 0;
        impactX = 0;
        impactY = 0;
        damage = 0;
        activeBullets = false;
        playerHit = false;
        frozen = false;
        invulnerable = false;
        isHit = false;
        frameDirBackward = false;
        returningToSpawn = false;
        shivering = false;
        bullets = new Vector();
    }

    /**
     * A failed load is printed, and images not yet assigned keep their earlier values. framesTotal
     * is the number of frames laid side by side in the sprite: 3 for type 0, 2 for types 1 and 2,
     * 4 for type 3 and 1 for type 4. A type outside 0..4 changes nothing.
     */
    public final void loadImages() {
        try {
            if (type == 0) {
                sprite = Image.createImage("/obstacles/ufo1.png");
                explosionSprite = Image.createImage("/obstacles/ufoBlast1.png");
                maxHealth = 10;
            } else if (type == 1) {
                sprite = Image.createImage("/obstacles/ufo2.png");
                explosionSprite = Image.createImage("/obstacles/ufoBlast2.png");
                maxHealth = 13;
            } else if (type == 2) {
                sprite = Image.createImage("/obstacles/ufo3.png");
                explosionSprite = Image.createImage("/obstacles/ufoBlast3.png");
                maxHealth = 21;
            } else if (type == 3) {
                sprite = Image.createImage("/obstacles/dragon.png");
                maxHealth = 17;
            } else if (type == 4) {
                sprite = game.canvas.spawnEffectImage;
                effectSprite = Image.createImage("/obstacles/crystalFire.png");
                maxHealth = 80;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 0) {
            framesTotal = 3;
        } else if (type != 1 && type != 2) {
            if (type == 3) {
                framesTotal = 4;
            } else if (type == 4) {
                framesTotal = 1;
            }
        } else {
            framesTotal = 2;
        }
    }

    public final void update() {

        // Leaving - move up off screen, then respawn at the right edge
        if (returningToSpawn) {
            // Rises 8 pixels per update until the sprite's bottom edge reaches the top of the
            // screen.
            if (posY + sprite.getHeight() > 0) {
                posY -= 8;
            } else {
                attackInterval = Math.abs(rng.nextInt() % 20) + 100;
                shotsRemaining = Math.abs(rng.nextInt() % maxHealth / 2) + maxHealth;
                posX = game.canvas.screenWidth;
                if (type == 3) {
                    posY = game.canvas.playerY - sprite.getHeight() / 2;
                } else {
                    posY = game.canvas.playerY - 3 * sprite.getHeight() / 4;
                }
                returningToSpawn = false;
                spawnDelay = 0;
                damage = 0;
                isHit = false;
                if (game.canvas.level == 9) { // level 9 picks UFO type 1 or 2 at random
                    type = (byte) (Math.abs(rng.nextInt() % 2) + 1);
                    loadImages();
                }
            }
        } else {
            // Scroll left
            if (posX > 5 * game.canvas.screenWidth / 8 && type != 3) {
                posX -= 16;
            } else if (posX > 9 * game.canvas.screenWidth / 16 && type == 3) {
                posX -= 16;
            } else {
                if (type != 4) {                    // Not crystal type obstacle
                    if (shotsRemaining <= 0 && bullets.isEmpty()) {    // Out of shots and no projectiles left
                        returningToSpawn = true;
                    } else {
                        if (type != 3) {
                            // Steps 8 pixels toward the target row and snaps once within 8, so it
                            // never overshoots.
                            if (Math.abs(posY - game.canvas.playerY + 3 * sprite.getHeight() / 4) < 8) {
                                posY = game.canvas.playerY - 3 * sprite.getHeight() / 4;
                            } else if (posY > (game.canvas.playerY - 3 * sprite.getHeight() / 4)) {
                                posY -= 8;
                            } else if (posY < (game.canvas.playerY - 3 * sprite.getHeight() / 4)) {
                                posY += 8;
                            }
                        } else {
                            if (Math.abs(posY - game.canvas.playerY + (sprite.getHeight() / 2)) < 8) {
                                posY = game.canvas.playerY - (sprite.getHeight() / 2);
                            } else if (posY > (game.canvas.playerY - (sprite.getHeight() / 2))) {
                                posY -= 8;
                            } else if (posY < (game.canvas.playerY - (sprite.getHeight() / 2))) {
                                posY += 8;
                            }
                        }
                    }
                } else { // crystal type obstacle

                    // Crystal approaches targetY; there the wait left after a burst counts
                    // down, and chargeTimer 0 lets render start the flame.
                    if (Math.abs(posY - targetY + sprite.getHeight() / 2) < 8) {
                        posY = targetY - sprite.getHeight() / 2;
                        // The bound is redrawn on each aligned update, so render uses a fresh
                        // range for every burst.
                        chargeWaitRange = Math.abs(rng.nextInt() % 20) + 100;
                        chargeTimer = Math.max(chargeTimer - 1, 0);
                    } else if (posY > (targetY - sprite.getHeight() / 2)) {
                        posY -= 8;
                    } else if (posY < (targetY - sprite.getHeight() / 2)) {
                        posY += 8;
                    }
                    // The flame sits one flame frame width minus 10 to the left of the crystal and
                    // 10 pixels down.
                    firePosX = posX - (effectSprite.getWidth() / 3 - 10);
                    firePosY = posY + 10;
                }

                // Move projectiles and check them against the player
                if (!bullets.isEmpty() && type != 4) {
                    for (int index = 0; index < bullets.size(); index++) {
                        Rocket projectile = (Rocket) bullets.elementAt(index);
                        // The animation frame cycles from 0 up to frames - 1.
                        projectile.frame++;
                        if (projectile.frame >= projectile.frames) {
                            projectile.frame = 0;
                        }
                        // Bullets travel 16 pixels left per update; a type 3 bullet also rides the
                        // sprite's vertical middle plus 0..2 pixels of jitter.
                        projectile.posX -= 16;
                        if (type == 3) {
                            projectile.posY = posY + sprite.getHeight() / 2 + Math.abs(rng.nextInt() % 3);
                        }
                        // A bullet is removed once its right edge, one frame width past posX, is
                        // left of the screen; activeBullets turns false only when none remain.
                        if (projectile.posX + projectile.sprite.getWidth() / projectile.frames < 0) {
                            bullets.removeElementAt(index);
                            activeBullets = !bullets.isEmpty();
                        } else {
                            bullets.setElementAt(projectile, index);
                        }
                        if (activeBullets && !playerHit) {
                            // Projectile hits player
                            playerHit = rectsOverlap(projectile.posX, projectile.posY, projectile.sprite.getWidth() / projectile.frames,
                                    projectile.sprite.getHeight(),
                                    game.canvas.playerX, game.canvas.playerY,
                                    game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight());
                            if (playerHit) {
                                // The explosion is centred on the bullet's frame, and the bullet
                                // is dropped from the list.
                                explosionPosX = projectile.posX + projectile.sprite.getWidth() / projectile.frames / 2;
                                explosionPosY = projectile.posY + projectile.sprite.getHeight() / 2;
                                hitAnimCounter = 0;
                                bullets.removeElementAt(index);
                            }
                        }
                    }
                }
                // Unleash payload
                if (shotsRemaining > 0 && !game.canvas.gameOver && type != 4) {
                    // Forced true while shots remain, even before the first bullet exists.
                    activeBullets = true;
                    if (shootDelay == 0) {
                        // The decrement comes before the check, so the shot that brings the count
                        // to 0 adds no Rocket; a budget of 10 fires 9.
                        shotsRemaining--;
                        if (shotsRemaining > 0) {
                            if (type == 0) {
                                bullets.addElement(new Rocket(game, 0));
                            } else if (type == 1) {
                                bullets.addElement(new Rocket(game, 1));
                            } else if (type == 2) {
                                bullets.addElement(new Rocket(game, 2));
                            } else if (type == 3) {
                                bullets.addElement(new Rocket(game, 3));
                            }
                        }
                        shootDelay = (byte) (Math.abs(rng.nextInt() % 3) + 3);
                    } else {
                        shootDelay--;
                    }
                }
            }
        }

        // Update anim frame
        if (type == 3) {
            if (frameDirBackward) {
                if (game.canvas.frame % 4 == 0) {
                    frame--;
                }
                if (frame <= 0) {
                    frameDirBackward = false;
                }
            } else {
                frame++;
                if (frame >= (framesTotal - 1)) {
                    frameDirBackward = true;
                }
            }
        } else {
            if (game.canvas.frame % 8 == 0) {
                frame++;
            }
            if (frame >= framesTotal) {
                frame = 0;
            }
        }
    }

    /**
     * The drawing order sets the layering, with the sprite drawn last and on top. The shiver and
     * the crystal flame advance only here, so they progress only as often as render is called.
     */
    public final void render(Graphics g) {

        // Draw the health meter
        g.setColor(255, 0, 0);
        // Health bar beside the sprite: red full height, green shrinking by damage * (height /
        // maxHealth).
        g.fillRoundRect(posX + sprite.getWidth() / framesTotal + 3, posY, 3, sprite.getHeight(), 3, 3);

        g.setColor(0, 255, 0);
        // With sprite height 40 and maxHealth 13, height / maxHealth is 3, so each damage point
        // removes 3 pixels and damage 13 leaves 1 pixel of green.
        g.fillRoundRect(posX + sprite.getWidth() / framesTotal + 3,
                posY, 3, sprite.getHeight() - (damage * (sprite.getHeight() / maxHealth)), 3, 3);

        // Draw projectiles while the player hasn't been hit
        if (activeBullets && !playerHit && !frozen && type != 4 && !bullets.isEmpty()) {
            for (int i = 0; i < bullets.size(); i++) {
                Rocket projectile = (Rocket) bullets.elementAt(i);

                // Apply clipping region to sprite (used for frame-by-frame animation)
                // since it contains multiple frames within
                g.setClip(projectile.posX, projectile.posY, projectile.sprite.getWidth() / projectile.frames,
                        projectile.sprite.getHeight());
                // Draw only the frame chosen from entire image, and change regularly
                g.drawImage(projectile.sprite,
                        projectile.posX - projectile.frame * projectile.sprite.getWidth() / projectile.frames,
                        projectile.posY,
                        Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, game.canvas.screenWidth, game.canvas.screenHeight);
            }
        }
        // Draw crystal flame
        if (type == 4 && chargeTimer == 0) {
            // chargeFrame steps 0, 1, 2, advancing on every fourth canvas frame; the hit test runs
            // only on frame 2.
            if (game.canvas.frame % 4 == 0) {
                chargeFrame++;
            }
            if (chargeFrame == 2 && !playerHit) {
                playerHit = rectsOverlap(firePosX, firePosY, effectSprite.getWidth() / 3, effectSprite.getHeight(),
                        game.canvas.playerX, game.canvas.playerY,
                        game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight());
                if (!playerHit) {
                    // The corner test is one-way, so it is repeated with the rectangles swapped to
                    // also catch the player's corners inside the flame.
                    playerHit = rectsOverlap(game.canvas.playerX, game.canvas.playerY,
                            game.canvas.frameImages[0].getWidth(), game.canvas.frameImages[0].getHeight(),
                            firePosX, firePosY, effectSprite.getWidth() / 3, effectSprite.getHeight());
                }
            }
            // The burst ends after frame 2: chargeFrame returns to 0 and chargeTimer gets a random
            // wait below chargeWaitRange (100..119). A wait of 0 restarts the flame at once.
            if (chargeFrame > 2) {
                chargeFrame = 0;
                if (chargeWaitRange != 0) {
                    chargeTimer = Math.abs(rng.nextInt() % chargeWaitRange);
                }
            }
            g.setClip(firePosX, firePosY, effectSprite.getWidth() / 3, effectSprite.getHeight());
            // Draw only the frame chosen from entire image, and change regularly
            g.drawImage(effectSprite, firePosX - chargeFrame * effectSprite.getWidth() / 3, firePosY,
                    Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, game.canvas.screenWidth, game.canvas.screenHeight);
        }

        // Simulate shooting shivers
        if (shivering) {
            // One shiver moves the sprite 1 pixel down-right on the first call and back on the
            // second, so its position ends unchanged and shivering clears.
            if (shiverTimer % 2 == 0) {
                posX++;
                posY++;
            } else {
                posX--;
                posY--;
            }
            shiverTimer++;
            if (shiverTimer > 1) {
                shiverTimer = 0;
                shivering = false;
            }
        }

        // Draw base obstacle sprite with frame-by-frame animation
        g.setClip(posX, posY, sprite.getWidth() / framesTotal, sprite.getHeight());
        // Draw only the frame chosen from entire image, and change regularly
        g.drawImage(sprite, posX - frame * sprite.getWidth() / framesTotal, posY,
                Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, game.canvas.screenWidth, game.canvas.screenHeight);

    }

    // True if any corner of the first rectangle lies inside the second one
    public static boolean rectsOverlap(int x1, int y1, int x1b, int y1b, int x2, int y2, int x2b, int y2b) {
        boolean flag;

        // Edges are inclusive, so (0,0,10,10) tested against (10,10,5,5) counts as overlapping
        // because the corner (10,10) touches the second rectangle.
        if ((x1 >= x2) && (x1 <= (x2 + x2b)) && (y1 >= y2) && (y1 <= (y2 + y2b))) {
            flag = true;
        } else if (((x1 + x1b) >= x2) && ((x1 + x1b) <= (x2 + x2b)) && (y1 >= y2) && (y1 <= (y2 + y2b))) {
            flag = true;
        } else if (((x1 + x1b) >= x2) && ((x1 + x1b) <= (x2 + x2b)) && ((y1 + y1b) >= y2) && ((y1 + y1b) <= (y2 + y2b))) {
            flag = true;
        } else if ((x1 >= x2) && (x1 <= (x2 + x2b)) && ((y1 + y1b) >= y2) && ((y1 + y1b) <= (y2 + y2b))) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }
}
