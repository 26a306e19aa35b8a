/**
 * Der Parser prueft die Tokenliste durch rekursiven Abstieg nach der Grammatik, der auch der
 * Coder folgt:
 *   methode    = typ name "(" ")" block
 *   block      = "{" { anweisung } "}"
 *   anweisung  = block | zuweisung | bedanw | solangeanw | schreibanw
 *   zuweisung  = name "=" ( read "(" ")" | ausdruck ) ";"
 *   bedanw     = if "(" vergleich ")" anweisung [ else anweisung ]
 *   solangeanw = while "(" vergleich ")" anweisung
 *   schreibanw = write "(" ausdruck ")" ";"
 *   vergleich  = ausdruck vergleichsop ausdruck
 *   ausdruck   = term { strichop term }
 *   term       = faktor { punktop faktor }
 *   faktor     = "(" ausdruck ")" | name | zahl
 */
public class Parser {
	private Tokenliste tokenliste;
	private int aktuellerTokenIndex;
	private int fehlerNr;

	public Parser(Tokenliste tokenliste) {
		this.tokenliste = tokenliste;
	}

	/**
	 * Liefert 0, wenn die ganze Tokenliste eine methode ist, sonst die Nummer des ersten Fehlers.
	 */
	public int parse() {
		fehlerNr = 0;
		tokenliste.zumAnfang();
		// Loads the first token; every rule expects symbol() to be the next unread token when it
		// starts.
		weiter();
		methode();
		// At the end of the token list the index reads as leer, so any token left over gives error
		// 11.
		if (symbol() != Token.leer)
			fehler(11);
		return fehlerNr;
	}

	public String fehlermeldung(int nummer) {
		String[] meldungen = { "kein Fehler", "Typ erwartet", "Name erwartet", "( erwartet",
				") erwartet", "{ erwartet", "} erwartet", "; erwartet", "= erwartet",
				"Vergleich erwartet", "Operand erwartet", "Programmende erwartet" };
		// The number indexes the array, so only 0 to 11 are valid, matching the numbers parse
		// returns.
		return meldungen[nummer];
	}

	private int symbol() {
		return tokenliste.symbolVonIndex(aktuellerTokenIndex);
	}

	private void weiter() {
		aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
	}

	// nur der erste fehler zaehlt
	private void fehler(int nummer) {
		if (fehlerNr == 0)
			fehlerNr = nummer;
	}

	// liest das erwartete symbol, sonst wird der fehler vermerkt
	private void erwarte(int erwartet, int nummer) {
		// A missing token is not consumed, so parsing goes on with the same token and fehler drops
		// the later errors.
		if (symbol() == erwartet)
			weiter();
		else
			fehler(nummer);
	}

	private void methode() {
		erwarte(Token.typ, 1);
		erwarte(Token.name, 2);
		erwarte(Token.klammerauf, 3);
		erwarte(Token.klammerzu, 4);
		block();
	}

	private void block() {
		erwarte(Token.blockauf, 5);
		// jede anweisung liest mindestens ihr erstes token, die schleife endet also
		while (symbol() == Token.blockauf || symbol() == Token.name || symbol() == Token.wenn
				|| symbol() == Token.solange || symbol() == Token.schreib)
			anweisung();
		erwarte(Token.blockzu, 6);
	}

	// ohne passendes erstes symbol wird ein block erwartet
	private void anweisung() {
		if (symbol() == Token.name)
			zuweisung();
		else if (symbol() == Token.wenn)
			bedanw();
		else if (symbol() == Token.solange)
			solangeanw();
		else if (symbol() == Token.schreib)
			schreibanw();
		else
			block();
	}

	private void zuweisung() {
		// The name was already checked by anweisung; this consumes it.
		weiter();
		erwarte(Token.zuweisungsop, 8);
		if (symbol() == Token.lies) {
			weiter();
			erwarte(Token.klammerauf, 3);
			erwarte(Token.klammerzu, 4);
		} else {
			ausdruck();
		}
		erwarte(Token.semikolon, 7);
	}

	private void bedanw() {
		weiter();
		erwarte(Token.klammerauf, 3);
		vergleich();
		erwarte(Token.klammerzu, 4);
		anweisung();
		// The inner anweisung checks for else first, so an else binds to the nearest if.
		if (symbol() == Token.sonst) {
			weiter();
			anweisung();
		}
	}

	private void solangeanw() {
		weiter();
		erwarte(Token.klammerauf, 3);
		vergleich();
		erwarte(Token.klammerzu, 4);
		anweisung();
	}

	private void schreibanw() {
		weiter();
		erwarte(Token.klammerauf, 3);
		ausdruck();
		erwarte(Token.klammerzu, 4);
		erwarte(Token.semikolon, 7);
	}

	private void vergleich() {
		ausdruck();
		erwarte(Token.vergleichsop, 9);
		ausdruck();
	}

	private void ausdruck() {
		term();
		while (symbol() == Token.strichop) {
			weiter();
			term();
		}
	}

	private void term() {
		faktor();
		while (symbol() == Token.punktop) {
			weiter();
			faktor();
		}
	}

	private void faktor() {
		if (symbol() == Token.klammerauf) {
			weiter();
			ausdruck();
			erwarte(Token.klammerzu, 4);
		} else if (symbol() == Token.name || symbol() == Token.zahl) {
			weiter();
		} else {
			// Nothing is consumed here; the loops in term and ausdruck stop, since the symbol is
			// neither operator.
			fehler(10);
		}
	}
}
