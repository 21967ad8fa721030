package oracle.jbo.server.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;

// Offline tool that copies a ViewObject XML definition file and adds the
// SelectListFlags, FromListFlags and WhereFlags attributes next to the
// SelectList, FromList and Where attributes.

public class GenClausesRuntime {

  public static final int TOK_IDENT             = 1;
  public static final int TOK_SPECIAL_CHAR      = 2;
  public static final int TOK_SINGLE_QUOTE_STR  = 3;
  public static final int TOK_DOUBLE_QUOTE_STR  = 4;
  public static final int TOK_NUMBER            = 5;
  public static final int TOK_WHITE_SPACE       = 6;

  String fileType = null;
  boolean inSingleQuote = false;
  boolean inDoubleQuote = false;
  int processingSpecialTok = 0;
  Tok specialTok = null;
  PrintStream fwr = null;
  int bracketLevel = 0;
  ArrayList heldLines = new ArrayList();

  public static void main(String[] argv) {
    try {
      GenClausesRuntime o = new GenClausesRuntime();
      o.doWork(argv);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // A non-zero exit code reports the error to the caller.
      System.exit(2);
    }
  }

  public void procError(String msg) {
    System.out.println(msg);
    System.exit(2);
  }

  public void doWork(String[] argv) throws Exception {
    // At least two arguments are required.
    if (argv.length < 2)
      procError("Usage: java oracle.jbo.server.util.GenClausesRuntime " +
                                        "<ViewObject-XML-file-name> <output-file-name>");
    int indx=0;
    String fileName = argv[indx++];
    String outName = argv[indx++];

    // Refuse to write the output over the input file.
    String inFullName = new File(fileName).getCanonicalPath();
    String outFullName = new File(outName).getCanonicalPath();
    if ((inFullName != null) && inFullName.equals(outFullName))
        procError("Error: In and out file cannot be the same file");

    // Open the input file. Bail if we cannot.
    FileReader frd = new FileReader(fileName);
    if (frd == null)
        procError("Error: Could not open in file " + fileName);

    FileOutputStream fout = new FileOutputStream(outName);
    if (fout == null)
        procError("Error: Could not open out file " + outName);
    fwr = new PrintStream(fout);
    if (fwr == null)
        procError("Error: Could not open out file " + outName);

    LineNumberReader lnrd = new LineNumberReader(frd);
    doProc(lnrd);
    lnrd.close();
    frd.close();
    fout.close();
    fwr.close();

    // Verify that the input file was really an XML file for a ViewObject.
    if ((fileType == null) || !fileType.equals("ViewObject")) {
        System.out.println("File " + fileName + " is not an XML file for a ViewObject");
        System.exit(1);
    }
  }

  /**
   * Splits one line into tokens and skips whitespace. Quote state stays in the fields between
   * calls, so a string left open at the end of a line goes on as a string token on the next line.
   */
  public Tok[] getTokens(String str) {
    ArrayList arr = new ArrayList();
    for (int j=0; j < str.length();) {
      char c = str.charAt(j);
      char[] carr = null;
      int begIndx = j;
      int inLen = 0;
      // A quoted token starts either at a quote char or at column zero when the previous line
      // ended inside the string. In the second case the opening quote is not skipped.
      if (inSingleQuote || (c == '\'')) {
        // One spare slot holds the '\n' that marks a string going on to the next line.
        carr = new char[str.length()+1];
        if (!inSingleQuote)
          j++;
        inSingleQuote = true;
        for (;j < str.length();) {
          c = str.charAt(j);
          if (c == '\'') {
            inSingleQuote = false;
            j++;
            break;
          }
          else if (c == '\\') {
            j++;
            // A backslash at the end of the line returns at once. The token text is built from the
            // whole buffer rather than the first inLen chars, so it keeps the unused slots.
            if (j >= str.length()) {
              carr[inLen++] = '\n';
              arr.add(new Tok(TOK_SINGLE_QUOTE_STR, begIndx, j,
                              new String(carr),
                              str.substring(begIndx, j)));
              return (Tok[])arr.toArray(new Tok[arr.size()]);
            }
            c = str.charAt(j++);
          }
          else {
            j++;
          }
          carr[inLen++] = c;
        }
        // Reaching the end of the line with the string still open adds '\n' as a line
        // continuation. The token then runs to the end of the line.
        if (inSingleQuote)
          carr[inLen++] = '\n'; // The string continues on the next line
        arr.add(new Tok(TOK_SINGLE_QUOTE_STR, begIndx, j,
                        new String(carr, 0 , inLen),
                        str.substring(begIndx, j)));
      }
      else if (inDoubleQuote || (c == '\"')) {
        carr = new char[str.length()+1];
        if (!inDoubleQuote)
          j++;
        inDoubleQuote = true;
        for (;j < str.length();) {
          c = str.charAt(j);
          if (c == '\"') {
            inDoubleQuote = false;
            j++;
            break;
          }
          else if (c == '\\') {
            j++;
            if (j >= str.length()) {
              carr[inLen++] = '\n';
              arr.add(new Tok(TOK_DOUBLE_QUOTE_STR, begIndx, j,
                              new String(carr),
                              str.substring(begIndx, j)));
              return (Tok[])arr.toArray(new Tok[arr.size()]);
            }
            c = str.charAt(j++);
          }
          else {
            j++;
          }
          carr[inLen++] = c;
        }
        if (inDoubleQuote)
          carr[inLen++] = '\n'; // The string continues on the next line
        arr.add(new Tok(TOK_DOUBLE_QUOTE_STR, begIndx, j,
                        new String(carr, 0 , inLen),
                        str.substring(begIndx, j)));
      }
      else if (Character.isJavaIdentifierStart(c)) {
        for (j++; j < str.length(); j++) {
          c = str.charAt(j);
          if (!Character.isJavaIdentifierPart(c))
            break;
        }
        arr.add(new Tok(TOK_IDENT, begIndx, j,
                        str.substring(begIndx, j),
                        str.substring(begIndx, j)));
      }
      else if (Character.isDigit(c)) {
        for (j++; j < str.length(); j++) {
          c = str.charAt(j);
          if (!(Character.isDigit(c) || (c == '.')))
            break;
        }
        arr.add(new Tok(TOK_NUMBER, begIndx, j,
                        str.substring(begIndx, j),
                        str.substring(begIndx, j)));
      }
      else if (Character.isWhitespace(c)) {
        for (j++; j < str.length(); j++) {
          c = str.charAt(j);
          if (!Character.isWhitespace(c))
            break;
        }
      }
      else {
        j++;
        arr.add(new Tok(TOK_SPECIAL_CHAR, begIndx, j,
                        new String(new char[]{c}),
                        str.substring(begIndx, j)));
      }
    }
    return (Tok[])arr.toArray(new Tok[arr.size()]);
  }

