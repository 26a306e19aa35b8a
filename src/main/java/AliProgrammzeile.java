/**
  * Objekte dieser Klasse sind Zeilen eines ALI-Programms.
  *
  */

public class AliProgrammzeile {

	/**
	 * Marke, die gerade verwendet wird
	 */
  private String marke;
	
	/**
	 * Befehl, der gerade verwendet wird
	 */
  private String befehl;
	
	/**
	 * Operand, mit dem gearbeitet wird
	 */
  private String operand;
	
	/**
	 * Kommentar, der hinzugefügt wurde
	 */
  private String kommentar;

	/**
	 * Fields are stored as given; empty strings leave a column blank.
	 */
	public AliProgrammzeile(String marke, String befehl,
				String operand, String kommentar) {
		this.marke = marke;
		this.befehl = befehl;
		this.operand = operand;
		this.kommentar = kommentar;
	}

	public String marke() {
		return marke;
	}

	public String befehl() {
		return befehl;
	}

	public String operand() {
		return operand;
	}

	public String kommentar() {
		return kommentar;
	}

	/**
	 * Tab-separated columns in the order label, command, operand, comment; a null field appears as
	 * "null".
	 */
	public String toString() {
		return marke + "\t" + befehl + "\t" + operand + "\t" + kommentar;
	}
}
