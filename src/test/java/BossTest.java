/*
 * Tests the boss phase with the MIDlet that Emu starts once, either stepping whole canvas frames
 * with key presses or calling Obstacle3's update and render directly. Obstacle3's fields and
 * SaveData are static and shared, so each test starts a level or resets the boss statics first,
 * and tearDown puts the saved level back to 1. Tests that call update directly raise
 * canvas.gameOver and lower it again at their end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BossTest {

    private Shaktimaan_N240_320 game;
    private GameCanvas canvas;

    @Before
    public void setUp() throws Exception {
        game = Emu.start();
        canvas = Emu.canvas;
    }

    @After
    public void tearDown() {
        // Puts the saved level back, since beating the boss saves level 2.
        SaveData.level = 1;
        SaveData.saveLevel();
    }

    /** Plays the level until its boss has come in and settled to fire. */
    private void bossReady(int level) {
        Emu.play(level);
        // Health of 1000 keeps the boss's hits from ending the game while the tests wait.
        canvas.health = 1000;
        // One frame short of LEVEL_FRAMES, so the next step builds the boss.
        canvas.levelTicks = GameCanvas.LEVEL_FRAMES - 1;
        Emu.step(1);
        assertNotNull(game.enemy);
        // Gives up after 100 frames; it waits until the boss is not returning and is at x 150 or
        // less.
        for (int i = 0; i < 100 && (Obstacle3.returningToSpawn || Obstacle3.posX > 150); i++) {
            Emu.step(1);
        }
    }

    @Test
    public void shotsBeatTheBossWhichSavesAndStartsTheNextLevel() {
        bossReady(1);
        assertEquals(0, Obstacle3.type);
        int score = canvas.score;
        // Fires one shot a frame, for at most 200 frames, until the boss's explosion starts.
        for (int i = 0; i < 200 && Obstacle3.explosionFrame == 0; i++) {
            Emu.press(Canvas.FIRE);
            Emu.step(1);
        }
        assertNull(game.enemy);
        assertTrue(Obstacle3.explosionFrame > 0);
        // The beaten boss gives 100.
        assertEquals(score + 100, canvas.score);
        // explosionFrame is 1 after the hitting frame. 16 more frames take it past 16, and
        // levelDone starts level 2.
        Emu.step(16);
        assertEquals(2, canvas.level);
        assertEquals(0, canvas.levelTicks);
        // Overwrites the level in memory before loading, so the assert proves that 2 came from the
        // store.
        SaveData.level = 1;
        SaveData.loadLevel();
        assertEquals(2, SaveData.level);
    }

    @Test
    public void aRocketHitCostsItsDamage() {
        bossReady(1);
        int health = canvas.health;
        for (int i = 0; i < 100 && Obstacle3.hitAnimCounter == 0; i++) {
            Emu.step(1);
        }
        // Expects rocket set 0 to cost 3.
        assertEquals(health - 3, canvas.health);
        // Out of the rockets' way, the blast shows and the hit clears.
        canvas.playerY = 0;
        Emu.step(16);
        assertEquals(health - 3, canvas.health);
        assertFalse(Obstacle3.playerHit);
        assertEquals(0, Obstacle3.hitAnimCounter);
    }

    @Test
    public void theOmGivesParallelShots() {
        Emu.play(1);
        canvas.stone.passed = true;
        game.collectible = new Collectible(game, 2);
        // The pick-up sits 6 pixels right of the player and level with it, so the next frame
        // collects it.
        Collectible.x = canvas.playerX + 6;
        Collectible.y = canvas.playerY;
        Emu.step(1);
        assertTrue(canvas.bonusUsed);
        Emu.press(Canvas.FIRE);
        assertEquals(3, canvas.shots.size());
        for (int i = 1; i < 3; i++) {
            // The three shots sit 10 pixels apart in height.
            assertEquals(((Shot) canvas.shots.elementAt(i - 1)).posY + 10, ((Shot) canvas.shots.elementAt(i)).posY);
        }
    }

    /** Updates the boss until it rests at the left end of its run, ready to fire. */
    private void rest(Obstacle3 boss) {
        for (int i = 0; i < 100 && (Obstacle3.returningToSpawn || Obstacle3.posX > 150); i++) {
            boss.update();
        }
        assertFalse(Obstacle3.returningToSpawn);
    }

    @Test
    public void theBossSettlesAtItsRestingHeight() {
        canvas.gameOver = true;
        canvas.playerY = 200;
        Obstacle3.resetStatics();
        Obstacle3 ufo = new Obstacle3(game, 0);
        rest(ufo);
        // The UFO rests 30 pixels above the player's y.
        assertEquals(200 - 30, Obstacle3.posY);
        canvas.playerY = 100;
        ufo.update();
        // It moves 8 pixels a step toward its new height.
        assertEquals(200 - 30 - 8, Obstacle3.posY);
        for (int i = 0; i < 20; i++) {
            ufo.update();
        }
        assertEquals(100 - 30, Obstacle3.posY);

        Obstacle3.resetStatics();
        Obstacle3 dragon = new Obstacle3(game, 3);
        rest(dragon);
        for (int i = 0; i < 20; i++) {
            dragon.update();
        }
        // The dragon rests at the player's y less half its 51-pixel height, 25.
        assertEquals(100 - 51 / 2, Obstacle3.posY);
        canvas.gameOver = false;
    }

    @Test
    public void outOfShotsTheBossLeavesAndRespawns() {
        canvas.gameOver = true;
        Obstacle3.resetStatics();
        Obstacle3 ufo = new Obstacle3(game, 1);
        rest(ufo);
        // With damage 5, no shots left and no rockets in flight, the next update sends the boss
        // away.
        Obstacle3.damage = 5;
        Obstacle3.shotsRemaining = 0;
        Obstacle3.bullets.removeAllElements();
        ufo.update();
        assertTrue(Obstacle3.returningToSpawn);
        for (int i = 0; i < 100 && Obstacle3.returningToSpawn; i++) {
            ufo.update();
        }
        // It comes back at x 240 with its damage cleared and at least maxHealth shots.
        assertEquals(240, Obstacle3.posX);
        assertEquals(0, Obstacle3.damage);
        assertTrue(Obstacle3.shotsRemaining >= Obstacle3.maxHealth);
        canvas.gameOver = false;
    }

    @Test
    public void theCrystalsFlameHitsOnlyOnItsFrameTwoThenWaits() {
        Graphics g = Image.createImage(240, 320).getGraphics();
        canvas.playerY = 100;
        Obstacle3.resetStatics();
        Obstacle3 crystal = new Obstacle3(game, 4);
        Obstacle3.targetY = canvas.playerY + 8;
        // Updates until the charge has run out, at most 100 times.
        for (int i = 0; i < 100 && Obstacle3.chargeTimer != 0; i++) {
            crystal.update();
        }
        canvas.frame = 1;
        crystal.render(g);
        assertFalse(Obstacle3.playerHit);
        canvas.frame = 4;
        crystal.render(g);
        assertFalse(Obstacle3.playerHit);
        canvas.frame = 8;
        crystal.render(g);
        // Only the render at canvas frame 8 raises the hit.
        assertTrue(Obstacle3.playerHit);
        Obstacle3.playerHit = false;
        // The wait left after a burst counts down while the crystal keeps its place.
        Obstacle3.chargeTimer = 5;
        crystal.update();
        assertEquals(4, Obstacle3.chargeTimer);
    }

    /** A resting UFO, kept from firing, with live rockets at the given x, level with the player. */
    private Obstacle3 ufoWithRockets(int... xs) {
        canvas.gameOver = true;
        canvas.playerY = 100;
        Obstacle3.resetStatics();
        Obstacle3 ufo = new Obstacle3(game, 0);
        rest(ufo);
        // Turns on the flying of the rockets added below.
        Obstacle3.activeBullets = true;
        for (int i = 0; i < xs.length; i++) {
            Rocket rocket = new Rocket(game, 0);
            rocket.posX = xs[i];
            rocket.posY = canvas.playerY;
            Obstacle3.bullets.addElement(rocket);
        }
        return ufo;
    }

    @Test
    public void aRocketHitStaysRaisedThoughMoreRocketsFollow() {
        int x = canvas.playerX;
        Obstacle3 ufo = ufoWithRockets(x + 16, x + 64, x + 112);
        ufo.update();
        // The nearest rocket hits and is removed; the two behind it remain, and the flag stays
        // raised.
        assertEquals(2, Obstacle3.bullets.size());
        assertTrue(Obstacle3.playerHit);
        Obstacle3.playerHit = false;
        canvas.gameOver = false;
    }

    @Test
    public void rocketsStillFlyingAfterOneLeavesTheScreenCanHit() {
        // One rocket is already off the left edge and one is 32 pixels right of the player; no
        // more are fired.
        Obstacle3 ufo = ufoWithRockets(-16, canvas.playerX + 32);
        Obstacle3.shotsRemaining = 0;
        ufo.update();
        // The first update drops the rocket off the screen, and the next one lets the other hit.
        assertEquals(1, Obstacle3.bullets.size());
        ufo.update();
        assertTrue(Obstacle3.playerHit);
        Obstacle3.playerHit = false;
        canvas.gameOver = false;
    }
}
