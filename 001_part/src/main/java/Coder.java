/**
  * Diese Klasse erstellt Programme in Ali-Code.
  *
  */

public class Coder {

    private static String INI ="INI";
    private static String OUTI ="OUTI";
    private static String LDA ="LDA";
    private static String STA ="STA";
    private static String MUL ="MUL";
    /**
     * The field is named DIF but emits the DIV command; it is used for both '/' and '%'.
     */
    private static String DIF ="DIV";
    private static String ADD ="ADD";
    private static String SUB ="SUB";
    private static String CMP ="CMP";


    private Symboltabelle symboltabelle;
    private Tokenliste tokenliste;
    private Stack otk, odk;
    private int hCounter;
    private int mCounter;
    private AliProgramm aliProgramm;
    private int aktuellerTokenIndex;
    private String variable;

    /**
     * Labels restart at M1 after code() resets the counter, so they are unique only within one
     * run.
     */
    private String naechsteSprungmarke() {
        mCounter++;
        return "M" + mCounter;
    }

    private String naechsteHilfsvariable() {
    	hCounter++;
        return "h" + hCounter;
    }

    /**
     * Symbols 6 and 8 get the lowest priority, 10 gets 1, 9 gets 2 and everything else 3. Keeping
     * 6 at 0 stops an operator on top of it from being evaluated past it.
     */
    private int prioritaet(int operator) {
        if (operator == 8 || operator == 6)
            return 0;
        else if  (operator == 10)
            return 1;
        else if  (operator == 9)
            return 2;
        else
            return 3;
    }

    /**
     * This pops the top operand. With no operator left, it only records that operand in variable
     * and emits no code. Otherwise it combines the two top operands, the lower one being the left
     * side, into a fresh h variable and pushes that variable back, so the result becomes an
     * operand again.
     */
    private void werteAus() {
    	String operand1String = "";
    	String operand2String = "";
        int operand2 = ((Integer) odk.top()).intValue();
		odk.pop();

		if (otk.isEmpty()) {
			// Operands with symbol 11 are written in quotes, all others by name.
			if (symboltabelle.symbolVonIndex(operand2) == 11) {
				variable = "'" + symboltabelle.zeichenketteVonIndex(operand2) + "'";
			} else {
				variable = (symboltabelle.zeichenketteVonIndex(operand2));
			}
		} else {
			int operator = ((Integer) otk.top()).intValue();
			otk.pop();
			int operand1 = ((Integer) odk.top()).intValue();
			odk.pop();
	
			String hilfsvar = naechsteHilfsvariable();
			if (symboltabelle.symbolVonIndex(operand1) == 11) {
				operand1String = "'" + symboltabelle.zeichenketteVonIndex(operand1) + "'";
			} else {
				operand1String = (symboltabelle.zeichenketteVonIndex(operand1));
			}
	
			if (symboltabelle.symbolVonIndex(operand2) == 11) {
				operand2String = "'" + symboltabelle.zeichenketteVonIndex(operand2) + "'";
			} else {
				operand2String = (symboltabelle.zeichenketteVonIndex(operand2));
			}	
	
			// "\" and "/" in the comment column bracket the lines that make up one operation.
			aliProgramm.append(new AliProgrammzeile("", LDA, "0," + operand1String, "\\"));

			switch (symboltabelle.zeichenketteVonIndex(operator).charAt(0)) {
				case '*': aliProgramm.append(new AliProgrammzeile("", MUL, "0," + operand2String, " | " + hilfsvar + "=" + operand1String + "*" + operand2String));
						break;
				case '-': aliProgramm.append(new AliProgrammzeile("", SUB, "0," + operand2String, " | " + hilfsvar + "=" + operand1String + "-" + operand2String));
						break;
				case '+': aliProgramm.append(new AliProgrammzeile("", ADD, "0," + operand2String, " | " + hilfsvar + "=" + operand1String + "+" + operand2String));
						break;
				case '/': aliProgramm.append(new AliProgrammzeile("", DIF, "0," + operand2String, " | " + hilfsvar + "=" + operand1String + "/" + operand2String));
						break;
				// a % b is computed as a - (a / b) * b. Example: 7 % 3 gives 7 / 3 = 2, 2 * 3 = 6,
				// then 7 - 6 = 1.
				case '%': aliProgramm.append(new AliProgrammzeile("", DIF, "0," + operand2String, " | "));
						aliProgramm.append(new AliProgrammzeile("", MUL, "0," + operand2String, " | "));
						aliProgramm.append(new AliProgrammzeile("", STA, "0," + hilfsvar, " | " + hilfsvar + "=" + operand1String + " % " + operand2String));
						aliProgramm.append(new AliProgrammzeile("", LDA, "0," + operand1String, " | "));
						aliProgramm.append(new AliProgrammzeile("", SUB, "0," + hilfsvar, " | "));
						break;
			}
			// Any operator character not handled by the switch still emits the LDA and this STA.
			aliProgramm.append(new AliProgrammzeile("", STA, "0," + hilfsvar, "/"));

			// The helper variable is entered into the symbol table, which lets later steps resolve
			// it by index.
			odk.push(new Integer(symboltabelle.zeichenketteSuchenUndErweitern(hilfsvar)));

			variable = hilfsvar;
		}
    }

