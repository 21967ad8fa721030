package oracle.jbo.expr;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.List;
import java.util.Map;

/**
 * A node of the parse tree of a Java-like or SQL-like expression.
 * <p>
 * Node types: 1 null, 2 Integer, 3 String, 4 Boolean, 5 Character,
 * 6 BigDecimal, 7 Long, 8 BigInteger literals; 20 identifier, 25 method
 * call, 26 indexed identifier; 30 negation; 40 '*', 41 '/', 42 '%',
 * 50 '+', 51 '-', 63 string concatenation; 60 and, 61 or, 62 not;
 * 70 '==', 71 '&gt;', 72 '&gt;=', 73 '&lt;', 74 '&lt;=', 75 '!=',
 * 76 match (LIKE), 107 not match; 80 assignment; 81 new, 82 isvalid,
 * 83 variable declaration; 90 block, 91 if (102 its branches), 92 while;
 * 104 is null, 105 is not null, 106 between, 109 not between, 108 in,
 * 110 not in (method nodes); 111 select.
 * <p>
 * A term (identifier, method call, indexed identifier, literal) may have a
 * left child: the next term of a dotted chain, evaluated against this
 * term's value. Operators have their operands as children. The values
 * computed while evaluating are kept by the value supplier (keyed by node),
 * so one tree can be evaluated by several threads at once.
 */
public class JIParserNode {

  private final JIExpr mExpr;
  private int mNodeType;
  private String mString;
  private final Object mVal;
  private JIParserNode mLeft;
  private JIParserNode mRight;
  private JIParserNode mParent;
  private boolean mIsRValue = true;

  // the method term whose chain is not followed in this thread's current evaluation
  private static final ThreadLocal<JIParserNode> sTermOnly = new ThreadLocal<JIParserNode>();

  /**
   * @param expr the expression (grammar and scope) the node was parsed in
   * @param nodeType the node type
   * @param s the node's text (operator, name)
   * @param val the literal value, or the type name of a declared variable
   */
  public JIParserNode(JIExpr expr, int nodeType, String s, Object val) {
    mExpr = expr;
    mNodeType = nodeType;
    mString = s;
    mVal = val;
  }

  /**
   * Returns the expression the node was parsed in.
   */
  public JIExpr getExpr() {
    return mExpr;
  }

  public int getNodeType() {
    return mNodeType;
  }

  public void setNodeType(int nodeType) {
    mNodeType = nodeType;
  }

  /**
   * Returns the node's text.
   */
  public String getString() {
    return mString;
  }

  /**
   * Returns the node's parsed value: the literal, or the type name of a declared variable.
   */
  public Object getVal() {
    return mVal;
  }

  /**
   * Returns the dotted name of an identifier and the identifiers chained
   * after it (for example "Dept.Loc").
   */
  public String getFullIdentName() {
    // String.valueOf turns a null name into "null" instead of throwing. The loop stops at the
    // first term that is not an identifier, such as a method call.
    StringBuilder sb = new StringBuilder(String.valueOf(mString));
    for (JIParserNode n = mLeft; n != null && (n.mNodeType == 20 || n.mNodeType == 26); n = n.mLeft) {
      sb.append('.').append(n.mString);
    }
    return sb.toString();
  }

  public JIParserNode getLeftChild() {
    // While evaluateTermOnly is running on this node in this thread, the chain is hidden, so
    // evaluation stops at this term. Other threads still see the chain.
    return sTermOnly.get() == this ? null : mLeft;
  }

  public void setLeftChild(JIParserNode node) {
    mLeft = node;
    if (node != null) {
      // The parent link is what getParentVal and isChained use to find the previous term of a
      // chain.
      node.mParent = this;
    }
  }

  public JIParserNode getRightChild() {
    return mRight;
  }

  public void setRightChild(JIParserNode node) {
    mRight = node;
    if (node != null) {
      node.mParent = this;
    }
  }