  public void reportException(String errorMessage, int lnNum, Tok tok)
    throws Exception {
    throw new Exception ("GenClausesRuntime (" + lnNum + "," + tok.mBegPos + "): " + errorMessage);
  }

  /**
   * Copies each line to the output and tracks tag depth by counting "<" and ">" tokens. Because of
   * this, a "<" or ">" inside an attribute value must fall inside a quoted token.
   */
  public void doProc(LineNumberReader lnrd) throws Exception {
    for (;;) {
      String ln = lnrd.readLine();
      if (ln == null)
        break;
      int lnNum = lnrd.getLineNumber();
      Tok[] toks = getTokens(ln);
      for (int j=0; j < toks.length; j++) {
        // mStr is the decoded text, so a quoted "<" with the quotes removed also matches here.
        if (toks[j].mStr.equals("<"))
          bracketLevel++;
        else if (toks[j].mStr.equals(">")) {
          bracketLevel--;
          if (bracketLevel < 0)
            reportException("Integrity problem, unmatching >", lnNum, toks[j]);
        }
        // Process the xml line to extract the file type
        if ((fileType == null) && (bracketLevel == 1) && ((j+1) < toks.length) && 
            !((toks[j].mStr.equals("<") && toks[j+1].mStr.equals("?")) || (toks[j].mStr.equals("<") && toks[j+1].mStr.equals("!"))) &&
             (toks[j].mStr.equals("<") && toks[j+1].mKind == TOK_IDENT))
          fileType = toks[j+1].mStr;
        // Only do further processing if it is a ViewObject
        if ((bracketLevel == 1) && (fileType != null) && fileType.equals("ViewObject")) {
          // Do the processing for the line
          if (processingSpecialTok == 1) {
            // Currently looking for =
            if ((toks[j].mKind != TOK_SPECIAL_CHAR) || (!toks[j].mStr.equals("=")))
              reportException("Expecting '=' but didn't find one", lnNum, toks[j]);
            processingSpecialTok = 2;
          }
          else if (processingSpecialTok == 2) {
            // Currently looking for either a next attribute, "/>" or ">".
            if (toks[j].mKind != TOK_DOUBLE_QUOTE_STR) {
              if (specialTok.mStr.equals("SelectList"))
                println("SelectListFlags=\"1\"");
              else if (specialTok.mStr.equals("FromList"))
                println("FromListFlags=\"1\"");
              else if (specialTok.mStr.equals("Where"))
                println("WhereFlags=\"1\"");
              // The flag goes before its clause: the lines held back since the clause began
              // follow it, and the current line is printed at its end as usual.
              for (int k = 0; k < heldLines.size(); k++)
                println((String)heldLines.get(k));
              heldLines.clear();
              processingSpecialTok = 0;
            }
          }
          if ((processingSpecialTok == 0) && (toks[j].mKind == TOK_IDENT) &&
              (toks[j].mStr.equals("SelectList") ||
               toks[j].mStr.equals("FromList") ||
               toks[j].mStr.equals("Where"))) {
            // Writes the line up to the attribute name, where the flag goes. The line itself is
            // held back until the flag has been written.
            print(ln.substring(0, toks[j].mBegPos));
            processingSpecialTok = 1;
            specialTok = toks[j];
          }
        }
      }
      // Print line if it isn't being modified; else hold it until the flag is written
      if (processingSpecialTok == 0)
          println(ln);
      else
          heldLines.add(ln);
    }
  }

  public void println(String str) {
    fwr.println(str);
  }
  public void print(String str) {
    fwr.print(str);
  }

  public void dumpTokens(int lnNum, Tok[] toks) {
    for (int j=0; j < toks.length; j++) {
      System.out.println("#" + lnNum + ") " + toks[j]);
    }
  }
}
