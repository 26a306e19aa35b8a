/**
  * Objekte dieser Klasse sind Listen von Objekten mit einem Zeiger auf das aktuelle Objekt.
  * Die Objekte stehen in der Reihenfolge, in der sie angehaengt wurden.
  *
  */

public class List {

  // Ein Knoten haelt ein Objekt und den Verweis auf seinen Nachfolger.
  private class Knoten {
    Object inhalt;
    Knoten nachfolger;
  }

  private Knoten erster;
  private Knoten letzter;
  private Knoten aktueller;

  /**
   * Fuegt ein Objekt an das Ende der Liste an; das aktuelle Objekt bleibt dasselbe.
   */
  public void append(Object objekt) {
    Knoten neu = new Knoten();
    neu.inhalt = objekt;
    if (letzter == null)
      erster = neu;
    else
      letzter.nachfolger = neu;
    letzter = neu;
  }

  /**
   * Macht das erste Objekt zum aktuellen; eine leere Liste hat dann kein aktuelles Objekt.
   */
  public void toFirst() {
    aktueller = erster;
  }

  public boolean hasAccess() {
    return aktueller != null;
  }

  /**
   * Needs hasAccess to be true, as next does; otherwise both throw a NullPointerException.
   */
  public Object getObject() {
    return aktueller.inhalt;
  }

  /**
   * Macht den Nachfolger zum aktuellen Objekt; hinter dem letzten gibt es keines mehr.
   */
  public void next() {
    aktueller = aktueller.nachfolger;
  }
}