  public JIParserNode getParent() {
    return mParent;
  }

  void setParent(JIParserNode parent) {
    mParent = parent;
  }

  /**
   * Returns true if the node is read (false when it is the target of an assignment).
   */
  public boolean isRValue() {
    return mIsRValue;
  }

  public void setIsRValue(boolean isRValue) {
    mIsRValue = isRValue;
  }

  /**
   * Returns the value this node computed in the evaluation of the value supplier.
   */
  public Object getVal(JIValueSupplier valueSupplier) {
    return valueSupplier.getExprObjVal(this);
  }

  /**
   * Keeps the value this node computed in the evaluation of the value supplier.
   */
  public void setVal(Object val, JIValueSupplier valueSupplier) {
    valueSupplier.setExprObjVal(this, val);
  }

  private static boolean isTerm(int nodeType) {
    return (nodeType >= 1 && nodeType <= 8) || nodeType == 20 || nodeType == 25 || nodeType == 26;
  }

  /**
   * Returns the value this node is applied to: the value of the previous
   * term of a dotted chain, or null at the start of a chain.
   */
  public Object getParentVal(JIValueSupplier valueSupplier) {
    // A value is passed down only to the left child of a term. The operand of an operator gets
    // null.
    if (mParent != null && mParent.mLeft == this && isTerm(mParent.mNodeType)) {
      return mParent.getVal(valueSupplier);
    }
    return null;
  }

  private boolean isChained() {
    return mParent != null && mParent.mLeft == this && isTerm(mParent.mNodeType);
  }

  /**
   * Continues a dotted chain: the next term is evaluated against this value.
   */
  private Object chain(Object val, JIValueSupplier valueSupplier) {
    if (mLeft == null) {
      return val;
    }
    // The value is stored before the next term is evaluated, because that term reads it through
    // getParentVal. The rvalue flag is passed down so the whole chain of an assignment target is
    // marked.
    setVal(val, valueSupplier);
    mLeft.setIsRValue(mIsRValue);
    return mLeft.evaluate(valueSupplier);
  }

