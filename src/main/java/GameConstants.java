/*
 * Shares fixed fonts, game titles, hand titles and payout multipliers with implementing classes.
 * All three tables are indexed by game number. Each row of handNames lines up entry for entry with
 * the same row of payoutTables, best hand first.
 */
import javax.microedition.lcdui.Font;

public interface GameConstants {

	static Font loadDefaultFont() {
		return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}
	
	static final Font smallFont 	= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static final Font mediumFont 	= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static final Font largeFont 	= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static final Font holdFont 		= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static final Font defaultFont 	= loadDefaultFont();
 
    static final String[] gameNames = {"Jacks or Better", "Deuces Wild", "Ghost Poker"};

    static final String[][] handNames = {
    	{"Royal Flush", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind", "Two Pairs", "Jacks or Better"},
    	{"R Flush, no Deuces", "Four Deuces", "R Flush, w/ Deuces", "Five of a Kind", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind"},
    	{"R Flush, no Ghost", "Five of a Kind", "R Flush w/ Ghost", "Straight Flush", "Four of a Kind", "Full House", "Flush", "Straight", "Three of a Kind", "Two Pairs", "Kings or Better"}
    };
    
    //payout multipliers per hand, one table per game
    
    static final int[][] payoutTables = {
    	{250, 50, 25, 9, 6, 4, 3, 2, 1},
    	{250, 200, 25, 15, 9, 5, 3, 2, 2, 1},
    	{250, 200, 100, 50, 20, 7, 5, 3, 2, 1, 1}
    };
    
}
