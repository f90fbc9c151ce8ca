/*
 * Builds a 52-card deck, or 53 with a wild Ghost, shuffles it once in the constructor and deals
 * cards in order through draw. Each card is a Vector of suit Vector, face name, scoring value and
 * rank. Each suit Vector holds name, face image, reversed image and colour, and the static getters
 * read these slots by position. Every construction replaces the static lookup tables, which are
 * keyed by face plus suit name such as "Qhearts".
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Deck {
	
	/**
	 * Cards in build order before shuffling; shuffle rearranges entries inside this array, so
	 * afterwards its order means nothing.
	 */
	private Vector[] cardSlots;
	public Vector[] deck;
	/**
	 * Static, so all Deck instances share one draw position; each constructor resets it to 0.
	 */
	private static int nextIndex;
	private static int cardCount;

	public static Vector spadesSuit;
	public static Vector clubsSuit;
	public static Vector diamondsSuit;
	public static Vector heartsSuit;
	
	public static Hashtable suitsByName;
	public static Hashtable cardsByName;
	
	Random random;
	
	public Deck(boolean includeGhost) {
		
		Image spades = null;	
		
		Image hearts = null;
		Image diamonds = null;
		Image clubs = null;

		Image spades_r = null;	
		
		Image hearts_r = null;
		Image diamonds_r = null;
		Image clubs_r = null;
		
		cardCount = 52;
		
		if (includeGhost) {			
			cardCount = 53;
		}
		
		cardSlots = new Vector[cardCount];
		cardsByName = new Hashtable(cardCount);

		random = new Random();
		nextIndex = 0;				
	
		// If one image fails to load, the rest of this block is skipped and those suit images stay
		// null, so the image getters can return null.
		try {
			clubs = Image.createImage("/clubs.png");
			
			hearts = Image.createImage("/hearts.png");
			diamonds = Image.createImage("/diamonds.png");
			spades = Image.createImage("/spades.png");
			
			clubs_r = Image.createImage("/clubs_r.png");
			
			hearts_r = Image.createImage("/hearts_r.png");
			diamonds_r = Image.createImage("/diamonds_r.png");
			spades_r = Image.createImage("/spades_r.png");
			
		} catch (IOException ioe) {}		
		
		spadesSuit = new Vector(3);
		spadesSuit.addElement("spades");
		spadesSuit.addElement(spades);
		spadesSuit.addElement(spades_r);
		spadesSuit.addElement("black");
		
		clubsSuit = new Vector(3);
		clubsSuit.addElement("clubs");
		clubsSuit.addElement(clubs);
		clubsSuit.addElement(clubs_r);
		clubsSuit.addElement("black");
			
		diamondsSuit = new Vector(3);
		diamondsSuit.addElement("diamonds");
		diamondsSuit.addElement(diamonds);
		diamondsSuit.addElement(diamonds_r);
		diamondsSuit.addElement("red");
			
		heartsSuit = new Vector(3);
		heartsSuit.addElement("hearts");
		heartsSuit.addElement(hearts);
		heartsSuit.addElement(hearts_r);
		heartsSuit.addElement("red");				
			
		suitsByName = new Hashtable(4);
		
		suitsByName.put("clubs", clubsSuit);
		suitsByName.put("spades", spadesSuit);
		suitsByName.put("diamonds", diamondsSuit);
		suitsByName.put("hearts", heartsSuit);	
		
		Vector currentSuit = null;
		Object suitName = null;
		String strSuitName = null;		

		int cardName = 0;
		String strCardName = null;
		
		Vector card = null;
		int cardNumber = 0;
		
		// Hashtable enumeration order decides which suit fills which slots, which is harmless
		// because the slots are shuffled. Thirteen cards per suit fill indexes 0..51.
		for (Enumeration e = suitsByName.keys(); e.hasMoreElements();) {

			suitName = e.nextElement();
			strSuitName = suitName.toString();
			currentSuit = (Vector) suitsByName.get(suitName);

			//2 through 10
			
			for (cardName = 2; cardName <= 10; cardName++) {
				strCardName = "" + cardName;
				card = createCard(currentSuit, strCardName, cardName, cardName);		
				cardSlots[cardNumber++] = card;
				
				cardsByName.put(strCardName + strSuitName, card);
			}

			// Face cards all score 10 but keep distinct ranks 11 to 13; the Ace scores and ranks
			// 14.
			Vector jack = createCard(currentSuit, "J", 10, 11);
			cardSlots[cardNumber++] = jack;
			
			Vector queen = createCard(currentSuit, "Q", 10, 12);
			cardSlots[cardNumber++] = queen;
			
			Vector king = createCard(currentSuit, "K", 10, 13);
			cardSlots[cardNumber++] = king;
			
			Vector ace = createCard(currentSuit, "A", 14, 14);
			cardSlots[cardNumber++] = ace;
			
			cardsByName.put("J" + strSuitName, jack);
			cardsByName.put("Q" + strSuitName, queen);
			cardsByName.put("K" + strSuitName, king);
			cardsByName.put("A" + strSuitName, ace);
		}
		
		if (includeGhost) {
			// The Ghost borrows the clubs suit, so its images and getSuitIndex result are those of
			// clubs; it takes slot 52.
			card = createCard(clubsSuit, "Z", 15, 15);
			cardSlots[cardNumber] = card;
			
			cardsByName.put("Z" + "clubs", card);
		}
		
		// actually shuffle the deck
		deck = shuffle(cardSlots);						
	}
	
	private static Vector createCard(Vector suit, String cardName, int cardValue, int cardRank) {
		Vector card = new Vector(4);
		card.addElement(suit);
		card.addElement(cardName);
		card.addElement(new Integer(cardValue));
		card.addElement(new Integer(cardRank));
		return card;		
	}
	
	/**
	 * Picks a random slot among the first size entries, then fills the hole with the last
	 * remaining entry. Example with 52 cards: i = 10 sends cards[10] to deck[0] and copies
	 * cards[51] into slot 10, leaving 51 candidates.
	 */
	private Vector[] shuffle(Vector[] cards) {
		int size = cardCount;
		int index = 0;
		
		Vector[] deck = new Vector[cardCount];
		while (size > 0) {
			int i = randomIndex(size);
			deck[index++] = cards[i];
			cards[i] = cards[size - 1];
			size--;
		}
		return deck;
	}
	
	/**
	 * Example: an unsigned value of 2^31 with limit 52 gives (2^31 * 52) >> 32 = 26.
	 */
	private int randomIndex(int limit) {
		//scales an unsigned 32-bit random value into 0..limit-1
		return (int)(((random.nextInt() & 0xffffffffL) * limit) >> 32);
	}
		
	/**
	 * Calling more times than cardCount since the last construction runs past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final Vector draw() {
		return deck[nextIndex++];
	}

	public static int getRank(Vector card) {
		return Integer.parseInt(card.elementAt(3).toString());
	}
	
	public static String getSuitName(Vector card) {
		Vector suit = (Vector) card.elementAt(0);
		return (String) suit.elementAt(0);		
	}
	
	public static Image getImage(Vector card) {
		Vector suit = (Vector) card.elementAt(0);
		return (Image) suit.elementAt(1);		
	}
	
	public static Image getReverseImage(Vector card) {
		Vector suit = (Vector) card.elementAt(0);
		return (Image) suit.elementAt(2);		
	}
	
	public static String getCardName(Vector card) {
		return (String) card.elementAt(1);
	}
	
	/**
	 * Spades gives 0, hearts 1, clubs 3, and any other suit name, in practice diamonds, gives 2.
	 */
	public static int getSuitIndex(Vector card) {
		Vector currentSuit = null;
		
		currentSuit = (Vector) card.elementAt(0);
		String suit = (String)currentSuit.elementAt(0);
		
		if (suit.compareTo("spades") == 0) {
			return 0;
		}
		else if (suit.compareTo("hearts") == 0) {
			return 1;			
		}
		else if (suit.compareTo("clubs") == 0) {
			return 3;
		}
		else return 2;		
	}	
	
}
