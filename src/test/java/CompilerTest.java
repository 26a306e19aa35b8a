/*
 * Tests drive the scanner, parser and coder through one Compiler object, which ties them to the
 * same token list and symbol table. The helpers enforce the order: scan must return 0 before
 * parsing, and parse must return 0 before code is generated. Each test builds a new Compiler, so
 * symbol table indices restart at 0 for every source text. Assertions compare the symbol table
 * dump, the token index sequence, error numbers and the generated assembler text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Scannen, parsen und codieren ueber einen Compiler, so wie das Fenster sie verbindet.
 */
public class CompilerTest {

    // das Beispielprogramm des Fensters CompilerGui
    static final String BEISPIEL = "void main() {\n  while (x < 5)\n  {\n    x = x + 1;\n  }"
            + "\n  {\n    if (x != 5) \n    {\n      y = 2; "
            + "/* Dies ist ein Kommentar */\n    } else {\n      y = 3;\n"
            + "      z = 27 % 4;\n    }\n  }\n}";

    // das durchgerechnete Beispiel aus shared/design.md
    static final String LESEN_RECHNEN_SCHREIBEN =
            "void main() {\n  x = read();\n  y = x + 2 * 3;\n  write(y);\n}";

    /**
     * Fails the test unless the whole text scanned. Returns the compiler so the caller can parse
     * the same token list.
     */
    private Compiler gescannt(String quelltext) {
        Compiler compiler = new Compiler();
        assertEquals(0, compiler.scanner().scan(quelltext));
        return compiler;
    }

    /**
     * The coder runs only after a parse that returned 0. The result is the text form of its
     * generated program.
     */
    private String codiert(String quelltext) {
        Compiler compiler = gescannt(quelltext);
        assertEquals(0, compiler.parser().parse());
        compiler.coder().code();
        return compiler.coder().aliProgramm().toString();
    }

    private int parseFehler(String quelltext) {
        // Parser.fehler keeps only the first error, so this is the number of the earliest fault in
        // the text.
        return gescannt(quelltext).parser().parse();
    }

    @Test
    public void scannenDesBeispiels() {
        Compiler compiler = gescannt(BEISPIEL);
        String tabelle = compiler.symboltabelle().toString();
        // Indices follow the order of first appearance, so void is 0 and main is 1. Each row is
        // the index, a tab, then the entry's text form.
        assertTrue(tabelle.startsWith("0\ttyp            void\n1\tname           main\n"));
        assertTrue(tabelle.contains("5\tsolange        while\n"));
        assertTrue(tabelle.contains("\tvergleichsop   !=\n"));
        assertTrue(tabelle.contains("\tzahl           27\n"));
        assertTrue(tabelle.contains("\tpunktop        %\n"));
        // "4" from "27 % 4" is the last new string. The comment's words never reach the table
        // because scan skips them.
        assertTrue(tabelle.endsWith("23\tzahl           4\n"));
        assertTrue(!tabelle.contains("Kommentar"));
        // Repeated strings reuse their index. For example "(" is 2 both in main() and in while (.
        assertEquals("0 1 2 3 4 5 2 6 7 8 3 4 6 9 6 10 11 12 13 4 14 2 6 15 8 3 4 16 9 17 12 13 18"
                + " 4 16 9 19 12 20 9 21 22 23 12 13 13 13", compiler.tokenliste().toString());
    }

    @Test
    public void laengsteZeichenketteGilt() {
        // Every string here is distinct, so the indices run 0 to 15: a0 <=1 b2 <3 c4 =5 d6 >=7 e8
        // ==9 f10 !=11 g12 x1 13 42 14 if 15. The digit run stops at 'i', so "42if" splits into a
        // number and a keyword.
        Compiler compiler = gescannt("a<=b<c=d>=e==f!=g x1 42if");
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15", compiler.tokenliste().toString());
        assertEquals(Token.vergleichsop, compiler.symboltabelle().symbolVonIndex(1));
        assertEquals(Token.zuweisungsop, compiler.symboltabelle().symbolVonIndex(5));
        assertEquals(Token.name, compiler.symboltabelle().symbolVonIndex(13));
        assertEquals(Token.zahl, compiler.symboltabelle().symbolVonIndex(14));
        assertEquals(Token.wenn, compiler.symboltabelle().symbolVonIndex(15));
    }

    @Test
    public void scanFehler() {
        Scanner scanner = new Compiler().scanner();
        assertEquals("kein Fehler", scanner.fehlermeldung(0));
        assertEquals(1, scanner.scan("x = 1 # 2;"));
        // '!' is accepted only when "=" follows, so "!y" is an unknown character.
        assertEquals(1, new Compiler().scanner().scan("x = !y;"));
        assertEquals("unbekanntes Zeichen", scanner.fehlermeldung(1));
        assertEquals(2, new Compiler().scanner().scan("x = 1; /* offen */ y /*/"));
        assertEquals("Kommentar offen", scanner.fehlermeldung(2));
    }

    @Test
    public void parsenGelingt() {
        assertEquals(0, parseFehler(BEISPIEL));
        assertEquals(0, parseFehler(LESEN_RECHNEN_SCHREIBEN));
    }

