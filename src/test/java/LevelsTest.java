/*
 * Tests the play screen's hazard, pick-up, shark and game-over rules by placing objects next to
 * the player and stepping frames through Emu. setUp starts level 1 before each test, which resets
 * the static hit state of every hazard.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class LevelsTest {

    private Shaktimaan_N240_320 game;
    private GameCanvas canvas;

    @Before
    public void setUp() throws Exception {
        game = Emu.start();
        canvas = Emu.canvas;
        Emu.play(1);
    }

    /** Puts the level's Obstacle2 one move short of the player. */
    private void stoneAtPlayer() {
        // Eight pixels right of the player at its height, so one move of the stone touches it.
        canvas.stone.posX = canvas.playerX + 8;
        canvas.stone.posY = canvas.playerY;
    }

    @Test
    public void aHazardHitCostsHealthOnceAndIsCleared() {
        int health = canvas.health;
        stoneAtPlayer();
        Emu.step(1);
        assertTrue(Obstacle2.active);
        assertEquals(health - 2, canvas.health);
        Emu.step(1);
        assertTrue("the world stands still", canvas.hitShowing);
        // A hit lasts 17 frames, so 15 more after the second frame clear the flag.
        Emu.step(15);
        assertEquals(health - 2, canvas.health);
        assertFalse(Obstacle2.active);
        // hitShowing is computed at the start of the frame, before answerHits clears the flag, so
        // it falls only on the frame after.
        Emu.step(1);
        assertFalse(canvas.hitShowing);
        assertEquals(health - 2, canvas.health);
    }

    @Test
    public void pickUpsGiveAndTake() {
        int score = canvas.score;
        canvas.stone.passed = true;
        // Kind 3 gives 20 score.
        game.collectible = new Collectible(game, 3);
        Collectible.x = canvas.playerX + 6;
        Collectible.y = canvas.playerY;
        Emu.step(1);
        assertTrue(Collectible.hit);
        assertEquals(score + 20, canvas.score);
        Emu.step(17);
        assertFalse(Collectible.hit);
        assertEquals(score + 20, canvas.score);

        int health = canvas.health;
        game.collectible = new Collectible(game, 4);
        Collectible.x = canvas.playerX + 6;
        // Kind 4 costs 3 health; y is still level with the player from before.
        Emu.step(18);
        assertEquals(health - 3, canvas.health);
    }

    @Test
    public void theSharkLeapsTheSameArcOnEachPass() throws Exception {
        // posY is private, so it is read through reflection.
        java.lang.reflect.Field posY = Shark.class.getDeclaredField("posY");
        posY.setAccessible(true);
        Shark shark = new Shark(game, 0);
        Shark.resetStatics();
        canvas.playerY = 200;
        canvas.hitShowing = false;
        canvas.frame = 0;
        for (int leap = 1; leap <= 2; leap++) {
            // 233 is the shark's resting y; each leap must begin at 173, 60 above it.
            for (int i = 0; i < 200 && posY.getInt(shark) == 233; i++) {
                shark.update();
            }
            assertEquals("first step of leap " + leap, 173, posY.getInt(shark));
            for (int i = 0; i < 10 && posY.getInt(shark) != 233; i++) {
                shark.update();
            }
        }
    }

    @Test
    public void gameOverPutsTheScoreIntoTheSavedTopTen() {
        for (int i = 0; i < 10; i++) {
            SaveData.scores[i] = 90 - 10 * i;
        }
        canvas.score = 55;
        // Health 2, so the stone's hit of 2 ends the game.
        canvas.health = 2;
        stoneAtPlayer();
        Emu.step(1);
        assertTrue(canvas.gameOver);
        assertEquals(2, canvas.screenState);

        // A fresh array before loading proves that the ranked scores were saved.
        SaveData.scores = new int[10];
        SaveData.loadScores();
        assertArrayEquals(new int[] {90, 80, 70, 60, 55, 50, 40, 30, 20, 10}, SaveData.scores);

        // Any key leaves the game-over screen; choice is still 0, so the FIRE that follows chooses
        // Play.
        Emu.press(Canvas.DOWN);
        assertEquals(5, canvas.screenState);
        Emu.press(Canvas.FIRE);
        assertEquals(1, canvas.screenState);
        assertFalse(canvas.gameOver);
        assertEquals(0, canvas.score);
        assertEquals(30, canvas.health);
        assertEquals(SaveData.level, canvas.level);
    }
}
