/**
  * Objekte dieser Klasse sind Keller (Stapel) von Objekten; das zuletzt abgelegte liegt oben.
  *
  */

public class Stack {

  // Ein Knoten haelt ein Objekt und den Verweis auf den Knoten darunter.
  private class Knoten {
    Object inhalt;
    Knoten darunter;
  }

  private Knoten oben;

  public void push(Object objekt) {
    Knoten neu = new Knoten();
    neu.inhalt = objekt;
    neu.darunter = oben;
    oben = neu;
  }

  /**
   * On an empty stack this throws a NullPointerException, unlike top; check isEmpty first.
   */
  public void pop() {
    oben = oben.darunter;
  }

  /**
   * Liefert das oberste Objekt, oder null, wenn der Keller leer ist.
   */
  public Object top() {
    if (oben == null)
      return null;
    return oben.inhalt;
  }

  public boolean isEmpty() {
    return oben == null;
  }
}
