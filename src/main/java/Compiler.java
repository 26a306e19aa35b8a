/**
  * Diese Klasse verwaltet alle Objekte des Compilers.
  *
  */
public class Compiler {

	Tokenliste tokenliste;
	Symboltabelle symboltabelle;
	Scanner scanner;
	Parser parser;
	Coder coder;

	public Compiler() {
		// The symbol table is built first and the token list next because later constructors
		// receive them; any other order would pass null, and all parts share these same two
		// instances.
		symboltabelle = new Symboltabelle();
		tokenliste = new Tokenliste(symboltabelle);
		scanner = new Scanner(tokenliste, symboltabelle);
		// The parser gets only the token list, not the symbol table.
		parser = new Parser(tokenliste);
		coder = new Coder(tokenliste, symboltabelle);
	}

	public Scanner scanner() {
		return scanner;
	}

	public Tokenliste tokenliste() {
		return tokenliste;
	}

	public Symboltabelle symboltabelle() {
		return symboltabelle;
	}

	public Parser parser() {
		return parser;
	}

	public Coder coder() {
		return coder;
	}
}
