/*
 * Runs the whole game from the paint callback. Each paint advances frame and draws the screen
 * chosen by screenState. On the play screen it moves the player and the world, updates and draws
 * the hazards, the collectible, the boss and the shots, and then charges the hits against health
 * and score. Hit and boss state lives in static fields of the hazard classes: they raise a flag,
 * and this canvas counts its frames, charges it once and calls the class's reset. Key presses
 * switch screens, set the vertical move or add shots. Every level reads its setup through
 * LEVELS[level - 1], so level must stay between 1 and 10.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Runs the screens: each paint, called by RepaintThread every 50 ms, advances the current screen
 * by one frame and draws it. screenState 5 is the first screen, 6 the scores, 1 a level, 2
 * game over and 3 the game won.
 */
public final class GameCanvas extends Canvas {

    // Level table, one row a level from 1 to 10: the Obstacle2 set, which constructor builds it
    // (0 the first, 1 the second with a band of 1 to 3), the Obstacle kind (-1 none), the ground
    // hazard (0 none, 1 Cactus, 2 Spike, 3 Shark), the Spike kind and the boss type.
    private static final byte[][] LEVELS = {
        {0, 0, -1, 1, 0, 0},
        {1, 1, 0, 1, 0, 0},
        {2, 0, -1, 3, 0, 1},
        {3, 0, 1, 2, 0, 1},
        {4, 1, 0, 1, 0, 2},
        {5, 0, 1, 3, 0, 2},
        {6, 1, 0, 1, 0, 3},
        {1, 0, 1, 3, 0, 3},
        {4, 0, 0, 1, 0, 1},
        {6, 0, 1, 2, 1, 4},
    };
    // The collectible kinds that come in turn in each level.
    private static final byte[][] KINDS = {
        {0, 1, 4}, {1, 0, 3, 4}, {2, 0, 1, 5}, {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5},
        {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5},
    };
    // Frames for which a hit or a pick-up shows.
    private static final int HIT_FRAMES = 16;
    // Frames of a level's hazards before its boss comes in.
    static final int LEVEL_FRAMES = 600;

    /**
     * Holds the shared enemy, shark, obstacle and collectible; hazards and the boss are built
     * against it and are read back through it.
     */
    private Shaktimaan_N240_320 game;

    /**
     * Used only by newStone, to pick the band of the second Obstacle2 constructor.
     */
    Random random = new Random();
    /**
     * Any value other than 5, 6 or 1 draws the end screen, and only 2 reads "Game over", so 3
     * reads "You win".
     */
    int screenState;
    /**
     * Static and set once in the constructor after full-screen mode is turned on, so it holds the
     * full-screen size.
     */
    static int screenWidth;
    static int screenHeight;

    /**
     * Set to 20 and not changed here; the player moves only up and down.
     */
    int playerX;
    /**
     * playFrame clamps it to the range 0 to baseY.
     */
    int playerY;
    // the lowest y the player may take
    int baseY;

    /**
     * The two frames alternate every four paints.
     */
    Image[] frameImages;
    Image groundStrip;
    Image frontImage;
    Image lifeIcon;
    Image buttonGlowImage;
    Image spawnEffectImage;
    /**
     * Drawn at an Obstacle2 hit of lastType 0; bombSprite is drawn for lastType 5.
     */
    Shatter sparkSprite;
    Shatter bombSprite;

    /**
     * Raised at the start of every paint on every screen; it drives the animation and the blinking
     * of the hit player.
     */
    int frame;
    /**
     * One-based: level 1 reads LEVELS row 0.
     */
    int level;
    /**
     * Recomputed at the start of each play frame from the hit flags of the hazard classes.
     */
    boolean hitShowing;
    /**
     * Set when health reaches 0 and cleared by startGame.
     */
    boolean gameOver;
    /**
     * Raised by an om pick-up (kind 2); FIRE then adds three shots instead of one. startLevel
     * clears it.
     */
    boolean bonusUsed;
    /**
     * Gates only the starting of the music and the blast; the menu toggles it.
     */
    boolean soundOn = true;

    Player levelMusic;
    Player bossMusic;
    Player blastPlayer;

