import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Every screen of the game paints on each screen profile of the canvas's constructor, and in monochrome. */
public class ScreensTest extends PokerTestBase {

    @Test
    public void everyScreenPaintsOnEveryProfile() throws Exception {
        String[][] devices = {{"--resizableDevice", "96", "65"}, {"--resizableDevice", "101", "80"},
            {"--resizableDevice", "128", "128"}, {"--resizableDevice", "240", "320"}, {}, {"--device", MONOCHROME}};
        for (String[] device : devices) {
            start(device);
            assertEquals(device.length == 3 ? Integer.parseInt(device[1]) : 176, game.getWidth());
            key(RIGHT_SOFT);            // quit dialog
            assertEquals(28, game.state);
            key(RIGHT_SOFT);
            choose("Change bet");       // bet picker
            key(SELECT);
            newGame(2);                 // machine picker, face-down hand
            key(Canvas.KEY_POUND);      // cards up
            game.hands[0] = card("Zc");
            game.hands[1] = card("10h");
            shown(Canvas.KEY_NUM2);     // message box
            hold(0);
            hold(1);
            game.hands[2] = card("Qs");
            game.hands[3] = card("Qh");
            game.hands[4] = card("Qd");
            key(Canvas.KEY_POUND);      // win banner
            assertEquals(4, game.state);
            key(LEFT_SOFT);             // in-game menu
            choose("Reset bank");       // new-game dialog
            assertEquals(29, game.state);
            key(LEFT_SOFT);
            key(SELECT, LEFT_SOFT);
            choose("Help");
            back();
        }
    }
}