  /**
   * Evaluates the node against the values of the value supplier.
   */
  public Object evaluate(JIValueSupplier valueSupplier) {
    switch (mNodeType) {
      case 1:
        return chain(null, valueSupplier);
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        return chain(mVal, valueSupplier);
      case 20:
        return chain(getIdentifierVal(valueSupplier), valueSupplier);
      case 26:
        // The identifier is evaluated first and its index, the right child, second.
        return chain(getIndexedVal(getIdentifierVal(valueSupplier), mRight.evaluate(valueSupplier)), valueSupplier);
      case 30: {
        Object v = mLeft.evaluate(valueSupplier);
        Object r = valueSupplier.unaryOperation(v, mNodeType);
        // The value supplier gets the first chance. A null result from it means it did not handle
        // the value, so the built-in negation runs.
        return r != null ? r : negate(v);
      }
      case 62:
        return Boolean.valueOf(!convertIntoBoolean(mLeft.evaluate(valueSupplier)));
      case 60:
        // Java's && and || short-circuit, so the right operand is not evaluated once the left one
        // decides the result. A null operand counts as false.
        return Boolean.valueOf(convertIntoBoolean(mLeft.evaluate(valueSupplier)) &&
                               convertIntoBoolean(mRight.evaluate(valueSupplier)));
      case 61:
        return Boolean.valueOf(convertIntoBoolean(mLeft.evaluate(valueSupplier)) ||
                               convertIntoBoolean(mRight.evaluate(valueSupplier)));
      case 40:
      case 41:
      case 42:
      case 50:
      case 51:
      case 63: {
        Object l = mLeft.evaluate(valueSupplier);
        Object r = mRight.evaluate(valueSupplier);
        Object ret = valueSupplier.binaryOperation(l, r, mNodeType);
        // As for negation, a null result from the supplier falls back to the built-in operation.
        return ret != null ? ret : binaryOperation(l, r, mNodeType, valueSupplier);
      }
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
        return compare(mLeft.evaluate(valueSupplier), mRight.evaluate(valueSupplier), mNodeType, valueSupplier);
      case 104:
        return Boolean.valueOf(mLeft.evaluate(valueSupplier) == null);
      case 105:
        return Boolean.valueOf(mLeft.evaluate(valueSupplier) != null);
      case 106:
      case 109: {
        Object v = mLeft.evaluate(valueSupplier);
        // The bounds are the children of the right node, and both are inclusive: 5 BETWEEN 1 AND 5
        // is true. A null value or bound makes in false, so NOT BETWEEN is then true, unless null
        // comparisons throw.
        Object lo = mRight.getLeftChild().evaluate(valueSupplier);
        Object hi = mRight.getRightChild().evaluate(valueSupplier);
        boolean in = convertIntoBoolean(compare(v, lo, 72, valueSupplier)) &&
                     convertIntoBoolean(compare(v, hi, 74, valueSupplier));
        return Boolean.valueOf(mNodeType == 106 ? in : !in);
      }
      case 80:
        return assign(valueSupplier);
      case 81:
        return construct(valueSupplier);
      case 82:
        try {
          // The value is discarded; only JIException and its subclasses are caught. Any other
          // exception propagates.
          mLeft.evaluate(valueSupplier);
          return Boolean.TRUE;
        } catch (JIException e) {
          return Boolean.FALSE;
        }
      case 83: {
        Object init = mRight != null ? mRight.evaluate(valueSupplier) : null;
        Var var = mExpr.lookupVar(mString, true);
        if (var != null) {
          // The value is kept by the supplier under the Var, so each evaluation has its own copy
          // of the variable.
          valueSupplier.setExprObjVal(var, init);
        }
        return init;
      }
      case 91: {
        // The right child is the else node: its left child is the then branch and its right child
        // the else branch.
        JIParserNode branch = convertIntoBoolean(mLeft.evaluate(valueSupplier))
                              ? mRight.getLeftChild() : mRight.getRightChild();
        return branch != null ? branch.evaluate(valueSupplier) : null;
      }
      case 92:
        // The loop runs until the condition is false; there is no iteration limit.
        while (convertIntoBoolean(mLeft.evaluate(valueSupplier))) {
          if (mRight != null) {
            mRight.evaluate(valueSupplier);
          }
        }
        return null;
      default:
        throw new JIEvaluationError("Cannot evaluate node type " + mNodeType + " (" + mString + ")");
    }
  }

  /**
   * Value of an identifier: a declared variable, a property of the chain's
   * value, a variable of the value supplier or, at the start of a chain, a
   * class (for static members).
   */
  private Object getIdentifierVal(JIValueSupplier valueSupplier) {
    Object parentVal = getParentVal(valueSupplier);
    // At the head of a chain, names resolve in this order: declared variable, supplier variable,
    // then class. A class is tried only when the variable is null and a chain follows. Example:
    // Math.PI resolves Math as a class unless a variable named Math exists.
    if (!isChained()) {
      Var var = mExpr.lookupVar(mString, false);
      if (var != null) {
        return valueSupplier.getExprObjVal(var);
      }
      Object val = valueSupplier.getExprVarVal(mString, null);
      if (val == null && mLeft != null) {
        try {
          return mExpr.findClass(mString);
        } catch (ClassNotFoundException e) {
          // not a class: the variable is null
        }
      }
      return val;
    }
    if (parentVal == null) {
      throw new JIEvaluationError("Cannot read " + mString + " of null");
    }
    if (parentVal instanceof Class) {
      try {
        // getField finds public fields only, including inherited ones.
        Field f = ((Class) parentVal).getField(mString);
        return f.get(null);
      } catch (Exception e) {
        throw new JIEvaluationError("No static field " + mString + " in " + ((Class) parentVal).getName(), e);
      }
    }
    if (parentVal instanceof Map) {
      // The name is used as the map key, so a missing key gives null.
      return ((Map) parentVal).get(mString);
    }
    return valueSupplier.getExprVarVal(mString, parentVal);
  }

