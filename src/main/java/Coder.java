/**
 * Translates the token list into an Aliquator program by recursive descent, using one stack for
 * pending operators (otk) and one for operands (odk), both holding symbol table indices.
 */
public class Coder {

    private static String INI  = "INI";     // Aliquator-Befehle
    private static String OUTI = "OUTI";
    private static String LDA  = "LDA";
    private static String STA  = "STA";
    private static String MUL  = "MUL";
    private static String DIV  = "DIV";
    private static String ADD  = "ADD";
    private static String SUB  = "SUB";
    private static String CMP  = "CMP";

    private Symboltabelle symboltabelle;    // Assoziation auf andere Klassen
    private Tokenliste tokenliste;
    private Stack otk;                      // Operatoren-Token-Keller
    private Stack odk;                      // Operanden-Datei-Keller

    private int hCounter;                   // Hilfsvariablen- und Sprungmarkenzähler
    private int mCounter;
    private AliProgramm aliProgramm;        // Aliquator-Programm
    private int aktuellerTokenIndex;        // aktuell betrachteter Tokenindex
    private String variable;                // Variablenname oder Konstante oder Hilfsvariable

    // erzeugt eine neue Sprungmarke
    private String naechsteSprungmarke()  { 
        // Labels are M1, M2, ... in order of request. They stay unique only while mCounter is
        // reset in code() and nowhere else.
        mCounter++; return "M"+mCounter; 
    }

    // erzeugt eine neue Hilfsvariable
    private String naechsteHilfsvariable() {
        // Temporaries are h1, h2, ... and become symbol table entries through werteAus, so they
        // also get DS lines in methode.
        hCounter++; return "h"+hCounter;
    }

    // ermittelt den Vorrang eines Operators
    private int prioritaet(int operator)  {
        if (operator == Token.zuweisungsop || operator == Token.klammerauf)
            return 0;
        else if (operator == Token.strichop)
            return 1;
        else if (operator == Token.punktop)
            return 2;
        else
            return 3;
    }

