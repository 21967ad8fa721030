package oracle.jbo.expr;

import java.io.LineNumberReader;
import java.math.BigDecimal;
import java.math.BigInteger;

import oracle.jbo.domain.TypeFactory;

/**
 * this class knows how build up a parse tree and knows the pieces
 * on how to execute and evaluate the parse tree
 * note: there is only one root and the derived classes will have different
 * sets of sub-clauses
 */
public abstract class JIExpr implements JIReservedVarNames
{
  /**
   * constructors
   */
  public JIExpr()
  {
    mRoot = this;
  }
  public JIExpr(LineNumberReader ins)
  {
    mInput = new JIInput(ins);
    mRoot = this;
  }
  public JIExpr(LineNumberReader ins, JIParserHelper parserHelper)
  {
    mInput = new JIInput(ins);
    mRoot = this;
    mParserHelper = parserHelper;
  }
  public JIExpr(JIExpr parent)
  {
    // A child expression shares the parent's input reader, so parsing in the child advances the
    // parent's position too.
    setInput(parent.getInput());
    mParent = parent;
    // All nested expressions point at the same root, which supplies the operator tables and the
    // parser helper.
    mRoot = mParent.getRoot();
  }

  /**
   * get the parsed expression: budding the parent and child nodes into
   * a tree like this:
   *                =
   *              /   \
   *          id("A")  +
   *               /        \
   *             id("b")   2
   * this is the tree corresponding to the expression: "A = b + 2"
   */

  /**
   * hook for derived classes to classify a token; returns it unchanged here
   */
  JIToken determineTokenType(JIToken tok)
  {
    return tok;
  }

  /**
   * for derived classses to overload
   */
  public void setContinueRead(boolean continueRead)
  {
  }

  /**
   * rewind the word pointer to one to the left
   * so the same word will be returned the next time
   * [this is to implement look-ahead parsing without the
   * need to implement a look-ahead scanner]
   */
  public void rewindWord()
  {
    mInput.rewindWord();
  }
public void consumeWord(JIToken tok) {
    mInput.consumeWord(tok);
}
  public JIToken findNextWord(boolean spaceOnly, boolean pushStack)
  {
    JIToken tok = mInput.findNextWord(spaceOnly, pushStack);
    return determineTokenType(tok);
  }
  public JIToken findNextWord(boolean spaceOnly)
  {
    JIToken tok = mInput.findNextWord(spaceOnly);
    return determineTokenType(tok);
  }



  public boolean isShowParseTree()
  {
    return mShowParseTree;
  }

  public void setShowParseTree(boolean showParseTree)
  {
    this.mShowParseTree = showParseTree;
  }

  public abstract Class findClass(String str) throws ClassNotFoundException;


  void putVar(String type, String name)
  {
    if (mParent != null)
    {
      mParent.putVar(type, name);
    }
  }
  /**
   * findVar: check that a variable with this name is in scope and then
   * get its Var representation. Note: if it cannot be found then an
   * exception is thrown. Use lookupVar instead if this is not desired,
   *
   * throws: JIEvaluationError
   */
  Var findVar(String name, boolean allowPut)
  {
    Var varInfo = lookupVar(name, allowPut);
    if (varInfo == null)
      throw new JIEvaluationError(ExprMessageBundle.class, "36005", new Object[]{name});
    return varInfo;
  }
  /**
   * lookupVar: check that a variable with this name is in scope and then
   * get its Var representation: if it cannot be found return null
   *
   */
  Var lookupVar(String name, boolean allowPut)
  {
    // Variable scopes are resolved by walking up the parents; the base root defines no variables
    // and answers null.
    if (mParent != null)
    {
      return mParent.lookupVar(name, allowPut);
    }

    return null;                            // non-void methods must return
  }
  /**
   * sets the value of the variable in the parent scope; throws if no
   * scope defines the variable
   */
  void setVarVal(String name, Object val, JIValueSupplier valueSupplier)
  {
    if (mParent != null)
      mParent.setVarVal(name, val, valueSupplier);
    else
      throw new JIEvaluationError(ExprMessageBundle.class, "36005", new Object[]{name});
  }

