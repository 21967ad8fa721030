package oracle.jbo.expr;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Parser node for a method call, an object construction, or an IN / NOT IN list.
 */
public class JIParserMethodNode extends JIParserNode
{
    /**
     * This list runs parallel to mParmValVec, with the same index for the same argument. A null
     * entry means the argument's runtime class is used. It must be at least as long as the value
     * list, or get(i) throws during evaluation.
     */
    private ArrayList mParmClsVec = new ArrayList(4);
    private ArrayList mParmValVec = new ArrayList(4);
    private int mMethodId = -1;
    private boolean mCons = false;

    /**
     * Constructor.
     */
    public JIParserMethodNode(JIExpr expr, String s)
    {
        super(expr, 25, s, null);
    }

    /**
     * Sets a flag that will cause construction of an object.
     */
    public void setCons(boolean c)
    {
        mCons = c;
    }

    /**
     * Returns vector of parameter class data.
     */
    public ArrayList getParmClsVec()
    {
        return(mParmClsVec);
    }

    /**
     * Returns vector of parameter data.
     */
    public ArrayList getParmValVec()
    {
        return(mParmValVec);
    }

    /**
     * Returns method id.
     */
    public int getMethodId()
    {
        return(mMethodId);
    }

    /**
     * Sets the method id.
     * The Parser may call this after parsing a unit.
     */
    public void setMethodId(int methodId)
    {
        mMethodId = methodId;
    }

    /**
     * Adds a class name to the list of parameter classes.
     */
    public void addParmClass(String c)
    {
        mParmClsVec.add(c);
    }

    /**
     * Adds a parameter value node.
     */
    public void addParm(JIParserNode n)
    {
        mParmValVec.add(n);
    }

    @Override
    public Object evaluate(JIValueSupplier valueSupplier)
    {
        int nodeType;
        Object parentVal, val;
        Object[] parmValList = null;
        String methodName;
        Class[] parmClsList = null;
        JIParserNode lChild, n;
        Class c;
        String clsName;
        Object retVal = null;

        parentVal = this.getParentVal(valueSupplier);
        methodName = this.getString();
        nodeType = getNodeType();
        // A constructor call must not have an object in front of it.
        if (mCons)
        {
            /* Main call will be the constructor */
            if (parentVal != null)
            {
                throw new JIException("Invalid object construction specification");
            }
        }
        if (!mCons && this.getExpr().isBuiltInMethod(this, parentVal, valueSupplier))
        {
            retVal = this.getExpr().getBuiltInMethodVal(this, parentVal, valueSupplier);
        } else if(nodeType == 108 || nodeType == 110)  // for 'tk IN(..)  or tk NOT IN(..)' statement
        {
          JIParserNode leftNode = (JIParserNode)this.getLeftChild();
          Object val1 = leftNode.evaluate(valueSupplier);
          String s1 = null;
          String s2 = null;
          for (int i=0; i<this.mParmValVec.size(); i++)
          {
             n = (JIParserNode) mParmValVec.get(i);
             Object val2 = n.evaluate(valueSupplier);
             // Values are compared by toString(), so Integer 5 matches "5" but 1 does not match
             // 1.0. A null on either side never matches.
             if(val1 != null && val2 != null )
             {
               s1 = val2.toString();
               s2 = val1.toString();
               if(s1.equals(s2))
               {
                 // On a match, IN yields true and NOT IN yields false.
                 return(nodeType == 108);
               }
             }
          }
          // With no match, IN yields false and NOT IN yields true. This also applies when the left
          // value is null.
          return(nodeType != 108);
        } else if (parentVal == null && !mCons)
        {
            throw new JIException("Method to " + methodName + "() has no object context");
        } else
        {
            int methodKind;
            methodKind = mCons ? 0 : valueSupplier.getMethodKind(methodName, parentVal);
            // When bit 2 is set, the supplier gets the unevaluated argument nodes, not their
            // values.
            if ((methodKind & 2) != 0)
            {
                // get the parameters values
                parmValList = mParmValVec.toArray() ;
                retVal = valueSupplier.getExprMethodVal(methodName, parmValList, parentVal);
            } else
            {
                /* Get parameter classes and build evaluated parameter list */
                if (mParmValVec.size() > 0)
                {
                    parmClsList = new Class[mParmValVec.size()];
                    parmValList = new Object [mParmValVec.size()];
                }
                for (int i = 0; i < mParmValVec.size(); i++)
                {
                    c = null;
                    clsName = null;
                    try
                    {
                        clsName = (String) mParmClsVec.get(i);
                        if (clsName != null)
                        {
                            c = this.getExpr().findClass(clsName);
                        }
                    } catch (ClassNotFoundException ex)
                    {
                        throw new JIException("ClassNotFound: " + ex.getMessage());
                    }
                    n = (JIParserNode) mParmValVec.get(i);
                    parmValList[i] = n.evaluate(valueSupplier);
                    if (c != null)
                    {
                        parmClsList[i] = c;
                    } else
                    {
                        // An argument that evaluates to null needs a declared class; otherwise
                        // getClass() throws here.
                        parmClsList[i] = parmValList[i].getClass();
                    }
                }

                try
                {
                    if (mCons)
                    {
                        retVal = this.getExpr().findClass(methodName).getConstructor(parmClsList).newInstance(parmValList);
                    } else
                    {
                        Class cls;
                        if (parentVal instanceof Class)
                        {
                            /* static methods i.e. System.out.println(), MyClass.doit() */
                            cls = (Class) parentVal;
                        } else
                        {
                            /* object methods i.e. "hello".length() or p.getName() */
                            cls = parentVal.getClass();
                        }

                        // getMethod matches exact public parameter types. A runtime Integer
                        // argument will not find a method taking int unless the class is declared.
                        retVal = cls.getMethod(methodName, parmClsList).invoke(parentVal, parmValList);
                    }
                } catch(InvocationTargetException itex)
                {
                    // Unwraps the exception thrown by the invoked method so the message names that
                    // method's own exception.
                    Throwable cause = itex.getCause();
                    if (cause == null) {
                        cause = itex;
                    }
                    throw new JIException(cause.getClass().getName() + ": " + cause.getMessage(), cause);
                } catch(Exception ex)
                {
                    throw new JIException(ex.getClass().getName() + ": " + ex.getMessage(), ex);
                }
            }
        }

        /* Pass result on to path as a 'val' */
        lChild = (JIParserNode) this.getLeftChild();
        if (lChild != null)
        {
            lChild.setIsRValue(isRValue());
            val = this.getVal(valueSupplier);
            lChild.setVal(val, valueSupplier);
            this.setVal(retVal, valueSupplier);
            retVal = lChild.evaluate(valueSupplier);
        }
        return(retVal);
    }
}