    // wertet eine Operation aus, d.h. erzeugt ein Aliquator-Programmstück.
    // Ist nur ein Operand auf dem Operanden-Datei-Keller, so wird einfach diesen
    // in der variable-Variable gespeichert.
    // Sind zum Beispiel als Operand weiter unten 'x' und als Operator dann oben
    // '+' und ganz oben '3' im Keller, so liefert y = x+3 den Code: 
    //     | LDA 0,x
    //       ADD 0,'3'
    //       STA 0,h1
    // In variable werden z.B. 'h1' gespeichert und der Index von 'h1' auf odk.
    // Ist der Operand eine Konstante, so wird diese mit einem einfachen Hochkomma
    // an beiden Enden in variable gespeichert.
    private void werteAus()  {
        String operand1String = "";
        String operand2String = "";
        int operand2 = ((Integer)odk.top()).intValue();
        odk.pop();
        // Only otk's emptiness is checked. With an operator pending, odk must still hold a second
        // operand below the one just popped.
        if (otk.isEmpty())      {       // es gibt nur einen Operanden
            if (symboltabelle.symbolVonIndex(operand2) == Token.zahl) {
                variable = "'"+symboltabelle.zeichenketteVonIndex(operand2)+"'";
            } else {
                variable = symboltabelle.zeichenketteVonIndex(operand2);
            }
        } else {                                // es muss eine Operation ausgeführt
            int operator = ((Integer)otk.top()).intValue();     // werden ...
            otk.pop();
            // The lower operand is the left one. Reversing the pops would turn x-3 into 3-x for
            // SUB and DIV.
            int operand1 = ((Integer)odk.top()).intValue();
            odk.pop();
            // A fresh name is taken per operation and never reused, so nested results such as h1
            // and h2 cannot overwrite each other.
            String hilfsvar = naechsteHilfsvariable();
            // Entries of symbol Token.zahl are written as quoted literals, for example '3'. All
            // other entries are written by their name.
            if (symboltabelle.symbolVonIndex(operand1) == Token.zahl) {
                operand1String = "'"+symboltabelle.zeichenketteVonIndex(operand1)+"'";
            } else {
                operand1String = symboltabelle.zeichenketteVonIndex(operand1);
            }
            if (symboltabelle.symbolVonIndex(operand2) == Token.zahl) {
                operand2String = "'"+symboltabelle.zeichenketteVonIndex(operand2)+"'";
            } else {
                operand2String = symboltabelle.zeichenketteVonIndex(operand2);
            }
            // "\\", " | " and "/" in the comment column draw a bracket around the lines that
            // belong to one operation.
            aliProgramm.append(new AliProgrammzeile("",LDA,"0,"+operand1String,"\\"));
            switch(symboltabelle.zeichenketteVonIndex(operator).charAt(0)) {
                case '+':
                    aliProgramm.append(new AliProgrammzeile(
                        "",ADD,"0,"+operand2String,
                         " | "+hilfsvar+"="+operand1String+"+"+operand2String));
                    break;
                case '-':
                    aliProgramm.append(new AliProgrammzeile(
                        "",SUB,"0,"+operand2String,
                         " | "+hilfsvar+"="+operand1String+"-"+operand2String));
                    break;
                case '*':
                    aliProgramm.append(new AliProgrammzeile(
                        "",MUL,"0,"+operand2String,
                         " | "+hilfsvar+"="+operand1String+"*"+operand2String));
                    break;
                case '/':
                    aliProgramm.append(new AliProgrammzeile(
                        "",DIV,"0,"+operand2String,
                         " | "+hilfsvar+"="+operand1String+"/"+operand2String));
                    break;
                // Remainder as a - (a/b)*b, ending with the result in hilfsvar. For 27 % 4 with
                // integer division: 27/4 = 6, 6*4 = 24, stored in h; then 27 - 24 = 3, stored in h
                // again.
                case '%':
                    // The accumulator still holds operand1 from the LDA before the switch.
                    aliProgramm.append(new AliProgrammzeile("",DIV,"0,"+operand2String," | "));
                    aliProgramm.append(new AliProgrammzeile("",MUL,"0,"+operand2String," | "));
                    aliProgramm.append(new AliProgrammzeile(
                        "",STA,"0,"+hilfsvar,
                        " | "+hilfsvar+"="+operand1String+" % "+operand2String));
                    aliProgramm.append(new AliProgrammzeile("",LDA,"0,"+operand1String," | "));
                    aliProgramm.append(new AliProgrammzeile("",SUB,"0,"+hilfsvar," | "));
            }
            // Shared store for every operator. For '%' it overwrites the product stored earlier
            // with the remainder.
            aliProgramm.append(new AliProgrammzeile("",STA,"0,"+hilfsvar,"/"));
            // The result is pushed back as an operand, so it can be combined further or ends as
            // the last value for variable. zeichenketteSuchenUndErweitern supplies the index of
            // hilfsvar.
            odk.push(new Integer(symboltabelle.zeichenketteSuchenUndErweitern(hilfsvar)));
            variable = hilfsvar;
        }
    }

    // zugreifende Funktion
    public AliProgramm aliProgramm() { 
        return aliProgramm; 
    }

    // Konstruktor zum Zuweisen der Symboltabelle, Tokenliste, des Operanden-Datei- und
    // Operatoren-Token-Kellers und des Aliquator-Programms
    public Coder(Tokenliste tokenliste, Symboltabelle symboltabelle) {
        this.symboltabelle = symboltabelle;
        this.tokenliste = tokenliste;
        this.odk = new Stack();
        this.otk = new Stack();
        aliProgramm = new AliProgramm();
    }

    // Startsymbol: methode
    public void methode() {
        // The first token is the program name, used as the START label and the END operand. The
        // three tokens after it are skipped before block().
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        String m = symboltabelle.zeichenketteVonIndex(aktuellerTokenIndex);
        aliProgramm.append(new AliProgrammzeile(m,"START","0",""));
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        block();
        aliProgramm.append(new AliProgrammzeile("","EOJ","","   Ende der Anwweisungen"));
        // Storage is emitted after EOJ. The walk moves to the first Token.name entry, steps past
        // it, then writes one DS F line per further Token.name entry until a Token.leer entry.
        int i = 0;
        while ( symboltabelle.symbolVonIndex(i) != Token.name )
            i++;
        i++;
        while ( symboltabelle.symbolVonIndex(i) != Token.leer ) {
            if ( symboltabelle.symbolVonIndex(i) == Token.name ) {
            aliProgramm.append(new AliProgrammzeile(symboltabelle.zeichenketteVonIndex(i),
                                                    "DS",
                                                    "F",
                                                    "   zwei Bytes fuer "+
                                                    symboltabelle.zeichenketteVonIndex(i)));
            }
            i++;
        }
        aliProgramm.append(new AliProgrammzeile("","END",m,"   Ende des Programms"));
    }