    @Test
    public void parseFehler() {
        Parser parser = new Compiler().parser();
        // Nothing was scanned, so the first index equals the count 0 and reads as the empty token.
        // erwarte(typ) then records error 1.
        assertEquals(1, parser.parse());
        assertEquals("Typ erwartet", parser.fehlermeldung(1));
        assertEquals(2, parseFehler("void () { }"));
        assertEquals(3, parseFehler("void m ) { }"));
        assertEquals(4, parseFehler("void m() { x = (1 + 2; }"));
        // ";" starts no statement, so anweisung falls back to block and expects "{".
        assertEquals(5, parseFehler("void m() { if (x < 1) ; }"));
        assertEquals(6, parseFehler("void m() { x = 1;"));
        assertEquals(7, parseFehler("void m() { x = 1 }"));
        assertEquals("; erwartet", parser.fehlermeldung(7));
        assertEquals(8, parseFehler("void m() { x 1; }"));
        // vergleich reads x as an expression, then finds ")" instead of a comparison operator.
        assertEquals(9, parseFehler("void m() { while (x) x = 1; }"));
        assertEquals(10, parseFehler("void m() { write(); }"));
        assertEquals(11, parseFehler("void m() { } }"));
    }

    @Test
    public void codierenDesDurchgerechnetenBeispiels() {
        // 2*3 is evaluated first into h1, then x+h1 into h2, and y is assigned from h2. Storage
        // follows EOJ in order of first use.
        assertEquals("main\tSTART\t0\t\n"
                + "\tINI\tx\t   read(x);\n"
                + "\tLDA\t0,'2'\t\\\n"
                + "\tMUL\t0,'3'\t | h1='2'*'3'\n"
                + "\tSTA\t0,h1\t/\n"
                + "\tLDA\t0,x\t\\\n"
                + "\tADD\t0,h1\t | h2=x+h1\n"
                + "\tSTA\t0,h2\t/\n"
                + "\tLDA\t0,h2\t   y = h2\n"
                + "\tSTA\t0,y\t\n"
                + "\tOUTI\ty\t   write(y);\n"
                + "\tEOJ\t\t   Ende der Anwweisungen\n"
                + "x\tDS\tF\t   zwei Bytes fuer x\n"
                + "y\tDS\tF\t   zwei Bytes fuer y\n"
                + "h1\tDS\tF\t   zwei Bytes fuer h1\n"
                + "h2\tDS\tF\t   zwei Bytes fuer h2\n"
                + "\tEND\tmain\t   Ende des Programms\n",
                codiert(LESEN_RECHNEN_SCHREIBEN));
    }

    @Test
    public void erstPunktDannVonLinks() {
        String programm = codiert("void m() { y = a - b * c + d; }");
        // Multiplication binds first (h1=b*c), then the additions and subtractions go left to
        // right: h2=a-h1, h3=h2+d.
        assertTrue(programm.contains(" | h1=b*c\n\tSTA\t0,h1\t/\n\tLDA\t0,a\t\\\n\tSUB\t0,h1\t | h2=a-h1\n"
                + "\tSTA\t0,h2\t/\n\tLDA\t0,h2\t\\\n\tADD\t0,d\t | h3=h2+d\n"));
    }

    @Test
    public void klammern() {
        // A parenthesised single name needs no helper. ((a + b)) yields exactly one helper.
        String programm = codiert("void m() { y = (x); z = ((a + b)) * (c); }");
        assertTrue(programm.contains("\tLDA\t0,x\t   y = x\n\tSTA\t0,y\t\n"));
        assertTrue(programm.contains(" | h1=a+b\n"));
        assertTrue(programm.contains(" | h2=h1*c\n"));
    }

    @Test
    public void verzweigungenUndSchleife() {
        String programm = codiert(BEISPIEL);
        // The jump leaves the loop when the condition fails, so x<5 is tested with BNL.
        assertTrue(programm.contains("M1\tNOP\t\t   Anfang der while-Schleife\n\tLDA\t0,x\t\\\n"
                + "\tCMP\t0,'5'\t | if (!x<'5') goto M2\n\tBNL\tM2\t/\n"));
        assertTrue(programm.contains("\tB\tM1\t   Sprung zum Anfang der while-Schleife\n"
                + "M2\tNOP\t\t   Ende der while-Schleife\n"));
        assertTrue(programm.contains("\tBE\tM3\t/\n"));
        assertTrue(programm.contains("\tB\tM4\t   else-Teil-Ueberspringen\nM3\tNOP\t\t   else-Teil-Anfang\n"));
        assertTrue(programm.contains("M4\tNOP\t\t   Ende der if-else-Anweisung\n"));
        // The negated branch for >= is BL, for != it is BE.
        assertTrue(codiert("void m() { if (a >= b) write(a); }")
                .contains("\tBL\tM1\t/\n\tOUTI\ta\t   write(a);\nM1\tNOP\t\t   Ende der if-Anweisung\n"));
    }

    @Test
    public void restMitProzent() {
        // % has no instruction of its own. The expected text derives it from DIV, MUL and SUB,
        // with h2 holding the intermediate product.
        assertTrue(codiert(BEISPIEL).contains("\tLDA\t0,'27'\t\\\n\tDIV\t0,'4'\t | \n\tMUL\t0,'4'\t | \n"
                + "\tSTA\t0,h2\t | h2='27' % '4'\n\tLDA\t0,'27'\t | \n\tSUB\t0,h2\t | \n\tSTA\t0,h2\t/\n"));
    }
}
