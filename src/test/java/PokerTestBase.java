import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs Poker in MicroEmulator's Headless host and drives it with the phone's key codes. Each test
 * starts a new phone; the emulator prints what a paint throws, and a test fails on any such print.
 */
public abstract class PokerTestBase {

    static final int UP = -1, DOWN = -2, SELECT = -5;
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /** MicroEmulator's default device with a black-and-white display, in src/test/resources. */
    static final String MONOCHROME = "org/microemu/device/default/monochrome.xml";

    protected Poker poker;
    protected VideoPokerCanvas game;
    /** How long the last start showed the splash (state 25), in ms, and the first screen it showed. */
    protected long splashMillis;
    protected Displayable firstScreen;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream originalErr;

    @Before
    public void catchPaintErrors() {
        originalErr = System.err;
        final PrintStream both = new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                originalErr.write(b);
            }
        }, true);
        System.setErr(both);
    }

    @After
    public void noPaintErrors() {
        System.setErr(originalErr);
        assertFalse("a paint threw:\n" + printed, printed.toString().contains("at VideoPokerCanvas."));
    }

    /** A new phone, with MicroEmulator's device options: the MIDlet's static fields as a new VM has them, and an empty record store. */
    protected void start(String... device) throws Exception {
        Poker.recordStore = null;
        Poker.storeOpen = false;
        VideoPokerCanvas.gameInProgress = false;
        final List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system"));
        // The emulator keeps the last device it was given, so the default one is named.
        args.addAll(Arrays.asList(device.length > 0 ? device : new String[] {"--device", "org/microemu/device/default/device.xml"}));
        args.addAll(Arrays.asList("--propertiesjad", "Poker.jad", "Poker"));
        launch(new Runnable() {
            public void run() {
                Headless.main(args.toArray(new String[0]));
            }
        });
    }

    /** The next launch on the same phone, which keeps its record store. */
    protected void restart() throws Exception {
        launch(new Runnable() {
            public void run() {
                ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
            }
        });
    }

    /** Waits until the canvas shows the main menu or the trial-over screen, noting what came first. */
    private void launch(Runnable host) throws Exception {
        Object old = MIDletBridge.getCurrentMIDlet();
        new Thread(host).start();
        long end = System.currentTimeMillis() + 15000;
        long splashAt = 0;
        firstScreen = null;
        while (System.currentTimeMillis() < end) {
            Object m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof Poker && m != old && ((Poker) m).game != null) {
                poker = (Poker) m;
                game = poker.game;
                if (firstScreen == null) {
                    firstScreen = current();
                }
                if (game.state == 25 && splashAt == 0) {
                    splashAt = System.currentTimeMillis();
                }
                if ((game.state == 23 || game.state == 22) && current() == game) {
                    splashMillis = splashAt == 0 ? 0 : System.currentTimeMillis() - splashAt;
                    settle();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the MIDlet did not reach its first screen");
    }

    /** Waits until a paint under way and one after it are done. */
    protected void settle() {
        game = poker.game;
        if (current() == game) {
            game.repaint();
            game.serviceRepaints();
        }
    }

    protected void key(int... codes) {
        for (int code : codes) {
            game.keyPressed(code);
            settle();
        }
    }

    /** Presses a key and returns the message that the canvas shows while it pauses. */
    protected String shown(final int code) throws Exception {
        Thread press = new Thread(new Runnable() {
            public void run() {
                game.keyPressed(code);
            }
        });
        press.start();
        String seen = null;
        while (press.isAlive() && seen == null) {
            seen = game.message;
            Thread.sleep(5);
        }
        press.join();
        settle();
        return seen;
    }

    /** Moves the menu selection to the item. */
    protected void moveTo(String item) {
        assertTrue(item + " not in " + game.menuItems, game.menuItems.contains(item)
                && (game.state == 23 || game.state == 24));
        while (!game.menuItems.elementAt(game.menuSelection).equals(item)) {
            key(DOWN);
        }
    }

    protected void choose(String item) {
        moveTo(item);
        key(SELECT);
    }

    /** New game from the main menu, answering Yes if it asks, then the machine. */
    protected void newGame(int machine) {
        choose("New game");
        if (game.state == 29) {
            key(LEFT_SOFT);
        }
        assertEquals(31, game.state);
        while (game.gameIndex != machine) {
            key(DOWN);
        }
        key(SELECT);
    }

    /** Moves the card cursor to the card and toggles its hold. */
    protected void hold(int card) {
        while (game.selectedCard != card) {
            key(Canvas.KEY_NUM6);
        }
        key(Canvas.KEY_NUM2);
    }

    /** Puts the named cards (such as "10h", "Qs", "Zc" for the Ghost) in the dealt hand and holds all five. */
    protected void holdHand(String hand) {
        String[] cards = hand.split(" ");
        for (int i = 0; i < 5; i++) {
            game.hands[i] = card(cards[i]);
            hold(i);
        }
    }

    /** Deals, holds the named hand and draws. Returns what the draw added to the bank. */
    protected int playHand(String hand) {
        key(Canvas.KEY_POUND);
        assertEquals(3, game.state);
        holdHand(hand);
        int bank = game.bank;
        key(Canvas.KEY_POUND);
        assertEquals(4, game.state);
        return game.bank - bank;
    }

    static Vector card(String name) {
        String s = name.substring(name.length() - 1);
        String suit = s.equals("s") ? "spades" : s.equals("h") ? "hearts" : s.equals("d") ? "diamonds" : "clubs";
        return (Vector) Deck.cardsByName.get(name.substring(0, name.length() - 1) + suit);
    }

    /** Presses the Back command of the form on screen, as the emulator's soft key does, and gives the display 1 s to change. */
    protected void back() throws InterruptedException {
        DisplayAccess access = MIDletBridge.getMIDletAccess(poker).getDisplayAccess();
        Displayable form = access.getCurrent();
        Command back = ((CommandUI) access.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
        access.commandAction(back, form);
        for (int i = 0; i < 20 && current() == form; i++) {
            Thread.sleep(50);
        }
    }

    /** The MIDlet's screen, or null once it has ended. */
    protected Displayable current() {
        return MIDletBridge.getMIDletContext(poker) == null ? null
                : MIDletBridge.getMIDletAccess(poker).getDisplayAccess().getCurrent();
    }
}
