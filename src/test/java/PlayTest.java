/*
 * Plays hands on the emulated phone. It picks a machine through New game, deals, moves the card
 * cursor, holds and draws, and refuses the next deal when the bank cannot cover the bet. Each step
 * is checked through the canvas's fields state, bank, faceUp, held and hands.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** New game, a hand from deal to draw, and the next hand. */
public class PlayTest extends PokerTestBase {

    @Test
    public void newGameDealsFaceDownOnPickedMachine() throws Exception {
        start();
        choose("New game");
        assertEquals(31, game.state);
        // Three DOWNs reach gameIndex 0, and UP from there selects machine 2, so UP wraps from the
        // first machine to the last.
        key(DOWN, DOWN, DOWN);
        assertEquals(0, game.gameIndex);
        key(UP, SELECT);
        assertEquals(2, game.state);
        assertEquals(2, game.variant);
        // A new game holds a 53-card deck and shows all five cards face down.
        assertEquals(53, game.deck.deck.length);
        assertEquals(100, game.bank);
        assertArrayEquals(new boolean[5], game.faceUp);
    }

    @Test
    public void dealHoldAndDraw() throws Exception {
        start();
        newGame(0);
        assertEquals("Click \"Deal\" to play.", shown(Canvas.KEY_NUM4));
        key(RIGHT_SOFT);
        assertEquals(3, game.state);
        // The deal takes the $1 bet from the bank of 100 and turns all five cards face up.
        assertEquals(99, game.bank);
        boolean[] up = new boolean[5];
        Arrays.fill(up, true);
        assertArrayEquals(up, game.faceUp);
        assertEquals("Use keys 4 and 6 to move to card.", shown(Canvas.KEY_NUM2));

        // The card cursor wraps both ways: 4 moves from card 0 to card 4, and 6 moves from there
        // back to 0.
        key(Canvas.KEY_NUM4);
        assertEquals(4, game.selectedCard);
        key(Canvas.KEY_NUM6);
        assertEquals(0, game.selectedCard);
        key(Canvas.KEY_NUM2, Canvas.KEY_NUM8, SELECT);
        assertArrayEquals(new boolean[] {true, false, false, false, false}, game.held);

        // The copied array keeps the dealt Vectors, so identity shows that only the held card
        // survives the draw.
        Vector[] dealt = game.hands.clone();
        key(Canvas.KEY_POUND);
        assertEquals(4, game.state);
        assertSame(dealt[0], game.hands[0]);
        for (int i = 1; i < 5; i++) {
            assertNotSame(dealt[i], game.hands[i]);
        }
        // The expected win is the payout multiplier whose hand name plus "!" equals winHeadline,
        // or 0 if no name matches. At the $1 bet it is added to the 99 left after the deal.
        int won = 0;
        for (int i = 0; i < GameConstants.handNames[0].length; i++) {
            if ((GameConstants.handNames[0][i] + "!").equals(game.winHeadline)) {
                won = GameConstants.payoutTables[0][i];
            }
        }
        assertEquals(99 + won, game.bank);
        assertEquals("Click \"Deal\" to play.", shown(Canvas.KEY_NUM6));
    }

    @Test
    public void nextHandNeedsTheBet() throws Exception {
        start();
        newGame(0);
        // A losing hand leaves 99, and the next # deals again for $1, leaving 98.
        playHand("3c 5d 7h 9s Jd");
        key(Canvas.KEY_POUND);
        assertEquals(3, game.state);
        assertEquals(98, game.bank);

        // After the draw (state 4), a bank of 0 shows the broke message, and a bank of 4 against a
        // $5 bet refuses the deal without charging.
        key(Canvas.KEY_POUND);
        game.bank = 0;
        assertEquals("You are broke!", shown(Canvas.KEY_POUND));
        game.bank = 4;
        game.bet = 5;
        assertEquals("You cannot afford a $5 bet.", shown(RIGHT_SOFT));
        assertEquals(4, game.state);
        assertEquals(4, game.bank);
    }
}
