/*
 * Swing window for a small compiler. It holds editable source text and shows the token list, the
 * symbol table and the generated program of one Compiler object. The scan button replaces that
 * object with a new one and scans the text. The parse and code buttons act on whatever object is
 * current, and each step ends in update(), which rewrites all three views from the object. The
 * file menu clears the source, loads it from a file, saves it to a file, or exits.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CompilerGui extends JFrame {

    /**
     * Built once with the window and replaced on every scan, so parsing and coding act on the
     * instance of the latest scan, or on this initial one if no scan has run yet.
     */
    Compiler compiler = new Compiler();

  

    private JTextArea jtaQuelltext = new JTextArea(""); 
    private JScrollPane jtaQuelltextScrollPane = new JScrollPane(jtaQuelltext); 
    private JLabel jlQuelltext = new JLabel();
    private JTextArea jtaSymboltabelle = new JTextArea(""); 
    private JScrollPane jtaSymboltabelleScrollPane = new JScrollPane(jtaSymboltabelle); 
    private JTextField jtfTokenliste = new JTextField();
    private JLabel jlSymboltabelle = new JLabel();
    private JLabel jlTokenliste = new JLabel();
    private JButton jbScanner = new JButton();
    private JLabel jlScanner = new JLabel();
    private JMenuBar jmbMainmenu = new JMenuBar();
    private JMenu jmuDatei = new JMenu("Datei");
    private JMenuItem jmiNeu = new JMenuItem("Neu");
    private JMenuItem jmiOeffnen = new JMenuItem("Öffnen");
    private JMenuItem jmiSpeichern = new JMenuItem("Speichern");
    private JMenuItem jmiSchliessen = new JMenuItem("Schließen");
    private JFileChooser jfcoOeffnen = new JFileChooser();
    private JLabel jlScannerText = new JLabel();
    private JFileChooser jfcsSpeichern = new JFileChooser();
    private JButton jbParser = new JButton();
    private JLabel jlParser = new JLabel();
    private JLabel jlParserText = new JLabel();
    private JTextArea jtaAliProgramm = new JTextArea(""); 
    private JScrollPane jtaAliProgrammScrollPane = new JScrollPane(jtaAliProgramm); 
    private JButton jbCoder = new JButton();

    public CompilerGui(String title) {
        super(title);

        setDefaultCloseOperation(EXIT_ON_CLOSE);

        setSize(968, 671);

        // Centres the fixed 968x671 window with integer division; on a 1920x1080 screen x =
        // (1920-968)/2 = 476 and y = (1080-671)/2 = 204.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (d.width - getSize().width)/2;
        int y = (d.height - getSize().height)/2;
        setLocation(x, y);

        Container cp = getContentPane();
        // With no layout manager every component is placed only by its setBounds call; a component
        // added without bounds keeps size zero and stays invisible.
        cp.setLayout(null);

        jtaQuelltextScrollPane.setBounds(40,40,377,297);
        cp.add(jtaQuelltextScrollPane); 
        jlQuelltext.setBounds(40, 16, 60, 20);
        jlQuelltext.setText("Quelltext:");
        jlQuelltext.setFont(new Font("Dialog", Font.PLAIN, 13));
        cp.add(jlQuelltext);
        // Preloaded sample source with a while loop, nested blocks, an if-else, a block comment
        // and the % operator, so all three steps can be tried at once.
        jtaQuelltext.setText("void main() {\n  while (x < 5)\n  {\n    x = x + 1;\n  }" +
                             "\n  {\n    if (x != 5) \n    {\n      y = 2; " +
                             "/* Dies ist ein Kommentar */\n    } else {\n      y = 3;\n" +
                             "      z = 27 % 4;\n    }\n  }\n}");
         

        jtaSymboltabelleScrollPane.setBounds(440,40,305,297);
        cp.add(jtaSymboltabelleScrollPane); 
        jtaSymboltabelle.setText("");
        

        jtfTokenliste.setBounds(40,368,705,24);
        jtfTokenliste.setText("");
        jtfTokenliste.setFont(new Font("Courier New", Font.PLAIN, 13));
        cp.add(jtfTokenliste);
        jtaSymboltabelle.setFont(new Font("Courier New", Font.PLAIN, 13));
        jtaQuelltext.setFont(new Font("Courier New", Font.PLAIN, 13));

        jlSymboltabelle.setBounds(448, 16, 90, 20);
        jlSymboltabelle.setText("Symboltabelle:");
        jlSymboltabelle.setFont(new Font("Dialog", Font.PLAIN, 13));
        cp.add(jlSymboltabelle);
        jlTokenliste.setBounds(40, 352, 67, 20);
        jlTokenliste.setText("Tokenliste:");
        jlTokenliste.setFont(new Font("Dialog", Font.PLAIN, 13));
        cp.add(jlTokenliste);
        jbScanner.setBounds(760, 48, 83, 25);
        jbScanner.setText("scannen");
        jbScanner.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jbScanner_ActionPerformed(evt);
                }
            }
        );
        jbScanner.setFont(new Font("Dialog", Font.PLAIN, 13));
        cp.add(jbScanner);

        jlScanner.setBounds(856, 40, 31, 37);
        jlScanner.setText("---");
        jlScanner.setFont(new Font("Dialog", Font.PLAIN, 27));
        jlScanner.setForeground(Color.red);
        cp.add(jlScanner);
         
        setJMenuBar(jmbMainmenu);

        jmbMainmenu.add(jmuDatei);

        jmuDatei.add(jmiNeu);
        jmiNeu.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jmiNeu_ActionPerformed(evt);
                }
            }
        );
      
        jmuDatei.add(jmiOeffnen);
        jmiOeffnen.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jmiOeffnen_ActionPerformed(evt);
                }
            }
        );

        jmuDatei.add(jmiSpeichern);
        jmiSpeichern.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jmiSpeichern_ActionPerformed(evt);
                }
            }
        );
      
 
        jmuDatei.addSeparator();
        jmuDatei.add(jmiSchliessen);
        jmiSchliessen.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jmiSchliessen_ActionPerformed(evt);
                }
            }
        );
	
        jlScannerText.setBounds(760, 80, 152, 20);
        jlScannerText.setText("-------------------------------------");
        jlScannerText.setFont(new Font("Dialog", Font.PLAIN, 13));
	jlScannerText.setHorizontalAlignment(SwingConstants.CENTER);
        cp.add(jlScannerText);

        jbParser.setBounds(760, 144, 83, 25);
        jbParser.setText("parsen");
        jbParser.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jbParser_ActionPerformed(evt);
                }
            }
        );
        jbParser.setFont(new Font("Dialog", Font.PLAIN, 13));
        cp.add(jbParser);

        jlParser.setBounds(856, 136, 31, 37);
        jlParser.setText("---");
        jlParser.setFont(new Font("Dialog", Font.PLAIN, 27));
        jlParser.setForeground(Color.red);
        cp.add(jlParser);

	jlParserText.setBounds(760, 176, 152, 20);
        jlParserText.setText("-------------------------------------");
        jlParserText.setFont(new Font("Dialog", Font.PLAIN, 13));
	jlParserText.setHorizontalAlignment(SwingConstants.CENTER);
        cp.add(jlParserText);

 	// The generated program shares the full width of the token field below it; line wrap keeps
 	// long comment columns visible without horizontal scrolling.
 	jtaAliProgrammScrollPane.setBounds(40,408,705,193);
        cp.add(jtaAliProgrammScrollPane); 
	jtaAliProgramm.setText("");
	jtaAliProgramm.setLineWrap(true);

        jbCoder.setBounds(760, 416, 83, 25);
        jbCoder.setText("codieren");
        jbCoder.setMargin( new Insets(2,2,2,2 ) ); 
        jbCoder.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jbCoder_ActionPerformed(evt);
                }
            }
        );
        jbCoder.setFont(new Font("Dialog", Font.PLAIN, 13));
        cp.add(jbCoder);
	jtaAliProgramm.setFont(new Font("Courier New", Font.PLAIN, 13));

        setResizable(false);

        setVisible(true);

	// Runs after setVisible so the three views start out showing the text of the freshly built,
	// still unscanned compiler.
	update();
    }



    /**
     * Each view is rebuilt from scratch; concatenating with "" turns every result into text
     * through String.valueOf, so a null result shows as the word null.
     */
    public void update() {
        jtfTokenliste.setText("" + compiler.tokenliste());      
	jtaSymboltabelle.setText("" + compiler.symboltabelle());
	jtaAliProgramm.setText("" + compiler.coder().aliProgramm());
    }


    public void jbScanner_ActionPerformed(ActionEvent evt) {

        // eigentliche Scannerausführung
	compiler = new Compiler();
	int fehlerNr = compiler.scanner().scan(jtaQuelltext.getText());
	// The label shows the raw error number, and the line below asks the scanner for the matching
	// message text.
	jlScanner.setText("" + fehlerNr);
	jlScannerText.setText(compiler.scanner().fehlermeldung(fehlerNr));
	update();
    }


    public void jmiNeu_ActionPerformed(ActionEvent evt) {

	// Only the editor is cleared; the compiler and its three views keep the results of the last
	// run until the next scan.
	jtaQuelltext.setText("");
    }


    public void jmiOeffnen_ActionPerformed(ActionEvent evt) {

        String dateiname;
	// A cancelled dialog yields null, and then the editor is left untouched.
	dateiname = jfcoOeffnenOpenFilename();
	if (dateiname != null) {
	    File datei = new File(dateiname);
	    // try-with-resources closes the reader also when reading fails; the text area is
	    // cleared only once the file is open.
	    try (FileReader reader = new FileReader(datei)) {
		// The editor is cleared only after the reader opened, so a missing file keeps the old
		// text.
		jtaQuelltext.setText("");
		BufferedReader puffer = new BufferedReader(reader);
		// readLine strips line terminators and each line is re-added with \n, so CRLF files become
		// LF and the last line always ends in a newline.
		String s = puffer.readLine();
		while (s != null) { 
		    jtaQuelltext.append(s + "\n");
		    s = puffer.readLine(); 
		}
	    } catch(FileNotFoundException e) {
		// FileNotFoundException is a subclass of IOException and so must be caught first; this
		// branch gives the short message, all other read errors show their own text.
		JOptionPane.showMessageDialog(this, "Datei nicht vorhanden");
	    } catch(IOException e) {
		JOptionPane.showMessageDialog(this, e.toString());
	    } 
	}
    }

    public void jmiSpeichern_ActionPerformed(ActionEvent evt) {

	String dateiname;
	dateiname = jfcsSpeichernSaveFilename();
	if (dateiname != null) {
	    File datei = new File(dateiname);
	    // FileWriter replaces an existing file with the text area content.
	    // try-with-resources closes it also when writing fails.
	    try (FileWriter writer = new FileWriter(datei)) {
		// The whole editor text is written in one call; FileWriter truncates an existing file
		// first and uses the default charset.
		writer.write(jtaQuelltext.getText());
	    } catch(FileNotFoundException e) {
		// Raised when the chosen path cannot be opened for writing, for example when it names a
		// directory.
		JOptionPane.showMessageDialog(this, "Datei nicht gespeichert: " + e.getMessage());
	    } catch(IOException e) {
		JOptionPane.showMessageDialog(this, e.toString());
	    } 
	}
    }

    public void jmiSchliessen_ActionPerformed(ActionEvent evt) {

	// Ends the JVM at once with no prompt, so unsaved editor text is lost.
	System.exit(0);
    }

    /**
     * The title is set on each call because the chooser is reused; only APPROVE_OPTION returns a
     * path, and cancel or a dialog error returns null, which both callers check.
     */
    public String jfcoOeffnenOpenFilename() {
	jfcoOeffnen.setDialogTitle("Öffne Datei");
	int returnVal = jfcoOeffnen.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    return jfcoOeffnen.getSelectedFile().getPath();
	} 
	else
	    return null;
    }

    public String jfcsSpeichernSaveFilename() {
	jfcsSpeichern.setDialogTitle("Speichere Datei");
	int returnVal = jfcsSpeichern.showSaveDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    return jfcsSpeichern.getSelectedFile().getPath();
	} 
	else
	    return null;
    }

    public void jbParser_ActionPerformed(ActionEvent evt) {

        // eigentliche Parserausführung
	int fehlerNr = compiler.parser().parse();
	jlParser.setText("" + fehlerNr);
	jlParserText.setText(compiler.parser().fehlermeldung(fehlerNr));
	update();
    }

    public void jbCoder_ActionPerformed(ActionEvent evt) {

        // eigentliche Coderausführung
	compiler.coder().code();
	update();
    }

    public static void main(String[] args) {
        // The constructor builds, places and shows the window itself, so main only has to create
        // it.
        new CompilerGui("CompilerGui");
    }
}
