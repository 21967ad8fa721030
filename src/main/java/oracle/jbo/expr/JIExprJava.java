package oracle.jbo.expr;

import java.io.LineNumberReader;

/**
 * Subclass of JIExpr which defines a grammar for Java expressions.  See the summary of the JIExpr class
 * to find out more about this feature.  This grammar is based on a traditional Java syntax.
 */
public class JIExprJava extends JIExpr
{
  private String[] mPackages = { "java.lang" };

  /**
   * Creates an empty JIExprJava.
   */
  public JIExprJava()
  {
  }

  /**
   * Creates a JIExprJava with an initial state defined by an input stream.
   * @param ins the JIExprJava will be initialized from this input stream.
   * @see JIExpr#parse
   */
  public JIExprJava(LineNumberReader ins)
  {
    super(ins);
  }

  /**
   * Creates a JIExprJava with an initial state defined by an input stream and a specific helper.
   * @param ins the JIExprJava will be initialized from this input stream.
   * @param ph the helper that will be used to resolve method calls and variable names
   * @see JIExpr#parse
   */
  public JIExprJava(LineNumberReader ins, JIParserHelper ph)
  {
    super(ins, ph);
  }

  /**
   * Creates a JIExprJava whose root is a given JIExpr.
   * @param parent the root expression to be used
   */
  public JIExprJava(JIExpr parent)
  {
    super(parent);
  }

  /**
   * returns the list of packages to be searched for resolving a class name which is not
   * fully qualified.  The default list is java.lang.
   * @see #setPackages
   */
  public String[] getPackages()
  {
    return mPackages;
  }

  /**
   * Sets the list of packages to be searched for resolving a class name which is not
   * fully qualified.  The default list is java.lang.
   * @param packages the list of packages
   * @see #getPackages
   */
  public void setPackages(String[] packages)
  {
    // The array is stored as given, so later changes by the caller alter lookup; findClass cannot
    // search past a null array once a name fails to load directly.
    mPackages = packages;
  }

  /**
   * Returns the Class corresponding to a class name.  The names of primitive types (e.g.
   * <PRE>int</PRE>) are recognized.  Otherwise, the package list is used to locate the class,
   * as in the Java compiler.
   * @exception ClassNotFoundException if the class could not be found
   * @see #setPackages
   */
  public Class findClass(String name)throws ClassNotFoundException
  {
    // check for basic types
    if (name.equals("int"))
      return int.class;
    if (name.equals("char"))
      return char.class;
    if (name.equals("boolean"))
      return boolean.class;
    if (name.equals("long"))
      return long.class;
    if (name.equals("short"))
      return short.class;
    Class cl;
    try
    {
      // A name that loads as given wins over any package entry, so "String" falls through to the
      // search and becomes "java.lang.String".
      cl = Class.forName(name);
    }
    catch(ClassNotFoundException ex)
    {
      cl = null;
    }
    if (cl == null)
    {
      // search packages
      for(int j=0;j<mPackages.length;j++)
      {
        try
        {
          cl = Class.forName(mPackages[j] + "." + name);
        }
        catch(ClassNotFoundException ex)
        {
          cl = null;
        }
        if (cl != null)
          break;
      }
    }
    if (cl == null)
      throw new ClassNotFoundException("Class " + name + " not found");
    else
      return cl;
  }

  /**
   * @see JIExpr#getTerm
   */
  public JIParserNode getTerm()
  {
    JIParserNode retVal = null;
    JIToken word = findNextWord(false);
    // findNextWord only peeks here; each branch either consumes the keyword or rewinds so the base
    // grammar reads the same token again.
    if( word.isTokEquals("!") )
    {
      consumeWord(word);
      // Recursing lets "!" stack, so "!!x" nests two nodes.
      JIParserNode innerVal = getTerm();
      retVal = new JIParserNode( this, 62, word.getTokStr(), null );
      retVal.setLeftChild(innerVal);
    }
    else if (word.isTokEquals("new"))
    {
      consumeWord(word);
      retVal = new JIParserNode(this,81,word.getTokStr(), null);
      JIParserNode constr = getIdentTerm();
      retVal.setRightChild(constr);
  }
    else if (word.isTokEquals("isvalid"))
    {
      consumeWord(word);
      retVal = new JIParserNode(this,82,word.getTokStr(), null);
      JIParserNode expr = getParseExpr();
      retVal.setLeftChild(expr);
    }
    else
    {
      rewindWord();
      retVal = super.getTerm();
    }
    return retVal;
  }

