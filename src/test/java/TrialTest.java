/*
 * Starts with the trial counter past its limit and expects the trial-over canvas (22) with no
 * menu. The finally block resets the counter even if the start fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrialTest extends PokerTestBase {

    @Test
    public void launchPastTheLimitShowsTrialOver() throws Exception {
        Poker.trialNumber = Poker.trialLimit + 1;
        try {
            start();
        } finally {
            Poker.trialNumber = 0;
        }
        assertEquals(22, game.state);
        assertSame(game, current());
        assertTrue(game.menuItems.isEmpty());
    }
}
