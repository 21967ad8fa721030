/*
 * Plugs a SQL grammar into the base JIExpr parser by overriding its hooks. determineTokenType
 * turns keyword identifiers into reserved tokens, and each later hook checks for those with
 * isKeyword. Each operator hook looks ahead with findNextWord(false). It consumes the tokens only
 * when they match and returns a node type code; otherwise it calls rewindWord and returns 0, so
 * the base grammar sees the same tokens again. Nested expressions are made by createExpr, and all
 * of them read the bars setting from the root.
 */
package oracle.jbo.expr;

import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Subclass of JIExpr which defines a grammar for SQL-like expressions:
 * single-quoted strings, <code>= &lt;&gt; &lt; &lt;= &gt; &gt;=</code>, the
 * keywords <code>AND OR NOT LIKE [ESCAPE] IN BETWEEN IS [NOT] NULL</code>
 * (in any case), <code>||</code> concatenation and
 * <code>SELECT list FROM sources [WHERE condition]</code>.
 * Comparisons with null are false.
 */
public class JIExprSQL extends JIExpr {

  /**
   * Stored in upper case and matched after toUpperCase(Locale.ENGLISH), so "select" and "Select"
   * are reserved too, whatever the default locale.
   */
  private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
    "AND", "OR", "NOT", "LIKE", "IN", "BETWEEN", "IS", "ESCAPE", "SELECT", "FROM", "WHERE"));

  /**
   * Packages tried in order by findClass after the bare name fails, so "String" resolves to
   * java.lang.String.
   */
  private String[] mPackages = { "java.lang" };
  /**
   * Only the root expression's value is read (see barsAreOr), so setting it on a nested expression
   * changes nothing.
   */
  private boolean mBarsAreOr;

  public JIExprSQL() {
  }

  public JIExprSQL(LineNumberReader ins, JIParserHelper parserHelper) {
    super(ins, parserHelper);
    getInput().initLexChars('\'', '\'', '\'', '\'', true);
  }

  public JIExprSQL(JIExpr parent) {
    super(parent);
  }

  /**
   * Keywords are reserved words, not identifiers.
   */
  @Override
  JIToken determineTokenType(JIToken tok) {
    // Only identifier tokens are reclassified; tokens of other types keep their type even when
    // their text spells a keyword.
    if (tok.getTokType() == JIInput.WORD_TYP_IDENT && KEYWORDS.contains(tok.getTokStr().toUpperCase(Locale.ENGLISH))) {
      tok.setTokType(JIInput.WORD_TYP_RESERVED);
    }
    return tok;
  }

  private static boolean isKeyword(JIToken word, String keyword) {
    return word.getTokType() == JIInput.WORD_TYP_RESERVED && word.getTokStr().equalsIgnoreCase(keyword);
  }

  /**
   * A statement is a SELECT or an expression.
   */
  @Override
  public JIParserNode getParseExpr() {
    // Peeks at the first word; anything other than SELECT is put back for the base expression
    // grammar.
    JIToken word = findNextWord(false);
    if (isKeyword(word, "SELECT")) {
      consumeWord(word);
      return new JISelect(this).getExpr();
    }
    rewindWord();
    return super.getParseExpr();
  }

  /**
   * Adds NOT to the terms of the base grammar.
   */
  @Override
  public JIParserNode getTerm() {
    JIToken word = findNextWord(false);
    if (isKeyword(word, "NOT")) {
      consumeWord(word);
      // The comparison that follows becomes the only child, so "NOT a = b" negates the whole
      // comparison, not just a.
      JIParserNode retVal = new JIParserNode(this, 62, word.getTokStr(), null);
      retVal.setLeftChild(getCompareExpr());
      return retVal;
    }
    if (word.isTokEquals(":")) {
      // a bind variable: ":name"
      consumeWord(word);
      JIToken name = findNextWord(false);
      // Accepts both ":name" and ":1"; any other token after the colon is a syntax error.
      if (name.getTokType() != JIInput.WORD_TYP_IDENT && name.getTokType() != JIInput.WORD_TYP_INTEGER) {
        throw new JISyntaxError(ExprMessageBundle.class, ExprMessageBundle.EXC_UNEXPECTED_TOKEN_FOUND, name);
      }
      consumeWord(name);
      return new JIParserNode(this, 20, ":" + name.getTokStr(), null);
    }
    rewindWord();
    return super.getTerm();
  }

  /**
   * Tries the name as given first, then prefixed by each entry of mPackages; the exception is
   * thrown only after every attempt fails.
   */
  public Class findClass(String name) throws ClassNotFoundException {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      for (String pkg : mPackages) {
        try {
          return Class.forName(pkg + "." + name);
        } catch (ClassNotFoundException ex2) {
          // next package
        }
      }
    }
    throw new ClassNotFoundException("Class " + name + " not found");
  }

  /**
   * Returns 0 without consuming anything when the word starts no operator. For example, "<"
   * followed by "5" rewinds the lookahead and gives 73, while "<=" consumes both tokens and gives
   * 74.
   */
  public int getComparisonOperator(JIToken word) {
    int nodeType = 0;
    JIToken word2;
    // "=" and "==" both give 70.
    if (word.isTokEquals("=")) {
      word2 = findNextWord(false);
      if (word2.isTokEquals("=")) {
        consumeWord(word2);
      } else {
        rewindWord();
      }
      consumeWord(word);
      nodeType = 70;
    } else if (word.isTokEquals("<")) {
      word2 = findNextWord(false);
      if (word2.isTokEquals(">")) {
        consumeWord(word2);
        nodeType = 75;
      } else if (word2.isTokEquals("=")) {
        consumeWord(word2);
        nodeType = 74;
      } else {
        rewindWord();
        nodeType = 73;
      }
      consumeWord(word);
    } else if (word.isTokEquals(">")) {
      word2 = findNextWord(false);
      if (word2.isTokEquals("=")) {
        consumeWord(word2);
        nodeType = 72;
      } else {
        rewindWord();
        nodeType = 71;
      }
      consumeWord(word);
    } else if (word.isTokEquals("!")) {
      word2 = findNextWord(false);
      if (word2.isTokEquals("=")) {
        consumeWord(word2);
        consumeWord(word);
        nodeType = 75;
      } else {
        rewindWord();
      }
    } else if (isKeyword(word, "LIKE")) {
      consumeWord(word);
      nodeType = 76;
    } else if (isKeyword(word, "IN")) {
      consumeWord(word);
      nodeType = 108;
    } else if (isKeyword(word, "BETWEEN")) {
      consumeWord(word);
      nodeType = 106;
    } else if (isKeyword(word, "IS")) {
      // "IS NOT" gives 105 and a bare "IS" gives 104; the operand that follows is parsed by the
      // caller.
      word2 = findNextWord(false);
      if (isKeyword(word2, "NOT")) {
        consumeWord(word2);
        nodeType = 105;
      } else {
        rewindWord();
        nodeType = 104;
      }
      consumeWord(word);
    } else if (isKeyword(word, "NOT")) {
      // If NOT is followed by none of LIKE, IN or BETWEEN, this returns 0 and leaves NOT
      // unconsumed, so getTerm can treat it as a logical negation.
      word2 = findNextWord(false);
      if (isKeyword(word2, "LIKE")) {
        nodeType = 107;
      } else if (isKeyword(word2, "IN")) {
        nodeType = 110;
      } else if (isKeyword(word2, "BETWEEN")) {
        nodeType = 109;
      }
      if (nodeType != 0) {
        consumeWord(word2);
        consumeWord(word);
      } else {
        rewindWord();
      }
    }
    return nodeType;
  }

  /**
   * The AND keyword, or <code>&amp;&amp;</code> as in the Java-like syntax.
   */
  public int getAndConjunction(JIToken word) {
    if (isKeyword(word, "AND")) {
      consumeWord(word);
      return 60;
    }
    // A single "&" is rewound and gives 0.
    if (word.isTokEquals("&")) {
      JIToken word2 = findNextWord(false);
      if (word2.isTokEquals("&")) {
        consumeWord(word2);
        consumeWord(word);
        return 60;
      }
      rewindWord();
    }
    return 0;
  }

  /**
   * Makes <code>||</code> the logical or of the expression language, as in
   * view criteria expressions, instead of concatenation.
   */
  public void setBarsAreOr(boolean barsAreOr) {
    mBarsAreOr = barsAreOr;
  }

  /**
   * The OR keyword, or <code>||</code> when {@link #setBarsAreOr} was set.
   */
  public int getOrConjunction(JIToken word) {
    if (isKeyword(word, "OR")) {
      consumeWord(word);
      return 61;
    }
    // With the flag set, "||" gives 61, the same node type as OR.
    return barsAreOr() ? getBars(word, 61) : 0;
  }

  /**
   * <code>||</code> concatenates strings, unless {@link #setBarsAreOr} was set.
   */
  public int getAddOperator(JIToken word) {
    // The flag sends "||" to exactly one meaning: OR (61) or concatenation (63), never both.
    return barsAreOr() ? 0 : getBars(word, 63);
  }

  private boolean barsAreOr() {
    return getRoot() instanceof JIExprSQL && ((JIExprSQL) getRoot()).mBarsAreOr;
  }

  /**
   * Shared by the OR and concatenation hooks; a single "|" is rewound and gives 0.
   */
  private int getBars(JIToken word, int nodeType) {
    if (word.isTokEquals("|")) {
      JIToken word2 = findNextWord(false);
      if (word2.isTokEquals("|")) {
        consumeWord(word2);
        consumeWord(word);
        return nodeType;
      }
      rewindWord();
    }
    return 0;
  }

  @Override
  public int getEscapeToken(JIToken word) {
    if (isKeyword(word, "ESCAPE")) {
      consumeWord(word);
      return 115;
    }
    return 0;
  }

  /**
   * Comparisons with null are false.
   */
  @Override
  public int getNullComparison() {
    return NULL_COMP_ALLOWED_FALSE;
  }

  public JIExpr createExpr(JIExpr parent) {
    // Subexpressions keep the SQL grammar; their bars setting still comes from the root.
    return new JIExprSQL(parent);
  }

  public String getReservedWord(int type) {
    switch (type) {
      case 60:
        return "AND";
      case 61:
        return "OR";
      case 62:
        return "NOT";
      case 111:
        return "SELECT";
      case 112:
        return "FROM";
      case 113:
        return "WHERE";
      case 115:
        return "ESCAPE";
      default:
        // Only the seven keyword node types have a word; any other type throws.
        throw new JIException("Does not have reserved word for " + type);
    }
  }

  /**
   * Tells whether the word is the reserved word of the type, without
   * consuming it. SQL has no assignment, statements or blocks.
   */
  public boolean checkFor(JIToken word, int jiText) {
    return checkForSyntacticElem(this, word, jiText);
  }

  public boolean checkForSyntacticElem(JIExpr parent, JIToken word, int jiText) {
    // Only the keyword types can match, and only these reach getReservedWord, which would throw
    // for any other type.
    switch (jiText) {
      case 60:
      case 61:
      case 62:
      case 111:
      case 112:
      case 113:
      case 115:
        return isKeyword(word, getReservedWord(jiText));
      default:
        return false;
    }
  }

  public Object getNullForOperation(int typ, Class propTypIn, boolean isLVal) {
    return baseNullForOperation(typ, propTypIn, isLVal);
  }
}
