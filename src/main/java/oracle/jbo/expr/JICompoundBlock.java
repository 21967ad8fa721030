/*
 * Parses a brace-delimited sequence of statements into a JIParserNodeCB node and serves as a
 * variable scope for them. getParseExpr loops over statements, asking the root to create each
 * statement's expression with this block passed in, and requires ';' after each non-compound
 * statement. Variables declared with putVar live in a lazily created map. lookupVar checks the
 * special _value variable first, then this block, then walks up through parent scopes. The _value
 * variable is held on the root, so every block under one root shares it.
 */
package oracle.jbo.expr;

import java.util.ArrayList;
import java.util.HashMap;

//--------------------------------------------------------------------------------
// This class implements a compound block. It contains a list of expressions separated by
// ';' enclosed in { }.
//--------------------------------------------------------------------------------
public class JICompoundBlock extends JIExprJava
{
    /**
     * Name-to-Var map for variables declared in this block; it stays null until the first putVar,
     * so readers must check for null.
     */
    private HashMap   mVars = null;
    /**
     * Set by the two-argument constructor; it stays 0 when the one-argument constructor is used.
     */
    private int mOriginNodeType = 0;

    public JICompoundBlock(JIExpr parent)
    {
        super(parent);
    }
    
    public JICompoundBlock(JIExpr parent, int originNodeType) 
    {
        this(parent);
        mOriginNodeType = originNodeType;
    }
    
    public int getOriginNodeType() 
    {
        return mOriginNodeType;
    }
    
  //--------------------------------------------------------------------------------
  // Add a variable to the list of variables defined in this block.
  //--------------------------------------------------------------------------------
  void putVar(String typeName, String name)
  {
    if (mVars == null)
      mVars = new HashMap(10);      
    // A second declaration with the same name replaces the earlier Var in this block.
    mVars.put(name, new Var(typeName, name));
  }

  Var   lookupSysVar(String nam)
  {
    Var varInfo = null;
    // Only "_value" is a system variable; any other name returns null, so callers fall through to
    // the ordinary scope lookup.
    if (nam.equals("_value"))
    {
      varInfo = getRoot().getValueVar();
      // On first request the variable is created as a java.lang.Object and stored on the root, so
      // later lookups from any block under that root get the same Var.
      if (varInfo == null)
      {
        varInfo = new Var("java.lang.Object", "_value");
        getRoot().setValueVar(varInfo);
      }
    }
    return varInfo;
  }

  Var lookupVar(String nam, boolean procBuiltIns)
  {
    Var varInfo = lookupSysVar(nam);
    if (varInfo == null)
    {
      if (mVars != null)
        varInfo = (Var)mVars.get(nam);
      // Inner blocks shadow outer ones, because the parent is asked only when this block has no
      // entry for the name.
      if ((varInfo == null) && getParent() != null)
        varInfo = getParent().lookupVar(nam, procBuiltIns);
    }
    return varInfo;
  }

  void    setVarVal(String nam, Object val, JIValueSupplier valueSupplier)
  {
        Var varInfo = lookupSysVar(nam);
        if (varInfo == null)
            varInfo = findVar(nam, true);

        // A name that resolves to no variable is silently ignored rather than reported.
        if (varInfo != null)
        {
            valueSupplier.setExprObjVal(varInfo, val);
        }
  }

  public void                   removeVariable(String nam)
  {
    mVars.remove(nam);
  }
  
  public JIParserNode  getParseExpr()
  {
            ArrayList arr = new ArrayList(10);
            while (true)
            {
                int[]     pos = getInput().getPos();
                JIToken   word = findNextWord(false);
                JIExpr          stmtExpr = null;
                JIParserNode      stmtNode = null;
                boolean     isCompound = false;
                // Peeks at the statement's first word to see whether it opens a compound form
                // (token codes 91 to 93); such statements need no trailing ';'.
                if (   checkFor(word, 91)
                    || checkFor(word, 92)
                    || checkFor(word, 93))
                    isCompound = true;

                // Restores the position saved before the peek so that createExpr parses the
                // statement from its first word.
                getInput().setPos(pos);

                stmtExpr  = getRoot().createExpr(this);
                stmtNode = stmtExpr.getExpr();
                if (!isCompound)
                {
                    word = findNextWord(false);
                    if (!word.isTokEquals(";"))
                        throw new JIException("Expecting ';'");
                    consumeWord(word);
                }
                arr.add(stmtNode);

                //  Must have closing } next.

                word = findNextWord(false);
                // The first statement is parsed before this check, so the returned node always has
                // at least one child.
                if (checkFor(word, 94))
                {
                    JIParserNode[] children = new JIParserNode[arr.size()];
                    arr.toArray(children);
                    return new JIParserNodeCB(this, 90, children);
                }

                // Puts back the word just read so that the next iteration sees it as the start of
                // the following statement.
                rewindWord();
            }
  }
}
