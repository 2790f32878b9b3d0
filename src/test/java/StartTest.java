/*
 * Drives the game through Emu. Each test starts the emulated MIDlet, takes its GameCanvas and
 * forces it to screen 5. The tests then feed key presses and frame steps and check canvas and
 * SaveData fields. They cover startup state, the menu and its wraparound, and flight and firing
 * during play.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

    private GameCanvas canvas;

    @Before
    public void setUp() throws Exception {
        Emu.start();
        canvas = Emu.canvas;
        // Sets screen 5, the menu that start opens, whatever a previous test left.
        canvas.screenState = 5;
    }

    @Test
    public void startOpensTheFirstScreenWithSavedDataLoaded() {
        assertEquals(5, Emu.startState);
        assertTrue(Emu.startShown);
        assertTrue("RepaintThread paints the canvas", Emu.startFrames >= 3);
        assertEquals(240, GameCanvas.screenWidth);
        assertEquals(320, GameCanvas.screenHeight);
        // A fresh record store holds no records: level 1 and ten empty scores.
        assertEquals(1, Emu.startLevel);
        assertArrayEquals(new int[10], Emu.startScores);
    }

    @Test
    public void menuChoosesScoresSoundAndReset() {
        canvas.choice = 0;
        // UP from entry 0 wraps to 3, so the menu has four entries.
        Emu.press(Canvas.UP);
        assertEquals(3, canvas.choice);
        // Two DOWNs from 3 wrap to 0, then 1; FIRE on entry 1 opens screen 6.
        Emu.press(Canvas.DOWN);
        Emu.press(Canvas.DOWN);
        Emu.press(Canvas.FIRE);
        assertEquals(6, canvas.screenState);
        Emu.step(1);
        Emu.press(Canvas.FIRE);
        assertEquals(5, canvas.screenState);

        boolean sound = canvas.soundOn;
        // DOWN moves to entry 2, where each FIRE flips soundOn.
        Emu.press(Canvas.DOWN);
        Emu.press(Canvas.FIRE);
        assertEquals(!sound, canvas.soundOn);
        Emu.press(Canvas.FIRE);
        assertEquals(sound, canvas.soundOn);

        SaveData.scores[0] = 70;
        SaveData.saveScores();
        // Entry 3 clears the scores and stays on the menu.
        Emu.press(Canvas.DOWN);
        Emu.press(Canvas.FIRE);
        assertEquals(5, canvas.screenState);
        assertEquals(0, SaveData.scores[0]);
    }

    @Test
    public void playFliesThePlayerAndFiresAShot() {
        // Play takes canvas.level from the saved level.
        SaveData.level = 2;
        canvas.choice = 0;
        Emu.press(Canvas.FIRE);
        assertEquals(1, canvas.screenState);
        assertEquals(2, canvas.level);
        assertEquals(canvas.baseY, canvas.playerY);

        // keyPressed takes key codes, so the UP game action is mapped to one first.
        int key = canvas.getKeyCode(Canvas.UP);
        canvas.keyPressed(key);
        Emu.step(5);
        // Five frames move the player up 40 pixels, 8 per frame.
        assertEquals(canvas.baseY - 40, canvas.playerY);
        Emu.step(100);
        // The climb stops at 0 and goes no further.
        assertEquals(0, canvas.playerY);
        canvas.keyReleased(key);
        Emu.step(1);
        assertEquals(0, canvas.playerY);

        canvas.bonusUsed = false;
        // Cleared so the count below sees only this press's shot.
        canvas.shots.removeAllElements();
        Emu.press(Canvas.FIRE);
        assertEquals(1, canvas.shots.size());
        Shot shot = (Shot) canvas.shots.elementAt(0);
        int x = shot.posX;
        Emu.step(1);
        // A shot moves 16 pixels per frame.
        assertEquals(x + 16, shot.posX);
        Emu.step(15);
        // After 16 frames in all, the shot is no longer in the list.
        assertFalse(canvas.shots.contains(shot));
        SaveData.level = 1;
    }
}