  /**
   * lets ask the derived implementation of the JIExpt if any of its methods
   * are implemented natively in this class
   * returns false here because in the generic environment here nothing is
   * to be executed natively
   */
  public boolean isBuiltInMethod(JIParserMethodNode methodNode, Object parentVal, JIValueSupplier valueSupplier)
  {
    return false;
  }

  /**
   * this is called when the implementation determines that "methodName" is implemented
   * natively by its processes and should be executed
   * note: derived classes implement their built-in functions here;
   * this base expr implements a generic environment and therefore
   * throws a JIException
   */
  public Object getBuiltInMethodVal(JIParserMethodNode methodNode, Object parentVal, JIValueSupplier valueSupplier)
  {
    throw new JIException("Unknown built-in method name: " + methodNode.getString());
  }

  /**
   * get a fully qualified identifier from the current reading position: increment
   * the current word in the process. This is not a parsing routine but rather only
   * a scanning procedure
   */
  public String getFullyQualifiedIdent()
  {
    String fullName = null;

    JIToken word = findNextWord(false);
    // Token type 1 marks an identifier, so the loop ends at the first word that is not one; if the
    // first word is not an identifier the result is null.
    for (; word.getTokType() == 1; word = findNextWord(false))
    {
      if (fullName == null)
      {
        fullName = word.getTokStr();
      }
      else
      {
        fullName += word.getTokStr();
      }

      word = findNextWord(false);
      if (!word.isTokEquals("."))
      {
          break;
      }
      fullName += word.getTokStr();
    }
    // The last word read is either not an identifier or not a ".", so it is rewound for the caller
    // to read again.
    rewindWord();

    return fullName;
  }

  /**
   * this method attempts to identify a casting token
   * it returns the class name if a parenthesized cast is found;
   * otherwise it restores the token pointer to its previous
   * location and returns null
   */
  public String getCastingClass()
  {
    // Remember the token position so a failed cast match can restore it and the parameter is
    // reparsed from the start, for example when "(a + b)" turns out to be a parenthesized
    // expression rather than a cast.
    int oldPos[] = mInput.getPos();
    String clsName = "";
    JIToken word = findNextWord(false,false);
    if (word.isTokEquals("("))
    {
      consumeWord(word);
      for (word = findNextWord(false,false); word.getTokType() == 1; word = findNextWord(false,false))
      {
        clsName += word.getTokStr();
        consumeWord(word);
        word = findNextWord(false, true);
        int[] tmpPos = mInput.getPos();
        if (word.isTokEquals(")"))
        {
            return clsName;
        }
        if (!word.isTokEquals("."))
        {
            rewindWord();
            break;
        }
        rewindWord();
        // The rewind above undoes the peek of ".", and resetting to the position after it keeps
        // the dot consumed, so the next identifier is read as the following part of the class
        // name.
        mInput.setPos(tmpPos);
        clsName += word.getTokStr();
      }
    }
    // Any shape other than "(" identifier {"." identifier} ")" ends up here, and no tokens are
    // left consumed.
    mInput.setPos(oldPos);
    return null;
  }