  /**
   * If the given JIToken begins a comparison operator, returns a node type integer according
   * to JIAstNode and advances the scanner past the operator.  If a comparison operator is
   * not recognized, returns 0 without modifying the scanner.
   * @see JIExpr#getComparisonOperator
   */
  public int getComparisonOperator(JIToken word)
  {
    int nodeType = 0;
    JIToken word2;
    // A lone "=" or "!" is not a comparison here: the look-ahead is rewound and the operator token
    // is left unconsumed, so the method returns 0 with the scanner unchanged.
    if( word.isTokEquals("=") )
    {
      word2 = findNextWord(false);
      if( word2.isTokEquals("=") )
      {
        consumeWord(word2);
        consumeWord(word);
        nodeType = 70;
      }
      else
      {
        rewindWord();
      }
    }
    else if( word.isTokEquals(">"))
    {
      word2 = findNextWord(false);
      if( word2.isTokEquals("="))
      {
        consumeWord(word2);
        nodeType = 72;
      }
      else
      {
        rewindWord();
        nodeType = 71;
      }
      consumeWord(word);
    }
    else if( word.isTokEquals("<"))
    {
      word2 = findNextWord(false);
      if( word2.isTokEquals("=") )
      {
        consumeWord(word2);
        nodeType = 74;
      }
      else
      {
        rewindWord();
        nodeType = 73;
      }
      consumeWord(word);
    }
    else if( word.isTokEquals("!") )
    {
      word2 = findNextWord(false);
      if( word2.isTokEquals("=") )
      {
        consumeWord(word2);
        consumeWord(word);
        nodeType = 75;
      }
      else
      {
        rewindWord();
      }
    }
    else if( word.isTokEquals("~") )
    {
      nodeType = 76;
      consumeWord(word);
    }
    return nodeType;
  }

  /**
   * If the given JIToken begins a conjunction operator, returns a node type integer according
   * to JIAstNode and advances the scanner past the operator.  If a conjunction
   * operator is not recognized, returns 0 without modifying the scanner.
   * @see JIExpr#getAndConjunction
   * @see JIExpr#getOrConjunction
   */
  public int getOrConjunction(JIToken word)
  {
    int nodeType = 0;
    // A single "|" is not an operator in this grammar; the look-ahead is rewound and 0 is
    // returned.
    if( word.isTokEquals("|"))
    {
      JIToken word2;
      word2 = findNextWord(false);
      if(word2.isTokEquals("|"))
      {
        consumeWord(word2);
        consumeWord(word);
        nodeType = 61;
      }
      else
      {
        rewindWord();
      }
    }
    return nodeType;
  }

  /**
   * @see JIExpr#getAndConjunction
   * @see JIExpr#getOrConjunction
   */
  public int getAndConjunction(JIToken word)
  {
    int nodeType = 0;
    if(word.isTokEquals("&"))
    {
      JIToken word2;
      word2 = findNextWord(false);
      if(word2.isTokEquals("&"))
      {
        consumeWord(word2);
        consumeWord(word);
        nodeType = 60;
      }
      else
      {
        rewindWord();
      }
    }
    return nodeType;

  }

  /**
   * @see JIExpr#getAddOperator
   */
  public int getAddOperator(JIToken word)
  {
    // addition operators are not supported in this grammar
    return 0;
  }

  /**
   * @see JIExpr#createExpr
   */
  public JIExpr createExpr(JIExpr parent)
  {
    // Sub-expressions keep this grammar but start with the default package list.
    return new JIExprJava(parent);
  }

  /**
   * @see JIExpr#getReservedWord
   */
  public String getReservedWord(int nodeTyp)
  {
    String str = null;
    // 93 and 101 share "{", and 95 and 97 share "(", so either type matches the same token.
    switch( nodeTyp )
    {
    case 91:
      str = "if";
      break;
    case 92:
      str = "while";
      break;
    case 93:
      str = "{";
      break;
    case 94:
      str = "}";
      break;
    case 95:
    case 97:
      str = "(";
      break;
    case 96:
    case 98:
      str = ")";
      break;
    case 101:
      str = "{";
      break;
    case 102:
      str = "else";
      break;
    default:
      throw new JIException("Does not have reserved word for " + nodeTyp);
    }
    return str;
  }

  /**
   * @see JIExpr#checkForSyntacticElem
   */
  public boolean checkForSyntacticElem( JIExpr expr, JIToken word, int nodeTyp )
  {
    // Grammar checks always run on the root, so sub-expressions behave like the expression that
    // created them.
    if( this != getRoot() )
      return getRoot().checkForSyntacticElem(expr, word, nodeTyp);
    boolean retVal = false;
    if( nodeTyp == 80 )
    {
      // a single "=" (not followed by another "=") is an assignment; the scanner is left unchanged
      if( word.isTokEquals("=") )
      {
        JIToken nextWord = findNextWord(false);
        if( !nextWord.isTokEquals("=") )
          retVal = true;
        rewindWord();
      }
      return retVal;
    }
    // Node types not mapped in getReservedWord throw JIException here rather than returning false.
    retVal = word.equals( getReservedWord(nodeTyp) );
    if( retVal )
      consumeWord(word);
    return retVal;
  }

  /**
   * @see JIExpr#checkFor
   */
  public boolean checkFor(JIToken word, int nodeTyp)
  {
    return checkForSyntacticElem(this, word, nodeTyp);
  }

  /**
   * @see JIExpr#getNullForOperation
   */
  public Object getNullForOperation(int typ, Class targetClass, boolean isLVal)
  {
    return baseNullForOperation(typ, targetClass, isLVal);
  }

}
