/*
 * Checks that a hand survives the phone pausing and then ending the MIDlet. After a restart on the
 * same record store, Continue must restore the machine, bet, bank, holds and the same card names.
 * A Ghost card in a saved hand must come back wild.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Save on pause and quit, then Continue on the next start. */
public class SaveTest extends PokerTestBase {

    private String[] handNames() {
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            names[i] = poker.cardToString(game.hands[i]);
        }
        return names;
    }

    /** The phone pauses the game, then ends it. */
    private void interrupted() {
        // notifyDestroyed does not call destroyApp, so only what pauseApp stored can come back.
        poker.pauseApp();
        poker.notifyDestroyed();
    }

    @Test
    public void pausedHandContinuesOnNextStart() throws Exception {
        start();
        choose("Change bet");
        // Two DOWNs pick the $3 bet, so the deal leaves 100 − 3 = 97.
        key(DOWN, DOWN, SELECT);
        newGame(1);
        key(Canvas.KEY_POUND);
        hold(1);
        hold(3);
        String[] hand = handNames();
        interrupted();

        restart();
        assertEquals("Continue", game.menuItems.elementAt(0));
        choose("Continue");
        assertEquals(3, game.state);
        assertEquals(1, game.variant);
        assertEquals(3, game.bet);
        assertEquals(97, game.bank);
        assertArrayEquals(new boolean[] {false, true, false, true, false}, game.held);
        assertArrayEquals(new boolean[] {true, true, true, true, true}, game.faceUp);
        assertArrayEquals(hand, handNames());
        key(Canvas.KEY_POUND);
        assertEquals(4, game.state);
        // Card 1 was held, so the draw after Continue keeps it.
        assertEquals(hand[1], handNames()[1]);
    }

    @Test
    public void saveAfterAPauseStillLands() throws Exception {
        start();
        newGame(0);
        key(Canvas.KEY_POUND);
        // A pause between the deal and the draw must not stop the save at Quit: the drawn hand
        // (state 4) and its bank return.
        poker.pauseApp();
        key(Canvas.KEY_POUND);
        int bank = game.bank;
        key(LEFT_SOFT);
        choose("Quit");
        key(LEFT_SOFT);

        restart();
        choose("New game");
        // With a saved hand, New game asks first (29); RIGHT_SOFT declines so that Continue can be
        // chosen.
        assertEquals(29, game.state);
        key(RIGHT_SOFT);
        choose("Continue");
        assertEquals(4, game.state);
        assertEquals(bank, game.bank);
    }

    @Test
    public void ghostInSavedHandComesBackWild() throws Exception {
        start();
        newGame(2);
        key(Canvas.KEY_POUND);
        holdHand("Zc 5d 5h 9s Kd");
        interrupted();

        restart();
        choose("Continue");
        // Rank 15 is what the test expects for the Ghost read back from the store; with the pair
        // of 5s it must make three of a kind.
        assertEquals(15, Deck.getRank(game.hands[0]));
        key(Canvas.KEY_POUND);
        assertEquals("Three of a Kind!", game.winHeadline);
    }
}
