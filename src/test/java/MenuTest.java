/*
 * Drives the menus by key presses on the emulated phone and checks the canvas's state, bet, bank
 * and screen after each step. The bet can be changed from the main menu at any time, but from the
 * in-game menu only between hands. Help topics open a form whose Back returns to the main menu,
 * and Quit ends the MIDlet only after a confirming key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Change bet, the in-game menu, the help screens and Quit. */
public class MenuTest extends PokerTestBase {

    @Test
    public void changeBetFromEitherMenu() throws Exception {
        start();
        choose("Change bet");
        // The bet picker (state 32) takes UP to index 4, and two DOWNs then SELECT set a $2 bet
        // and return to the main menu (23).
        assertEquals(32, game.state);
        key(UP);
        assertEquals(4, game.betIndex);
        key(DOWN, DOWN, SELECT);
        assertEquals(23, game.state);
        assertEquals(2, game.bet);

        newGame(0);
        // # deals the face-down hand (state 3), so the in-game menu refuses the bet change.
        key(Canvas.KEY_POUND, LEFT_SOFT);
        moveTo("Change bet");
        assertEquals("Finish hand before changing the bet.", shown(SELECT));
        key(RIGHT_SOFT);
        assertEquals(3, game.state);
        // Drawing with # ends the hand, so the bet change is now allowed.
        key(Canvas.KEY_POUND, LEFT_SOFT);
        int bank = game.bank;
        choose("Change bet");
        // DOWN from the $2 entry picks $3 and lays out a new face-down hand (state 2) without
        // taking money from the bank.
        key(DOWN, SELECT);
        assertEquals(3, game.bet);
        assertEquals(2, game.state);
        assertEquals(bank, game.bank);
        // The hand that a bet change deals is not turned while the bank is under the bet.
        game.bank = 2;
        assertEquals("You cannot afford a $3 bet.", shown(RIGHT_SOFT));
        assertEquals(2, game.state);
        assertEquals(2, game.bank);
    }

    @Test
    public void inGameMenu() throws Exception {
        start();
        newGame(0);
        key(Canvas.KEY_POUND, LEFT_SOFT);
        assertEquals(24, game.state);
        // Mid-game the menu offers Pick game, Reset bank and Quit, and New game is gone.
        assertEquals(Arrays.asList("Pick game", "Reset bank", "Change bet", "Payout list", "Help", "Rules",
                "About", "Quit"), game.menuItems);
        // Pick game is the entry under the cursor, so SELECT tries it and is refused while a hand
        // is in play.
        assertEquals("Finish hand before changing machines.", shown(SELECT));
        key(RIGHT_SOFT);
        assertEquals(3, game.state);

        key(Canvas.KEY_POUND, LEFT_SOFT);
        choose("Pick game");
        assertEquals(31, game.state);
        key(RIGHT_SOFT);
        assertEquals(24, game.state);
        // Reset bank asks first (29), and LEFT_SOFT says yes: the bank goes back to 100 and the
        // machine picker (31) follows.
        choose("Reset bank");
        assertEquals(29, game.state);
        key(LEFT_SOFT);
        assertEquals(31, game.state);
        assertEquals(100, game.bank);
        key(DOWN, SELECT);
        assertEquals(1, game.variant);
        assertEquals(2, game.state);
    }

    @Test
    public void helpScreens() throws Exception {
        start();
        // Each topic's form must have items, and it must still be on screen after one Back; a
        // second Back returns to the main menu.
        for (String topic : new String[] {"Help", "Payout list", "Rules", "About"}) {
            choose(topic);
            HelpForm form = (HelpForm) current();
            assertEquals(topic, form.getTitle());
            assertTrue(form.size() > 0);
            back();
            assertSame(form, current());
            back();
            assertSame(game, current());
            assertEquals(23, game.state);
        }
        choose("About");
        String about = ((StringItem) ((HelpForm) current()).get(0)).getText();
        assertTrue(about, about.contains("v1.0.0") && about.contains("Lantern Works"));
    }

    @Test
    public void quitAsksFirst() throws Exception {
        start();
        // RIGHT_SOFT opens the quit dialog (28), a second RIGHT_SOFT declines, and LEFT_SOFT
        // confirms and ends the MIDlet.
        key(RIGHT_SOFT);
        assertEquals(28, game.state);
        key(RIGHT_SOFT);
        assertEquals(23, game.state);
        key(RIGHT_SOFT, LEFT_SOFT);
        assertNotSame(poker, MIDletBridge.getCurrentMIDlet());
    }
}
