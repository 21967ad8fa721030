/*
 * Evaluates one parsed method call or object construction in a JI expression tree. evaluate first
 * rejects a construction that has a receiver. It then tries the expression's built-in methods,
 * then the EXIST/NOT EXIST membership test, then methods the value supplier handles itself, and
 * only then falls back to Java reflection. Parameter nodes and their optional declared class names
 * are collected beforehand through addParm and addParmClass. After a call, any left child is
 * evaluated last and its value is returned instead.
 */
package oracle.jbo.expr;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

// ---------------------------------------------------------------------
// ---    File: oracle.jbo.expr.JIParserMethodNode
// ---    JIExpression Method Call or Object Creation
// ---------------------------------------------------------------------
public class JIParserMethodNode extends JIParserNode {
  /**
   * Declared parameter class names, in the same order as mParmValVec. evaluate reads one entry per
   * parameter node, so addParmClass must be called for each addParm, passing null when no class is
   * declared.
   */
  private ArrayList mParmClsVec = new ArrayList(4);
  private ArrayList mParmValVec = new ArrayList(4);
  private int mMethodId = -1;
  /**
   * True for object construction: the name is then resolved as a class and a receiver is refused.
   */
  private boolean mCons = false;

  public JIParserMethodNode(JIExpr pExpr, String pName) {
    super(pExpr, 25, pName, null);
  }

  public void setCons(boolean cons) {
    mCons = cons;
  }

  public ArrayList getParmClsVec() {
    return mParmClsVec;
  }

  public ArrayList getParmValVec() {
    return mParmValVec;
  }

  public int getMethodId() {
    return mMethodId;
  }

  public void setMethodId(int pMethodId) {
    mMethodId = pMethodId;
  }

  public void addParmClass(String pClass) {
    mParmClsVec.add(pClass);
  }

  public void addParm(JIParserNode pNode) {
    mParmValVec.add(pNode);
  }

  public Object evaluate(JIValueSupplier valueSupplier) {
    Object vParentVal = getParentVal(valueSupplier);
    Object vRetVal = null;
    Class[] vParmClsList = null;
    Object[] vParmValList = null;
    int vParmCnt;
    String vMethodName = getString();
    int vNodeType = getNodeType();
    
    if (mCons && vParentVal != null) {
      throw new JIException("Invalid object construction specification");
    }
    else {
      // Built-ins are consulted only for method calls, so a construction is never answered by a
      // built-in.
      if (!mCons && getExpr().isBuiltInMethod(this, vParentVal, valueSupplier)) {
        vRetVal = getExpr().getBuiltInMethodVal(this, vParentVal, valueSupplier);
      }
      else {
    /*---------------------------------
      Handle the EXIST / NOT EXIST keywords
    ---------------------------------*/
    if (vNodeType == 108 || vNodeType == 110) {
      JIParserNode vLChild = getLeftChild();
      vRetVal = vLChild.evaluate(valueSupplier);

      for (int i=0; i<mParmValVec.size(); i++) {
        JIParserNode vNode = (JIParserNode) mParmValVec.get(i);
        Object vParmVal = vNode.evaluate(valueSupplier);
        // Matching compares toString() forms, so Integer 5 and String "5" are equal. A null on
        // either side never matches, and the first match returns at once.
        if (vRetVal != null && vParmVal != null && vParmVal.toString().equals(vRetVal.toString())) {
          return (vNodeType == 108) ? Boolean.TRUE : Boolean.FALSE;
        }
      }
      return (vNodeType == 108) ? Boolean.FALSE : Boolean.TRUE;
    }

    if (!mCons && vParentVal == null) {
      throw new JIException("Method to " + vMethodName + "() has no object context");
    }

    // Constructions skip the lookup and use kind 0, so they always reach reflection.
    int vMethodKind = mCons ? 0 : valueSupplier.getMethodKind(vMethodName, vParentVal);
    // Internal methods are evaluated by the value supplier itself
    if ((vMethodKind & 2) != 0) {
        // Internal methods receive the parameter nodes themselves, not evaluated values.
        vParmValList = mParmValVec.toArray();
        vRetVal = valueSupplier.getExprMethodVal(vMethodName, vParmValList, vParentVal);
    }
    else {
    vParmCnt = mParmValVec.size();

    if (vParmCnt > 0) {
      vParmClsList = new Class[vParmCnt];
      vParmValList = new Object[vParmCnt];
    }
    for (int i=0; i<vParmCnt; i++) {
      Class cls = null;
      String clsName = null;
      try {
        clsName = (String)mParmClsVec.get(i);
        // A declared class name wins over the runtime class. For example, an Integer argument with
        // no declared class looks up a method taking Integer, so getMethod does not find one
        // declared with int.
        if (clsName != null) cls = getExpr().findClass(clsName);
      }
      catch (ClassNotFoundException ex) {
        throw new JIException("ClassNotFound: " + ex.getMessage());
      }
      JIParserNode vNode = (JIParserNode) mParmValVec.get(i);
      vParmValList[i] = vNode.evaluate(valueSupplier);

      if (cls != null) {
        vParmClsList[i] = cls;
      }
      else {
        vParmClsList[i] = vParmValList[i].getClass();
      }
    }

    try {
      if (mCons) {  /* Constructor call */
        vRetVal = getExpr().findClass(vMethodName).getConstructor(vParmClsList).newInstance(vParmValList);
      }
      else {        /* Method call */
        Class cls;
        // A Class value as receiver means a call on that class; invoke ignores the receiver
        // argument for static methods.
        if (vParentVal instanceof Class) {
          cls = (Class) vParentVal;
        }
        else {
          cls = vParentVal.getClass();
        }
        vRetVal = cls.getMethod(vMethodName, vParmClsList).invoke(vParentVal, vParmValList);
      }
    }
    catch (InvocationTargetException itex) {
      // Unwrapping makes the message name the exception the invoked code threw, not the reflection
      // wrapper.
      Throwable cause = itex.getCause();
      if (cause == null) {
        cause = itex;
      }
      throw new JIException(cause.getClass().getName() + ": " + cause.getMessage(),cause);
    }
    catch (Exception ex) {
      throw new JIException(ex.getClass().getName() + ": " + ex.getMessage(),ex);
    }
    }  // end if internal_method
  }
    }

    JIParserNode vLChild = getLeftChild();
    if (vLChild != null) {
      vLChild.setIsRValue(isRValue());
      // The left child gets this node's earlier value, then this node takes the call result, and
      // the child's own evaluation becomes the returned value.
      vLChild.setVal(getVal(valueSupplier), valueSupplier);
      setVal(vRetVal,valueSupplier);
      vRetVal = vLChild.evaluate(valueSupplier);
    }
    return vRetVal;
  }
}