    // Startsymbol: block
    public void block() {
        // The token before anwfolg and the token after it are consumed here without being checked.
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        anwfolg();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
    }

    // Startsymbol: anwfolg
    public void anwfolg() {
        // Statements repeat until the current token is Token.blockzu.
        anweisung();
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) != Token.blockzu)
            anwfolg();
    }

    // Startsymbol: anweisung
    public void anweisung() {
        // A token matching none of these symbols produces no code and consumes no token.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.blockauf)
            block();
        else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.name)
            zuweisung();
        else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.wenn)
            bedanw();
        else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.solange)
            solangeanw();
        else if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.schreib)
            schreibanw();
    }

    // Startsymbol: bedanweisung
    public void bedanw() {
        // Two tokens are skipped before the condition is read.
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        // The condition is coded with testAuf false, so the jump is taken when it fails, and it
        // lands at sonstmarke.
        String sonstmarke = naechsteSprungmarke();
        vergleich(sonstmarke,false);
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        anweisung();
        // The else branch needs a second label so the then part can jump over the else part.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.sonst) {
            String weitermarke = naechsteSprungmarke();
            aliProgramm.append(new AliProgrammzeile("","B",weitermarke,"   else-Teil-Ueberspringen"));
            aliProgramm.append(new AliProgrammzeile(sonstmarke,"NOP","","   else-Teil-Anfang"));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            anweisung();
            aliProgramm.append(new AliProgrammzeile(weitermarke,"NOP","","   Ende der if-else-Anweisung"));
        } else {
            aliProgramm.append(new AliProgrammzeile(sonstmarke,"NOP","","   Ende der if-Anweisung"));
        }
    }

    // Startsymbol: solangeanweisung
    public void solangeanw() {
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        // The start label is placed before the condition, so every pass through the loop
        // re-evaluates it.
        String anfangmarke = naechsteSprungmarke();
        aliProgramm.append(new AliProgrammzeile(anfangmarke,"NOP","","   Anfang der while-Schleife"));
        String endemarke = naechsteSprungmarke();
        vergleich(endemarke,false);
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        anweisung();
        aliProgramm.append(new AliProgrammzeile("","B",anfangmarke,"   Sprung zum Anfang der while-Schleife"));
        aliProgramm.append(new AliProgrammzeile(endemarke,"NOP","","   Ende der while-Schleife"));
    }

    // Startsymbol: if-Anweisung und while-Anweisung
    public void vergleich(String sprungmarke, boolean testAuf) {
        String operand1 = "";
        String operand2 = "";
        String operator = "";
        String aliOperator = "";
        ausdruck();
        // Draining odk both emits the code and leaves the operand name in variable. It also
        // ensures the second ausdruck starts with empty stacks.
        while ( !odk.isEmpty() )
            werteAus();
        operand1 = variable;
        // The comparison token is read between the two expressions and then consumed.
        operator = symboltabelle.zeichenketteVonIndex(aktuellerTokenIndex);
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        ausdruck();
        while ( !odk.isEmpty() )
            werteAus();
        operand2 = variable;
        if (operator.equals("==")) {
            if (!testAuf)
                aliOperator = "BNE";
            else
                aliOperator = "BE";
        } 
        else if (operator.equals("!=")) {
            if (!testAuf)
                aliOperator = "BE";
            else
                aliOperator = "BNE";
        } 
        else if (operator.equals("<")) {
            if (!testAuf)
                aliOperator = "BNL";
            else
                aliOperator = "BL";
        } 
        else if (operator.equals(">")) {
            if (!testAuf)
                aliOperator = "BNH";
            else
                aliOperator = "BH";
        } 
        else if (operator.equals("<=")) {
            if (!testAuf)
                aliOperator = "BH";
            else
                aliOperator = "BNH";
        } 
        else if (operator.equals(">=")) {
            if (!testAuf)
                aliOperator = "BL";
            else
                aliOperator = "BNL";
        }
        aliProgramm.append(new AliProgrammzeile("",LDA,"0,"+operand1,"\\"));
        if (testAuf) {
            aliProgramm.append(new AliProgrammzeile(
                "",CMP,"0,"+operand2,
                 " | if ("+operand1+operator+operand2+") goto "+sprungmarke));
        } else {
            aliProgramm.append(new AliProgrammzeile(
                "",CMP,"0,"+operand2,
                 " | if (!"+operand1+operator+operand2+") goto "+sprungmarke));
        }
        aliProgramm.append(new AliProgrammzeile("",aliOperator,sprungmarke,"/"));
    }

    // Startsymbol: Zuweisung
    public void zuweisung() {
        // The target name is saved first because the two skipped tokens and the expression move
        // aktuellerTokenIndex on.
        String outputvariable = symboltabelle.zeichenketteVonIndex(aktuellerTokenIndex);
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        // The lies branch skips three tokens and emits a read into the target. Any other case
        // evaluates an expression and stores it.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.lies) {

            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();

			aliProgramm.append(new AliProgrammzeile("", INI, outputvariable, "   read(" + outputvariable + ");"));
        } else {
            ausdruck();
            while ( !odk.isEmpty() )
                werteAus();
            aliProgramm.append(new AliProgrammzeile("",LDA,"0,"+variable,"   "+outputvariable+" = "+variable));
            aliProgramm.append(new AliProgrammzeile("",STA,"0,"+outputvariable,""));
        }
        // Consumes the token that follows the expression.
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
        aliProgramm.append(new AliProgrammzeile("", OUTI, variable, "   write(" + variable + ");"));
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
    }

    // Startsymbol: Zuweisung und Faktor
    public void ausdruck() {
        // Handles Token.strichop operators. Before pushing, pending operators of equal or higher
        // rank are evaluated, which makes the operators left-associative.
        term();
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.strichop) {
            while (!otk.isEmpty()) {
                 if (prioritaet(symboltabelle.symbolVonIndex(aktuellerTokenIndex)) <=
                     prioritaet(symboltabelle.symbolVonIndex(((Integer)otk.top()).intValue())))  {
                     werteAus();     
                 } else {
                     break;
                 }
            }
            otk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            ausdruck();
        }
    }

    // Startsymbol: ausdruck
    public void term() {
        faktor();
        // Handles punktop operators. At most one pending operator is evaluated here, unlike the
        // loop in ausdruck.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.punktop) {
            if (!otk.isEmpty() && prioritaet(symboltabelle.symbolVonIndex(aktuellerTokenIndex)) <=
                prioritaet(symboltabelle.symbolVonIndex(((Integer)otk.top()).intValue())))  {
                werteAus();     
            }
            otk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            term();
        }
    }

    public void faktor() {
        // A klammerauf token opens a group. It is pushed as a marker, the inner expression is
        // parsed, one closing token is skipped, and evaluation runs while the marker is not on
        // top, then the marker is popped.
        if (symboltabelle.symbolVonIndex(aktuellerTokenIndex) == Token.klammerauf) {
            otk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            ausdruck();
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
            while (symboltabelle.symbolVonIndex(((Integer)otk.top()).intValue()) != Token.klammerauf) {
                werteAus();
            }
            otk.pop();
        } else {
            // Any other token is treated as an operand and only its index is pushed.
            odk.push(new Integer(aktuellerTokenIndex));
            aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        } 
    }

    public void code() {
        // Resets the counters so that labels and temporaries start again at 1 on each run.
        hCounter = 0;
        mCounter = 0;
        tokenliste.zumAnfang();     // Programm aufr. ueber den Index mit Tokenlistenindex =0
        aktuellerTokenIndex = tokenliste.naechsterTokenIndex();
        methode();
    }
}
