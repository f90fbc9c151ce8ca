import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/**
 * The Canvas on which the game is played.
 */
public final class VideoPokerCanvas extends Canvas implements GameConstants {

    /** The Poker to which this Canvas belongs.
     */
    private final Poker poker;

    /** The deck being dealt from.
     */
    protected Deck deck;

    /** The current selected card.
     */
    protected int selectedCard = -1;

    /** The current index of the game.
     */
    protected int gameIndex = 0;

    /** The paytable variant.
     */
    protected int variant = 0;

    /** The current game message text.
     */
    protected String message = null;
    /**
     * Title drawn above message. paint uses "Info" when it is null, and pauseMillis clears both
     * fields.
     */
    protected String messageTitle = null;


    /** The current game state.
     */
    protected int state = 1;

    /** The previous game state.
     */
    int previousState = 0;

    /** The pending game state.
     */
    int pendingState = 0;

    /** The most recent game play state.
     */
    public int lastPlayState = 0;

    // Graphic resources
    private Image menuImage = null;
    private Image splashImage = null;
    private Image backImage = null;
    private Image holdRedImage = null;
    private Image holdBlueImage = null;
    private Image drawButtonImage = null;
    private Image holdButtonImage = null;
    private Image jokerImage = null;
    private Image jokerRedImage = null;
    private Image wildImage = null;
    private Image wildRedImage = null;

    /** The index of the current menu selection.
     */
    public int menuSelection = 0;

    /** The Vector of menu items.
     */
    public Vector menuItems = new Vector(6);

    /** The player bank.
     */
    public int bank = 100;


    /** The player bet.
     */
    public int bet = 1;

    /** A game flag that tells if the game is busy.
     */
    private boolean busy = false;

    /** The base Y coordinate of the win banner.
     */    
    protected int messageBaseY = 0;

    /** Tells if a shown message should stay for a while.
     */    
    protected boolean messagePending = false;

    /** Tells if individual cards are held or not.
     */
    protected boolean[] held = new boolean[5];

    /** Tells if individual cards are face up or not.
     */
    protected boolean[] faceUp = new boolean[5];

    /** The current 5-card hand of the player.
     */
    protected Vector[] hands = new Vector[5];

    /** The win message to show the player.
     */
    protected String winHeadline = null;
    /**
     * The banner's second line. It is set together with winHeadline and drawn only while
     * winHeadline is not null.
     */
    protected String winDetail = null;

    /** Labels for the betting options
     */
    protected String[] betLabels;

    /** The index of the selected bet.
     */
    protected int betIndex = 0;


    /** The currency symbol.
     */    
    public static String currencySymbol = "$";

    /** Set when a game is started or resumed.
     */
    public static boolean gameInProgress = false;

    // The sizes of the cards.
    private static int cardWidth, cardHeight;

    // The device profile code.
    public static int screenProfile;

    // The bottom margin to use when drawing the message box.
    private static int bottomMargin;

    // Screen element coordinates.
    private static int bankX = 49;
    /**
     * These layout values are static and set by the constructor, so the canvas built last sets
     * them for every instance.
     */
    private static int bankY = 0;
    private static int betY = 11;
    private static int cardsX = 0;
    private static int cardsY = 21;

    // Layout value set for each screen.
    static int menuGapWide = 6;

    // The Y coordinate of the first menu item. The Short
    // version is used when the menu has few items.
    static int menuStartY = 8;
    /**
     * Replaces menuStartY for lists of under 4 items or of 5 to 6; see drawMenu.
     */
    static int menuStartYShort = 4;
    
    // These Int values are for adjusting item locations.
    static int smallGap = 2;
    static int hintOffset = 67;

    // The height in pixels of a menu line.
    private static int menuLineHeight = 10;

    /** The constructor for the VideoPokerCanvas.
     * @param pk The Poker midlet.
     * @param dk the display.
     * @param jarTitle The title of the midlet.
     */
    public VideoPokerCanvas(Poker pk, Display dk, String jarTitle) {
        this.poker = pk;

        // Make the application full-screen.
        setFullScreenMode(true);

        // The height of the screen.
        int h = this.getHeight();

        // The width of the screen.
        int w = this.getWidth();

        // The device dependent profile code.
        if (w == 101 && h == 80) {
            // Profile codes are fixed labels compared throughout the drawing code. This branch
            // sets only card sizes; the block after the chain supplies its layout.
            screenProfile = 55; // 101 x 80
            cardWidth = 21;
            cardHeight = 24;
        } else if (w == 96) {
            // Matches any screen 96 pixels wide, whatever its height.
            screenProfile = 30; // 96 wide
            cardWidth = 20;
            cardHeight = 23;
            menuGapWide = 10;
            menuStartY = 6;
            menuStartYShort = 12;
            smallGap = 6;
            hintOffset = 67;
            bottomMargin = 12;
            menuLineHeight = 11;
        } else if (w == 128 && h == 128) {
            screenProfile = 7210; // 128 x 128
            cardWidth = 27;
            cardHeight = 32;
            bottomMargin = 12;
            bankX = 70;
            cardsX = -1;
            cardsY = 65;
            menuGapWide = 10;
            menuStartY = 28;
            menuStartYShort = 30;
            smallGap = 6;
            hintOffset = 90;
            menuLineHeight = 12;
            betY = 41;
            bankY = 20;
        } else if (this.getHeight() == 320) {
            // Matches any screen 320 pixels high that no earlier branch took.
            screenProfile = 6280; // 320 high
            cardWidth = 48;
            cardHeight = 60;
            menuGapWide = 42;
            menuStartY = 90;
            menuStartYShort = 108;
            smallGap = 30;
            hintOffset = 75;
            bottomMargin = 20;
            menuLineHeight = 21;
            bankX = 136;
            bankY = 74;
            betY = 110;
            cardsX = 2;
            cardsY = 186;
        } else {
            screenProfile = 7650; // Any other screen.
            cardWidth = 36;
            cardHeight = 48;
            menuGapWide = 30;
            menuStartY = 60;
            menuStartYShort = 80;
            smallGap = 30;
            hintOffset = 75;              
            bottomMargin = 15;
            menuLineHeight = 16;
            bankX = 101;
            bankY = 51;
            betY = 76;
            cardsX = 0;
            cardsY = 133;
        }

        // Layout for the 101 x 80 profile, whose branch above left these values unset.
        if (screenProfile == 55) {
            bankX = 55;
            bankY = 2;
            betY = 15;
            bottomMargin = 12;
            cardsX = 0;
            cardsY = 30;
            menuGapWide = 10;
            menuStartY = 26;
            menuStartYShort = 32;
            smallGap = 2;
            hintOffset = 72;
        }

        // All images load in one try block, so an IOException leaves the failing image and every
        // image after it null.
        try {
            // Load the menu image.
            menuImage = Image.createImage("/menu.png");
            drawButtonImage = Image.createImage("/draw.png");
            holdButtonImage = Image.createImage("/hold.png");
            backImage = Image.createImage("/back.png");

            // Load the splash image.
            splashImage = Image.createImage("/splash.png");
            
            // Load the wild images.
            wildImage = Image.createImage("/wild.png");
            wildRedImage = Image.createImage("/wildR.png");
            
            // Load the hold images.
            holdRedImage = Image.createImage("/hold_red.png");
            holdBlueImage = Image.createImage("/hold_blue.png");
            
            // Load the Joker images.
            jokerImage = Image.createImage("/joker.png");
            jokerRedImage = Image.createImage("/jokerR.png");
            
        } catch (IOException ioe) {
            System.out.println("Image IO exception " + ioe.toString() +
                screenProfile);
        }
        
        // Indicate a trial game is over.
        if (jarTitle.compareTo("Trial over") == 0) {
            // In the trial-over state the menu stays empty and betLabels stays null.
            state = 22;
        } else  {
            // Add the menu items.
            menuItems.addElement("New game");
            menuItems.addElement("Change bet");
            menuItems.addElement("Payout list");
            menuItems.addElement("Help");
            menuItems.addElement("Rules");
            menuItems.addElement("About");

            // Initialize the bet labels.
            betLabels = new String[5];

            for (int i = 1; i <= 5; i++) {
                // Labels run from "$ 1.00" to "$ 5.00"; index i - 1 holds a bet of i.
                betLabels[i - 1] = currencySymbol + " " + i + ".00";
            }

            // The base Y coordinate of the win banner.
            messageBaseY = this.getHeight() - bottomMargin;

            // dealNewHand sets the state to 2; the starting screen 14 replaces it.
            this.dealNewHand();
            // Set the starting screen.
            state = 14;
        }
    }

