/*
 * Checks the game's rules against fixed numbers: two box-overlap tests, ScaledDecimal arithmetic
 * and text, the point list of an Obstacle's flight path, and SaveData scores and level surviving a
 * save and reload. The overlap cases read as first box x, y, width, height, then the second box's.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {

    @Test
    public void cornerRuleTestsTheFirstBoxsCornersEdgesIncluded() {
        // The first box spans 10..15 and the second 0..10, so only their corners meet; touching
        // counts as overlap.
        assertTrue("top left", Obstacle.intersects(10, 10, 5, 5, 0, 0, 10, 10));
        assertTrue("top right", Obstacle.intersects(-5, 0, 5, 5, 0, 0, 10, 10));
        assertTrue("bottom right", Obstacle.intersects(-5, -5, 5, 5, 0, 0, 10, 10));
        assertTrue("bottom left", Obstacle.intersects(10, -5, 5, 5, 0, 0, 10, 10));
        // At x 11 the nearest corner is one past the second box's right edge at 10.
        assertFalse("past the edge", Obstacle.intersects(11, 0, 5, 5, 0, 0, 10, 10));
        // Only the first box's corners are tested. All four lie outside the second box, so a box
        // that fully surrounds the other reports no overlap.
        assertFalse("a box around the other", Obstacle.intersects(0, 0, 30, 30, 10, 10, 5, 5));
        assertTrue(Obstacle.intersects(10, 10, 5, 5, 0, 0, 30, 30));
    }

    @Test
    public void obstacle2AlsoTestsTheCentresAndTheLeftMiddle() {
        // The box spanning 0..30 by 0..5 crosses the one at 12..18, but all four of its corners
        // fall outside that box. Obstacle misses it, while Obstacle2 finds the top centre at (15,
        // 0).
        assertFalse(Obstacle.intersects(0, 0, 30, 5, 12, 0, 6, 10));
        assertTrue("top centre", Obstacle2.overlaps(0, 0, 30, 5, 12, 0, 6, 10));
        // The middle centre is (15, 5), which falls inside the second box spanning 4..6.
        assertTrue("middle centre", Obstacle2.overlaps(0, -10, 30, 30, 12, 4, 6, 2));
        // Left middle is (5, 5): x 5 is within 0..6 and y -10 + 30/2 = 5 is within 4..6.
        assertTrue("left middle", Obstacle2.overlaps(5, -10, 30, 30, 0, 4, 6, 2));
        // Moving to x 7 puts the left middle past the second box's right edge at 6.
        assertFalse(Obstacle2.overlaps(7, -10, 30, 30, 0, 4, 6, 2));
    }

    @Test
    public void scaledDecimalArithmetic() {
        ScaledDecimal quarter = ScaledDecimal.ONE.divide(new ScaledDecimal(4));
        assertEquals("0.25", quarter.toString());
        assertEquals("2.25", ScaledDecimal.TWO.add(quarter).toString());
        assertEquals("1.75", ScaledDecimal.TWO.subtract(quarter).toString());
        // 1.75 × 4 gives a whole number, which prints with no decimal point.
        assertEquals("7", ScaledDecimal.TWO.subtract(quarter).multiply(new ScaledDecimal(4)).toString());
        ScaledDecimal negative = new ScaledDecimal().subtract(ScaledDecimal.TWO.subtract(quarter));
        assertEquals("-1.75", negative.toString());
        // Truncation goes toward zero: -1.75 gives -1, not -2.
        assertEquals("-1", negative.toTruncatedString());
        assertEquals("0", quarter.toTruncatedString());
        assertEquals("10", new ScaledDecimal(100).divide(ScaledDecimal.TEN).toTruncatedString());
        assertEquals("0.005", new ScaledDecimal(5).divide(new ScaledDecimal(1000)).toString());
        // Seven digits switch to exponent form, while 12000 below still prints plainly.
        assertEquals("1.234567E6", new ScaledDecimal(1234567).toString());
        assertEquals("12000", new ScaledDecimal(12).multiply(new ScaledDecimal(1000)).toString());
        // Dividing by zero yields NaN instead of throwing.
        ScaledDecimal nan = ScaledDecimal.ONE.divide(new ScaledDecimal(0));
        assertEquals("NaN", nan.toString());
        assertEquals("NaN", nan.toTruncatedString());
    }

    @Test
    public void obstaclePathRunsFromItsStartToItsEnd() throws Exception {
        Obstacle boomerang = new Obstacle(Emu.start(), 0);
        int n = boomerang.xs.size();
        // A path of 16, 20 or 32 steps has one more point than steps.
        assertTrue("steps of 1/16, 1/20 or 1/32", n == 17 || n == 21 || n == 33);
        assertEquals(240, ((Integer) boomerang.xs.firstElement()).intValue());
        assertEquals(240, ((Integer) boomerang.xs.lastElement()).intValue());
        int startY = ((Integer) boomerang.ys.firstElement()).intValue();
        assertTrue(startY >= 0 && startY < 320 - 40 - 20);
        // Every inner point lies left of x 240, so the path leaves the right edge and comes back
        // to it.
        for (int i = 1; i < n - 1; i++) {
            assertTrue(((Integer) boomerang.xs.elementAt(i)).intValue() < 240);
        }
    }

    @Test
    public void savedScoresAndLevelSurviveAReload() throws Exception {
        Emu.start();
        int[] scores = {9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
        // The clone keeps the expected values apart from whatever save or load does to
        // SaveData.scores.
        SaveData.scores = (int[]) scores.clone();
        SaveData.saveScores();
        SaveData.level = 7;
        SaveData.saveLevel();
        // Overwriting the in-memory values means the asserts can only pass by reading the stored
        // records.
        SaveData.scores = new int[10];
        SaveData.level = 1;
        SaveData.loadScores();
        SaveData.loadLevel();
        assertEquals(7, SaveData.level);
        org.junit.Assert.assertArrayEquals(scores, SaveData.scores);
        // Stores level 1 again so later tests are not left starting at level 7.
        SaveData.level = 1;
        SaveData.saveLevel();
    }
}
