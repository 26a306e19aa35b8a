/**
 * Die Tokenliste haelt die Token des Programms in ihrer Reihenfolge, jedes als Index in die
 * Symboltabelle, und wird mit zumAnfang und naechsterTokenIndex der Reihe nach gelesen.
 */
public class Tokenliste {
	private List liste = new List();
	private Symboltabelle symboltabelle;

	public Tokenliste(Symboltabelle symboltabelle) {
		this.symboltabelle = symboltabelle;
	}

	public void anhaengen(int index) {
		// Stores symbol-table indices, so scanning "x = x" into an empty table appends 0 1 0.
		liste.append(Integer.valueOf(index));
	}

	public void zumAnfang() {
		liste.toFirst();
	}

	/**
	 * Liefert den naechsten Index; hinter dem letzten Token den Index, der sich in der
	 * Symboltabelle als leer liest.
	 */
	public int naechsterTokenIndex() {
		// Past the end the cursor stays null, so every later call returns the same end index.
		if (!liste.hasAccess())
			return symboltabelle.gibAnzahl();
		int index = ((Integer) liste.getObject()).intValue();
		liste.next();
		return index;
	}

	/**
	 * Das Symbol eines Tokens, fuer den Parser, der nur die Tokenliste kennt.
	 */
	public int symbolVonIndex(int index) {
		return symboltabelle.symbolVonIndex(index);
	}

	/**
	 * Die Indizes in ihrer Reihenfolge; setzt den Lesezeiger ans Ende.
	 */
	public String toString() {
		String s = "";
		liste.toFirst();
		while (liste.hasAccess()) {
			s += liste.getObject() + " ";
			liste.next();
		}
		return s.trim();
	}
}