    /** Called when the user presses a key.
     * @param keyCode The keyboard key code.
     */
    protected final void keyPressed(int keyCode) {

        // 2
        if ((keyCode == Canvas.KEY_NUM2) || (keyCode == UP)
                || (keyCode == -1)) {
            // States 23 and 24 are the menus. In every other state this key moves a picker or
            // toggles a hold, and moving up from the first entry wraps to the last.
            if (!((state == 23) || (state == 24))) {

                // Select the previous game when picking.
                if (state == 31) {
                    if (gameIndex == 0) {
                        gameIndex = gameNames.length - 1;
                    } else {
                        gameIndex--;
                    }
                    this.repaint();
                } else if (state == 32) {
                    // Select the previous option.
                    if (betIndex == 0 ) {
                        betIndex = betLabels.length - 1;
                    } else {
                        betIndex--;
                    }
                    this.repaint();
                } else if (state == 3) {
                    // Toggle the hold status of the selected card.
                    if (selectedCard == -1) {
                        // selectedCard is -1 after every deal and draw, so a card must be picked
                        // before it can be held. The text shows for two seconds and is then
                        // cleared.
                        message = "Use keys 4 and 6 to move to card.";
                        messageTitle = "Info";
                        this.pauseMillis(2000);
                    } else {
                        if (!held[selectedCard]) {
                            // Set the hold flag.
                            held[selectedCard] = true;
                        } else {
                            // Unset the hold flag.
                            held[selectedCard] = false;
                        }
                    }
                    this.repaint();
                }
            } else {
                if (menuSelection == 0) {
                    menuSelection = menuItems.size() - 1;
                } else {
                    menuSelection--;
                }

                // Repaint the new screen.
                this.repaint();
            }
        } else if ((keyCode == Canvas.KEY_NUM4)
                || (keyCode == LEFT)
                || (keyCode == -3)) {
            // 4
            if (state == 3) {
                // Select the previous card.
                if (selectedCard <= 0) {
                    // Moving left from no selection (-1) or from the first card wraps to the last
                    // card.
                    selectedCard = 4;
                } else {
                    selectedCard--;
                }
                this.repaint();
            }

            // Pause the render thread 2 seconds.
            if (state == 2 || state == 4) {
                // No title is set here; paint falls back to "Info".
                message = "Click \"Deal\" to play.";
                this.pauseMillis(2000);
            }
        }

        // 5
        if (keyCode == Canvas.KEY_NUM5) {
            // do nothing
            return;
        }

        // 0
        if (keyCode == Canvas.KEY_NUM0) {
            // do nothing
            return;
        }

        // 6
        if ((keyCode == Canvas.KEY_NUM6)
                || (keyCode == -4) || (keyCode == RIGHT)) {
            if (state == 3) {
                // Select the next card.
                if (selectedCard < 4) {
                    // From -1 this selects the first card; from the last card it wraps to the
                    // first.
                    selectedCard++;
                } else {
                    selectedCard = 0;
                }
                this.repaint();
            }

            // Pause the render thread 2 seconds.
            if (state == 2 || state == 4) {
                message = "Click \"Deal\" to play.";
                this.pauseMillis(2000);
            }
            return;
        }

        // 8
        if ((keyCode == Canvas.KEY_NUM8)
                || (keyCode == -2) || (keyCode == DOWN)) {

            // Paging down through the menu items.
            if ((state == 23) || (state == 24)) {
                if (menuSelection == menuItems.size() - 1) {
                    menuSelection = 0;
                } else {
                    menuSelection++;
                }
                this.repaint();
            }

            // Toggle the hold status of the currently 
            // selected card.
            if (state == 3) {
                if (selectedCard == -1) {
                    message = "Use keys 4 and 6 to move to card.";
                    messageTitle = "Info";
                    this.pauseMillis(2000);
                } else {
                    if (!held[selectedCard]) {
                        // Set the hold flag.
                        held[selectedCard] = true;
                    } else {
                        // Unset the hold flag.
                        held[selectedCard] = false;
                    }
                }
                this.repaint();
            }

            // Select the next game when picking.
            if (state == 31) {
                if (gameIndex == gameNames.length - 1) {
                    gameIndex = 0;
                } else {
                    gameIndex++;
                }
                this.repaint();
            }
            // Select the next option.
            if (state == 32) {
                if (betIndex == betLabels.length - 1 ) {
                    betIndex = 0;
                } else {
                    betIndex++;
                }
                this.repaint();
            }
            return;
        }

        // Hash
        if ((keyCode == Canvas.KEY_POUND)
                && ((state == 2) || (state == 3) || (state == 4))) {
            // Deal or draw with the pound key.
            this.advanceDeal();
            return;
        }

        // Toggle the hold status of the currently selected card.
        if ((keyCode == -5) && (state == 3)) {
            if (selectedCard == -1) {
                message = "Use keys 4 and 6 to move to card.";
                messageTitle = "Info";
                this.pauseMillis(2000);
            } else {
                if (!held[selectedCard]) {
                    // Set the hold flag.
                    held[selectedCard] = true;
                } else {
                    // Unset the hold flag.
                    held[selectedCard] = false;
                }
            }
            this.repaint();
            return;
        }

        // Asterisk key.
        if (keyCode == Canvas.KEY_STAR) {
            // Do nothing.
            return;
        }

        // Every key except -6 enters this branch. So does -5 in states 2, 3, 4, 25, 26, 28 and 29;
        // in the menus and pickers -5 goes to the else branch as a select. Inside this branch only
        // -7 and -12 act, and every other key returns at the -12 test. This includes keys 2 and 4,
        // which do not return above.
        if ((keyCode != -6) && ((keyCode != -5) || 
            ((state == 25) || (state == 3) || (state == 4) 
            || (state == 2) || (state == 26) || (state == 28) 
            || (state == 29)))) {

            // Right soft key.
            if (keyCode == -7) {
                // Deal or draw.
                if (state >= 2 && state <= 4) {
                    this.advanceDeal();
                    return;
                }

                if (state == 26) {
                    return;
                }

                if (state == 25) {
                    return;
                }

                // Back from game picking to the menu.
                if (state == 31
                        && (previousState == 29 || previousState == 24)) {
                    // Back from a picker opened from the in-game menu or the new-game dialog
                    // returns to the menu. 31 is saved as previousState so the next Back comes
                    // here again.
                    state = 24;
                    this.pendingState = 31;
                    this.previousState = 31;

                    this.repaint();
                    return;
                }

                // Back from the menu to game picking.
                if (state == 24 && previousState == 31) {
                    // The reverse of the swap above, so Back toggles between menu and picker.
                    state = 31;
                    this.previousState = 24;
                    this.pendingState = 24;
                    this.repaint();
                    return;
                }

                // The dialogs and pickers (28, 29, 31, 32) skip this block and reach the Back
                // handling below.
                if (state != 28 && state != 29
                        && state != 31 && state != 32) {
                    if (state != 4) {
                        // Back to the previous state from the menu.
                        if (state == 24 && previousState != 27) {
                            // From the in-game menu, Back returns to the screen the menu was
                            // opened from, unless that was 27.
                            state = previousState;
                            this.repaint();
                            return;
                        }

                        // Show the quit dialog.
                        previousState = state;
                        // previousState keeps the screen to return to if the player answers No.
                        state = 28;

                        this.repaint();
                        return;
                    }
                    return;
                }

                // Choose No or go back.
                state = previousState;
                this.previousState = pendingState;
                this.repaint();
                return;
            }

            // Key -12 quits.
            if (keyCode != -12) {
                return;
            }

            // lastPlayState keeps the last of states 2 to 4 before the game is left.
            if (state >= 2 && state <= 4) {
                lastPlayState = state;
            }
        } else {
            // Left soft key or select key.
            if (state >= 2 && state <= 4) {
                lastPlayState = state;
            }

            if (state == 26 && screenProfile == 3410) {
                state = 25;
                this.repaint();
                return;
            }

            if (state == 25 && screenProfile == 3410) {
                state = 23;
                this.repaint();
                return;
            }

            if (state != 28) {
                // Confirmed starting a new game.
                if (state == 29) {
                    // Confirmed: the screen before the dialog moves into pendingState, the bank is
                    // reset and the game picker opens.
                    this.pendingState = previousState;
                    previousState = state;
                    gameInProgress = true;
                    this.resetGame();
                    state = 31;
                    this.repaint();
                    return;
                }

                // Start the picked game.
                if (state == 31) {
                    // gameIndex becomes the variant before dealNewHand, because the deck is chosen
                    // by variant. gameNames must therefore list the games in variant order: 0 no
                    // wilds, 1 Deuces Wild, 2 Ghost Poker.
                    variant = gameIndex;
                    gameInProgress = true;
                    // The game leaves the picker, and no longer counts as at the menu when pauseApp
                    // and destroyApp decide whether to save it.
                    previousState = state;
                    this.dealNewHand();
                    state = 2;
                    this.repaint();
                    return;
                }

                // Set the picked bet.
                if (state == 32) {
                    // betLabels[i] shows i + 1 dollars, so index 0 gives a bet of 1 and index 4 a
                    // bet of 5.
                    bet = betIndex + 1;
                    if (previousState == 24
                            && (pendingState >= 2 && pendingState <= 4)) {
                        this.dealNewHand();
                        state = 2;
                        previousState = 24;
                    } else {
                        state = previousState;
                        previousState = pendingState;
                    }
                    this.repaint();
                    return;
                }

                // Show the menu.
                if (state != 24 && state != 23) {
                    // The menu is rebuilt for play: Pick game goes first, then Reset bank at index
                    // 1, Quit last, and Continue and New game are removed. From the starting list
                    // this gives Pick game, Reset bank, Change bet, Payout list, Help, Rules,
                    // About, Quit. The contains tests keep items from doubling, and the selection
                    // restarts at 0 because the indices have shifted.
                    menuSelection = 0;
                    previousState = state;
                    if (!menuItems.contains("Quit")) {
                        menuItems.addElement("Quit");
                    }
                    if (!menuItems.contains("Pick game")) {
                        menuItems.insertElementAt("Pick game", 0);
                    }
                    if (!menuItems.contains("Reset bank")) {
                        menuItems.insertElementAt("Reset bank", 1);
                    }
                    if (menuItems.contains("Continue")) {
                        menuItems.removeElement("Continue");
                    }
                    if (menuItems.contains("New game")) {
                        menuItems.removeElement("New game");
                    }
                    state = 24;
                    this.repaint();
                    return;
                }

                // Reached only in the menus 23 and 24. Actions are chosen by item text, so each
                // menu string must match its compareTo test here exactly.
                String command = menuItems.elementAt(menuSelection)
                        .toString();

                if (command.compareTo("Help") == 0) {
                    // Show help.
                    poker.showHelp("Help");
                    return;
                }

                if (command.compareTo("About") == 0) {
                    // Show about screen.
                    poker.showHelp("About");
                    return;
                }

                if (command.compareTo("Payout list") == 0) {
                    // Show paytables.
                    poker.showHelp("Payout list");
                    return;
                }

                if (command.compareTo("Rules") == 0) {
                    // Show game help.
                    poker.showHelp("Rules");
                    return;
                }

                if (command.compareTo("Continue") == 0) {
                    gameInProgress = true;

                    // Resume the saved game.
                    poker.resumeGame();
                    this.repaint();
                    return;
                }

                // New game and Reset bank skip this block and share the reset path below.
                if (command.compareTo("New game") != 0
                        && command.compareTo("Reset bank") != 0) {
                    if (command.compareTo("Pick game") == 0) {
                        // Change the game.
                        if (previousState != 3) {
                            // previousState 3 means the menu was opened mid-hand while holds can
                            // still change, and switching machines is refused then.
                            this.pendingState = previousState;
                            previousState = state;

                            state = 31;
                        } else {
                            message = "Finish hand before changing machines.";
                            messageTitle = "Info";
                            this.pauseMillis(2000);
                        }

                        this.repaint();
                        return;
                    }

                    if (command.compareTo("Change bet") == 0) {
                        // Change the bet.
                        if (previousState != 3) {
                            // The bet can change only when the menu was not opened mid-hand
                            // (previousState 3).
                            this.pendingState = previousState;
                            previousState = state;

                            state = 32;
                            this.repaint();
                            return;
                        }
                        message = "Finish hand before changing the bet.";
                        messageTitle = "Info";
                        this.pauseMillis(2000);
                        return;
                    }

                    if (command.compareTo("Quit") == 0) {
                        this.pendingState = previousState;
                        previousState = state;
                        state = 28;

                        this.repaint();
                    }
                    return;
                }

                // Start a new game.
                gameInProgress = true;

                // In the start menu with no saved game the reset happens at once. In the in-game
                // menu, or when Continue offers a saved game, the new-game dialog (29) asks first.
                if (!menuItems.contains("Continue") 
                    && state != 24) {
                    this.pendingState = previousState;
                    previousState = state;

                    this.resetGame();
                    state = 31;
                } else {
                    this.pendingState = previousState;
                    previousState = state;

                    state = 29;
                }
                gameInProgress = true;
                this.repaint();
                return;
            }
        }

        // Quit the game.
        poker.quit();
    }

