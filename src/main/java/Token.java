/**
 * Stores one scanned token as an integer symbol code paired with its matched text, and renders it
 * as a fixed-width symbol label followed by that text.
 */
public class Token {
	/**
	 * Matched source text; empty for the default token.
	 */
	private String zeichenkette;
	private int symbol;

	// die einzelnen symbole als zugehörige konstanten

	public static final int leer = 0;
	/**
	 * Symbol codes run from 0 to 18 without gaps.
	 */
	public static final int klasse = 1;
	public static final int typ = 2;
	public static final int blockauf = 3;
	public static final int blockzu = 4;
	public static final int semikolon = 5;
	public static final int klammerauf = 6;
	public static final int klammerzu = 7;
	public static final int zuweisungsop = 8;
	public static final int punktop = 9;
	public static final int strichop = 10;
	public static final int zahl = 11;
	public static final int name = 12;
	public static final int vergleichsop = 13;
	public static final int wenn = 14;
	public static final int sonst = 15;
	public static final int solange = 16;
	public static final int lies = 17;
	public static final int schreib = 18;

	/**
	 * Default token: symbol leer with empty text.
	 */
	public Token() {
		symbol = leer;
		zeichenkette = "";
	}

	/**
	 * No range check: codes outside 0 to 18 are stored as given and print with an empty label.
	 */
	public Token(int symbol, String zeichenkette) {
		this.symbol = symbol;
		this.zeichenkette = zeichenkette;
	}

	/**
	 * Returns the code, to be compared against the constants above.
	 */
	public int gibSymbol() {
		return symbol;
	}

	public String gibZeichenkette() {
		return zeichenkette;
	}

	public String toString() {
		String s = "";
		switch (symbol) {
		case leer:
			s = "leer";
			break;
		case klasse:
			s = "klasse";
			break;
		case typ:
			s = "typ";
			break;
		case blockauf:
			s = "blockauf";
			break;
		case blockzu:
			s = "blockzu";
			break;
		case semikolon:
			s = "semikolon";
			break;
		case klammerauf:
			s = "klammerauf";
			break;
		case klammerzu:
			s = "klammerzu";
			break;
		case zuweisungsop:
			s = "zuweisungsop";
			break;
		case punktop:
			s = "punktop";
			break;
		case strichop:
			s = "strichop";
			break;
		case zahl:
			s = "zahl";
			break;
		case name:
			s = "name";
			break;
		case vergleichsop:
			s = "vergleichsop";
			break;
		case wenn:
			s = "wenn";
			break;
		case sonst:
			s = "sonst";
			break;
		case solange:
			s = "solange";
			break;
		case lies:
			s = "lies";
			break;
		case schreib:
			s = "schreib";
			break;
		// Unknown codes give an empty label, so the output is fifteen spaces followed by the text.
		default:
			s = "";
		}
		// Pads the label with spaces to width 15 so the texts line up; e.g. "name" (4 chars) gets
		// 11 spaces before its text.
		s = s
				+ "                             ".substring(0,
						15 - s.length()) + zeichenkette;

		return s;
	}

}
