/**
  * Objekte dieser Klasse sind ALI-Programme.
  *
  */

public class AliProgramm {
  /**
   * Lines are kept in the order they were appended, and that order is the emitted program order.
   */
  private List programm = new List();

  /**
   * Fuegt eine Zeile an das Ende des Programms an.
   */
  public void append(AliProgrammzeile zeile) {
    programm.append(zeile);
  }

	/**
	 * Liefert das Programm als String.
	 */
  public String toString() {
    String s = "";
    // This moves the list's cursor, so no traversal of the list may be in progress during the
    // call; an empty program yields "".
    programm.toFirst();

    while (programm.hasAccess()) {
      s += programm.getObject() + "\n";
      programm.next();
    }

    return s;
  }
}