    /** Draws the current game screen.
     * @param graphics An instance of Graphics used for 
     * drawing.
     */
    public final void paint(Graphics graphics) {
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

        graphics.setColor(0, 0, 0);

        // Set the smaller font for some devices.
        if (screenProfile == 7650 || screenProfile == 7210) {
            graphics.setFont(smallFont);
        } else {
            graphics.setFont(mediumFont);
        }        

        this.clearScreen(graphics);

        // Clear Message.
        if (state == 21) {
            this.clearScreen(graphics);
            // State 21 runs once: it clears the screen and hands over to pendingState.
            state = this.pendingState;
        }

        // Restore a saved game.
        if (state == 19) {
            // A hand is dealt first so that hands is filled even if loading fails; any exception
            // sets state 11. dealNewHand also sets the state to 2, which the load may replace.
            this.dealNewHand();

            try {
                poker.loadGameState();
            } catch (Exception loadE) {
                state = 11;
            }
        }

        // Save game state.
        if ((state == 20) && !(state == 23)) {
            try {
                // Store the game state.
                state = this.previousState;
                poker.saveGameState();
                // Close the record store.
                Poker.closeRecordStore();
            } catch (RecordStoreException se) {
                // Do nothing.
            } catch (Exception se) {
                poker.showMessageDelay();
            }
        }

        // Trial game ended screen.
        if (state == 22) {
            graphics.drawString("Trial period", this.getWidth() / 2, 12,
                Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("is over.", this.getWidth() / 2, 32,
                Graphics.HCENTER | Graphics.TOP);

        }

        // Menu screens.
        if ((state == 23) || (state == 24)) {
            this.drawMenuItems(graphics);
        }

        // Game picking screen.
        if (state == 31) {
            this.drawMenu(graphics, gameNames, gameIndex);
        }

        // Bet picking.
        if (state == 32) {
            this.drawMenu(graphics, betLabels, betIndex);
        }

        // Show the game splash screen.
        if (state == 25) {
            this.drawSplash(graphics);
        }

        // Create and deal a new hand given no state.
        if (state == 1) {
            // dealNewHand sets the state to 2, so the checks below draw the game screen in this
            // same pass.
            this.dealNewHand();
        }

        // Draw the button bar and cards.
        if ((state == 2) || (state == 30) || (state == 3) || (state == 4)) {
            this.drawButtonBar(graphics);
        }

        // Show the win message.
        if ((state == 4) && winHeadline != null) {
            this.drawWinBanner(graphics);
        }

        // Game screen with a message set.
        if ((state == 2) || (state == 3) || (state == 4) || (state == 24)) {
            // Messages set by key handlers appear only on the game screens and the in-game menu.
            if (message != null) {
                // Show the message.
                if (messageTitle == null) {
                    messageTitle = "Info";
                }
                this.drawMessageBox(graphics, message, messageTitle);

                // Other screen elements should stay around.
                if (messagePending) {
                    // The flag is cleared before pausing because pauseMillis repaints, and this
                    // block would otherwise pause again.
                    messagePending = false;
                    this.pauseMillis(1500);
                }
            }
        }

        // Display the quit dialog (Yes/No).
        if (state == 28) {
            this.drawMenuItems(graphics);

            messageTitle = "Info";
            this.drawMessageBox(graphics, "Quit Yes/No?",
                messageTitle);
        }

        // Display the new game dialog (Yes/No).
        if (state == 29) {
            this.drawMenuItems(graphics);
            messageTitle = "Info";

            // The text depends on where the dialog was opened from: previousState 23 means a saved
            // game exists, and pendingState 30 means a won game.
            if (previousState == 23) {
                this.drawMessageBox(graphics, 
                    "Your saved game will be lost. Continue?",
                    messageTitle);
            } else if (pendingState == 30) {
                this.drawMessageBox(graphics,
                    "The game you won will be lost. Continue?",
                    messageTitle);
            } else {
                this.drawMessageBox(graphics, 
                    "Your current game will be lost. Continue?",
                    messageTitle);
            }
        }

        // Undo notice.
        if (state == 12) {
            this.drawMessageBox(graphics, "One undo per move.", "Info");
        }

        // Wait...
        if (state == 13) {
            this.drawMessageBox(graphics, "Wait.", "Info");
        }
    }

    /** Draws a face up card.
     * @param graphics An instance of Graphics with which
     * the drawing is done.
     * @param corner The x,y coordinates to start drawing.
     * @param card The card to draw.
     * @param height The height of the image in pixels.
     */
    private void drawCardFace(Graphics graphics, int[][] corner, Vector card,
            int height) {
        // corner is a 1 x 2 array: [0][0] is x and [0][1] is y of the card's top-left corner.
        int x = 0;

        // Set the color to white.
        graphics.setColor(255, 255, 255);

        graphics.fillRect(corner[0][0], corner[0][1] + 1,
            this.cardWidth, height - 1);

        // Set the color to black.
        graphics.setColor(0, 0, 0);

        // On screens narrower than 240, a two-digit 10 starts at the card's edge so the suit image
        // still fits.
        if (Deck.getCardName(card).compareTo("10") == 0 && this.getWidth() < 240) {
            x = 0;
        } else {
            x = 3;
        }
        
        // fontWidth is the suit image's x offset: the rank's width plus one pixel, fixed at 8 on
        // 240-wide screens and 4 on 176-wide ones.
        int fontWidth = graphics.getFont().stringWidth(Deck.getCardName(card)) + 1;
        
        if (this.getWidth() == 240) {
            fontWidth = 8;
        } else if (this.getWidth() == 176) {
            fontWidth = 4;
        }
            
        // Profile 30 moves every suit other than index 0 one pixel further left.
        if (screenProfile == 30) {
            if (Deck.getSuitIndex(card) != 0) {
                fontWidth--;
            }
        }
            
        // Rank 15 is the joker, and its image is centered on the card. Example: cardWidth 27 and a
        // 15-pixel image start 6 pixels in.
        if (Deck.getRank(card) == 15) {
            // Draw the Joker.
            int imageW = this.jokerImage.getWidth();
                
            int imageX = corner[0][0] + ((this.cardWidth - imageW) / 2);
            int yLoc = corner[0][1] + 1;
                
            if (this.getWidth() >= 240) {
                yLoc = corner[0][1] + 15 - 8;
            } else if (this.getWidth() == 176) {
                yLoc = corner[0][1] + 10;
            } else if (screenProfile != 30) {
                yLoc++;
            }                    
            graphics.drawImage(this.jokerImage, imageX, yLoc,
                Graphics.TOP | Graphics.LEFT);
        } else {
            // On profile 30 the 10 is drawn with lines instead of the font, and its suit image is
            // set 9 pixels in.
            if (Deck.getCardName(card).compareTo("10") == 0 && screenProfile == 30) {
                // Draw the card rank.
                drawTenRank(corner, graphics);
                // Draw the suit image.
                graphics.drawImage(Deck.getImage(card), corner[0][0] + 8 + 1,
                    corner[0][1] + 15, Graphics.TOP | Graphics.LEFT);
            } else {
                // Draw the card rank.
                graphics.drawString(Deck.getCardName(card), x + corner[0][0],
                    1 + corner[0][1], Graphics.TOP | Graphics.LEFT);
                // Draw the suit image.
                graphics.drawImage(Deck.getImage(card), corner[0][0] 
                    + fontWidth, corner[0][1] + 15,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
            
        // Wild cards are deuces in variant 1 and jokers (rank 15) in variant 2.
        if ((this.variant == 1 && Deck.getRank(card) == 2)
            || (this.variant == 2 && Deck.getRank(card) == 15)) {
            // Draw the "wild" card text.
            int wForString = graphics.getFont().stringWidth("wild");
            int hForFont = graphics.getFont().getHeight();
            int xForString = corner[0][0] + ((this.cardWidth - wForString) / 2) + 1;
            
            graphics.setColor(255, 255, 255);
                
            // When the word does not fit inside the card's one-pixel borders, the wild image
            // replaces it. Example: on profile 30 (cardWidth 20) the word must be 18 pixels or
            // narrower.
            if (wForString > this.cardWidth - 2) {
                // Draw a cropped wild image.
                graphics.fillRect(xForString,
                    corner[0][1] + this.cardHeight - hForFont + 2,
                    wForString, wildImage.getHeight());
                    
                graphics.setColor(0, 0, 0);
                    
                int imageX = corner[0][0] + ((this.cardWidth - wildImage.getWidth()) / 2);                    
                    
                graphics.drawImage(wildImage, imageX,
                    corner[0][1] + this.cardHeight - hForFont + 1, 
                    Graphics.TOP | Graphics.LEFT);
            } else {
                // Draw the wild text.
                int yForString = corner[0][1] + this.cardHeight - hForFont;
                graphics.fillRect(corner[0][0] + 1, yForString, 
                    this.cardWidth - 2,
                    hForFont);
                    
                graphics.setColor(0, 0, 0);
                    
                graphics.drawString("wild", xForString,
                    yForString,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // Draw the card margins.
        graphics.drawLine(corner[0][0] + 1, corner[0][1],
            corner[0][0] + this.cardWidth - 1 - 1, corner[0][1]);
            
        // Each edge stops one pixel short of the corners, which leaves the corners open.
        graphics.drawLine(corner[0][0] + 1, corner[0][1] + height,
            corner[0][0] - 1 + this.cardWidth - 1,
            corner[0][1] + height);
            
        graphics.drawLine(corner[0][0], corner[0][1] + 1, corner[0][0],
            corner[0][1] - 1 + height);
        graphics.drawLine(corner[0][0] + this.cardWidth - 1,
            corner[0][1] + 1, corner[0][0] + this.cardWidth - 1,
            corner[0][1] - 1 + height);
        
        // Reset the color to white.
        graphics.setColor(255, 255, 255);
        
        // Back to the default color.
        graphics.setColor(0, 0, 0);
    }

    /** Draws a face up card with inverse image.
     * @param graphics An instance of Graphics with which
     * the drawing is done.
     * @param corner The x,y coordinates to start drawing.
     * @param card The card to draw.
     * @param height The height of the image in pixels.
     */
    private void drawCardInverse(Graphics graphics, int[][] corner, Vector card,
            int height) {
        // The selected card: the same layout as drawCardFace with the colors reversed. The face is
        // black, the rank white, and the reverse suit and joker images are used. The suit offset
        // adds two pixels to the rank width instead of one.
        int x = 0;

        // Set the color to black.
        graphics.setColor(0, 0, 0);
        
        // Draw the image background.
        graphics.fillRect(corner[0][0], corner[0][1], this.cardWidth, height);
        
        // Set the color to white.
        graphics.setColor(255, 255, 255);
        
        if (Deck.getCardName(card).compareTo("10") == 0 && this.getWidth() < 240) {
            x = 0;
        } else {
            x = 3;
        }

        int fontWidth = graphics.getFont().stringWidth(Deck.getCardName(card)) + 2;
        
        if (this.getWidth() == 240) {
            fontWidth = 8;
        } else if (this.getWidth() == 176) {
            fontWidth = 4;
        }
            
        if (screenProfile == 30) {
            if (Deck.getSuitIndex(card) != 0) {
                fontWidth--;
            }
        }            
        
        if (Deck.getRank(card) == 15) {
            // Draw the Joker.
            int imageW = this.jokerImage.getWidth();
                
            int imageX = corner[0][0] + ((this.cardWidth - imageW) / 2);
            int yLoc = corner[0][1] + 1;
                
            if (this.getWidth() >= 240) {
                yLoc = corner[0][1] + 15 - 8;
            } else if (this.getWidth() == 176) {
                yLoc = corner[0][1] + 10;
            }
                
            graphics.drawImage(this.jokerRedImage, imageX, yLoc,
                Graphics.TOP | Graphics.LEFT);
        } else {
            // Draw the card rank.
            graphics.drawString(Deck.getCardName(card), x + corner[0][0],
                1 + corner[0][1], Graphics.TOP | Graphics.LEFT);
            // Draw the suit image.
            graphics.drawImage(Deck.getReverseImage(card), corner[0][0] 
                + fontWidth, corner[0][1] + 15, Graphics.TOP | Graphics.LEFT);
        }
        
        if ((this.variant == 1 && Deck.getRank(card) == 2)
            || (this.variant == 2 && Deck.getRank(card) == 15)) {
            // Draw the "wild" card text.
            int wForString = graphics.getFont().stringWidth("wild");
            int hForFont = graphics.getFont().getHeight();
            int xForString = corner[0][0] + ((this.cardWidth - wForString) / 2) + 1;
            
            graphics.setColor(0, 0, 0);            
                
            if (wForString > this.cardWidth - 2) {
                // Draw a cropped wild image.
                graphics.fillRect(xForString,
                    corner[0][1] + this.cardHeight - hForFont + 2,
                    wForString, wildImage.getHeight());
                    
                graphics.setColor(0, 0, 0);
                    
                int imageX = corner[0][0] + ((this.cardWidth - wildImage.getWidth()) / 2);                    
                    
                graphics.drawImage(wildRedImage, imageX,
                    corner[0][1] + this.cardHeight - hForFont + 2, 
                    Graphics.TOP | Graphics.LEFT);
            } else {
                // Draw the wild text.
                int yForString = corner[0][1] + this.cardHeight - hForFont;
                graphics.fillRect(corner[0][0] + 1, yForString, 
                    this.cardWidth - 2,
                    hForFont);
                    
                graphics.setColor(255, 255, 255);
                    
                graphics.drawString("wild", xForString,
                    yForString,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // Set the color to black.
        graphics.setColor(0, 0, 0);
        
        // Draw the card margins.
        graphics.drawLine(corner[0][0] + 1, corner[0][1],
            corner[0][0] + this.cardWidth - 1 - 1, corner[0][1]);
            
        graphics.drawLine(corner[0][0] + 1, corner[0][1] + height,
            corner[0][0] - 1 + this.cardWidth - 1,
            corner[0][1] + height);
            
        graphics.drawLine(corner[0][0], corner[0][1] + 1, corner[0][0],
            corner[0][1] - 1 + height);
        graphics.drawLine(corner[0][0] + this.cardWidth - 1,
            corner[0][1] + 1, corner[0][0] + this.cardWidth - 1,
            corner[0][1] - 1 + height);
        
        // Reset the color to white.
        graphics.setColor(255, 255, 255);
        
        // Back to the default color.
        graphics.setColor(0, 0, 0);
    }

    /** Draws the "10" rank with lines for the smallest screen.
     * @param corner The x,y coordinates to start drawing.
     * @param graphics An instance of the Graphics used
     * to draw the image.
     */
    private static void drawTenRank(int[][] corner, Graphics graphics) {

        // Draw the 1 and the left side of the 0.
        graphics.drawLine(corner[0][0] + 1, corner[0][1] + 3,
            corner[0][0] + 1, corner[0][1] + 3);
        // Offsets are from the card's top-left corner: the 1 uses columns 1 and 2, and the 0 is a
        // box from column 4 to 7 and row 2 to 9.
        graphics.drawLine(corner[0][0] + 2, corner[0][1] + 2,
            corner[0][0] + 2, corner[0][1] + 9);
        graphics.drawLine(corner[0][0] + 4, corner[0][1] + 2,
            corner[0][0] + 4, corner[0][1] + 9);

        // Draw the rest of the 0.
        graphics.drawLine(corner[0][0] + 4, corner[0][1] + 2,
            corner[0][0] + 7, corner[0][1] + 2);
        graphics.drawLine(corner[0][0] + 4, corner[0][1] + 9,
            corner[0][0] + 7, corner[0][1] + 9);
        graphics.drawLine(corner[0][0] + 7, corner[0][1] + 2,
            corner[0][0] + 7, corner[0][1] + 9);
    }

    /** Adds the button bar to the bottom of the screen.
     * Also displays the user's bank and bet. The buttons are
     * "Deal", "Draw", "Hold" and "Menu".
     * @param graphics An instance of Graphics with which
     * the drawing is done.
     */
    private void drawButtonBar(Graphics graphics) {
        // Set the "paper" color.
        this.applyThemeColor(graphics);
        
        // Monochrome screens get a black background; color screens draw backImage over the theme
        // fill.
        if (!poker.colorDisplay) {
            // Set the color to black.
            graphics.setColor(0, 0, 0);
        }
        
        graphics.fillRect(0, 0,
            this.getWidth(), this.getHeight());
        
        // Set the drawing color to black.
        graphics.setColor(0, 0, 0);
        
        if (poker.colorDisplay) {
            // Draw the back image for the screen.
            graphics.drawImage(this.backImage, 0, 0,
                Graphics.TOP | Graphics.LEFT);
        }            
        
        // On color screens, button images appear only in state 3.
        if (state == 3 && poker.colorDisplay) {
            // Draw the Draw button.
            int imageW = this.drawButtonImage.getWidth();
            int imageH = this.drawButtonImage.getHeight();
            graphics.drawImage(this.drawButtonImage, 
                this.getWidth() - imageW, this.getHeight() - imageH,
                Graphics.TOP | Graphics.LEFT);
            // Draw the Hold button in the center.
            int imageWH = this.holdButtonImage.getWidth();
            int imageHH = this.holdButtonImage.getHeight();
            graphics.drawImage(this.holdButtonImage, 
                this.getWidth() / 2 - (imageWH / 2), 
                this.getHeight() - imageHH,
                Graphics.TOP | Graphics.LEFT);
            
        } else if (!poker.colorDisplay) {
            // Draw the white background.
            graphics.setColor(255, 255, 255);
            
            // Set the button height.
            int hForFont = graphics.getFont().getHeight();
            
            // Set the button lengths.
            int dealWidth = graphics.getFont().stringWidth("Deal");
            int holdWidth = graphics.getFont().stringWidth("Hold");
            int drawWidth = graphics.getFont().stringWidth("Draw");
            int menuWidth = graphics.getFont().stringWidth("Menu");
            
            // Draw and fill the background for the menu button.
            graphics.fillRect(0, this.getHeight() - hForFont - 1, 
                menuWidth + 1,
                hForFont + 1);
            
            // State 3 shows Draw and Hold; states 2 and 4 show Deal instead.
            if (state != 2 && state != 4) {
                // Draw and fill the background for the draw button.
                graphics.fillRect(this.getWidth() - drawWidth - 1, 
                    this.getHeight() - hForFont - 1,
                    drawWidth + 1,
                    hForFont + 1);

                // Draw and fill the background for the hold button.
                graphics.fillRect((this.getWidth() - holdWidth - 1) / 2, 
                    this.getHeight() - hForFont - 1,
                    holdWidth + 1,
                    hForFont + 1);
            } else {
                // Draw and fill the background for the deal button.
                graphics.fillRect(this.getWidth() - dealWidth - 1, 
                    this.getHeight() - hForFont - 1,
                    dealWidth + 1,
                    hForFont + 1);
            }
            
            // Set the drawing color to black.
            graphics.setColor(0, 0, 0);
            
            // Draw the menu button.
            graphics.drawString("Menu", 0, this.getHeight() - hForFont, 
                Graphics.TOP | Graphics.LEFT);
            
            if (state != 2 && state != 4) {
                // Draw the draw button.
                graphics.drawString("Draw", 
                    this.getWidth() - drawWidth, 
                    this.getHeight() - hForFont, 
                    Graphics.TOP | Graphics.LEFT);

                // Draw the hold button.
                graphics.drawString("Hold", this.getWidth() / 2, 
                    this.getHeight() - hForFont, 
                    Graphics.HCENTER | Graphics.TOP);
            } else {
                // Draw the deal button.
                graphics.drawString("Deal", this.getWidth() - dealWidth, 
                    this.getHeight() - hForFont, 
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // Set the color.
        graphics.setColor(255, 102, 0);

        // Save the font.
        Font savedFont = graphics.getFont();

        if (this.getHeight() >= 128) {
            // Increase the font size of the canvas.
            graphics.setFont(defaultFont);
        }

        Font bankFont = graphics.getFont();

        int heightForBox = bankFont.getHeight();

        // The bank box is sized to "$" plus the bank value, so it grows with the number of digits.
        int bankWidth = bankFont.stringWidth("$" + bank);

        // The number of pixels that profile 7210 requires to have
        // text in the middle of a box.
        int offSet = 0;

        if (screenProfile == 7210) {
            offSet = 1;
        }

        if (!poker.colorDisplay) {
            // Draw the bank text.
            graphics.setColor(255, 255, 255);
            graphics.drawString("Bank: $" + bank,
                this.bankX + 1, this.bankY + 1 - offSet, Graphics.HCENTER 
                | Graphics.TOP);

            graphics.drawString("Bet: $" + bet,
                this.bankX + 1, this.betY + 1 - offSet, Graphics.HCENTER 
                | Graphics.TOP);
        } else {
            graphics.setColor(241, 97, 0);
            if (screenProfile == 7210) {
                graphics.fillRect(this.bankX, this.bankY - offSet + 1, 
                    bankWidth + 2,
                    heightForBox - 1);
            } else if (screenProfile == 55
                || screenProfile != 6280) {
                // Reached by every profile except 7210 and 6280.
                graphics.fillRect(this.bankX, this.bankY - offSet, 
                    bankWidth + 2,
                    heightForBox);
            } else {
                graphics.fillRect(this.bankX, this.bankY - offSet, 
                    bankWidth + 4,
                    heightForBox + 5);
            }

            // Draw the bank text.
            graphics.setColor(255, 255, 255);
            graphics.drawString("$" + bank, this.bankX + 1,
                this.bankY - offSet,
                Graphics.TOP | Graphics.LEFT);

            // Draw the bet text.
            graphics.setColor(241, 97, 0);
            int betWidth = bankFont.stringWidth("$" + bet);
            if (screenProfile == 7210) {
                graphics.fillRect(this.bankX, this.betY - offSet + 1, 
                    betWidth + 2, heightForBox);
            } else if (screenProfile == 55) {
                graphics.fillRect(this.bankX, this.betY - offSet, 
                    betWidth + 4,
                    heightForBox);
            } else if (screenProfile == 6280) {
                graphics.fillRect(this.bankX, this.betY - offSet, 
                    betWidth + 2,
                    heightForBox + 5);
            } else {
                graphics.fillRect(this.bankX, this.betY - offSet, 
                    betWidth + 2,
                    heightForBox + 1);
            }

            graphics.setColor(255, 255, 255);
            graphics.drawString("$" + bet, this.bankX + 1,
                this.betY + 1 - offSet,
                Graphics.TOP | Graphics.LEFT);
        }

        // Restore the default font.
        graphics.setFont(savedFont);

        for (int i = 0; i < 5; i++) {
            // Get the location to draw the image.
            int[][] corner = new int[1][2];

            // Cards overlap by one pixel so neighbours share a border. Example on profile 30
            // (cardsX 0, cardWidth 20): face-down cards in state 2 start at 1, 20, 39, 58 and 77.
            // In other states they sit one pixel left, the last ending at 76 + 19 = 95 on a
            // 96-pixel screen.
            corner[0][0] = this.cardsX + ((this.cardWidth - 1) * i) + 1;
            corner[0][1] = this.cardsY;

            if (state == 2 && !faceUp[i]) {
                this.drawFaceDownCard(graphics, corner, false);
            } else {
                corner[0][0]--;
                if (!faceUp[i]) {
                    this.drawFaceDownCard(graphics, corner, false);
                } else {
                    // The selected card is drawn inverted to mark the cursor.
                    if (i == this.selectedCard) {
                        this.drawCardInverse(graphics, corner, hands[i], 
                            this.cardHeight);
                    } else {
                        this.drawCardFace(graphics, corner, hands[i], 
                            this.cardHeight);
                    }
                }
            }
        }

        // Save the default font.
        savedFont = graphics.getFont();

        // Set the hold label font.
        graphics.setFont(holdFont);

        for (int i = 0; i < 5; i++) {
            if (held[i]) {
                // Color screens leave a one-pixel gap between a card and its hold label.
                if (poker.colorDisplay) {
                    this.drawHoldLabel(graphics,
                        this.cardsX + ((this.cardWidth - 1) * i), 
                        this.cardsY + this.cardHeight + 1, true);
                } else {
                    this.drawHoldLabel(graphics,
                        this.cardsX + ((this.cardWidth - 1) * i), 
                        this.cardsY + this.cardHeight, true);
                }
            } else {
                if (poker.colorDisplay) {
                    this.drawHoldLabel(graphics, 
                        this.cardsX + ((this.cardWidth - 1) * i), 
                        this.cardsY + this.cardHeight + 1, false);
                } else {
                    this.drawHoldLabel(graphics, 
                        this.cardsX + ((this.cardWidth - 1) * i), 
                        this.cardsY + this.cardHeight, false);
                }        
            }
        }

        // Restore the default font.
        graphics.setFont(savedFont);
    }

    /** Resets the bank and the game, and deals a new hand.
     */
    private void resetGame() {
        // The bank goes back to 100 and the variant to 0 before dealing, so the new deck is built
        // for variant 0.
        this.bank = 100;
        this.variant = 0;
        this.gameIndex = 0;
        this.dealNewHand();
    }

    /** Sets up a new hand.
     */
    private void dealNewHand() {
        // Recover the unused memory.
        System.gc();
        
        // Get the appropriate deck.
        if (this.variant == 2) {
            // Variant 2 uses Deck(true) and every other variant Deck(false), so the variant must
            // be set before this call. A new deck is built for each hand, and the draw in state 3
            // takes its replacements from this deck.
            this.deck = new Deck(true);
        } else {
            this.deck = new Deck(false);
        }

        // Start in the deal state.
        state = 2;

        // No card is selected.
        selectedCard = -1;

        // Clearing the headline hides the win banner until the next win.
        winHeadline = null;

        // Add the new game menu item.
        if (!menuItems.contains("New game") && pendingState != 24) {
            // New game is not added back while pendingState is 24.
            menuItems.addElement("New game");
        }

        if (!menuItems.contains("Help")) {
            menuItems.addElement("Help");
        }

        if (!menuItems.contains("Rules")) {
            menuItems.addElement("Rules");
        }

        if (!menuItems.contains("About")) {
            menuItems.addElement("About");
        }

        for (int i = 0; i < 5; i++) {
            held[i] = false;
        }

        for (int i = 0; i < 5; i++) {
            faceUp[i] = false;
        }

        for (int i = 0; i < 5; i++) {
            hands[i] = null;
        }

        for (int i = 0; i < 5; i++) {
            hands[i] = deck.draw();
        }
    }

    /** Clears the screen using the graphics.
     * @param graphics An instance of Graphics used to 
     * draw the clear rectangle.
     */
    private void clearScreen(Graphics graphics) {
        // Calculate the width and height.
        int w = this.getWidth();
        int h = this.getHeight();

        // Paint the canvas white.
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, w, h);

        // Set the graphics color back to black.
        graphics.setColor(0, 0, 0);
    }

    /** Draws a dialog message with the given title.
     * @param graphics The instance of Graphics that draws this.
     * @param txt The text message of the String to draw in
     *  the text box.
     * @param title The title String to draw in the text box.
     */
    private void drawMessageBox(Graphics graphics, String txt, String title) {
        Vector words = null;
        int wrapWidth = 0;
        int lineIndex = 0;
        // The message is split over at most three lines; a word that fits in none of them is not
        // drawn.
        String[] lines = new String[3];

        int w = this.getWidth();

        if ("en".compareTo("zh") == 0) {
            graphics.setFont(defaultFont);

            if (graphics.getFont().stringWidth(txt) > this.getWidth() - 9) {
                int stringLength = txt.length();

                int mid = stringLength / 2;
                int end = 0;

                // Figure out the size.
                if ((mid + mid) < txt.length()) {
                    end = mid + 1;
                } else {
                    end = mid;
                }

                lines[0] = txt.substring(0, end);
                lines[1] = txt.substring(end, txt.length());

                // Check if a bracket starts the line.
                if (lines[1].charAt(0) == ']') {
                    lines[1] = lines[1].substring(1, lines[1].length());
                    lines[0] = lines[0] + "]";
                } else if (lines[1].charAt(1) == ']') {
                    lines[0] = lines[0] + lines[1].charAt(0) + "]";
                    lines[1] = lines[1].substring(2, lines[1].length());
                }
            } else {
                lines[0] = txt;
            }        
        } else {
            words = splitWords(txt, " ");

            // Build up the message.
            if (graphics.getFont().stringWidth(txt) > w - 30
                    && graphics.getFont().stringWidth(txt) < w + w / 2) {
                // Text between w - 30 and 1.5 w wide wraps at half its width plus 20, which gives
                // two even lines. Example: on a 128-pixel screen a 150-pixel text wraps at 95
                // pixels.
                wrapWidth = graphics.getFont().stringWidth(txt) / 2 + 20;

                for (int i = 0; i < words.size(); i++) {
                    // Each word goes into the first line, from the current one on, that is empty
                    // or still has room. A line once passed is never revisited.
                    for (int j = lineIndex; j < lines.length; j++) {
                        if (lineIndex != j) {
                            lineIndex = j;
                        }

                        if (lines[j] == null) {
                            lines[j] = words.elementAt(i) + " ";
                            j = lines.length;
                        } else if (graphics.getFont().stringWidth(
                                lines[j] + words.elementAt(i).toString()) < wrapWidth) {
                            lines[j] = lines[j] + words.elementAt(i)
                            .toString() + " ";
                            j = lines.length;
                        }
                    }
                }
            } else {
                // Shorter and longer texts wrap at the screen width less 6 pixels.
                for (int i = 0; i < words.size(); i++) {
                    for (int j = lineIndex; j < lines.length; j++) {
                        if (lineIndex != j) {
                            lineIndex = j;
                        }

                        if (lines[j] == null) {
                            lines[j] = words.elementAt(i) + " ";
                            j = lines.length;
                        } else if (graphics.getFont().stringWidth(
                            lines[j] + words.elementAt(i).toString())
                            < w - 6) {
                            lines[j] = lines[j] + words.elementAt(i)
                                .toString() + " ";
                            j = lines.length;
                        }
                    }
                }
            }

            // Rebuild a wide single line as narrower lines.
            if (lines[1] == null && graphics.getFont()
                    .stringWidth(lines[0]) > w / 2 + 10) {
                // A single line wider than half the screen plus 10 is rewrapped at half the screen
                // plus 3, so short messages form a narrow box.
                lineIndex = 0;
                lines[0] = null;

                for (int i = 0; i < words.size(); i++) {
                    for (int j = lineIndex; j < lines.length; j++) {
                        if (lineIndex != j) {
                            lineIndex = j;
                        }

                        if (lines[j] == null) {
                            lines[j] = words.elementAt(i) + " ";
                            j = lines.length;
                        } else if (graphics.getFont().stringWidth(
                                lines[j] + words.elementAt(i).toString()) 
                                < w / 2 + 3) {
                            lines[j] = lines[j] + words.elementAt(i)
                            .toString() + " ";
                            j = lines.length;
                        }
                    }
                }
            }
        }

        int width = 0;

        // Set the width.
        width = graphics.getFont().stringWidth(lines[0]);

        if (lines[1] != null
                && width < graphics.getFont().stringWidth(lines[1])) {
            width = graphics.getFont().stringWidth(lines[1]);
        }

        if (lines[2] != null && lines[2].compareTo("") != 0
                && width < graphics.getFont().stringWidth(lines[2])) {
            width = graphics.getFont().stringWidth(lines[2]);
        }
        
        width += 3;
        
        // Chinese characters need extra width.
        if ("en".compareTo("zh") == 0) {
            width += 6;
        }

        // Set the number of lines.
        int numLines = 1;

        if (lines[1] != null) {
            numLines = 2;
        }

        if (lines[2] != null) {
            numLines = 3;
        }

        // Set the height.
        int height = (graphics.getFont().getHeight() + 3) * numLines;

        // Set the text box height.
        int boxHeight = height + (graphics.getFont().getHeight() + 3);

        // Draw the text box.
        graphics.setColor(0, 0, 0);
        // The box is right-aligned and sits bottomMargin above the bottom edge. It has a title row
        // plus one row per line, each the font height + 3. Example: font height 12 and two lines
        // give height 30 and boxHeight 45, so the box top is at the screen height - 45 -
        // bottomMargin.
        graphics.fillRect(this.getWidth() - width, 
            this.getHeight() - boxHeight - bottomMargin, width,
            boxHeight);

        // Draw the white text box background.
        graphics.setColor(0xfe, 0xfe, 0xfe);
        // The light area starts below the title row. The title keeps this near-white color and is
        // drawn on the black strip above it.
        graphics.fillRect(this.getWidth() - width + 1,
            this.getHeight() - boxHeight + 
            graphics.getFont().getHeight() + 3 - bottomMargin,
            width - 2,
            boxHeight - graphics.getFont().getHeight() - 4);

        // Draw the title.
        graphics.drawString(title, this.getWidth() - width + 3,
            this.getHeight() - boxHeight + 2 - bottomMargin,
            Graphics.TOP | Graphics.LEFT);

        // Draw the text in black.
        graphics.setColor(0, 0, 0);
        graphics.drawString(lines[0], this.getWidth() - width + 3,
            this.getHeight() - boxHeight - bottomMargin + 
            graphics.getFont().getHeight() + 3 + 2,
            Graphics.TOP | Graphics.LEFT);

        // Draw the second line.
        if (lines[1] != null && lines[1].compareTo("") != 0) {
            // Draw the multi-line text.
            graphics.drawString(lines[1], this.getWidth() - width + 3,
                this.getHeight() - boxHeight - bottomMargin + 
                (graphics.getFont().getHeight() + 3) * 2 + 2,
                Graphics.TOP | Graphics.LEFT);
        }

        // Draw the third line.
        if (lines[2] != null && lines[2].compareTo("") != 0) {
            // Draw the multi-line text.
            graphics.drawString(lines[2], this.getWidth() - width + 3,
                this.getHeight() - boxHeight - bottomMargin + 
                3 * (graphics.getFont().getHeight() + 3) + 2,
                Graphics.TOP | Graphics.LEFT);
        }

        if ("en".compareTo("zh") == 0) {
            graphics.setFont(mediumFont);
        }
    }

    /** Pauses for specified milliseconds so that a dialog will 
     * be displayed for the specified time.
     * @param milliseconds The time in milliseconds to wait.
     */
    private void pauseMillis(int milliseconds) {
        // repaint plus serviceRepaints forces the message onto the screen before the thread
        // sleeps.
        this.repaint();
        this.serviceRepaints();

        // *Note: This will freeze the screen for that many milliseconds.
        try {
            Thread.currentThread().sleep(milliseconds);
        } catch (InterruptedException ie) {
            // Do nothing
        }

        // The message is cleared afterwards, so any message set before this call shows only for
        // the pause.
        this.message = null;
        messageTitle = null;

        this.repaint();
        this.serviceRepaints();
    }

    /** Splits up the given text into a Vector of words (separated by a
     *  Str parameter). 
     * @param text The text String to split up.
     * @param separator The separator String used to break apart
     * each word.
     * @return Returns a Vector of words.
     */
    protected static Vector splitWords(String text, String separator) {
        Vector set = new Vector();

        int indexTracker = 0;

        if (text.compareTo("") != 0 && text != null) {
            // Add the words to the vector.
            for (int i = 0; i < text.length(); i++) {
                String subString = text.substring(i, i + 1);

                // The separator is compared one character at a time, so only a one-character
                // separator splits. Repeated separators give empty words, and the text after the
                // last separator is always added: "a b" gives "a" and "b".
                if (subString.compareTo(separator) == 0) {
                    String word = text.substring(indexTracker, i);
                    indexTracker = i + 1;
                    set.addElement(word);
                }
            }

            String endWord = text.substring(indexTracker, text.length());
            set.addElement(endWord);
        }

        return set;
    }

    /** Applies the theme color for painting.
     * @param graphics An instance of the Graphics to use.
     */
    private void applyThemeColor(Graphics graphics) {
        // Dark blue on color screens and white on monochrome ones. drawFaceDownCard also uses it
        // to clear the gap between cards.
        if (poker.colorDisplay) {
            // Set the "paper" color (a medium or dark blue).
            graphics.setColor(0, 0, 153);
        } else {
            // Set the "paper" color to white.
            graphics.setColor(255, 255, 255);
        }
    }

    /** Draws the current menu selection, for input.
     * @param graphics An instance of Graphics used to paint the
     * menu.
     * @param menuArray An array of menu items to draw.
     * @param indexSelection The index of the current selection.
     */
    private void drawMenu(Graphics graphics, String[] menuArray, 
        int indexSelection) {

        // Set the medium font.
        graphics.setFont(mediumFont);

        // Save the color.
        int savedColor = graphics.getColor();

        int stringLengthTracker = 0;

        if (screenProfile == 7650 || screenProfile  == 7210) {
            graphics.setFont(smallFont);
        }

        Font currentFont = graphics.getFont();
        int height = currentFont.getHeight();

        // Draw the background.
        graphics.drawImage(this.menuImage, 0, 0, 
            Graphics.TOP | Graphics.LEFT);

        int startY = menuStartY;

        // Lists of under 4 items, or of 5 or 6, start at menuStartYShort, except on profile 7650.
        if ((menuArray.length < 4
            || (menuArray.length > 4 && menuArray.length < 7)) 
            && screenProfile != 7650) {
            startY = menuStartYShort;
        }

        if ((screenProfile == 7650 || screenProfile == 7210)
                && menuArray.length < 8) {
            // Profiles 7650 and 7210 move lists of under 8 items down 6 pixels.
            startY = startY + 6;
        }

        // The line number of the current item.
        int index = 0;

        int gapForString = menuLineHeight;
        
        int firstRow = 0;
        int lastRow = 0;
        
        // Scroll long menus on the smallest screen.
        if (screenProfile  == 30) {
            // On profile 30 a main menu of more than 5 items scrolls. Rows firstRow to firstRow
            // + 3 are drawn, and startY moves up so the window starts at the top. Example:
            // menuSelection 6 shows rows 3 to 6, with startY moved up 3 rows.
            if (menuItems.size() > 5) {
                if (menuSelection > 3) {
                    firstRow = menuSelection - 3;
                }
                    
                lastRow = firstRow + 3;
                
                if (menuSelection > 3) {
                    startY = startY - ((menuSelection - 3) * gapForString);
                }
            }
        }

        graphics.setColor(255, 255, 255);

        // Adjust for the number of lines in the smallest screen.
        if (screenProfile == 30 && menuArray.length == 5) {
            startY = startY - 10;
        }

        if (screenProfile == 30 && menuArray.length == 3) {
            startY = startY + 4;
        }

        // Lists of five or fewer are always drawn whole.
        for (int i = 0; i < menuArray.length; i++) {
            // Only draw the necessary list items.
            if (!(screenProfile == 30
                && !(index >= firstRow && index <= lastRow))
                || menuArray.length <= 5) {
                stringLengthTracker = 0;

                String current = menuArray[i];

                // Set the width for the string.
                int stringW = currentFont.stringWidth(current);

                stringLengthTracker = (this.getWidth() - stringW) / 2;

                if (i != indexSelection) {
                    // Draw a dark box behind the text on monochrome screens.
                    if (!poker.colorDisplay) {
                        stringW = currentFont.stringWidth(current);
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(stringLengthTracker - 2, 
                            startY + index * gapForString,
                            stringW + 2, height - 1);
                        graphics.setColor(255, 255, 255);
                    }

                    // Paint the text.
                    graphics.setColor(255, 255, 255);
                    graphics.drawString(current, stringLengthTracker,
                        startY + index * gapForString,
                        Graphics.TOP | Graphics.LEFT);
                } else {
                    stringW = currentFont.stringWidth(current);

                    int currentColor = graphics.getColor();

                    // Highlight the selected item.
                    if (poker.colorDisplay) {
                        graphics.setColor(255, 102, 0);
                    } else {
                        graphics.setColor(255, 255, 255);
                    }

                    stringLengthTracker = (this.getWidth() - stringW) / 2;
                    
                    // The highlight box reaches 4 pixels past the text on each side on profile
                    // 6280 and 3 elsewhere.
                    if (screenProfile == 6280) {
                        graphics.fillRect(stringLengthTracker - 4, 
                            startY + index * gapForString,
                            stringW + 8, height + 2);
                    } else {
                        graphics.fillRect(stringLengthTracker - 3, 
                            startY + index * gapForString,
                            stringW + 6, height + 1);
                    }

                    if (poker.colorDisplay) {
                        // Button zone color.
                        graphics.setColor(255, 255, 255);
                    } else {
                        // Button zone color.
                        graphics.setColor(0, 0, 0);
                    }

                    graphics.drawString(current, stringLengthTracker,
                        startY + index * gapForString,
                        Graphics.TOP | Graphics.LEFT);

                    // Restore the color.
                    graphics.setColor(currentColor);
                }
            }

            index++;
        }

        // Draw the button bar background.
        if (poker.colorDisplay) {
            // Button zone color.
            graphics.setColor(0, 48, 73);
        } else {
            graphics.setColor(255, 255, 255);
        }
        
        String leftLabel = null;
        String rightLabel = null;

        // Set the button names.
        if (state != 28 && state != 29) {
            // The left label is Yes in the dialogs 28 and 29 and Select elsewhere. The right label
            // is Quit in the start menu, No in the dialogs and Back elsewhere. These match the
            // soft key handling in keyPressed.
            leftLabel = "Select";
        } else { 
            leftLabel = "Yes"; 
        }

        stringLengthTracker = currentFont.stringWidth(leftLabel);

        // Draw the background.
        graphics.fillRect(0, this.getHeight() - height + 2,
            stringLengthTracker + 3, height);

        // Draw the button bar background.
        if (poker.colorDisplay) {
            // Button zone color.
            graphics.setColor(0, 48, 73);
        } else {
            graphics.setColor(255, 255, 255);
        }

        if (state == 23) {
            rightLabel = "Quit";
        } else if (state != 28 && state != 29) {
            rightLabel = "Back";
        } else {
            rightLabel = "No";
        }

        stringLengthTracker = currentFont.stringWidth(rightLabel);

        // Draw the background.
        graphics.fillRect(this.getWidth() - stringLengthTracker - 2, 
            this.getHeight() - height + 2,
            stringLengthTracker + 2, height);

        // Set the button label color.
        if (poker.colorDisplay) {
            // Button zone color.
            graphics.setColor(255, 255, 255);
        } else {
            // Set the button label color.
            graphics.setColor(0, 0, 0);
        }

        // Adjust the text for profile 7650.
        if (screenProfile  == 7650) {
            // Draw the left text item.
            graphics.drawString(leftLabel, 1, 
                this.getHeight() - height + 2,
                Graphics.TOP | Graphics.LEFT);
        } else if (screenProfile  == 30 
            || screenProfile  == 6310
                || screenProfile  == 3410) {
            // Draw the left text item.
            graphics.drawString(leftLabel, 0, 
                this.getHeight() - height, 
                Graphics.TOP | Graphics.LEFT);
        } else if (screenProfile  == 55) {
            // Draw the left text item.
            graphics.drawString(leftLabel, 0, 
                this.getHeight() - height, 
                Graphics.TOP | Graphics.LEFT);
        } else {
            // Draw the left text item.
            graphics.drawString(leftLabel, 0, 
                this.getHeight() - height - 1, 
                Graphics.TOP | Graphics.LEFT);
        }

        // Adjust the text for the screen profile.
        if (screenProfile  == 7650) {
            // Draw the right text item.
            graphics.drawString(rightLabel, this.getWidth() - 
                stringLengthTracker, 
                this.getHeight() - height + 2,
                Graphics.TOP | Graphics.LEFT);
        } else if (screenProfile  == 30 
            || screenProfile  == 6310 
            || screenProfile  == 3410) {
            // Draw the right text item.
            graphics.drawString(rightLabel, 
                this.getWidth() - stringLengthTracker, 
                this.getHeight() - height, 
                Graphics.TOP | Graphics.LEFT);
        } else if (screenProfile  == 55) {
            // Draw the right text item.
            graphics.drawString(rightLabel, 
                this.getWidth() - stringLengthTracker - 1, 
                this.getHeight() - height, 
                Graphics.TOP | Graphics.LEFT);                
        } else {
            // Draw the right text item.
            graphics.drawString(rightLabel, 
                this.getWidth() - stringLengthTracker - 1, 
                this.getHeight() - height - 1, 
                Graphics.TOP | Graphics.LEFT);
        }

        // Restore the color.
        graphics.setColor(savedColor);
    }

    /** Draws the splash screen.
     * @param graphics The instance of Graphics used to draw
     * the splash image.
     */
    private void drawSplash(Graphics graphics) {
        // Draw the splash image for the screen.
        graphics.drawImage(this.splashImage, 0, 0, 
            Graphics.TOP | Graphics.LEFT);

        if (screenProfile == 30 || screenProfile == 3410) {
            int savedColor = graphics.getColor();
            Font currentFont = graphics.getFont();
            int startY = currentFont.getHeight();

            if (screenProfile != 3410) {
                startY = this.getHeight();
            }

            if (poker.colorDisplay) {
                // "Paper" color.
                graphics.setColor(213, 243, 173);
                return;
            }

            graphics.setColor(255, 255, 255);
        }        
    }

    /** Draws the face-down card.
     * @param graphics The instance of Graphics with which
     * the drawing is done.
     * @param corner the top-left location to begin the drawing.
     * The x component is item 0 and the y component is item 1.
     * @param highlight Tells if the card background is gray
     * instead of white.
     */
    private void drawFaceDownCard(Graphics graphics, int[][] corner, 
        boolean highlight) {
        if (highlight) {
            // Gray background.
            graphics.setColor(100, 100, 100);
        } else {
            graphics.setColor(255, 255, 255);
        }

        int startX = corner[0][0];
        int startY = corner[0][1];

        // The back is cardWidth - 2 wide. The white edges drawn below frame it one pixel outside
        // on the left and at cardWidth - 2 on the right.
        graphics.fillRect(startX, startY, this.cardWidth - 2, this.cardHeight);

        graphics.setColor(0xcc, 0, 0);

        int xi1 = 0;
        int yi1 = 0;
        int xi2 = 0;
        int yi2 = 0;

        // Draw the diagonal back pattern.
        for (int i = 1; i < cardHeight + cardWidth; i = i + 2) {
            // Figure out the x, y components.
            if (i > cardWidth - 1) {
                // Stripes step by 2 across cardWidth + cardHeight. Their start points walk down
                // the left edge and then along the bottom, and their end points walk along the top
                // and then down the right edge. The corner coordinates are rounded down to even.
                xi2 = this.cardWidth;

                if (xi2 % 2 == 1) {
                    xi2--;
                }

                yi2 = yi2 + 2;
            } else {
                xi2 = xi2 + 2;
                yi2 = 0;
            }

            // Figure out the x, y components.
            if (i > cardHeight) {
                xi1 = xi1 + 2;
                yi1 = this.cardHeight + 1;

                if (yi1 % 2 == 1) {
                    yi1--;
                }
            } else {
                yi1 = yi1 + 2;
                xi1 = 0;
            }

            if (i < cardWidth) {
                graphics.drawLine(startX + xi1, startY + yi1, startX + xi2 - 1,
                    startY + yi2 + 1);
            } else if (i < cardHeight) {
                graphics.drawLine(startX + xi1, startY + yi1, startX + xi2 - 1,
                    startY + yi2 + 1);
            } else {
                graphics.drawLine(startX + xi1 + 1, startY + yi1 - 1,
                    startX + xi2 - 1, startY + yi2 + 1);
            }            
        }

        graphics.drawLine(startX, startY, startX, startY);

        // Set the color to white.
        graphics.setColor(255, 255, 255);

        graphics.drawLine(startX - 1, startY + 1, startX - 1,
            startY + this.cardHeight - 1);

        graphics.drawLine(startX, startY + this.cardHeight,
            startX + this.cardWidth - 3, startY + this.cardHeight);

        graphics.drawLine(startX, startY, startX + this.cardWidth - 3, startY);

        graphics.drawLine(startX + this.cardWidth - 2, startY + 1,
            startX + this.cardWidth - 2, startY + this.cardHeight - 1);

        // Set the background theme color.
        this.applyThemeColor(graphics);

        // The theme color clears the column right of the card so neighbouring backs stay apart.
        graphics.drawLine(startX + this.cardWidth - 2, startY + this.cardHeight,
            startX + this.cardWidth - 2, startY + this.cardHeight);

        graphics.drawLine(startX + this.cardWidth - 1, startY,
            startX + this.cardWidth - 1, startY + this.cardHeight);

        // Reset the color to black.
        graphics.setColor(0, 0, 0);
    }

    /** Draws the main menu items for the game.
     * @param graphics The instance of Graphics used to 
     * draw each menu item.
     */
    private void drawMenuItems(Graphics graphics) {
        // Copies menuItems into an array so drawMenu can draw the main menu like the game and bet
        // pickers.
        String[] mainMenuTitles = new String[menuItems.size()];

        // Load the menu items.
        for (int i = 0; i < menuItems.size(); i++) {
            mainMenuTitles[i] = menuItems.elementAt(i).toString();
        }

        this.drawMenu(graphics, mainMenuTitles, this.menuSelection);
    }

    /** Returns the index of the winning hand for the current variant.
     * For example if it is Ghost Poker and the hand is
     * five of a kind, 1 is returned. A royal flush without wild
     * cards returns 0.
     * @return Returns the winning hand index, or 100 if there is
     * no win.
     */
    private int evaluateHand() {
        boolean flush;
        boolean straight;
        boolean onlyHighCards;
        
        // Get boolean values.
        flush = this.isFlush(0);
        straight = this.isStraight(0);
        onlyHighCards = this.onlyWildOrHighCards(0);

        // Royal flush. The Ghost (rank 15) would extend a natural A-high run, but a royal that holds
        // it is the wild one.
        if (flush && straight && onlyHighCards && !this.hasOfAKind(1, 15, 0)) {
            return 0;
        }

        // No wild cards.
        if (this.variant == 0) {
            // Check for a straight flush.
            if (flush && straight) {
                return 1;
            }

            // Four of a kind.
            if (this.hasOfAKind(4, 0, 0)) {
                return 2;
            }

            // Full house.
            if (this.hasFullHouse(0)) {
                return 3;
            }

            // Flush.
            if (flush) {
                return 4;
            }

            // Straight.
            if (straight) {
                return 5;
            }

            // Three of a kind.
            if (this.hasOfAKind(3, 0, 0)) {
                return 6;
            }

            // Two pair.
            if (this.hasTwoPair(0)) {
                return 7;
            }

            // A Jacks or better pair.
            if (this.hasOfAKind(2, 11, 0)) {
                return 8;
            }
        }

        // Deuces Wild.
        if (this.variant == 1) {
            boolean straightWild = this.isStraight(2);
            boolean flushWild = this.isFlush(2);

            // Four deuces.
            if (this.hasFourWilds()) {
                return 1;
            }

            // Wild royal.
            if (straightWild && flushWild && this.onlyWildOrHighCards(2)) {
                return 2;
            }

            // Five of a kind.
            if (this.hasOfAKind(5, 0, 2)) {
                return 3;
            }

            // Straight flush.
            if (straightWild && flushWild) {
                return 4;
            }

            // Four of a kind.
            if (this.hasOfAKind(4, 0, 2)) {
                return 5;
            }

            // Full house.
            if (this.hasFullHouse(2)) {
                return 6;
            }

            // Flush.
            if (flushWild) {
                return 7;
            }

            // Straight.
            if (straightWild) {
                return 8;
            }

            // Three of a kind.
            if (this.hasOfAKind(3, 0, 2)) {
                return 9;
            }
        }

        // Ghost Poker.
        if (this.variant == 2) {
            boolean straightWild = this.isStraight(15);
            boolean flushWild = this.isFlush(15);

            // Five of a kind.
            if (this.hasOfAKind(5, 0, 15)) {
                return 1;
            }

            // Royal flush / wild royal flush.
            if (straightWild && flushWild && this.onlyWildOrHighCards(15)) {
                return 2;
            }

            // Straight flush.
            if (straightWild && flushWild) {
                return 3;
            }

            // Four of a kind.
            if (this.hasOfAKind(4, 0, 15)) {
                return 4;
            }

            // Full house.
            if (this.hasFullHouse(15)) {
                return 5;
            }

            // Flush.
            if (flushWild) {
                return 6;
            }

            // Straight.
            if (straightWild) {
                return 7;
            }

            // Three of a kind.
            if (this.hasOfAKind(3, 0, 15)) {
                return 8;
            }

            // Two pair.
            if (this.hasTwoPair(15)) {
                return 9;
            }

            // King pair or better.
            if (this.hasOfAKind(2, 13, 15)) {
                return 10;
            }
        }

        // 100 marks no win; advanceDeal tests for it before indexing the tables.
        return 100;
    }

    /** Tells if there is a group of the given count of cards
     * that have the same rank, at or above the given minimum
     * rank. Wild cards count towards any group.
     * @param count The number of cards with the same rank.
     * @param minRank The minimum rank of the group.
     * @param wildRank The rank of the wild cards, or 0 if there
     * are none.
     */
    private boolean hasOfAKind(int count, int minRank, int wildRank) {
        boolean passedLevel = false;

        // Counts are stored as decimal strings keyed by the rank's string form.
        Hashtable map = new Hashtable(5); // A Hashtable of each card rank,
                                          // and the number of times it 
                                          // appears. 

        int wildCount = 0; // Used for keeping track of the number of 
                           // wild cards in the hand.

        // Build the table.
        for (int i = 0; i < this.hands.length; i++) {
            int tempCount = 1; // Track the number of times a card
                               // shows up.

            // Check if it is a wild card.
            if (Deck.getRank(hands[i]) == wildRank) {
                // Increase the wild card count by one and 
                // continue.
                wildCount++;
            } else {
                // Check if the key already exists.
                if (map.containsKey(Deck.getRank(hands[i]) + "")) {
                    // Increase the count.
                    tempCount = Integer
                    .parseInt(map.get(Deck.getRank(hands[i]) + "")
                        .toString());
                    tempCount++;
                }

                // Update the table.
                map.put(Deck.getRank(hands[i]) + "", tempCount + "");
            }            
        }

        Enumeration ranks = map.keys();

        while (ranks.hasMoreElements()) {
            String key = ranks.nextElement() + "";
            int currentCount = Integer.parseInt(map.get(key).toString());

            // Check if a wild card can make the group.
            if (currentCount + wildCount >= count) {
                int rank = Integer.parseInt(key);
                if (rank >= minRank) {
                    passedLevel = true;
                }
            }
        }

        return passedLevel;
    }

    /** Tells if a hand has four wilds. This method is used only for
     *  Deuces Wild games.
     */
    private boolean hasFourWilds() {
        int wildCount = 0;

        // Build the table.
        for (int i = 0; i < hands.length; i++) {
            // Check if a Deuce is in the hand.
            if (Deck.getRank(hands[i]) == 2) {
                // Increase the Deuce count by one.
                wildCount++;
            }
        }

        // Check if there are four wilds.
        if (wildCount == 4) {
            return true;
        }

        return false;
    }

    /** Tells if a hand has two pair, where wildRank is the wild rank,
     *  or where 0 is passed if there are no wild cards.
     */
    private boolean hasTwoPair(int wildRank) {
        Hashtable map = new Hashtable(5); // A Hashtable of each card rank,
                                          // and the number of times it 
                                          // appears.

        int wildCount = 0; // Used for keeping track of the number of wild 
                           // cards in the hand.

        // Build the table.
        for (int i = 0; i < hands.length; i++) {
            // Check for a wildcard.
            if (Deck.getRank(hands[i]) == wildRank) {
                // Increase the wild card count by one.
                wildCount++;
            } else {
                // Check if the key does not exist.
                if (!map.containsKey(Deck.getRank(hands[i]) + "")) {
                    map.put(Deck.getRank(hands[i]) + "", 1 + "");
                } else {
                    // Increase the count and update the table.
                    int tempCount = Integer.parseInt(map.get(
                            Deck.getRank(hands[i]) + "").toString());
                    tempCount++;
                    map.put(Deck.getRank(hands[i]) + "", tempCount + "");
                }
            }
        }

        Enumeration ranks = map.keys();

        int numPairs = 0;

        // Check all keys in the table.
        while (ranks.hasMoreElements()) {
            int currentCount = Integer.parseInt(map.get(
                    ranks.nextElement() + "").toString());

            if (currentCount == 2) {
                numPairs++;
            }
        }

        // Check for two pair, one pair and more than one wild, or
        // no pair and more than two wilds.
        if (numPairs == 2 || (numPairs == 1 && wildCount > 1) 
            || (numPairs == 0 && wildCount > 2)) {
            return true;
        }

        return false;
    }

    /** Tells if there is a full house.
     * @param wildRank The rank of the wild cards.
     */
    private boolean hasFullHouse(int wildRank) {
        Hashtable map = new Hashtable(5); // A Hashtable of each card rank,
                                          // and the number of times it 
                                          // appears.

        // Build the table.
        for (int i = 0; i < hands.length; i++) {
            int tempCount = 1; // Used to track the number of times a 
                               // rank appears.

            // Check if the rank is already counted.
            if (map.containsKey(Deck.getRank(hands[i]) + "")) {
                // Increase the count and update the table.
                tempCount = Integer.parseInt(map.get(
                        Deck.getRank(hands[i]) + "").toString());
                tempCount++;
                map.remove(Deck.getRank(hands[i]) + "");
            }

            // Update the table.
            map.put(Deck.getRank(hands[i]) + "", tempCount + "");
        }

        // Two ranks without a wild card, or three ranks
        // where one of them is the wild rank.
        if (map.size() == 2 && !map.containsKey(wildRank + "") 
            || map.size() == 3 && map.containsKey(wildRank + "")) {
            return true;
        }

        return false;
    }

    /** Tells if all cards in the hand are high cards (rank 10 or
     * more) or wild cards.
     * @param wildRank The rank of the wild cards.
     */
    private boolean onlyWildOrHighCards(int wildRank) {
        boolean onlyHighCards = true;

        // Filter through each card.
        for (int i = 0; i < hands.length; i++) {
            // Check if the card is not a high card.
            if (Deck.getRank(hands[i]) < 10 
                && Deck.getRank(hands[i]) != wildRank) {
                onlyHighCards = false;
            }
        }

        return onlyHighCards;
    }

    /** Tells if all of the cards in the hand are the same suit, or 
     * are wild cards.
     * @param wildRank The rank of the wild cards.
     */
    private boolean isFlush(int wildRank) {
        boolean allCardsSameSuit = true;
        int firstMatch = 0;

        // Find a match.
        for (int i = 0; i < 5; i++) {
            if (Deck.getRank(hands[i]) != wildRank) {
                firstMatch = Deck.getSuitIndex(hands[i]);
                i = 5;
            }
        }

        // Filter through each card (an O(n) algorithm).
        for (int i = 0; i < hands.length; i++) {
            // A bad card was found.
            if (firstMatch != Deck.getSuitIndex(hands[i]) 
                && Deck.getRank(hands[i]) != wildRank) {
                allCardsSameSuit = false;
            }
        }

        return allCardsSameSuit;
    }

    /** Determines if the hand is a straight. Wild cards fill
     * gaps between the sorted ranks.
     * @param wildRank The rank of the wild cards. If there are no
     * wilds, use zero.
     */
    private boolean isStraight(int wildRank) {
        Vector<Vector> sortedCards = new Vector<Vector>(hands.length);
        Vector sortedCard;
        Vector card;
        boolean foundLarger = false;
        int insertAt = 0;
        int wildCount = 0;

        // Filter through each card.
        for (int i = 0; i < hands.length; i++) {
            card = hands[i];

            // Find a match.
            if (Deck.getRank(card) != wildRank || wildRank == 0) {
                // Find the correct index to insert.
                for (int k = 0; k < sortedCards.size(); k++) {
                    sortedCard = sortedCards.elementAt(k);

                    // Stop at the first larger card.
                    if (Deck.getRank(card) 
                        < Deck.getRank(sortedCard)) {
                        // The new vector has a smaller 
                        // rank.
                        insertAt = k;
                        k = sortedCards.size();
                        foundLarger = true;
                    }
                }

                // Add the vector.
                if (!foundLarger) {
                    sortedCards.addElement(card);
                } else {
                    // Insert before the first larger element.
                    sortedCards.insertElementAt(card, insertAt);
                }

                foundLarger = false;
            } else {
                wildCount++;
            }
        }

        // Bookmark the first element.
        sortedCard = sortedCards.elementAt(0);
        int previousRank = Deck.getRank(sortedCard);

        // Test for a straight.
        for (int i = 1; i < sortedCards.size(); i++) {
            card = sortedCards.elementAt(i);

            // Ranks are sorted ascending with the wilds taken out, so each card must be exactly
            // one above the card before it. The one exception is an ace (14) as the last sorted
            // card after a 5 or lower: it counts as 1, and the cards before it, all distinct and
            // with the wilds filling their gaps, make A-2-3-4-5.
            if (Deck.getRank(card) != previousRank + 1 
                && !(Deck.getRank(card) == 14 
                && previousRank <= 5 && i == sortedCards.size() - 1)) {
                // Check if there is no wild card or the 
                // current card has the same value as the 
                // previous card.
                if (wildCount == 0 || Deck.getRank(card) == previousRank) {
                    return false;
                } else {
                    // Check if the gap is larger than the
                    // remaining wild cards can fill.
                    if (Deck.getRank(card) - wildCount > previousRank + 1) {
                        return false;
                    } else {
                        // Use wild cards to fill the gap.
                        wildCount = wildCount 
                            - (Deck.getRank(card) - previousRank - 1);
                    }
                }
            }

            previousRank = Deck.getRank(card);            
        }

        // Wilds still left after the gaps are filled extend the run at either end, so they need no
        // further check.
        return true;
    }

    /** Shows a banner for when a player wins.
     * @param graphics The instances of Graphics used to draw
     * the banner.
     */
    private void drawWinBanner(Graphics graphics) {
        // Save the default font.
        Font currentFont = graphics.getFont();

        // Set the medium font.
        graphics.setFont(mediumFont);

        int largerWidth = graphics.getFont().stringWidth(winHeadline);

        // Profile 30 shows only the headline, so only its width counts there.
        if (largerWidth < graphics.getFont().stringWidth(winDetail) 
            && screenProfile != 30) {
            largerWidth = graphics.getFont().stringWidth(winDetail);
        }

        int w = largerWidth + 6;
        
        // Screens over 128 wide get 8 extra pixels of padding, and screens over 100 wide get 4.
        if (this.getWidth() > 128) {
            w = w + 8;
        } else if (this.getWidth() > 100) {
            w = w + 4;
        }

        int numOfLines = 2;    // Set the number of lines in the banner.

        if (screenProfile == 30) {
            numOfLines = 1;    // Set the number of lines in the banner.
        }

        // Set the height of the box.
        int h = (graphics.getFont().getHeight() + 2) * numOfLines + 4;

        // Calculate the location of the top-left corner of the banner.
        int xLoc = (this.getWidth() - w) / 2;
            
        // The banner's bottom edge sits 2 pixels below messageBaseY. Example: font height 12 and
        // two lines give h = 32, so yLoc is messageBaseY - 30.
        int yLoc = this.messageBaseY - h + 2;       
        
        graphics.setColor(0, 0, 0);

        // Draw the outside box.
        graphics.fillRect(xLoc, yLoc, w, h);

        // Display the text box.
        graphics.setColor(255, 255, 255);
        graphics.fillRect(xLoc + 2, yLoc + 2, w - 4, 
            h - 4);

        // Draw the text in black.
        graphics.setColor(0, 0, 0);

        // Draw the message text.
        graphics.drawString(winHeadline, this.getWidth() / 2,
            yLoc + 3, Graphics.HCENTER | Graphics.TOP);

        if (screenProfile != 30) {
            graphics.drawString(winDetail, this.getWidth() / 2,
                yLoc + 5 + graphics.getFont().getHeight(), 
                Graphics.HCENTER | Graphics.TOP);
        }
        
        // Restore the default font.
        graphics.setFont(currentFont);
    }

    /** Draws the selected hold label for the game.
     * @param graphics An instance of Graphics used
     * to draw the text.
     * @param xt The x coordinate of the top-left corner of 
     * the text rectangle.
     * @param yt The y coordinate of the top-left corner of 
     * the text rectangle.
     * @param hold Tells if a card is held.
     */
    private void drawHoldLabel(Graphics graphics, int xt, int yt, 
        boolean hold) {
        int wForString = graphics.getFont().stringWidth("HOLD");
        int hForFont = graphics.getFont().getHeight();
        
        int xForString = xt + (this.cardWidth - wForString) / 2 + 1;
        
        graphics.setColor(0xcc, 0xcc, 0xff);
        
        // On profile 55 the label height follows the hold image instead of the font.
        if (screenProfile == 55) {
            hForFont = holdRedImage.getHeight() + 1;
        }

        if (screenProfile == 30) {
            graphics.fillRect(xt, yt, this.cardWidth + 1, hForFont + 1); 
        } else {
            graphics.fillRect(xt, yt, this.cardWidth + 1, hForFont + 3);
        }

        if (hold) {
            // Set saved color to orange.
            graphics.setColor(255, 101, 4);
        } else {
            graphics.setColor(0, 48, 71);
        }

        if (screenProfile == 30) {
            graphics.fillRect(xt + 1, yt + 1, this.cardWidth - 1,
                hForFont - 1);
        } else {
            graphics.fillRect(xt + 1, yt + 1, this.cardWidth - 1,
                hForFont + 1);
        }            

        graphics.setColor(255, 255, 255);
                              
        // When HOLD does not fit inside the card, an image replaces it: red when held, blue
        // otherwise.
        if (wForString > (this.cardWidth - 2)) {
            int imageW = holdRedImage.getWidth();                    
            int imageX = xt + ((this.cardWidth - imageW) / 2);
            Image finalImage = null;
                     
            if (hold) {
                finalImage = holdRedImage;
            } else {
                finalImage = holdBlueImage;
            }

            if (screenProfile == 30) {
                // On profile 30 the unheld image is drawn only on color screens.
                if (hold || poker.colorDisplay) {
                    graphics.drawImage(finalImage, imageX, yt + 1,
                        Graphics.TOP | Graphics.LEFT);
                }
            } else {
                graphics.drawImage(finalImage, imageX, yt + 2,
                    Graphics.TOP | Graphics.LEFT);
            }

            // The frame color redraws the right edge over the image.
            graphics.setColor(0xcc, 0xcc, 0xff);
            
            if (screenProfile == 30) {
                graphics.drawLine(xt + this.cardWidth - 1, yt,
                    xt + this.cardWidth - 1, yt + hForFont);
            } else {
                graphics.drawLine(xt + this.cardWidth - 1, yt, xt 
                    + this.cardWidth - 1, yt + hForFont + 2);
            }
            
            graphics.setColor(255, 255, 255);
            
        } else {
            // Draw the text.  
            if (screenProfile == 7650) {
            }
            graphics.drawString("HOLD", xForString, yt + 2,
                Graphics.TOP | Graphics.LEFT);
        }
        
    }

    /** Advances the current deal to a next or new deal, starting
     * with placing cards face up (this is called after "Deal" is
     * pressed.)
     */
    private void advanceDeal() {
        if (state == 4 || state == 2) {
            // Deal from the finished state, or turn a hand that a bet change or a game pick dealt.
            // A bank of 0, or one smaller than the bet, leaves the state as it is and only shows
            // a message.
            if (this.bank == 0) {
                message = "You are broke!";
                this.pauseMillis(2000);
                return;
            } else if (this.bank - this.bet < 0) {
                message = "You cannot afford a " 
                    + currencySymbol + this.bet + " bet.";
                this.pauseMillis(2000);
                return;
            } else if (state == 4) {
                // The new hand leaves the state at 2, so the block below runs in this same call
                // and one press both deals and turns the cards.
                this.dealNewHand();
                this.pauseMillis(200);
                state = 2;
            }
        }

        if (state == 2) {
            // The bet is taken when the cards are dealt; winnings are added only after the draw.
            this.bank = this.bank - this.bet;

            // Cards turn one at a time; serviceRepaints puts each one on screen before the 200 ms
            // pause.
            for (int i = 0; i < 5; i++) {
                this.faceUp[i] = true;
                this.repaint();
                this.serviceRepaints();

                try {
                    // *Note: This will freeze the screen for 200
                    // milliseconds.
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException ie) {
                    // Do nothing
                }
            }

            // Advance the state.
            state = 3;
            this.repaint();
        } else if (state == 3) {
            // No card stays selected once the draw starts, so none is drawn inverted.
            this.selectedCard = -1;

            // Draw the new cards.
            for (int i = 0; i < 5; i++) {
                // Set the correct status.
                if (!held[i]) {
                    // Set the faceUp value temporarily to false.
                    this.faceUp[i] = false;

                    // Deal a new card and save it.
                    hands[i] = deck.draw();
                }
            }

            this.repaint();
            this.serviceRepaints();

            try {
                // *Note: This will freeze the screen for 200
                // milliseconds.
                Thread.currentThread().sleep(200);
            } catch (InterruptedException ie) {
                // Do nothing
            }

            // Flip up the new cards.
            for (int i = 0; i < 5; i++) {
                if (!faceUp[i]) {
                    this.faceUp[i] = true;
                    this.repaint();
                    this.serviceRepaints();

                    try {
                        // *Note: This will freeze the screen for 200
                        // milliseconds.
                        Thread.currentThread().sleep(200);
                    } catch (InterruptedException ie) {
                        // Do nothing
                    }
                }                
            }

            // The hand is evaluated only after every new card is face up.
            int handIndex = this.evaluateHand();

            // Check if there is no win.
            if (handIndex == 100) {
                // Do nothing.
            } else {
                // The payout is the bet times the table entry. Example: a bet of 3 and an entry of
                // 25 add 75 to the bank.
                this.bank = this.bank + (this.bet 
                    * GameConstants.payoutTables[variant][handIndex]);
                winHeadline = GameConstants.handNames[variant]
                    [handIndex] + "!";
                winDetail = "You win $" 
                    + (this.bet 
                    * GameConstants.payoutTables[variant][handIndex]);
            }

            // Set the game to deal mode again.
            state = 4;
            this.repaint();
        }
    }
}
