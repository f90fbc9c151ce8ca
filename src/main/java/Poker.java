/*
 * Runs the application lifecycle: it builds the game canvas, shows a splash before the menu, adds
 * a Continue entry when a saved game exists, and switches between the canvas and the help form.
 * Saving and restoring use record 1 of one record store, written as colon-separated fields: state,
 * bet index, two messages, variant, five held flags, five face-up flags, five hand cards, the next
 * five cards, bet and bank. pauseApp and destroyApp save unless the canvas was at the menu. An
 * optional trial mode keeps its count in field 19 of that record.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Poker extends MIDlet {

	//the main game canvas
    public VideoPokerCanvas game = null;
    
    public boolean colorDisplay = false;

	public final void quit() {
		destroyApp(false);
		notifyDestroyed();
	}
	
    public Poker() {
    	
        //fills the static card table used when restoring a saved game
        new Deck(false);                
        colorDisplay = Display.getDisplay(this).isColor();
        
        if (game == null) {
			game = new VideoPokerCanvas(this, Display.getDisplay(this), "");		
        }
    }
           
    public void startApp( ) {

 		
    	// Only a first start, with nothing on screen yet, runs the trial check and splash; a
    	// resume after pauseApp leaves the current screen alone.
    	if (Display.getDisplay(this).getCurrent() == null) {
    		
            if (trialMode) {

            	if (VideoPokerCanvas.screenProfile != 3410) {

                	//only allow the game to be played X number of times
                	try {
                		// A failed read leaves trialNumber unchanged, and it is still incremented
                		// and written back.
                		trialNumber = readTrialCount();
                    } catch (RecordStoreException e) {
    					
    				}
                    catch (Exception e) {
    							
    				}
                    
    				System.out.println("trial number " + trialNumber);
                    trialNumber++;

                    try {
                    	updateTrialRecord(trialNumber);
                    } catch (Exception e) {}
            	}
            }
            
            
        	// With trialLimit 5, a stored count of 5 becomes 6 above and ends the trial. When
        	// trialMode is false, the counter is not read or advanced here.
        	if (trialNumber > trialLimit) {
        		showTrialOver();
        		return;
        	}	
			

        	if (colorDisplay) {    		
				// The canvas is shown in state 25 and repainted, then held there by a 3000 ms
				// sleep before moving to state 23.
				game.state = 25;

	    		Display.getDisplay(this).setCurrent(game); 	
				game.repaint();
				
				//pause for the splash screen
   				try {
					Thread.currentThread().sleep(3000);
				} catch (InterruptedException e) {
					
				}
				
				try {
					if (this.hasSavedGame()) {
						// Index 0 puts Continue first in the menu; any failure while checking the
						// store just leaves it out.
						game.menuItems.insertElementAt("Continue", 0);
					}
				} catch (Exception e) {}
   		    	
				//now that the splash screen is over, show the menu
 	    		game.state = 23;  
 	    		game.repaint();
        	}        
        	else {
        		
        		Alert splashAlert = new Alert("Ghostly Poker Deluxe", "Ghostly Poker Deluxe\nBy Lantern Works", loadImage("/splash_3410.png"), AlertType.INFO);
        		game.state = 23;
        		splashAlert.setTimeout(2000);

				try {
					if (this.hasSavedGame()) {
						game.menuItems.insertElementAt("Continue", 0);
					}
				} catch (Exception e) {}  
        		
	    		// The alert shows for 2000 ms, and then the display moves to the canvas, which is
	    		// already in state 23.
	    		Display.getDisplay(this).setCurrent(splashAlert, game);  		
        	}
    	} 
    	
    }
 

	public final void showGame() {

		helpForm = null;
		System.gc();
		
		//return to the menu
		if (game == null) {
			game = new VideoPokerCanvas(this, Display.getDisplay(this), "");
		}
		
		Display.getDisplay(this).setCurrent(game);
	}
	
	public final void resumeGame() {

		if (game == null) {
			// The "resume" argument matters only when no canvas exists yet; an existing canvas is
			// reused and just moved to state 19.
			game = new VideoPokerCanvas(this, Display.getDisplay(this), "resume");
		}
		
		setGameState(19);
		
		Display.getDisplay(this).setCurrent(game);
		
	}
	
	public final void setGameState(int state) {
		game.state = state;
	}
    
    public HelpForm helpForm = null;
    
    public final void showHelp(String title) {
    	
    	//help will be displayed in a form so setup the form
    	
    	if (helpForm == null) {
        	helpForm = new HelpForm(this, "Help", 0);           	
    	}
    	
		helpForm.showContent(title);    	
		Display.getDisplay(this).setCurrent(helpForm);
    }

    
    public final void showMessageDelay() {
    	// Does nothing unless the canvas is on screen. serviceRepaints makes the state-17 paint
    	// finish before the sleep blocks this thread.
    	if (Display.getDisplay(this).getCurrent().equals(game)) {
    		setGameState(17);
    		game.repaint();
    		game.serviceRepaints();
   			try {
   				Thread.currentThread().sleep(3000);
   			} catch (InterruptedException e) {}		
    	}
    }
        
	public void pauseApp() {
    	
    	// On these screen profiles, pausing only copies the state into lastPlayState and moves to
    	// state 21, without saving; saveGameState can later find the play state in lastPlayState.
    	if (VideoPokerCanvas.screenProfile == 95 || 
    			VideoPokerCanvas.screenProfile == 85 ||
    			VideoPokerCanvas.screenProfile == 90 ||
    			"nokia".compareTo("motorola") == 0) {
    		
    		game.lastPlayState = game.state;
    		game.state = 21;
    		
    		return;
    	}
		
		//don't save state if we're at the menu
		if (game.previousState != 23) { 		
	    	//save info for ressurection
	    	saveAndClose();
		}

    	 
	}

	public void destroyApp(boolean b) {
		
		//don't save if we're at the menu
		
		if (game.previousState != 23) { 
			saveAndClose();	
		}
	}
	
	/**
	 * Each step has its own handlers, so a failed save still closes the store; errors are only
	 * printed.
	 */
	protected final void saveAndClose() {
		try {
			saveGameState();
		}
		catch (RecordStoreException e) {
			System.out.println("5" + e.toString());
		}
		catch (Exception e2) {
			System.out.println("9" + e2.toString());
		}
		
		try {
			closeRecordStore();
		}
		catch (RecordStoreException e) {
			System.out.println("6" + e.toString());
		}
		catch (Exception e2) {
			System.out.println("10" + e2.toString());
		}
		
	}
		
	/**
	 * Gives true when record 1 splits into at least 20 fields. Field 0 is parsed as a number
	 * first, so a record whose first field is missing or not numeric throws to the caller instead
	 * of giving false.
	 */
	public final boolean hasSavedGame() throws Exception {
		
		Vector states = null;
		String strCompiledState = "";
		
		int iStateValue = 0;
		
		if (!storeOpen) {
			try {
				openOrCreateStore();
			}
			catch (Exception e) {
				//no records						
			}
		}
		
		try {
			strCompiledState = readRecord();
		}
		catch (Exception e) {
			//no records						
		}

		try {
			states = VideoPokerCanvas.splitWords(strCompiledState, ":");
		}
		catch (Exception e) {	
			throw new Exception("");
		}
		
		//which is the state value
		iStateValue = Integer.parseInt(states.elementAt(0).toString());

		if (states != null && states.size() >= 20) {		
			return true;
		}

		return false;
		
	}

	
	/**
	 * Restores canvas fields by fixed position, the reverse of saveGameState. Indexes up to 26 are
	 * read, so a record with fewer than 27 fields makes elementAt throw.
	 */
	protected final void loadGameState() throws Exception {

		Vector states = null;
		String strCompiledState = "";

		if (!storeOpen) {
			try {
				openOrCreateStore();
			}
			catch (Exception e) {
				//no records
				System.out.println(e.toString());	
			}
		}
			
		try {
			strCompiledState = readRecord();
		}
		catch (Exception e) {
			//no records						
			System.out.println(e.toString());
		}
		
						
		states = VideoPokerCanvas.splitWords(strCompiledState, ":");					

		//state value
		game.state = Integer.parseInt(states.elementAt(0).toString());
		
		//get bet index
		game.betIndex = Integer.parseInt(states.elementAt(1).toString());
		
		//get the alert states
		game.winHeadline = states.elementAt(2).toString();
		// saveGameState writes a null message as the text "null", so that text is turned back into
		// null here.
		if (game.winHeadline.compareTo("null") == 0) {
			game.winHeadline = null;
		}
		game.winDetail = states.elementAt(3).toString();
		if (game.winDetail.compareTo("null") == 0) {
			game.winDetail = null;
		}
		
		//which variant this is
		game.variant = Integer.parseInt(states.elementAt(4).toString());			
		// A deck for that variant refills Deck.cardsByName, the Ghost included, for the lookups below.
		game.deck = new Deck(game.variant == 2);
		
		//get the held state
		for (int i = 0; i < 5; i++) {
			Object held = states.elementAt(i + 5);
			game.held[i] = toBoolean(held.toString());
		}

		//get the upturned state
		for (int i = 0; i < 5; i++) {
			game.faceUp[i] = toBoolean(states.elementAt(i + 10).toString());
		}
		
		//hands
		for (int i = 0; i < 5; i++) {
			game.hands[i] = getCardVector(states.elementAt(i + 15).toString());
		}
		
		//next five cards to deal
		for (int i = 0; i < 5; i++) {
			// The new deck's draw position is 0, so overwriting its first five slots makes the
			// next five draws return the saved cards.
			game.deck.deck[i] = getCardVector(states.elementAt(i + 20).toString());						
		}
		
		//last bet
		game.bet = Integer.parseInt(states.elementAt(25).toString());
	
		//bank
		game.bank = Integer.parseInt(states.elementAt(26).toString());
		
		if (states == null || states.size() < 20) {	
			throw new Exception("");
		}		
	}

	protected final void saveGameState() throws Exception {		

		String delimitString = ":";		
		String strCompiledState = null;
		int iStateValue = 0;
		
		//find the most recent game state (2 to 4)
		if (game.state >= 2 && game.state <= 4) {
			iStateValue = game.state;
		}
		else if (game.pendingState >= 2 && game.pendingState <= 4) {
			iStateValue = game.pendingState;
		}
		else if (game.previousState >= 2 && game.previousState <= 4) {
			iStateValue = game.previousState;
		}
		else if (game.lastPlayState >= 2 && game.lastPlayState <= 4) {
			iStateValue = game.lastPlayState;
		}
		else {
			iStateValue = 2;
		}
		
		// Nothing is written in state 14 or when VideoPokerCanvas.gameInProgress is false.
		if (game.state == 14 || !VideoPokerCanvas.gameInProgress || iStateValue == 0) {
			return;
		}
		
		if (!storeOpen) {
			try {
				openOrCreateStore();
			}
			catch (Exception e) {
				//no records
				System.out.println(e.toString());	
			}
		}
		
		strCompiledState = iStateValue + delimitString;
			
		//bet
		strCompiledState += game.betIndex + delimitString;
			
		//states
		strCompiledState += game.winHeadline + delimitString;
		strCompiledState += game.winDetail + delimitString;
		
		//game type
		strCompiledState += game.variant + delimitString;		
		
		//held
		for (int i = 0; i < 5; i++) {
			strCompiledState += game.held[i] + delimitString;
		}
		
		//upturned
		for (int i = 0; i < 5; i++) {
			strCompiledState += game.faceUp[i] + delimitString;
		}
		
		//hands vector
		for (int i = 0; i < 5; i++) {
			strCompiledState += cardToString(game.hands[i]) + delimitString;
		}
		
		//next five cards to deal
		for (int i = 0; i < 5; i++) {
			// Each draw advances the live deck's shared position, so saving uses up the five cards
			// it records; loadGameState puts them back at the front of a new deck.
			strCompiledState += cardToString(game.deck.draw()) + delimitString;
		}
		
		//last bet
		strCompiledState += game.bet + delimitString;
				
		//bank
		strCompiledState += game.bank;
		
		//write to rms
		try {					
			// Record IDs start at 1, so a next ID above 1 means record 1 was added before and is
			// overwritten rather than duplicated.
			if(storeOpen && recordStore.getNextRecordID() > 1) {
				replaceRecord(1, strCompiledState);
			}
			else {
				saveRecord(strCompiledState);
			}
		} 
		catch (RecordStoreException rs) {
			
			throw new Exception("test e " + rs.toString());
		} 		
	}
	
	protected final String cardToString(Vector card) {
		// Produces keys such as "Qhearts" or "Zclubs", the same form Deck.cardsByName uses, so
		// getCardVector reverses it.
		return Deck.getCardName(card) + Deck.getSuitName(card);
	}
	
	protected final Vector getCardVector(String name) {
		// Gives null for a name missing from the table, such as "Zclubs" looked up after a 52-card
		// deck rebuilt the table.
		return (Vector) Deck.cardsByName.get(name);
	}
	
	protected static boolean toBoolean(Object o) {
		// Only the exact text "true" gives true; anything else, including "TRUE", gives false.
		if (o.toString().compareTo("true") == 0) {
			return true;
		}
		return false;
	}
    
	
	/* ------------- backing store stuff --------------- */

	protected final int readTrialCount() throws Exception {
		Vector states = null;
		
		String strCompiledState = "";

		if (!storeOpen) {
			try {
				openOrCreateStore();
			}
			catch (Exception e) {
				//no records
			}
		}
			
		try {
			strCompiledState = readRecord();
		}
		catch (Exception e) {
			//no records						
		}
		
		int trialNumber = 0;
						
		try {
			// The counter is field 19 of the saved-game record. A missing record, a short record
			// or a non-numeric field all end in an Exception with an empty message.
			states = VideoPokerCanvas.splitWords(strCompiledState, ":");
			
			trialNumber = Integer.parseInt(states.elementAt(19).toString());
			return trialNumber;
		}
		catch (Exception e) {
			
			throw new Exception("");
		}
		
	}
	
	protected final void updateTrialRecord(int number) throws Exception {		
		
		Vector states = null;
		String strCompiledState = "";

		if (!storeOpen) {
			try {
				openOrCreateStore();
			}
			catch (Exception e) {
				//no records
			}
		}
			
		try {
			strCompiledState = readRecord();
		}
		catch (Exception e) {
			//no records						
		}
		
		String newState = "";
		
		try {
			//load the states up
			states = VideoPokerCanvas.splitWords(strCompiledState, ":");
			
			//set the trial number back to the record store
			states.setElementAt(new Integer(number), 19);

			//there's no split so we'll have to loop though it
			
			for (int cnt = 0; cnt < (states.size()); cnt++) {
				newState = newState + states.elementAt(cnt).toString() + ":";
			}
					
			// Drops the colon added after the last field, so "a:b:" becomes "a:b".
			newState = newState.substring(0, (newState.length() - 1));
							
			//write to rms
			if(storeOpen && recordStore.getNextRecordID() > 1) {
				replaceRecord(1, newState);
			}
			else {
				saveRecord(newState);
			}		
		}
		catch (Exception e) {	
			throw new Exception("");
		}
		
		if (states == null || states.size() < 20) {
			throw new Exception("");
		}
		
	}

	
	/**
	 * Clearing the static handle and storeOpen lets the next save or read open the store again.
	 */
	protected static void closeRecordStore() throws RecordStoreException {
		if (recordStore != null) {
			recordStore.closeRecordStore();
			recordStore = null;
		}
		storeOpen = false;
	}
	
	//backing store functions

	private static final String RECORD_STORE_NAME = "xmaspok_bdi";
	private static final byte[] EMPTY_BYTES = new byte[0];
	
	protected static RecordStore recordStore = null;
	protected static boolean storeOpen = false;
	
	protected static void saveRecord(String text) throws RecordStoreException {
			
		if(text == null || text.length() == 0) {
			// addRecord takes null data with a zero length, storing an empty record.
			recordStore.addRecord(null, 0, 0);
		} 
		else {
			byte[] bytes = text.getBytes();
			recordStore.addRecord(bytes, 0, text.length()); 
		}
	}

	
	protected static String readRecord() throws RecordStoreException {
		
		//always one record only
		byte[] recData = recordStore.getRecord(1);
		
		// An empty record reads back as an empty string rather than null.
		if(recData == null || recData.length == 0) {
			return "";
		}
		
		return new String(recData);
	}
	
	private static void openStore() throws RecordStoreException {
		// Opens the named store, creating it if absent, only when no handle is held yet.
		if(recordStore == null) {
			recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
		}
	}

	/**
	 * If opening fails, the store is deleted and opened again, which discards any saved game and
	 * trial count. If that also fails, storeOpen stays false and the error is swallowed.
	 */
	protected static void openOrCreateStore()  {

		storeOpen = true;
		
		try {
			openStore();
		} 
		catch (RecordStoreException e) {
			storeOpen = false;
		}
		
		if (!storeOpen) {
			try {
				RecordStore.deleteRecordStore(RECORD_STORE_NAME);
				openStore();
				storeOpen = true;
				return;
			} catch (RecordStoreException rs) { }
		} 
		
	}

	protected static void replaceRecord(int recordNumber, String text) throws RecordStoreException {
		if(text == null || text.length() == 0) {
			// Empty or null text writes a zero-length record rather than removing it.
			recordStore.setRecord(recordNumber, EMPTY_BYTES, 0, 0);
		} 
		else {
			byte[] bytes = text.getBytes();
			recordStore.setRecord(recordNumber, bytes, 0, text.length());
		}
	}

	/**
	 * Gives null when the resource is missing or unreadable, so the splash Alert is then built
	 * without an image.
	 */
	private static Image loadImage(String path) {
		Image image = null;
		try { 
			image = Image.createImage(path); 
		} catch (IOException ioe) { 
		}
		return image;
	}
	
	/**
	 * Replaces the canvas with one built in its "Trial over" mode and shows it; the old canvas and
	 * its state are dropped.
	 */
	public final void showTrialOver() {

		game = null;
		game = new VideoPokerCanvas(this, Display.getDisplay(this), "Trial over");
		
		Display.getDisplay(this).setCurrent(game);
		
	}
	
	/**
	 * Static, so the count read at startup lasts as long as the class; trialLimit is the largest
	 * count still allowed to play.
	 */
	public static int trialNumber = 0;
	public static int trialLimit = 5;

	public boolean trialMode = false;
	
}
