import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Runs the screens: each paint, called by RepaintThread every 50 ms, advances the current screen
 * by one frame and draws it. screenState 5 is the first screen, 6 the scores and 1 a level.
 */
public final class GameCanvas extends Canvas {

    private Shaktimaan_N240_320 game;

    Random random = new Random();
    int screenState;
    static int screenWidth;
    static int screenHeight;
    int w;
    int h;

    // the player's x and y, and the lowest y it may take
    int enemyCount;
    int baseY2;
    int baseY;

    Image[] frameImages;
    Image groundStrip;
    Image frontImage;
    Image lifeIcon;
    Image buttonGlowImage;
    Image spawnEffectImage;
    Shatter sparkSprite;
    Shatter bombSprite;

    int frame;
    int level;
    boolean running;
    boolean gameOver;
    boolean bonusUsed;
    boolean soundOn = true;

    Player levelMusic;
    Player bossMusic;
    Player blastPlayer;

    private BitmapFont font;
    int choice;
    private int move;
    private int scroll;
    int score;
    int health;
    Vector shots = new Vector();

    GameCanvas(Shaktimaan_N240_320 game) {
        this.game = game;
        setFullScreenMode(true);
        w = screenWidth = getWidth();
        h = screenHeight = getHeight();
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
        baseY = h - groundStrip.getHeight() - frontImage.getHeight() - frameImages[0].getHeight();
        baseY2 = baseY;
        enemyCount = 20;

        byte[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789:.-!".getBytes();
        byte[] widths = new byte[chars.length];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = 7;
        }
        font = new BitmapFont("/font.png", (byte) 10, (byte) 10, chars, widths, null, null, (byte) 62, (byte) 1, w, h, 8);

        levelMusic = createPlayer("/sounds/level.mid");
        bossMusic = createPlayer("/sounds/boss.mid");
        blastPlayer = createPlayer("/sounds/blast.mid");
        try {
            levelMusic.setLoopCount(-1);
        } catch (Exception e) {
        }
    }

    private Player createPlayer(String name) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
            player.realize();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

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
        g.setClip(0, 0, w, h);
        g.setColor(0, 0, 40);
        g.fillRect(0, 0, w, h);
        if (screenState == 5) {
            String[] items = {"Play", "Scores", soundOn ? "Sound on" : "Sound off", "Reset scores"};
            font.drawString(g, "Super Hero", w / 2, 60, Graphics.HCENTER | Graphics.TOP);
            for (int i = 0; i < items.length; i++) {
                if (i == choice) {
                    g.drawImage(buttonGlowImage, w / 4, 140 + i * 30, Graphics.LEFT | Graphics.TOP);
                }
                font.drawString(g, items[i], w / 2, 140 + i * 30, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (screenState == 6) {
            font.drawString(g, "Scores", w / 2, 30, Graphics.HCENTER | Graphics.TOP);
            for (int i = 0; i < SaveData.scores.length; i++) {
                font.drawString(g, (i + 1) + ". " + SaveData.scores[i], w / 2, 70 + i * 20, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (screenState == 1) {
            playFrame(g);
        }
    }

    private void playFrame(Graphics g) {
        baseY2 = Math.max(0, Math.min(baseY, baseY2 + move * 8));
        scroll = (scroll + 4) % groundStrip.getWidth();
        if (soundOn && levelMusic != null && levelMusic.getState() != Player.STARTED) {
            start(levelMusic);
        }

        int groundY = h - groundStrip.getHeight();
        int frontY = groundY - frontImage.getHeight();
        for (int x = -scroll; x < w; x += groundStrip.getWidth()) {
            g.drawImage(groundStrip, x, groundY, Graphics.LEFT | Graphics.TOP);
        }
        for (int x = -(2 * scroll % frontImage.getWidth()); x < w; x += frontImage.getWidth()) {
            g.drawImage(frontImage, x, frontY, Graphics.LEFT | Graphics.TOP);
        }

        for (int i = shots.size() - 1; i >= 0; i--) {
            Shot shot = (Shot) shots.elementAt(i);
            shot.advance();
            if (shot.posX > w) {
                shots.removeElementAt(i);
            } else {
                shot.draw(g);
            }
        }
        g.drawImage(frameImages[frame / 4 % frameImages.length], enemyCount, baseY2, Graphics.LEFT | Graphics.TOP);

        g.drawImage(lifeIcon, 4, 4, Graphics.LEFT | Graphics.TOP);
        font.drawString(g, health + " Score " + score + " Level " + level, 20, 4, Graphics.LEFT | Graphics.TOP);
    }

    private void startGame() {
        score = 0;
        health = 30;
        level = SaveData.level;
        shots.removeAllElements();
        baseY2 = baseY;
        screenState = 1;
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (screenState == 5) {
            if (action == UP) {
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
                    SaveData.loadScores();
                }
            }
        } else if (screenState == 1) {
            if (action == UP) {
                move = -1;
            } else if (action == DOWN) {
                move = 1;
            } else if (action == FIRE) {
                shots.addElement(new Shot(game));
            }
        } else {
            screenState = 5;
        }
    }

    protected void keyReleased(int keyCode) {
        move = 0;
    }
}