  private static Object getIndexedVal(Object base, Object index) {
    // Indexing null gives null instead of an error.
    if (base == null) {
      return null;
    }
    if (base instanceof Map) {
      return ((Map) base).get(index);
    }
    // Indexes of lists and arrays are converted to long and then cast to int. A value past the int
    // range wraps: 4294967297 becomes 1.
    int i = (int) convertIntoLong(index);
    if (base instanceof List) {
      return ((List) base).get(i);
    }
    if (base.getClass().isArray()) {
      return Array.get(base, i);
    }
    throw new JIEvaluationError("Cannot index " + base.getClass().getName());
  }

  private Object assign(JIValueSupplier valueSupplier) {
    // The right side is evaluated before the target's chain.
    Object val = mRight.evaluate(valueSupplier);
    // find the last term of the target's chain and the value it belongs to
    JIParserNode target = mLeft;
    target.setIsRValue(false);
    Object owner = null;
    // Every term except the last is evaluated and stored, so the next term can read it. owner ends
    // up as the value the last term belongs to. Method terms do not follow their chain, since that
    // would read the target.
    while (target.mLeft != null) {
      Object v = target.mNodeType == 25 ? target.evaluateTermOnly(valueSupplier)
                                        : target.mNodeType == 26
                                          ? getIndexedVal(target.getIdentifierVal(valueSupplier), target.mRight.evaluate(valueSupplier))
                                          : target.getIdentifierVal(valueSupplier);
      target.setVal(v, valueSupplier);
      owner = v;
      target = target.mLeft;
    }
    if (target.mNodeType == 20) {
      if (owner == null && !target.isChained()) {
        Var var = mExpr.lookupVar(target.mString, false);
        if (var != null) {
          mExpr.setVarVal(target.mString, val, valueSupplier);
        } else {
          valueSupplier.setExprVarVal(target.mString, val, null);
        }
      } else if (owner instanceof Map) {
        ((Map) owner).put(target.mString, val);
      } else {
        valueSupplier.setExprVarVal(target.mString, val, owner);
      }
    } else if (target.mNodeType == 26) {
      Object base = target.getIdentifierVal(valueSupplier);
      Object index = target.mRight.evaluate(valueSupplier);
      if (base instanceof Map) {
        ((Map) base).put(index, val);
      } else if (base instanceof List) {
        ((List) base).set((int) convertIntoLong(index), val);
      } else if (base != null && base.getClass().isArray()) {
        Array.set(base, (int) convertIntoLong(index), val);
      } else {
        throw new JIEvaluationError("Cannot assign to " + target.mString);
      }
    } else {
      throw new JIEvaluationError("Cannot assign to " + target.mString);
    }
    // The assignment's value is the assigned value.
    return val;
  }

  /**
   * Evaluates a method term without following its chain.
   */
  private Object evaluateTermOnly(JIValueSupplier valueSupplier) {
    // The previous term is saved and restored so nested term-only evaluations work. The
    // thread-local is removed when no term was set before.
    JIParserNode prev = sTermOnly.get();
    sTermOnly.set(this);
    try {
      return evaluate(valueSupplier);
    } finally {
      if (prev == null) {
        sTermOnly.remove();
      } else {
        sTermOnly.set(prev);
      }
    }
  }

