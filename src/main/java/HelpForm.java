/*
 * Shows one of four help topics as a text form, with a Back command that returns to the game.
 * showContent empties the form, makes the topic its title and appends that topic's text; an
 * unknown topic leaves it empty. commandAction ignores Back until more than 500 ms after the form
 * was built. Poker.showGame drops the form, so the next help request builds a new one with a fresh
 * start time.
 */
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HelpForm extends Form implements CommandListener {
    private final Poker poker;
   
    private Command backCommand;
    
    HelpForm(Poker poker, String title, int column) {
    	super(title);
    	this.poker = poker;
    	// The debounce start time is taken here, not in showContent, so it counts from
    	// construction.
    	openedAt = new Date();
        backCommand = new Command("Back", Command.BACK, 2);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void showContent(String helpOn) {

    	int numberOfItems = size();
    	
    	int itemCnt = 0;
    	
    	// Always deletes index 0 because each deletion shifts the remaining items down;
    	// numberOfItems is read first because size() shrinks as the loop runs.
    	for (itemCnt=0; itemCnt < numberOfItems; itemCnt++) {
    		this.delete(0);
    	}
    	
    	this.setTitle(helpOn);
    	
  		if (helpOn.compareTo("Help") == 0) {
	    	this.append("KEYS:");
	    	this.append("\n");
	    	this.append("2: hold card");
	    	this.append("\n");
	    	this.append("4: left");
	    	this.append("\n");
	    	this.append("6: right");
	    	this.append("\n");
	    	this.append("#: or right softkey: draw or deal");
	    	this.append("\n");
	    	this.append("Menu->Change bet: change the amount of your bet");
	    	this.append("\n");
	    	this.append("Menu->New machine: try your luck at different machine");
	    	
  		} 
  		else if (helpOn.compareTo("Payout list") == 0) {
  			// The payout figures here are fixed text, separate from GameConstants.payoutTables, so
  			// editing one does not change the other.
  			this.append("Jacks or Better\n\nRoyal Flush 1:250, 1:800 $5 bet\nStraight Flush 1:50\n4 of a Kind 1:25\nFull House 1:9\nFlush 1:6\nStraight 1:4\n3 of a Kind 1:3\n2 Pairs 1:2\nJ or Better 1:1\n");
	    	this.append("\nDeuces Wild\n\nR Flush no deuces 1:250, 1:800 $5 bet\n4 deuces 1:200\nR Flush w/ deuces 1:25\n5 of a Kind 1:15\nStraight Flush 1:9\n4 of a Kind 1:5\nFull House 1:3\nFlush 1:2\nStraight 1:2\n3 of a Kind 1:1\n");
	    	this.append("\nGhost Poker\n\nR Flush no Ghost 1:250, 1:800 $5 bet\nR Flush w/ Ghost 1:100\nStraight Flush 1:50\n4 of a Kind 1:20\nFull House 1:7\nFlush 1:5\nStraight 1:3\n3 of a Kind 1:2\n2 Pairs 1:1\nK or Better 1:1");
  		}
  		else if (helpOn.compareTo("Rules") == 0) {
	    	this.append("You have a \"Bank\" of $100.00 from which to make your fortune in Vegas. Try your luck on any of the three video " +
	    			"poker machines: \"Jacks or Better\", \"Deuces Wild\", and \"Ghost Poker\". Choose to bet $1.00 - $5.00 on a hand. Once you " +
	    			"have bet, you will be dealt five cards. Choose to \"hold\" any or none of these cards and then draw cards to " +
	    			"replace the ones that you do not want to keep. Your hand is then scored according to the payout tables listed under \"Payout " +
	    			"tables\". Twos are wild in \"Deuces Wild\" and can be considered any card. A single Ghost is added to the deck in \"Ghost Poker\" " +
	    			"and is wild.");
	    	
  		}
  		else if (helpOn.compareTo("About") == 0) {
  			// Reads the version attribute of the application; MIDlet.getAppProperty gives null
  			// when that attribute is absent.
  			String strVersion = poker.getAppProperty("MIDlet-Version");
	    	this.append("Ghostly Poker Deluxe" + "\n\n" + "v" + strVersion + "\n\n" + "By Lantern Works" + 
	    			"\n\n" + "Copyright Lantern Works 2006" + "\n\n" + "For support, please e-mail support@lanternworks.example");
  		}
  		
  	}
  
  	private Date openedAt;
  	private Date closedAt;
  	
    public final void commandAction(Command c, Displayable d) {
        	
        // Example: Back pressed 300 ms after construction gives diff 300 and is ignored, while at
        // 600 ms the game is shown.
        closedAt = new Date();
        	
        //debounce arrow keys
        long diff = closedAt.getTime() - openedAt.getTime();
        	
        System.out.println("begin end " + openedAt.getTime() + " " + closedAt.getTime());
        System.out.println("diff " + diff);
        	
        //prevent rapid presses of hte key from exiting the help
        if (c == backCommand && diff > 500) {
        	//return to the menu
        	poker.showGame();
        }
    }
}