  public JIParserNode getTerm()
  {
    JIParserNode retVal = null;

    JIToken word = findNextWord(false);
    if (word.isTokEquals("("))
    {
      consumeWord(word);
      retVal = getStmtExpr();                             // parenthesized expression
      word = findNextWord(false);
      if (!word.isTokEquals(")"))
        throw new JISyntaxError(ExprMessageBundle.class, "36001", word);
    }
    else if (word.isTokEquals("-"))
    {
      // Unary minus uses node type 30 and recurses through getTerm, so "--x" nests two negation
      // nodes.
      consumeWord(word);
      JIParserNode innerVal = getTerm();

      retVal = new JIParserNode(this, 30, word.getTokStr(), null);
      retVal.setLeftChild(innerVal);
    }
    else if (checkFor(word, 93))
    {
      JICompoundBlock cb = new JICompoundBlock(this);
      retVal = cb.getExpr();
      word = findNextWord(false);
    }
    else if (word.getTokType() == 1)
    {                                       // identifier: could be a simple variable or a builtin method
      consumeWord(word);

      JIToken nextWord = findNextWord(false);
      if (nextWord.isTokEquals("("))
      {
        // its a method invocation of some sort
        consumeWord(word);
        retVal = new JIParserMethodNode(this, word.getTokStr());
        nextWord = findNextWord(false);
        if (!nextWord.isTokEquals(")"))
        {                                             // parameters exist: ")" denotes end of method call
          rewindWord();
          for (;;)
          {
            String clsName = getCastingClass();
            // The parameter is parsed through the root so its full grammar applies, including
            // statements and declarations the root allows.
            JIParserNode parmVal = getRoot().getParseExpr(); // calculate parameter value
            // With no explicit cast, the parameter class comes from the literal node type: 2
            // Integer, 3 String, 4 Boolean, 5 Character and 6 BigDecimal. Any other node leaves
            // the class null here.
            if (clsName == null && parmVal != null)
            {
                Class cls = null;
                switch (parmVal.getNodeType())
                {
                    case 2:
                        cls = Integer.class;
                        break;
                    case 3:
                        cls = String.class;
                        break;
                    case 4:
                        cls = Boolean.class;
                        break;
                    case 5:
                        cls = Character.class;
                        break;
                    case 6:
                        cls = BigDecimal.class;
                        break;
                    default:
                        break;
                }
                if (cls != null)
                {
                    clsName = cls.getName();
                }
            }
            ((JIParserMethodNode)retVal).addParmClass(clsName);
            ((JIParserMethodNode)retVal).addParm(parmVal);                 // add parameter to methodNode
            nextWord = findNextWord(false);                       // check for another parameter delimiter
            if (!nextWord.isTokEquals(","))
            {
                break;                        // no delimiter so get out
            }
            consumeWord(word);
          }
          if (nextWord.isTokEquals(")"))
          {
            consumeWord(word);
            return retVal;
          }
          else
            throw new JISyntaxError(ExprMessageBundle.class, "36002", nextWord);
        }
      }
      else if (nextWord.isTokEquals("["))
      {
        consumeWord(nextWord);
        retVal = new JIParserNode(this, 26, word.getTokStr(), null);
        JIParserNode indxVal = getParseExpr();
        retVal.setRightChild(indxVal);
        nextWord = findNextWord(false);
        if (!nextWord.isTokEquals("]"))
          throw new JISyntaxError(ExprMessageBundle.class, "36004", nextWord);
        consumeWord(nextWord);
      }
      else
      {
        rewindWord();
        retVal = new JIParserNode(this, 20, word.getTokStr(), null);
      }
    }
    else if (word.getTokType() == 5)
    {
      consumeWord(word);

      Character cValue = (Character)TypeFactory.getInstance(Character.class, word.getTokStr());
      retVal = new JIParserNode(this, 5, word.getTokStr(), cValue);
    }
    else if (word.getTokType() == 4)
    {
      consumeWord(word);

      Boolean bValue = (Boolean)TypeFactory.getInstance(Boolean.class, word.getTokStr());
      retVal = new JIParserNode(this, 4, word.getTokStr(), bValue);
    }
    else if (word.getTokType() == 2)
    {
      consumeWord(word);

      Integer iValue = (Integer)TypeFactory.getInstance(Integer.class, word.getTokStr());
      retVal = new JIParserNode(this, 2, word.getTokStr(), iValue);
    }
    else if (word.getTokType() == 7)
    {
      consumeWord(word);

      Long lValue = (Long)TypeFactory.getInstance(Long.class, word.getTokStr());
      retVal = new JIParserNode(this, 7, word.getTokStr(), lValue);
    }
    else if (word.getTokType() == 8)
    {
      consumeWord(word);

      BigInteger biValue = (BigInteger)TypeFactory.getInstance(BigInteger.class, word.getTokStr());
      retVal = new JIParserNode(this, 8, word.getTokStr(), biValue);
    }
    else if (word.getTokType() == 6)
    {
      consumeWord(word);

      BigDecimal bdValue = (BigDecimal)TypeFactory.getInstance(BigDecimal.class, word.getTokStr());
      retVal = new JIParserNode(this, 6, word.getTokStr(), bdValue);
    }
    else if (word.getTokType() == 3)
    {
      consumeWord(word);

      retVal = new JIParserNode(this, 3, word.getTokStr(), word.getTokStr());
    }
    else if (word.getTokType() == 20)
    {
      consumeWord(word);
      retVal = new JIParserNode(this, 1, word.getTokStr(), null);
    }
    else if (word.getTokType() == 0)
    {
      throw new JISyntaxError(ExprMessageBundle.class, "36003", word);
    }
    else
    {
      throw new JISyntaxError(ExprMessageBundle.class, "36000", word);
    }

    return retVal;
  }

