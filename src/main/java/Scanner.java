/**
 * Der Scanner zerlegt den Quelltext in Token: er traegt jede Zeichenkette in die Symboltabelle
 * und ihren Index in die Tokenliste ein. Leerraum und Kommentare trennen die Token nur.
 */
public class Scanner {
	private Tokenliste tokenliste;
	private Symboltabelle symboltabelle;

	public Scanner(Tokenliste tokenliste, Symboltabelle symboltabelle) {
		this.tokenliste = tokenliste;
		this.symboltabelle = symboltabelle;
	}

	/**
	 * Liefert 0, wenn der ganze Text zerlegt ist, sonst die Nummer des Fehlers, an dem er stehen
	 * bleibt. Es gilt die laengste Zeichenkette: "<=" ist ein Token, "< =" sind zwei.
	 */
	public int scan(String quelltext) {
		int anfang = 0;
		while (anfang < quelltext.length()) {
			char zeichen = quelltext.charAt(anfang);
			int ende = anfang + 1;
			if (Character.isWhitespace(zeichen)) {
				anfang = ende;
				continue;
			}
			if (quelltext.startsWith("/*", anfang)) {
				int kommentarende = quelltext.indexOf("*/", anfang + 2);
				if (kommentarende < 0)
					return 2;
				anfang = kommentarende + 2;
				continue;
			}
			if (Character.isLetter(zeichen)) {
				while (ende < quelltext.length() && Character.isLetterOrDigit(quelltext.charAt(ende)))
					ende++;
			} else if (Character.isDigit(zeichen)) {
				// Digits stop at a letter, so "42if" becomes "42" and "if".
				while (ende < quelltext.length() && Character.isDigit(quelltext.charAt(ende)))
					ende++;
			} else if ("=!<>".indexOf(zeichen) >= 0 && quelltext.startsWith("=", ende)) {
				ende++;
			} else if ("{};()=*/%+-<>".indexOf(zeichen) < 0) {
				// Tokens scanned before the unknown character stay in the token list and the
				// symbol table.
				return 1;
			}
			tokenliste.anhaengen(symboltabelle.zeichenketteSuchenUndErweitern(
					quelltext.substring(anfang, ende)));
			anfang = ende;
		}
		return 0;
	}

	public String fehlermeldung(int fehlerNr) {
		switch (fehlerNr) {
		case 0:
			return "kein Fehler";
		case 1:
			return "unbekanntes Zeichen";
		case 2:
			return "Kommentar offen";
		default:
			return "";
		}
	}
}