    public AliProgramm aliProgramm() {
        return aliProgramm;
    }

    public Coder(Tokenliste tokenliste, Symboltabelle symboltabelle) {
        this.symboltabelle = symboltabelle;
        this.tokenliste = tokenliste;
        odk = new Stack();
        otk = new Stack();
        aliProgramm = new AliProgramm();
    }

    public void methode() {
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        String m = symboltabelle.zeichenketteVonIndex(aktuellerTokenIndex);
        // The first token's text becomes the START label and is repeated as the END operand.
        aliProgramm.append(new AliProgrammzeile(m, "START", "0", ""));

        // Three tokens are skipped before the block begins.
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

        block();

        // Storage is declared after EOJ. The first symbol-12 entry in the table gets none; each
        // later symbol-12 entry gets one DS F. The scan stops at the first entry with symbol 0, so
        // the table must contain one.
        aliProgramm.append(new AliProgrammzeile("", "EOJ", "", "   Ende der Anwweisungen"));
        int i = 0;
        while (symboltabelle.symbolVonIndex(i) != 12) i++;
        i++;
        while (symboltabelle.symbolVonIndex(i) != 0) {
          if (symboltabelle.symbolVonIndex(i) == 12) {
            aliProgramm.append(
              new AliProgrammzeile(symboltabelle.zeichenketteVonIndex(i), "DS",
                                   "F", "   zwei Bytes fuer "
                                   + symboltabelle.zeichenketteVonIndex(i)));
          }

          i++;
        }

        aliProgramm.append(new AliProgrammzeile("", "END", m, "   Ende des Programms"));

    }

    public void block() {
        // The tokens before and after the statement sequence are consumed here.
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        anwfolg();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
    }