  /**
   * This routine will try to process identifiers
   * without uppping up the parse tree
   * as the "." operator has higher precedence than most
   */
  public JIParserNode getIdentTerm()
  {
    JIParserNode retVal = null;

    JIParserNode leftVal = getTerm();
    retVal = leftVal;

    JIToken word;
    for (word = findNextWord(false); word.isTokEquals("."); word = findNextWord(false))
    {
      // Each term after "." hangs as the left child of the previous term, so "a.b.c" becomes the
      // chain a -> b -> c, with a as the returned root.
      JIParserNode rightVal = getTerm();
      leftVal.setLeftChild(rightVal);
      leftVal = rightVal;
    }
    rewindWord();

    return retVal;
  }

  /**
   * getMultiplyExpr(): parse the expression after and
   * including all multiplicative operators
   */
  public JIParserNode getMultiplyExpr()
  {
    int nodeType = 0;
    JIParserNode retVal = null;

    JIParserNode leftVal = getIdentTerm();

    JIToken word = findNextWord(false);
    for (;;)
    {
      if (word.isTokEquals("*"))
      {
        consumeWord(word);
        nodeType = 40;
      }
      else if (word.isTokEquals("/"))
      {
        consumeWord(word);
        nodeType = 41;
      }
      else if (word.isTokEquals("%"))
      {
        consumeWord(word);
        nodeType = 42;
      }
      if (nodeType != 0)
      {
        JIParserNode rightVal = getIdentTerm();
        retVal = new JIParserNode(this, nodeType, word.getTokStr(), null);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightVal);
        leftVal = retVal;
        nodeType = 0;
      }
      else
      {
        break;
      }

      word = findNextWord(false);
    }
    rewindWord();
    retVal = leftVal;