  private Object construct(JIValueSupplier valueSupplier) {
    // new a.b.C(args): the chain's names form the class name, the last term is the call
    JIParserNode term = mRight;
    StringBuilder name = new StringBuilder();
    // The names down the chain form the package part of the class name. Example: new
    // java.util.Date() gives "java.util." + "Date".
    while (term != null && !(term instanceof JIParserMethodNode)) {
      name.append(term.mString).append('.');
      term = term.mLeft;
    }
    if (term == null) {
      throw new JIEvaluationError("Invalid object construction specification");
    }
    JIParserMethodNode cons = (JIParserMethodNode) term;
    String className = name.append(cons.getString()).toString();
    List parmNodes = cons.getParmValVec();
    List parmClasses = cons.getParmClsVec();
    Object[] args = new Object[parmNodes.size()];
    Class[] types = new Class[args.length];
    try {
      for (int i = 0; i < args.length; i++) {
        args[i] = ((JIParserNode) parmNodes.get(i)).evaluate(valueSupplier);
        String clsName = i < parmClasses.size() ? (String) parmClasses.get(i) : null;
        // A declared parameter class takes precedence. Otherwise the argument's runtime class is
        // used, and Object for a null argument.
        types[i] = clsName != null ? mExpr.findClass(clsName) : args[i] != null ? args[i].getClass() : Object.class;
      }
      Class cls = mExpr.findClass(className);
      java.lang.reflect.Constructor ctor = null;
      try {
        // An exact signature match is tried first. The fallback takes the first applicable
        // constructor of the same arity; getConstructors returns them in no fixed order.
        ctor = cls.getConstructor(types);
      } catch (NoSuchMethodException nsme) {
        for (java.lang.reflect.Constructor c : cls.getConstructors()) {
          Class[] p = c.getParameterTypes();
          if (p.length == args.length && isApplicable(p, args)) {
            ctor = c;
            break;
          }
        }
        if (ctor == null) {
          throw nsme;
        }
      }
      Object instance = ctor.newInstance(args);
      if (cons.getLeftChild() != null) {
        // new C().m(): the rest of the chain runs against the new instance
        cons.setVal(instance, valueSupplier);
        return cons.getLeftChild().evaluate(valueSupplier);
      }
      return instance;
    } catch (java.lang.reflect.InvocationTargetException ite) {
      // The exception thrown by the constructor is reported, not its reflective wrapper.
      Throwable cause = ite.getCause() != null ? ite.getCause() : ite;
      throw new JIException(cause.getClass().getName() + ": " + cause.getMessage(), cause);
    } catch (JIException jie) {
      // A JIException is rethrown unchanged so it is not wrapped twice.
      throw jie;
    } catch (Exception ex) {
      throw new JIException(ex.getClass().getName() + ": " + ex.getMessage(), ex);
    }
  }

  private static boolean isApplicable(Class[] types, Object[] args) {
    for (int i = 0; i < types.length; i++) {
      Class t = types[i];
      if (args[i] == null) {
        if (t.isPrimitive()) {
          return false;
        }
      } else if (t.isPrimitive()) {
        // A primitive is replaced by its wrapper, for example int by Integer. There is no
        // widening, so a Long argument does not fit an int parameter.
        Class w = java.lang.invoke.MethodType.methodType(t).wrap().returnType();
        if (!w.isInstance(args[i])) {
          return false;
        }
      } else if (!t.isInstance(args[i])) {
        return false;
      }
    }
    return true;
  }

  private Object compare(Object l, Object r, int op, JIValueSupplier valueSupplier) {
    // == and != compare identity, so null == null is true. Every other operator on null either
    // throws or gives false, as the grammar chooses.
    if (l == null || r == null) {
      if (op == 70) {
        return Boolean.valueOf(l == r);
      }
      if (op == 75) {
        return Boolean.valueOf(l != r);
      }
      int nullComp = mExpr.getNullComparison();
      if (nullComp == JIExpr.NULL_COMP_NOT_ALLOWED) {
        throw new JISyntaxError("Invalid comparison operation involving null's");
      }
      return Boolean.FALSE;
    }
    Boolean b = valueSupplier.compareValues(l, r, op);
    return b != null ? b : compareValues(l, r, op);
  }