    public void anwfolg() {
        anweisung();
        // Statements are parsed until the current token has symbol 4. A token matching no branch
        // in anweisung is not consumed.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) != 4) {
            anwfolg();
        }
    }

    public void anweisung() {

        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 3) {
            block();
        } else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 12) {
            zuweisung();
        } else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 14) {
            bedanw();
        } else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 16) {
            solangeanw();
        } else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 18) {
            schreibanw();
        }
    }

    public void bedanw() {
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

        // The comparison jumps to sonstmarke when the condition fails. An else part needs a second
        // label so the then part can skip over it.
        String sonstmarke = naechsteSprungmarke();
        vergleich(sonstmarke, false);

        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        anweisung();

        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 15) {
            String weitermarke = naechsteSprungmarke();
            aliProgramm.append(new AliProgrammzeile("", "B" , weitermarke, "   else-Teil-Ueberspringen"));
            aliProgramm.append(new AliProgrammzeile(sonstmarke, "NOP", "", "   else-Teil-Anfang"));

            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            anweisung();
            aliProgramm.append(new AliProgrammzeile(weitermarke, "NOP", "", "   Ende der if-else-Anweisung"));
        } else {
            aliProgramm.append(new AliProgrammzeile(sonstmarke, "NOP", "", "   Ende der if-Anweisung"));
        }
    }

    public void solangeanw() {
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

        // The loop label is placed before the comparison, so the condition is re-tested on every
        // pass.
        String anfangmarke = naechsteSprungmarke();
        aliProgramm.append(new AliProgrammzeile(anfangmarke, "NOP", "", "   Anfang der while-Schleife"));

        String endemarke = naechsteSprungmarke();
        vergleich(endemarke, false);

        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        anweisung();

        aliProgramm.append(new AliProgrammzeile("","B", anfangmarke, "   Sprung zum Anfang der while-Schleife"));
        aliProgramm.append(new AliProgrammzeile(endemarke, "NOP", "", "   Ende der while-Schleife"));
    }

    /**
     * With testAuf false, the branch is taken when the comparison is false. For example, "<"
     * becomes BNL. An unknown operator leaves the branch command empty.
     */
    public void vergleich(String sprungmarke, boolean testAuf) {

    	String operand1 = "";
    	String operand2 = "";
    	String operator = "";
    	String aliOperator = "";

    	ausdruck();

    	// Draining the operand stack leaves the expression's result name in variable. The stack
    	// must be empty before the second operand is parsed.
    	while (!odk.isEmpty()) {
    		werteAus();
        }
        operand1 = variable;
        // The current token at this point must be the comparison operator.
        operator = symboltabelle.zeichenketteVonIndex(aktuellerTokenIndex);
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        ausdruck();
    	while (!odk.isEmpty()) {
    		werteAus();
        }
        operand2 = variable;

    	if (operator.equals("==")) {
    		if (!testAuf) {
    			aliOperator = "BNE";
        	} else {
    			aliOperator = "BE";
        	}
        } else if (operator.equals("!=")) {
    		if (!testAuf) {
    			aliOperator = "BE";
        	} else {
    			aliOperator = "BNE";
        	}
        } else if (operator.equals("<")) {
    		if (!testAuf) {
    			aliOperator = "BNL";
        	} else {
    			aliOperator = "BL";
        	}
        } else if (operator.equals(">")) {
    		if (!testAuf) {
    			aliOperator = "BNH";
        	} else {
    			aliOperator = "BH";
        	}
        } else if (operator.equals("<=")) {
    		if (!testAuf) {
    			aliOperator = "BH";
        	} else {
    			aliOperator = "BNH";
        	}
        } else if (operator.equals(">=")) {
    		if (!testAuf) {
    			aliOperator = "BL";
        	} else {
    			aliOperator = "BNL";
        	}
    	}

		aliProgramm.append(new AliProgrammzeile("", LDA, "0," + operand1, "\\"));

    	if (testAuf) {
			aliProgramm.append(new AliProgrammzeile("", CMP, "0," + operand2, " | if (" + operand1 + operator + operand2 + ") goto " + sprungmarke));
        } else {
			aliProgramm.append(new AliProgrammzeile("", CMP, "0," + operand2, " | if (!" + operand1 + operator + operand2 + ") goto " + sprungmarke));
        }
		aliProgramm.append(new AliProgrammzeile("", aliOperator, sprungmarke, "/"));
    }

    public void zuweisung() {
        String outputvariable = symboltabelle.zeichenketteVonIndex(aktuellerTokenIndex);
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        // The symbol-17 branch skips three tokens and emits a read into the target. Any other case
        // evaluates an expression and stores it.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 17) {

            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

			aliProgramm.append(new AliProgrammzeile("", INI, "" + outputvariable, "   read(" + outputvariable + ");"));
        } else {
            ausdruck();
			while (!odk.isEmpty()) {
				werteAus();
            }
			aliProgramm.append(new AliProgrammzeile("", LDA, "0," + variable, "   " + outputvariable + " = " + variable));
			aliProgramm.append(new AliProgrammzeile("", STA, "0," + outputvariable, ""));
        }
        // This consumes the token that ends the statement.
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
    }

    public void schreibanw() {
        // Two tokens are skipped before the expression, and two after it.
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        ausdruck();
        while (!odk.isEmpty()) {
			werteAus();
        }
        aliProgramm.append(new AliProgrammzeile("", OUTI, "" + variable, "   write(" + variable + ");"));
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
    }

    public void ausdruck() {
        term();
        // Before pushing, one pending operator of equal or higher priority is evaluated, which
        // makes chains like a-b-c group from the left.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 10) {
            if (!otk.isEmpty())
                if (prioritaet(symboltabelle.symbolVonIndex(aktuellerTokenIndex)) <=
                    prioritaet(symboltabelle.symbolVonIndex(((Integer) otk.top()).intValue()))) {
                    werteAus();
                }
            otk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            ausdruck();
        }
    }

    public void term() {
        faktor();
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 9) {
            if (!otk.isEmpty())
                if (prioritaet(symboltabelle.symbolVonIndex(aktuellerTokenIndex)) <=
                    prioritaet(symboltabelle.symbolVonIndex(((Integer) otk.top()).intValue()))) {
                    werteAus();
                }
            otk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            term();
        }
    }

    public void faktor() {
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == 6) {
            // The opening token stays on the operator stack as a marker. Evaluation runs until it
            // is back on top, and then it is removed.
            otk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            ausdruck();
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            // The loop always evaluates at least once, even for a parenthesised single operand.
            do {
                werteAus();
            } while(symboltabelle.symbolVonIndex(((Integer) otk.top()).intValue()) != 6);
            otk.pop();
        } else {
            odk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        }
    }

    public void code() {
        // Resetting the counters makes repeated calls emit the same label and helper names. The
        // token list is rewound so every run starts at the first token.
        hCounter = 0;
        mCounter = 0;
        tokenliste.zumAnfang();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        methode();
    }
}
