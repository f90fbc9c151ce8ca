/*
 * Plays a fixed list of hands on each machine by writing the cards into the dealt hand, holding
 * all five and drawing. It then checks the headline and the winnings. Hand i must show
 * handNames[machine][i] with "!" and win payoutTables[machine][i] times the bet. Any hand past the
 * end of those tables must show no headline and win 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Each hand of GameConstants.handNames, played through the draw, and the best hand that wins nothing. */
public class ScoringTest extends PokerTestBase {

    /** hands[i] must score handNames[machine][i]; the last one wins nothing. */
    private void assertScores(int machine, String... hands) throws Exception {
        start();
        newGame(machine);
        for (int i = 0; i < hands.length; i++) {
            int won = playHand(hands[i]);
            // An index past the table marks a losing hand, such as the pair of tens at index 9 on
            // machine 0.
            boolean wins = i < GameConstants.handNames[machine].length;
            assertEquals(hands[i], wins ? GameConstants.handNames[machine][i] + "!" : null, game.winHeadline);
            // won is the bank's gain over the draw, so at a $1 bet it equals the multiplier
            // itself.
            assertEquals(hands[i], wins ? GameConstants.payoutTables[machine][i] * game.bet : 0, won);
        }
    }

    @Test
    public void jacksOrBetter() throws Exception {
        assertScores(0, "Ah Kh Qh Jh 10h", "9s 8s 7s 6s 5s", "7c 7d 7h 7s 2d", "3c 3d 3h 9s 9d",
                "2d 7d 9d Jd Kd", "5c 6d 7h 8s 9d", "4c 4d 4h Ks 2d", "4c 4d Kh Ks 2d", "Jc Jd 4h 8s 2d",
                "10c 10d 4h 8s 2d");
    }

    @Test
    public void aceLowStraight() throws Exception {
        start();
        newGame(0);
        // The ace must count low here for A 2 3 4 5 to score as a straight.
        playHand("Ac 2d 3h 4s 5d");
        assertEquals("Straight!", game.winHeadline);
        // On Deuces Wild the 2 is wild, and A 3 4 5 with it is still the low straight.
        key(LEFT_SOFT);
        // Pick game from the in-game menu, then one DOWN, selects machine 1.
        choose("Pick game");
        key(DOWN, SELECT);
        playHand("Ac 2d 3h 4s 5d");
        assertEquals("Straight!", game.winHeadline);
    }

    @Test
    public void deucesWild() throws Exception {
        assertScores(1, "Ah Kh Qh Jh 10h", "2c 2d 2h 2s 9d", "2c Kh Qh Jh 10h", "2c 7d 7h 7s 7c",
                "2c 8s 7s 6s 5s", "2c 9d 9h 9s 4c", "2c 3d 3h 9s 9d", "2d 7d 9d Jd Kd", "2c 6d 7h 8s 10d",
                "2c 5d 5h 9s Kd", "4c 4d Kh Ks 9d");
    }

    @Test
    public void ghostPoker() throws Exception {
        assertScores(2, "Ah Kh Qh Jh 10h", "Zc 7d 7h 7s 7c", "Zc Ac Kc Qc Jc", "Zc 8s 7s 6s 5s",
                "Zc 9d 9h 9s 4c", "Zc 3d 3h 9s 9d", "Zc 2d 7d 9d Jd", "Zc 6d 7h 8s 10d", "Zc 5d 5h 9s Kd",
                "4c 4d Kh Ks 9d", "Zc 3d 5h 9s Kd", "Qc Qd 4h 8s 2d");
    }
}