  /**
   * Compares two non-null values: numbers by value, other comparable values
   * of one class by their order, the rest by their text.
   */
  public static Boolean compareValues(Object l, Object r, int op) {
    int c;
    if (isNumber(l) && isNumber(r)) {
      // Numbers are compared as BigDecimal with compareTo, which ignores scale: Integer 2 equals
      // Double 2.0.
      c = convertIntoBigDecimal(l).compareTo(convertIntoBigDecimal(r));
    } else if (l instanceof Boolean || r instanceof Boolean) {
      if (op != 70 && op != 75) {
        throw new JIEvaluationError("Invalid comparison of boolean values");
      }
      // Booleans allow only == and !=, and the other side is converted first: "true" == TRUE is
      // true. The value 1 is only "unequal", not an order.
      c = convertIntoBoolean(l) == convertIntoBoolean(r) ? 0 : 1;
    } else if (l instanceof Comparable && l.getClass().isInstance(r)) {
      c = ((Comparable) l).compareTo(r);
    } else if (isNumber(l) || isNumber(r)) {
      // When one side is a number, the other is parsed as a number: "10" > 9 is true. Text that is
      // not numeric throws.
      c = convertIntoBigDecimal(l).compareTo(convertIntoBigDecimal(r));
    } else {
      // Text compares character by character, so "10" < "9".
      c = convertIntoString(l).compareTo(convertIntoString(r));
    }
    switch (op) {
      case 70:
        return Boolean.valueOf(c == 0);
      case 71:
        return Boolean.valueOf(c > 0);
      case 72:
        return Boolean.valueOf(c >= 0);
      case 73:
        return Boolean.valueOf(c < 0);
      case 74:
        return Boolean.valueOf(c <= 0);
      case 75:
        return Boolean.valueOf(c != 0);
      default:
        throw new JIEvaluationError("Unknown comparison " + op);
    }
  }

  private static boolean isNumber(Object o) {
    return o instanceof Number;
  }