    return retVal;
  }

  /**
   * getAddExpr(): parse the next sub-expression beginning
   * with the current JITokenizer active token and up to and
   * includeing []+|-] operators
   */
  public JIParserNode getAddExpr()
  {
    int nodeType = 0;
    JIParserNode retVal = null;

    JIParserNode leftVal = getMultiplyExpr();
    JIToken word = findNextWord(false);
    for (;;)
    {
      if (word.isTokEquals("+"))
      {
        consumeWord(word);
        nodeType = 50;
      }
      else if (word.isTokEquals("-"))
      {
        consumeWord(word);
        nodeType = 51;
      }
      else
      {
        // it is not an addition operator: do not eat the word
        // [look-ahead technique]
        nodeType = getAddOperator(word);
      }

      if (nodeType != 0)
      {
        // found the operator type: get right node
        JIParserNode rightVal = getMultiplyExpr();
        retVal = new JIParserNode(this, nodeType, word.getTokStr(), null);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightVal);
        leftVal = retVal;
        nodeType = 0;
      }
      else
      {
        // no operator found: get out of this sub-expression
        break;
      }

      word = findNextWord(false);
    }
    rewindWord();
    retVal = leftVal;

    return retVal;
  }


  /**
   * these methods need to be implemented by the derived classes
   * because tokens have different values in the different contexts
   * of the operands and conjunctions in expression language
   */

  public abstract int getComparisonOperator(JIToken word);

  public abstract int getAndConjunction(JIToken word);

  public abstract int getOrConjunction(JIToken word);

  public abstract int getAddOperator(JIToken word);

  /**
   * these methods implement the comparison operators and the standard methods
   * these routines recognise operators that are parsed up to through the
   * getAddExpr() operator recognition routine up the expression tree
   * and then the current context i.e. the derived class type allows parsing
   * to extent beyond this point
   */

  /**
   * getCompareExpr(): identifies and recognises comparison
   * operators
   * if no operator is recognised then the left operand is returned
   * else a new parser node for the comparison is returned
   */
  public JIParserNode getCompareExpr()
  {
    int nodeType = 0;
    JIParserNode retVal = null;

    JIParserNode leftVal = getAddExpr();
    JIToken word = findNextWord(false);
    for (;;)
    {
      nodeType = getRoot().getComparisonOperator(word);
      if (nodeType == 0)
      {
          break;
      }
      // Node types 108 and 110 take a parenthesized argument list that is parsed like a method
      // call; the node is then retyped to the operator and takes the left operand as its left
      // child.
      if (nodeType == 108 || nodeType == 110)
      {
        JIToken nextWord = findNextWord(false);
        if (nextWord.isTokEquals("("))
        {
          consumeWord(word);
          retVal = new JIParserMethodNode(this, word.getTokStr());
          nextWord = findNextWord(false);
          if (!nextWord.isTokEquals(")"))
          {                                             // parameters exist: ")" denotes end of method call
            rewindWord();
            for (;;)
            {
                String clsName = getCastingClass();
                JIParserNode parmVal = getParseExpr(); // calculate parameter value
                if (clsName == null && parmVal != null)
                {
                    Class cls = null;
                    switch (parmVal.getNodeType())
                    {
                        case 2:
                            cls = Integer.class;
                            break;
                        case 3:
                            cls = String.class;
                            break;
                        case 4:
                            cls = Boolean.class;
                            break;
                        case 5:
                            cls = Character.class;
                            break;
                        case 6:
                            cls = BigDecimal.class;
                            break;
                        default:
                            break;
                    }
                    if (cls != null)
                    {
                        clsName = cls.getName();
                    }
                }
                // Unlike a plain method call, an IN-style call never records a null parameter
                // class, and falls back to java.lang.Object.
                if (clsName == null)
                {
                    clsName = "java.lang.Object";
                }
                ((JIParserMethodNode)retVal).addParmClass(clsName);
                ((JIParserMethodNode)retVal).addParm(parmVal);                 // add parameter to methodNode
                nextWord = findNextWord(false);                       // check for another parameter delimiter
                if (!nextWord.isTokEquals(","))
                {
                    break;                // no delimiter so get out
                }
                consumeWord(word);
            }
            if (nextWord.isTokEquals(")"))
            {
              consumeWord(word);
            }
            else
            {
              throw new JIException("Invalid IN operator expression");
            }
          }
          retVal.setLeftChild(leftVal);
          retVal.setNodeType(nodeType);
          return retVal;
        }
        else
        {
          throw new JIException("Invalid IN operator expression");
        }
      }
      JIParserNode rightCompVal;
      // Node types 76 and 107 build a pattern node, and an optional escape clause is parsed only
      // when the derived class reports token 115; these return at once, so they do not chain with
      // further comparisons.
      if (nodeType == 76 || nodeType == 107)
      {
        JIParserNode escapeNode = null;
        JIParserNode rightVal = getAddExpr();
        JIToken escapeWord = findNextWord(false);
        int escapeNodeType = getEscapeToken(escapeWord);
        if (escapeNodeType == 115)
        {
            escapeNode = getAndExpr();
        }
        else
        {
            rewindWord();
        }
        retVal = new JIParserNodeRegExp(this, nodeType, word.getTokStr(),escapeNode);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightVal);
        return retVal;
      }
      else
      {
        // For 106 and 109 the right child is an AND node whose children are the lower and upper
        // bounds. For "x BETWEEN 1 AND 5" the tree is BETWEEN(x, AND(1, 5)).
        if (nodeType == 106 || nodeType == 109)
        {
          JIParserNode leftComp = getAddExpr();
          JIToken andWord = findNextWord(false);
          int andNodeType = getAndConjunction(andWord);
          // after a BETWEEN expression there must always be an AND conjunction
          if (andNodeType != 60)
          {
            throw new JISyntaxError(ExprMessageBundle.class, "36008", andWord, new Object[]{andWord.getTokStr()});
          }
          // The upper bound is parsed with getAddExpr, so a trailing "AND c" is not folded into the
          // upper bound and becomes a conjunction with the whole BETWEEN.
          JIParserNode rightComp = getAddExpr();

          // rearrange the tree of parser nodes for a BETWEEN expression
          rightCompVal = new JIParserNode(this, andNodeType, andWord.getTokStr(), null);
          rightCompVal.setLeftChild(leftComp);
          rightCompVal.setRightChild(rightComp);
        }
        else
        {
          rightCompVal = getAddExpr();
        }

        retVal = new JIParserNode(this, nodeType, word.getTokStr(), null);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightCompVal);
        leftVal = retVal;
        nodeType = 0;
      }

      word = findNextWord(false);
    }
    rewindWord();
    retVal = leftVal;

    return retVal;
  }

  public abstract JIExpr createExpr(JIExpr parent);

  public abstract String getReservedWord(int type);

  public abstract boolean checkFor(JIToken word, int jiText);

  public abstract boolean checkForSyntacticElem(JIExpr parent, JIToken word, int jiText);

  /**
   * getBooleanExpr(): parse the next sub-expression beginning
   * with the current JITokenizer active token and up to and
   * includeing boolean conjunctions
   */
  public JIParserNode getBooleanExpr()
  {
    return getOrExpr();
  }


  public JIParserNode getOrExpr()
  {
    int nodeType = 0;
    JIParserNode retVal = null;

    JIParserNode leftVal = getAndExpr();
    JIToken word = findNextWord(false);
    for (;;)
    {
      nodeType = getOrConjunction(word);
      if (nodeType == 61)
      {
        // This recursion makes OR right-associative. For "a OR b OR c" the tree is OR(a, OR(b,
        // c)), and the loop then finds no further OR.
        JIParserNode rightVal = getOrExpr();
        retVal = new JIParserNode(this, nodeType, word.getTokStr(), null);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightVal);
        leftVal = retVal;
        nodeType = 0;
      }
      else
      {
        break;
      }

      word = findNextWord(false);
    }
    rewindWord();
    retVal = leftVal;

    return retVal;
  }

  public JIParserNode getAndExpr()
  {
    int nodeType = 0;
    JIParserNode retVal = null;

    JIParserNode leftVal = getCompareExpr();
    JIToken word = findNextWord(false);
    for (;;)
    {
      nodeType = getAndConjunction(word);
      if (nodeType == 60)
      {
        // AND likewise nests to the right, and it binds tighter than OR because getOrExpr calls
        // getAndExpr for each operand.
        JIParserNode rightVal = getAndExpr();
        retVal = new JIParserNode(this, nodeType, word.getTokStr(), null);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightVal);
        leftVal = retVal;

        nodeType = 0;
      }
      else
      {
        break;
      }

      word = findNextWord(false);
    }
    rewindWord();
    retVal = leftVal;

    return retVal;
  }

  /**
   * getAssignExpr(): parse the next sub-expression beginning
   * with the current JITokenizer active token and up to and
   * includeing assignments
   */
  public JIParserNode getAssignExpr()
  {
    int nodeType = 0;
    JIParserNode retVal = null;

    JIParserNode leftVal = getBooleanExpr();
    JIToken word = findNextWord(false);
    for (;;)
    {
      if (checkFor(word, 80))
      {
        nodeType = 80;
      }

      if (nodeType != 0)
      {
        // Each "=" wraps the current tree as its left child, so "a = b = c" becomes ((a = b) = c).
        JIParserNode rightVal = getBooleanExpr();
        retVal = new JIParserNode(this, nodeType, word.getTokStr(), null);
        retVal.setLeftChild(leftVal);
        retVal.setRightChild(rightVal);
        leftVal = retVal;

        nodeType = 0;
      }
      else
      {
        break;
      }

      word = findNextWord(false);
    }
    rewindWord();
    retVal = leftVal;

    return retVal;
  }

  public JIParserNode getVarDeclExpr()
  {
    // If this turns out not to be "Type name [= init]", the position is restored and the same
    // tokens are parsed as an ordinary expression.
    int oldPos[] = mInput.getPos();
    // note: any variable/type declaration is only valid in the current scope
    // i.e. scope belonging to this node's parent
    String className = getFullyQualifiedIdent();
    if (className== null)
    {
      mInput.setPos(oldPos);
      return getAssignExpr();
    }
    JIToken word = findNextWord(false);
    if (word.getTokType() != 1)
    {
      mInput.setPos(oldPos);
      return getAssignExpr();
    }
    JIParserNode initExpr = null;
    String varName = word.getTokStr();
    JIParserNode node = new JIParserNode(this, 83,varName,className);
    // The variable is registered during parsing, before any initializer is evaluated, and the base
    // class hands it up to the parent scope.
    putVar(className, varName);
    word = findNextWord(false);
    if (word.isTokEquals("="))
    {
      // has an initialization expr
      initExpr = getBooleanExpr();
      node.setRightChild(initExpr);
    }
    else
    {
      rewindWord();
    }
    return node;
  }

  public JIParserNode getStmtExpr()
  {
    JIParserNode retVal = null;
    JIToken word = findNextWord(false);
    JIExpr stmtExpr = null;

    if (checkFor(word, 91))
    {
      stmtExpr = new JIIf(this);
      retVal = stmtExpr.getExpr();
    }
    else if (checkFor(word, 92))
    {
      stmtExpr = new JIWhile(this);
      retVal = stmtExpr.getExpr();
    }
    else
    {
      rewindWord();
      retVal = getVarDeclExpr();
    }
    return retVal;
  }
  /**
   * getParseExpr(): parse sub-expression
   */
  public JIParserNode getParseExpr()
  {
    JIParserNode retVal = null;
    retVal = getStmtExpr();

    return retVal;
  }


  public JIParserNode getExpr()
  {
    // The parse happens once per instance; later calls reuse the cached tree without reading more
    // input.
    if(mParserNode==null)
    {
      mParserNode =  getParseExpr();
    }
    return mParserNode;
  }

  /**
   * evaluate this parser node using the supplied Object that
   * will provide the context of the expression
   *
   * @param valueSupplier
   */
  public Object getExprVal(JIValueSupplier valueSupplier)
  {
    JIParserNode root = getExpr();
    if(mShowParseTree)
    {
      valueSupplier.println(root.toString());
    }
    return root.evaluate(valueSupplier);
  }

  /**
   * evaluate this parser node using the supplied Object that
   * will provide the context of the expression and
   * return a boolean evaluation
   *
   * @param valueSupplier
   */
  public boolean getBooleanExprVal(JIValueSupplier valueSupplier)
  {
    Object val = getExprVal(valueSupplier);
    boolean boolVal = JIParserNode.convertIntoBoolean(val);
    return boolVal;
  }


  /**
   * check if there are any tokens left to process
   */
  public void noMoreTokenCheck()
  {
    JIToken word = findNextWord(false);
    // An empty token string means the input is exhausted; any other token is trailing text and
    // counts as a syntax error.
    if (word.getTokStr().length() > 0)
    {
        throw new JISyntaxError(ExprMessageBundle.class, "36000", word);
    }
  }

  /**
   * comparison with null is not allowed by default
   */
  public int getNullComparison()
  {
    return NULL_COMP_NOT_ALLOWED;
  }

  /**
   * get a null object of the required type
   */
  public abstract Object getNullForOperation(int typ, Class propTypIn, boolean isLVal);

  /**
   * get a null object of the required type for the base class
   */
  public static Object baseNullForOperation(int typ, Class propTypIn, boolean isLVal)
  {
    // Only the listed wrapper and big-number types get a zero or empty default; any other class,
    // or a null class, yields null.
    if (propTypIn != null)
    {
      if (String.class.isAssignableFrom(propTypIn))
      {
        return "";
      }
      else if (Integer.class.isAssignableFrom(propTypIn))
      {
        return new Integer(0);
      }
      else if (Long.class.isAssignableFrom(propTypIn))
      {
        return new Long(0);
      }
      else if (Double.class.isAssignableFrom(propTypIn))
      {
        return new Double(0);
      }
      else if (BigInteger.class.isAssignableFrom(propTypIn))
      {
        return BigInteger.ZERO;
      }
      else if (BigDecimal.class.isAssignableFrom(propTypIn))
      {
        return new BigDecimal(0);
      }
    }
    return null;
  }


  // override method which will return the escape token if detected.
  public int getEscapeToken(JIToken word)
  {
    return 0;
  }

  /**
   * getRoot(): get root of the parse tree: this is the most senior
   * member of the JIExpr family
   */
  JIExpr getRoot()
  {
    return mRoot;
  }

  /**
   * get parent
   */
  JIExpr getParent()
  {
    return mParent;
  }

  /**
   * set parent
   */
  void setParent(JIExpr parent)
  {
    mParent = parent;
  }

  /**
   * return ParserClass
   */
   JIParserHelper getParserHelper()
   {
     // The helper is always taken from the root, because child expressions never set their own.
     return mRoot.mParserHelper;
   }

  /**
   * get the var property of this root node
   */
  Var getValueVar()
  {
    return mValueVar;
  }

  /**
   * set the var property of this root node
   */
  void setValueVar(Var varInfo)
  {
    mValueVar = varInfo;
  }

  public JIInput getInput()
  {
    return mInput;
  }
  void setInput(JIInput input)
  {
    mInput = input;
  }

  private boolean mShowParseTree = false;

  private JIInput mInput;
  private JIExpr mParent;
  private JIExpr mRoot;                     // pointer to the root parser routine's object
  private Var mValueVar;                    // value var property: the var node identifier
                                                // for this branch
  private JIParserNode mParserNode;
  private JIParserHelper mParserHelper;
  /**
   * comparison with null: not allowed at all
   */
  public static final int NULL_COMP_NOT_ALLOWED = 0;     // not allowed

  /**
   * pattern: null on either side yields false
   */
  public static final int NULL_COMP_ALLOWED_FALSE = 1;

  /**
   * pattern: null on either side yields true
   */
  public static final int NULL_COMP_ALLOWED_TRUE = 2;
}