    private BitmapFont font;
    /**
     * Chosen menu row, 0 to 3, wrapping at both ends.
     */
    int choice;
    /**
     * -1 for up, 1 for down, 0 still; any key release sets it back to 0.
     */
    private int move;
    /**
     * Ground offset in pixels, kept from 0 up to one less than the ground strip's width.
     */
    private int scroll;
    int score;
    int health;
    /**
     * Live Shot objects, added by FIRE and dropped once they pass the right edge or hit.
     */
    Vector shots = new Vector();
    Cactus cactus;
    Spike spike;
    Obstacle2 stone;
    /**
     * Grows by one with each new collectible and is read modulo the length of the level's KINDS
     * row.
     */
    private int nextKind;
    /**
     * Counts the play frames in which no hit shows; the boss comes in when it reaches
     * LEVEL_FRAMES.
     */
    int levelTicks;

    GameCanvas(Shaktimaan_N240_320 game) {
        this.game = game;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            frameImages = new Image[] {Image.createImage("/player/hero0.png"), Image.createImage("/player/hero1.png")};
            groundStrip = Image.createImage("/ground.png");
            frontImage = Image.createImage("/front.png");
            lifeIcon = Image.createImage("/life.png");
            buttonGlowImage = Image.createImage("/glow.png");
            spawnEffectImage = Image.createImage("/spawnEffect.png");
            sparkSprite = new Shatter(Image.createImage("/spark.png"), 8, 8, 7);
            bombSprite = new Shatter(Image.createImage("/bomb.png"), 8, 8, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player stands on the front layer at its lowest.
        baseY = screenHeight - groundStrip.getHeight() - frontImage.getHeight() - frameImages[0].getHeight();
        playerY = baseY;
        playerX = 20;

        // Every glyph in the font strip gets the same advance of 7 pixels.
        byte[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789:.-!".getBytes();
        byte[] widths = new byte[chars.length];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = 7;
        }
        font = new BitmapFont("/font.png", (byte) 10, (byte) 10, chars, widths, null, null, (byte) 62, (byte) 1, screenWidth, screenHeight, 8);

        levelMusic = createPlayer("/sounds/level.mid");
        bossMusic = createPlayer("/sounds/boss.mid");
        blastPlayer = createPlayer("/sounds/blast.mid");
        try {
            // A loop count of -1 makes the level music repeat indefinitely.
            levelMusic.setLoopCount(-1);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a MIDI resource and realizes it up front. Any exception while loading gives null
     * instead of being thrown.
     */
    private Player createPlayer(String name) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
            player.realize();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Swallows any exception, including the one thrown for a null player, so a sound that failed
     * to load never stops a frame.
     */
    private static void start(Player player) {
        try {
            player.start();
        } catch (Exception e) {
        }
    }

    private static void stop(Player player) {
        try {
            player.stop();
        } catch (Exception e) {
        }
    }

    protected void paint(Graphics g) {
        frame++;
        // Resets the clip to the whole screen before clearing it, so each frame starts from a full
        // redraw.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 40);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (screenState == 5) {
            String[] items = {"Play", "Scores", soundOn ? "Sound on" : "Sound off", "Reset scores"};
            font.drawString(g, "Super Hero", screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
            for (int i = 0; i < items.length; i++) {
                if (i == choice) {
                    // The glow sits at a quarter of the width behind the chosen row; rows are 30
                    // pixels apart from y 140, so row 2 is at y 200.
                    g.drawImage(buttonGlowImage, screenWidth / 4, 140 + i * 30, Graphics.LEFT | Graphics.TOP);
                }
                font.drawString(g, items[i], screenWidth / 2, 140 + i * 30, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (screenState == 6) {
            font.drawString(g, "Scores", screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
            for (int i = 0; i < SaveData.scores.length; i++) {
                // Ranks are one-based; lines run 20 pixels apart from y 70.
                font.drawString(g, (i + 1) + ". " + SaveData.scores[i], screenWidth / 2, 70 + i * 20, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (screenState == 1) {
            playFrame(g);
        } else {
            font.drawString(g, screenState == 2 ? "Game over" : "You win", screenWidth / 2, 120, Graphics.HCENTER | Graphics.TOP);
            font.drawString(g, "Score " + score, screenWidth / 2, 160, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void playFrame(Graphics g) {
        // The world stands still while a hit shows.
        hitShowing = Cactus.collided || Spike.hit || Obstacle.active || Obstacle2.active || Shark.hit;
        if (!hitShowing) {
            // Moves 8 pixels a frame. At playerY = baseY - 4 with move 1 it gives min(baseY, baseY
            // + 4) = baseY. Moving up, it never goes above 0.
            playerY = Math.max(0, Math.min(baseY, playerY + move * 8));
            // The ground moves 4 pixels a frame and wraps. With a strip 64 wide, scroll 62 becomes
            // 2.
            scroll = (scroll + 4) % groundStrip.getWidth();
            // Pre-increment fires exactly once, on the frame the count reaches 600. Frames with a
            // hit showing are not counted, so the boss can come later than 600 paints.
            if (++levelTicks == LEVEL_FRAMES) {
                // The hazards have had their run: the boss comes in.
                cactus = null;
                spike = null;
                stone = null;
                game.shark = null;
                game.obstacle = null;
                game.enemy = new Obstacle3(game, LEVELS[level - 1][5]);
            }
        }
        try {
            // The pick-up sound, which Collectible plays, stops the music until it ends.
            if (soundOn && levelMusic.getState() != Player.STARTED && bossMusic.getState() != Player.STARTED) {
                // Restarts the level music only when neither tune is playing.
                levelMusic.start();
            }
        } catch (Exception e) {
        }

        // Draw order sets the layering: hazards and ground first, then the boss, the shots, the
        // player, the hit effects and last the status line.
        hazards(g);
        boss(g);

        // Walks the Vector backwards so that removeElementAt does not skip the shot after the
        // removed one.
        for (int i = shots.size() - 1; i >= 0; i--) {
            Shot shot = (Shot) shots.elementAt(i);
            shot.advance();
            // shotHits also applies the damage, so it must run only once for each shot each frame.
            if (shot.posX > screenWidth || shotHits(shot)) {
                shots.removeElementAt(i);
            } else {
                shot.draw(g);
            }
        }
        // While a hit shows, the player is drawn on even frames only, so it blinks.
        if (!hitShowing || frame % 2 == 0) {
            // frame / 4 % 2 shows image 0 on frames 0 to 3 and image 1 on frames 4 to 7.
            g.drawImage(frameImages[frame / 4 % frameImages.length], playerX, playerY, Graphics.LEFT | Graphics.TOP);
        }
        answerHits(g);

        g.drawImage(lifeIcon, 4, 4, Graphics.LEFT | Graphics.TOP);
        font.drawString(g, health + " Score " + score + " Level " + level, 20, 4, Graphics.LEFT | Graphics.TOP);
        // Checked after answerHits, so a hit charged in this frame ends the game in the same
        // frame. Leaving screenState 1 stops playFrame, so recordScore runs only once.
        if (health <= 0) {
            gameOver = true;
            stop(levelMusic);
            recordScore();
            screenState = 2;
        }
    }

    private void hazards(Graphics g) {
        if (cactus != null) {
            // A frozen cactus is still drawn, so it stays in view while a hit shows.
            if (!hitShowing) {
                cactus.update();
            }
            if (Cactus.offscreen) {
                cactus = new Cactus(game);
                // The flag is static, so it must be lowered right after the cactus is replaced, or
                // a new cactus would be built on every frame.
                Cactus.offscreen = false;
            }
            cactus.draw(g);
            // Scores 5 once, when the cactus's right edge passes the player's left edge: at x 0
            // and width 16, with playerX 20, 16 < 20 scores.
            if (!cactus.passed && cactus.x + cactus.image.getWidth() < playerX) {
                cactus.passed = true;
                score += 5;
            }
        }
        // The cactus rises from behind the ground.
        int groundY = screenHeight - groundStrip.getHeight();
        int frontY = groundY - frontImage.getHeight();
        // Tiles the strip from -scroll. With scroll 10 and width 64 the tiles sit at -10, 54, 118
        // and on to the right edge.
        for (int x = -scroll; x < screenWidth; x += groundStrip.getWidth()) {
            g.drawImage(groundStrip, x, groundY, Graphics.LEFT | Graphics.TOP);
        }
        // The front layer moves at twice the ground's speed: with scroll 40 and width 64 it starts
        // at -(80 % 64) = -16.
        for (int x = -(2 * scroll % frontImage.getWidth()); x < screenWidth; x += frontImage.getWidth()) {
            g.drawImage(frontImage, x, frontY, Graphics.LEFT | Graphics.TOP);
        }
        if (spike != null) {
            // Spike and Shark read hitShowing themselves.
            spike.update();
            if (Spike.offscreen) {
                // The replacement spike takes the Spike kind from column 4 of the level's row.
                spike = new Spike(game, LEVELS[level - 1][4]);
                Spike.offscreen = false;
            }
            spike.draw(g);
        }
        if (game.shark != null) {
            game.shark.update();
            game.shark.draw(g);
        }
        if (game.obstacle != null) {
            if (!hitShowing) {
                game.obstacle.update();
            }
            game.obstacle.draw(g);
        }
        if (stone != null) {
            if (!Obstacle2.offscreen) {
                if (!hitShowing) {
                    stone.move(g);
                }
                stone.draw(g);
                // The image is a strip of frames, so one frame's width is image width / frames.
                if (!stone.passed && stone.posX + stone.image.getWidth() / stone.frames < playerX) {
                    stone.passed = true;
                    score += 5;
                }
            } else if (Obstacle2.spawnDelay-- <= 0) {
                stone = newStone();
                Obstacle2.offscreen = false;
            }
        }
        // A false collected flag means the current pick-up is gone, so the next kind in turn is
        // built. For level 1, row {0, 1, 4}, nextKind 3 gives kind 0 again.
        if (!Collectible.collected) {
            byte[] kinds = KINDS[level - 1];
            game.collectible = new Collectible(game, kinds[nextKind++ % kinds.length]);
            // Raised at once, so only one collectible is built for each time the flag falls.
            Collectible.collected = true;
        }
        // A picked-up collectible is hidden until Collectible.reset clears the hit.
        if (!Collectible.hit) {
            if (!hitShowing) {
                game.collectible.update();
            }
            game.collectible.draw(g);
        }
    }

    private void boss(Graphics g) {
        if (game.enemy != null) {
            // The crystal makes for the player's middle.
            Obstacle3.targetY = playerY + frameImages[0].getHeight() / 2;
            game.enemy.update();
            game.enemy.render(g);
            // Charges a hit only while the counter is 0. Setting it to 1 below blocks any further
            // charge until the counter returns to 0.
            if (Obstacle3.playerHit && Obstacle3.hitAnimCounter == 0) {
                // Rocket set 3, the dragon's fire, stands for the crystal's flame too.
                health -= new Rocket(game, Math.min(Obstacle3.type, 3)).damage;
                // Only the crystal's blast is placed on the player here; the other bosses use the
                // explosion position already in Obstacle3.
                if (Obstacle3.type == 4) {
                    Obstacle3.explosionPosX = playerX;
                    Obstacle3.explosionPosY = playerY;
                }
                Obstacle3.hitAnimCounter = 1;
            }
        }
        if (Obstacle3.hitAnimCounter > 0) {
            g.drawImage(Rocket.blastImage, Obstacle3.explosionPosX, Obstacle3.explosionPosY, Graphics.HCENTER | Graphics.VCENTER);
            // The counter runs from 1 and is cleared when it passes 16, so the blast shows for 16
            // frames.
            if (++Obstacle3.hitAnimCounter > HIT_FRAMES) {
                Obstacle3.hitAnimCounter = 0;
                Obstacle3.playerHit = false;
            }
        }
        // shotHits sets explosionFrame to 1 when the boss is beaten. It counts up each frame
        // whether or not a hit shows, and at 17 the level ends.
        if (Obstacle3.explosionFrame > 0) {
            // The dragon and the crystal have no explosion sprite of their own.
            if (Obstacle3.explosionSprite != null) {
                g.drawImage(Obstacle3.explosionSprite, Obstacle3.posX, Obstacle3.posY, Graphics.LEFT | Graphics.TOP);
            }
            if (++Obstacle3.explosionFrame > HIT_FRAMES) {
                levelDone();
            }
        }
    }

    /**
     * The beaten boss completes the level: the next one is saved and starts, and after the last
     * the game is won.
     */
    private void levelDone() {
        // Level 10 is the last row of LEVELS.
        if (level == LEVELS.length) {
            stop(levelMusic);
            recordScore();
            screenState = 3;
        } else {
            // Saves the next level before starting it, so a later Play through startGame resumes
            // there.
            SaveData.level = level + 1;
            SaveData.saveLevel();
            startLevel(level + 1);
        }
    }

    /**
     * Answers each hit once, while its class's counter is still 0, shows it for HIT_FRAMES frames
     * and then clears it through the class.
     */
    private void answerHits(Graphics g) {
        if (Cactus.collided) {
            // The post-increment reads 0 only on the hit's first frame, so health drops once. On
            // the 17th frame the counter passes 16 and the class reset clears the flag.
            if (Cactus.mode++ == 0) {
                health -= 2;
                // Marks the cactus as passed so that a cactus which hit the player gives no
                // passing score.
                cactus.passed = true;
            }
            if (Cactus.mode > HIT_FRAMES) {
                Cactus.reset();
            }
        }
        if (Spike.hit) {
            if (Spike.ticks++ == 0) {
                health -= 2;
            }
            if (Spike.ticks > HIT_FRAMES) {
                Spike.reset();
            }
        }
        if (Obstacle.active) {
            if (Obstacle.tickCount++ == 0) {
                health -= 2;
            }
            if (Obstacle.tickCount > HIT_FRAMES) {
                Obstacle.reset();
            }
        }
        if (Obstacle2.active) {
            if (Obstacle2.hitType++ == 0) {
                health -= 2;
                // The stone that hit gives no passing score either.
                stone.passed = true;
            }
            // lastType picks the spark or the bomb; other types show no sprite.
            if (Obstacle2.lastType == 0) {
                sparkSprite.draw(g, Obstacle2.hitX, Obstacle2.hitY, frame);
            } else if (Obstacle2.lastType == 5) {
                bombSprite.draw(g, Obstacle2.hitX, Obstacle2.hitY, frame);
            }
            if (Obstacle2.hitType > HIT_FRAMES) {
                Obstacle2.resetStatics();
            }
        }
        if (Shark.hit) {
            if (Shark.counter++ == 0) {
                health -= 2;
            }
            if (Shark.counter > HIT_FRAMES) {
                Shark.resetStatics();
            }
        }
        if (Collectible.hit) {
            // Kinds 0 to 3 are positive: water gives health, the others score; 4 and 5 take
            // health.
            if (Collectible.phase++ == 0) {
                if (Collectible.kind == 0) {
                    health += 5;
                } else if (Collectible.kind < 4) {
                    score += 20;
                    // The om turns the bonus shots on for the rest of the level.
                    bonusUsed |= Collectible.kind == 2;
                } else {
                    health -= 3;
                }
            }
            // The marker is drawn at the pick-up's right end: "+" for kinds 0 to 3 and "-" for 4
            // and 5.
            font.drawString(g, Collectible.kind < 4 ? "+" : "-", Collectible.endX, Collectible.midY, Graphics.LEFT | Graphics.TOP);
            if (Collectible.phase > HIT_FRAMES) {
                Collectible.reset();
            }
        }
    }

    /**
     * A shot that meets the cactus is spent and takes one of its lives; at none it is burned.
     */
    private boolean shotHits(Shot shot) {
        // A shot counts as a 10 by 3 box; a burned cactus no longer stops shots.
        if (cactus != null && !cactus.burned && Cactus.intersects(shot.posX, shot.posY, 10, 3, cactus.x, cactus.baseY - cactus.rise, cactus.image.getWidth(), cactus.image.getHeight())) {
            // Pre-decrement: a cactus with 1 life left is burned by this shot and gives 10.
            if (--cactus.lives == 0) {
                cactus.burned = true;
                score += 10;
            }
            return true;
        }
        // A shot that meets the boss raises its damage; at its maxHealth it is beaten.
        if (game.enemy != null && Obstacle3.rectsOverlap(shot.posX, shot.posY, 10, 3, Obstacle3.posX, Obstacle3.posY, Obstacle3.sprite.getWidth() / game.enemy.framesTotal, Obstacle3.sprite.getHeight())) {
            Obstacle3.damage++;
            Obstacle3.isHit = true;
            Obstacle3.shivering = true;
            if (Obstacle3.damage >= Obstacle3.maxHealth) {
                // Nulling enemy stops the boss's updates; explosionFrame 1 starts the countdown in
                // boss().
                game.enemy = null;
                Obstacle3.explosionFrame = 1;
                score += 100;
                if (soundOn) {
                    start(blastPlayer);
                }
            }
            return true;
        }
        return false;
    }

    private Obstacle2 newStone() {
        byte[] row = LEVELS[level - 1];
        if (row[1] == 0) {
            return new Obstacle2(game, row[0]);
        }
        // nextInt() % 3 lies from -2 to 2, so the band is 1 + 0, 1 or 2, which is 1 to 3.
        return new Obstacle2(game, row[0], 1 + Math.abs(random.nextInt() % 3));
    }

    /**
     * Puts the score in its place among the ten saved ones, highest first; the lowest drops out.
     */
    private void recordScore() {
        // Starts at the lowest slot; only a score above it enters the table.
        int i = SaveData.scores.length - 1;
        if (score > SaveData.scores[i]) {
            // Shifts each lower score down one slot. With scores 90 down to 0 in tens, 55 moves 0
            // to 50 down and lands in slot 4. Strict < keeps an equal score above the new one.
            for (; i > 0 && SaveData.scores[i - 1] < score; i--) {
                SaveData.scores[i] = SaveData.scores[i - 1];
            }
            SaveData.scores[i] = score;
            SaveData.saveScores();
        }
    }

    private void startGame() {
        score = 0;
        // A new game starts at 30 health and at the saved level.
        health = 30;
        gameOver = false;
        startLevel(SaveData.level);
        screenState = 1;
    }

    private void startLevel(int number) {
        level = number;
        byte[] row = LEVELS[level - 1];
        // The hazard state is static and outlives a level or a game, so each class is reset before
        // the new level's objects are built.
        Cactus.reset();
        Spike.reset();
        Obstacle.reset();
        Obstacle2.resetStatics();
        Shark.resetStatics();
        Collectible.reset();
        Obstacle3.resetStatics();
        game.enemy = null;
        shots.removeAllElements();
        playerY = baseY;
        nextKind = 0;
        levelTicks = 0;
        bonusUsed = false;
        // Every level has a stone; its constructor is chosen by column 1.
        stone = newStone();
        // Column 3 picks at most one of the cactus, the spike and the shark.
        cactus = row[3] == 1 ? new Cactus(game) : null;
        spike = row[3] == 2 ? new Spike(game, row[4]) : null;
        game.shark = row[3] == 3 ? new Shark(game, 0) : null;
        game.obstacle = row[2] < 0 ? null : new Obstacle(game, row[2]);
        // The collectible on hand comes in first.
        Collectible.collected = true;
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (screenState == 5) {
            if (action == UP) {
                // Adding 3 modulo 4 moves up with wrap: 0 becomes 3.
                choice = (choice + 3) % 4;
            } else if (action == DOWN) {
                choice = (choice + 1) % 4;
            } else if (action == FIRE) {
                if (choice == 0) {
                    startGame();
                } else if (choice == 1) {
                    screenState = 6;
                } else if (choice == 2) {
                    soundOn = !soundOn;
                } else {
                    SaveData.resetScores();
                    // Reloads the scores after the reset so that the table in memory matches the
                    // store.
                    SaveData.loadScores();
                }
            }
        } else if (screenState == 1) {
            if (action == UP) {
                move = -1;
            } else if (action == DOWN) {
                move = 1;
            } else if (action == FIRE) {
                if (bonusUsed) {
                    // The om's three shots take dex -1, 0 and 1.
                    for (int dex = -1; dex <= 1; dex++) {
                        shots.addElement(new Shot(game, dex));
                    }
                } else {
                    shots.addElement(new Shot(game));
                }
            }
        } else {
            // On the scores, game-over and won screens any key returns to the first screen.
            screenState = 5;
        }
    }

    /**
     * Any key release stops the move, even the release of a key other than the one held.
     */
    protected void keyReleased(int keyCode) {
        move = 0;
    }
}