  private static Object negate(Object v) {
    if (v == null) {
      return null;
    }
    if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
      // Short and Byte values become Integer, and Float values become Double.
      return Integer.valueOf(-((Number) v).intValue());
    }
    if (v instanceof Long) {
      return Long.valueOf(-((Long) v).longValue());
    }
    if (v instanceof Double || v instanceof Float) {
      return Double.valueOf(-((Number) v).doubleValue());
    }
    if (v instanceof BigInteger) {
      return ((BigInteger) v).negate();
    }
    // Other values, such as numeric text, are negated as BigDecimal; text that is not numeric
    // throws.
    return convertIntoBigDecimal(v).negate();
  }

  /**
   * Applies an arithmetic or concatenation operator (40 '*', 41 '/', 42 '%',
   * 50 '+', 51 '-', 63 concatenation) to two values. Numbers are computed in
   * the widest type of the two (int, long, BigInteger, double, BigDecimal); '+'
   * with a string concatenates. A null operand gives null.
   */
  public static Object binaryOperation(Object l, Object r, int op, JIValueSupplier valueSupplier) {
    if (op == 63) {
      // Concatenation turns null into empty text: 'a' || null gives "a".
      return (l == null ? "" : convertIntoString(l)) + (r == null ? "" : convertIntoString(r));
    }
    // This runs before the null check, so '+' prints null as "null": "a" + null gives "anull", and
    // 'a' + 1 gives "a1".
    if (op == 50 && (l instanceof String || r instanceof String || l instanceof Character || r instanceof Character)) {
      return String.valueOf(l) + String.valueOf(r);
    }
    if (l == null || r == null) {
      return null;
    }
    if (l instanceof String || r instanceof String) {
      throw new JIEvaluationError(ExprMessageBundle.class, ExprMessageBundle.EXC_INVALID_BINARY_OPS_FOR_STRINGS,
                                  new Object[] { l, r });
    }
    // Any value that is not a Number goes through its text as a BigDecimal; text that is not
    // numeric throws.
    if (l instanceof BigDecimal || r instanceof BigDecimal || !(l instanceof Number) || !(r instanceof Number)) {
      return decimalOperation(convertIntoBigDecimal(l), convertIntoBigDecimal(r), op);
    }
    // Double arithmetic does not throw: 1.0 / 0 gives Infinity.
    if (l instanceof Double || r instanceof Double || l instanceof Float || r instanceof Float) {
      double a = ((Number) l).doubleValue();
      double b = ((Number) r).doubleValue();
      switch (op) {
        case 40:
          return Double.valueOf(a * b);
        case 41:
          return Double.valueOf(a / b);
        case 42:
          return Double.valueOf(a % b);
        case 50:
          return Double.valueOf(a + b);
        default:
          return Double.valueOf(a - b);
      }
    }
    if (l instanceof BigInteger || r instanceof BigInteger) {
      BigInteger a = convertIntoBigDecimal(l).toBigInteger();
      BigInteger b = convertIntoBigDecimal(r).toBigInteger();
      switch (op) {
        case 40:
          return a.multiply(b);
        case 41:
          return a.divide(b);
        case 42:
          return a.remainder(b);
        case 50:
          return a.add(b);
        default:
          return a.subtract(b);
      }
    }
    // Overflow of int or long throws a JIEvaluationError instead of wrapping, and so does division
    // by zero. Division truncates toward zero: 7 / 2 is 3 and -7 / 2 is -3.
    try {
      if (l instanceof Long || r instanceof Long) {
        long a = ((Number) l).longValue();
        long b = ((Number) r).longValue();
        switch (op) {
          case 40:
            return Long.valueOf(Math.multiplyExact(a, b));
          case 41:
            return Long.valueOf(a / b);
          case 42:
            return Long.valueOf(a % b);
          case 50:
            return Long.valueOf(Math.addExact(a, b));
          default:
            return Long.valueOf(Math.subtractExact(a, b));
        }
      }
      // Short and Byte values are computed as int.
      int a = ((Number) l).intValue();
      int b = ((Number) r).intValue();
      switch (op) {
        case 40:
          return Integer.valueOf(Math.multiplyExact(a, b));
        case 41:
          return Integer.valueOf(a / b);
        case 42:
          return Integer.valueOf(a % b);
        case 50:
          return Integer.valueOf(Math.addExact(a, b));
        default:
          return Integer.valueOf(Math.subtractExact(a, b));
      }
    } catch (ArithmeticException ae) {
      throw new JIEvaluationError(ae.getMessage(), ae);
    }
  }

  private static Object decimalOperation(BigDecimal a, BigDecimal b, int op) {
    try {
      switch (op) {
        case 40:
          return a.multiply(b);
        case 41:
          // DECIMAL128 rounds to 34 digits, so 1 / 3 gives 0.333… instead of throwing for a
          // non-terminating quotient.
          return a.divide(b, MathContext.DECIMAL128);
        case 42:
          return a.remainder(b);
        case 50:
          return a.add(b);
        default:
          return a.subtract(b);
      }
    } catch (ArithmeticException ae) {
      throw new JIEvaluationError(ae.getMessage(), ae);
    }
  }

  /**
   * Converts a value into a boolean: null is false, numbers are true when
   * not zero, strings when "true" (any case).
   */
  public static boolean convertIntoBoolean(Object val) {
    if (val == null) {
      return false;
    }
    if (val instanceof Boolean) {
      return ((Boolean) val).booleanValue();
    }
    if (val instanceof Number) {
      // signum ignores scale, so 0.0 and 0E-5 are both false.
      return convertIntoBigDecimal(val).signum() != 0;
    }
    if (val instanceof String) {
      // Only "true" in any case, after trimming, is true; "yes" and "1" are false.
      return Boolean.parseBoolean(((String) val).trim());
    }
    throw new JIEvaluationError(ExprMessageBundle.class, ExprMessageBundle.EXC_CANNOT_CONVERT_DATA,
                                new Object[] { val, Boolean.class.getName() });
  }

  /**
   * Converts a value (number or numeric text) into a double.
   */
  public static double convertIntoDouble(Object val) {
    if (val instanceof Number && !(val instanceof BigDecimal)) {
      return ((Number) val).doubleValue();
    }
    return convertIntoBigDecimal(val).doubleValue();
  }

  /**
   * Converts a value (number or numeric text) into a long.
   */
  public static long convertIntoLong(Object val) {
    if (val instanceof Integer || val instanceof Long || val instanceof Short || val instanceof Byte) {
      return ((Number) val).longValue();
    }
    // The fraction is dropped: 2.9 becomes 2.
    return convertIntoBigDecimal(val).longValue();
  }

  /**
   * Converts a value (number or numeric text) into a BigDecimal.
   */
  public static BigDecimal convertIntoBigDecimal(Object val) {
    if (val instanceof BigDecimal) {
      return (BigDecimal) val;
    }
    if (val instanceof BigInteger) {
      return new BigDecimal((BigInteger) val);
    }
    if (val instanceof Integer || val instanceof Long || val instanceof Short || val instanceof Byte) {
      return BigDecimal.valueOf(((Number) val).longValue());
    }
    if (val instanceof Number) {
      // BigDecimal.valueOf uses the double's shortest text, so 0.1 stays 0.1. A float is widened
      // first, so 0.1f gives 0.10000000149011612.
      return BigDecimal.valueOf(((Number) val).doubleValue());
    }
    try {
      // Text is trimmed before parsing, so " 12.5 " is accepted.
      return new BigDecimal(String.valueOf(val).trim());
    } catch (NumberFormatException nfe) {
      throw new JIEvaluationError(ExprMessageBundle.class, ExprMessageBundle.EXC_CANNOT_CONVERT_DATA,
                                  new Object[] { val, BigDecimal.class.getName() });
    }
  }

  /**
   * Converts a value into its text (null stays null).
   */
  public static String convertIntoString(Object val) {
    return val == null ? null : val.toString();
  }

  /**
   * Walks the tree with a visitor.
   */
  public void visit(JINodeVisitorSupport visitor) {
    switch (mNodeType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        visitor.visitConstantExpression(this);
        break;
      case 20:
      case 26:
        visitor.visitVariableExpression(this);
        break;
      case 30:
      case 62:
      case 82:
      case 104:
      case 105:
        visitor.visitUnaryExpression(this);
        break;
      case 106:
      case 109:
        visitor.visitRangeExpression(this);
        break;
      default:
        // A node that has only a right child is not reported itself; only its right child is
        // visited.
        if (this instanceof JIParserMethodNode) {
          visitor.visitMethodCallExpression((JIParserMethodNode) this);
        } else if (mLeft != null && mRight != null) {
          visitor.visitBinaryExpression(this);
        } else if (mLeft != null) {
          visitor.visitUnaryExpression(this);
        } else if (mRight != null) {
          mRight.visit(visitor);
        }
        break;
    }
  }

  void appendTree(StringBuilder sb, int depth) {
    for (int i = 0; i < depth; i++) {
      sb.append("  ");
    }
    // Each level is indented by two spaces, and a null text prints as empty.
    sb.append(mNodeType).append(' ').append(mString != null ? mString : "").append('\n');
    if (mLeft != null) {
      mLeft.appendTree(sb, depth + 1);
    }
    if (mRight != null) {
      mRight.appendTree(sb, depth + 1);
    }
  }

  /**
   * Returns the tree below this node, one node a line.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendTree(sb, 0);
    return sb.toString();
  }
}
