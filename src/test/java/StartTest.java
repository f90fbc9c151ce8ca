/*
 * Checks what a fresh start shows. The splash stays for more than 2.5 s before the six-entry main
 * menu; the monochrome device opens with an Alert instead; and the menu cursor wraps at both ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest extends PokerTestBase {

    @Test
    public void splashThenMainMenu() throws Exception {
        start();
        assertTrue("splash shown " + splashMillis + " ms", splashMillis > 2500);
        assertEquals(23, game.state);
        assertEquals(game, current());
        assertEquals(Arrays.asList("New game", "Change bet", "Payout list", "Help", "Rules", "About"), game.menuItems);
    }

    @Test
    public void monochromeShowsAlertSplashFirst() throws Exception {
        start("--device", MONOCHROME);
        assertTrue(firstScreen instanceof Alert);
        // Zero means the canvas was never seen in the splash state 25.
        assertEquals(0, splashMillis);
        assertEquals(23, game.state);
    }

    @Test
    public void menuSelectionWrapsAtBothEnds() throws Exception {
        start();
        // UP from entry 0 wraps to entry 5, 2 moves up like UP, and DOWN then 8 wrap back to 0.
        key(UP);
        assertEquals(5, game.menuSelection);
        key(Canvas.KEY_NUM2);
        assertEquals(4, game.menuSelection);
        key(DOWN, Canvas.KEY_NUM8);
        assertEquals(0, game.menuSelection);
    }
}
