import java.util.ArrayList;

/**
 * Die Symboltabelle haelt jede Zeichenkette des Programms genau einmal als Token. Der Index eines
 * Eintrags steht in der Tokenliste fuer die Zeichenkette.
 */
public class Symboltabelle {
	private ArrayList<Token> eintraege = new ArrayList<Token>();

	/**
	 * Liefert den Index der Zeichenkette; fehlt sie noch, wird sie vorher mit ihrem Symbol
	 * eingetragen.
	 */
	public int zeichenketteSuchenUndErweitern(String zeichenkette) {
		// Equal strings share one index, so the token list holds the same value for every repeat
		// of a name, number or sign.
		for (int i = 0; i < eintraege.size(); i++)
			if (eintraege.get(i).gibZeichenkette().equals(zeichenkette))
				return i;
		eintraege.add(new Token(symbolVon(zeichenkette), zeichenkette));
		return eintraege.size() - 1;
	}

	/**
	 * Der erste Index hinter dem letzten Eintrag liest sich als leerer Token; jeder weitere
	 * fuehrt zu einer Ausnahme.
	 */
	private Token eintrag(int index) {
		// This index is the end marker Tokenliste returns behind its last token; its symbol is
		// leer.
		if (index == eintraege.size())
			return new Token();
		return eintraege.get(index);
	}

	public int symbolVonIndex(int index) {
		return eintrag(index).gibSymbol();
	}

	public String zeichenketteVonIndex(int index) {
		return eintrag(index).gibZeichenkette();
	}

	/**
	 * Die Anzahl der Eintraege, zugleich der erste Index, der sich als leer liest.
	 */
	public int gibAnzahl() {
		return eintraege.size();
	}

	// das symbol einer zeichenkette nach den konstanten von Token
	private int symbolVon(String zeichenkette) {
		switch (zeichenkette) {
		case "class":
			return Token.klasse;
		case "void":
			return Token.typ;
		case "{":
			return Token.blockauf;
		case "}":
			return Token.blockzu;
		case ";":
			return Token.semikolon;
		case "(":
			return Token.klammerauf;
		case ")":
			return Token.klammerzu;
		case "=":
			return Token.zuweisungsop;
		case "*": case "/": case "%":
			return Token.punktop;
		case "+": case "-":
			return Token.strichop;
		case "==": case "!=": case "<": case ">": case "<=": case ">=":
			return Token.vergleichsop;
		case "if":
			return Token.wenn;
		case "else":
			return Token.sonst;
		case "while":
			return Token.solange;
		case "read":
			return Token.lies;
		case "write":
			return Token.schreib;
		}
		// Strings from the scanner are never empty, and one starting with a digit is all digits,
		// so "27" is zahl.
		if (Character.isDigit(zeichenkette.charAt(0)))
			return Token.zahl;
		return Token.name;
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < eintraege.size(); i++)
			s += i + "\t" + eintraege.get(i) + "\n";
		return s;
	}
}
