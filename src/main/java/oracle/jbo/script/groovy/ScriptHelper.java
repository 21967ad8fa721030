package oracle.jbo.script.groovy;

import groovy.lang.MissingMethodException;
import groovy.lang.Script;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.OperationDefinitionImpl;

import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Helpers of the Groovy engine and its compiler transforms: the modes a
 * method declares in its {@link ExprDef.META} annotation, the method nodes of
 * operations, method calls done for the security enforcer.
 */
public final class ScriptHelper {

  private ScriptHelper() {
  }

  private static String getMetaMember(MethodNode method, String member) {
    List<AnnotationNode> annotations = method.getAnnotations(ClassHelper.make(ExprDef.META.class));
    if (annotations == null || annotations.isEmpty()) {
      return null;
    }
    // Only the first META annotation is read.
    Expression value = annotations.get(0).getMember(member);
    if (value instanceof PropertyExpression) {
      // An enum constant written as TrustMode.trusted arrives as a property expression, and its
      // property name is what valueOf needs.
      return ((PropertyExpression) value).getPropertyAsString();
    }
    if (value instanceof ConstantExpression) {
      return String.valueOf(((ConstantExpression) value).getValue());
    }
    // annotated, member left at its default
    return "";
  }

  private static ExprDef getCompiledExprDef() {
    ExprCompileContext ctx = AbstractExprScriptEngine.getCurrentCompileContext();
    return ctx != null ? ctx.getExprDef() : null;
  }

  /**
   * Returns the trust mode a method declares in its META annotation
   * (untrusted when the annotation leaves it out); without the annotation,
   * that of the expression being compiled.
   */
  public static ExprEval.TrustMode getTrustMode(MethodNode method) {
    String mode = getMetaMember(method, "trustMode");
    if (mode == null) {
      ExprDef def = getCompiledExprDef();
      // Without a compile context, or with no mode on the expression, the result also falls back
      // to untrusted.
      return def != null && def.getTrustMode() != null ? def.getTrustMode() : ExprEval.TrustMode.untrusted;
    }
    // An empty member means untrusted; a name that is no TrustMode constant throws
    // IllegalArgumentException from valueOf.
    return mode.isEmpty() ? ExprEval.TrustMode.untrusted : ExprEval.TrustMode.valueOf(mode);
  }

  /**
   * Returns the type checked mode a method declares in its META annotation
   * (defer when the annotation leaves it out); without the annotation, that
   * of the expression being compiled.
   */
  public static ExprEval.TypeCheckedMode getTypeCheckedMode(MethodNode method) {
    String mode = getMetaMember(method, "typeCheckedMode");
    if (mode == null) {
      ExprDef def = getCompiledExprDef();
      return def != null && def.getTypeCheckedMode() != null ? def.getTypeCheckedMode()
                                                             : ExprEval.TypeCheckedMode.defer;
    }
    // Same rules as getTrustMode, with defer as the fallback.
    return mode.isEmpty() ? ExprEval.TypeCheckedMode.defer : ExprEval.TypeCheckedMode.valueOf(mode);
  }

  /**
   * Returns the method of the class that implements an operation: same name,
   * and parameters of the operation's types (an untyped operation parameter
   * matches any).
   */
  public static MethodNode getMethodNodeForOperation(ClassNode node, OperationDefinitionImpl operDef) {
    Class[] types = operDef.getParameterTypes();
    // Null parameter types count as an operation with no parameters.
    int count = types != null ? types.length : 0;
    for (MethodNode method : node.getMethods(operDef.getMethodName())) {
      Parameter[] params = method.getParameters();
      if (params.length != count) {
        continue;
      }
      boolean match = true;
      for (int i = 0; i < count && match; i++) {
        // Types compare by name because method nodes hold ClassNodes, not Class objects; an Object
        // parameter accepts any operation type.
        match = types[i] == null || params[i].getType().getName().equals(types[i].getName()) ||
                ClassHelper.OBJECT_TYPE.equals(params[i].getType());
      }
      if (match) {
        // The first matching overload wins.
        return method;
      }
    }
    return null;
  }

  /**
   * Returns the method of the class that holds an operation's expression.
   */
  public static MethodNode getMethodNodeForExpression(ClassNode node, OperationDefinitionImpl operDef) {
    return getMethodNodeForOperation(node, operDef);
  }

  /**
   * Returns the name of the method of an annotated script (code source) that
   * holds the expression: the method whose expression annotation has the
   * expression's path; null if there is none.
   */
  public static String getFunctionName(ExprDef exprDef, Script script) {
    String path = exprDef.getPath();
    if (path == null || script == null) {
      return null;
    }
    for (Method m : script.getClass().getDeclaredMethods()) {
      for (Annotation a : m.getAnnotations()) {
        // Only annotations of the framework's annotation package are considered; their path member
        // is read by reflection.
        if (!a.annotationType().getName().startsWith("oracle.jbo.script.annotation.")) {
          continue;
        }
        try {
          Method pathMember = a.annotationType().getMethod("path");
          // The first method whose annotation path equals the expression's path wins.
          if (path.equals(pathMember.invoke(a))) {
            return m.getName();
          }
        } catch (NoSuchMethodException nsme) {
          // annotation without a path
        } catch (Exception e) {
          // Any other reflection failure is rethrown as a JboException.
          throw new oracle.jbo.JboException(e);
        }
      }
    }
    return null;
  }

  /**
   * Calls a method of an object (or a static method of a class) the Groovy way.
   */
  public static Object invokeMethod(Object object, String method, Object args) {
    return InvokerHelper.invokeMethod(object, method, args);
  }

  /**
   * Reports a method as missing, the way Groovy does.
   */
  public static void throwMissingMethodException(String method, Object object, Object args) {
    // A single non-array argument is wrapped, so x and new Object[]{x} report the same argument
    // list.
    Object[] arguments = args instanceof Object[] ? (Object[]) args : new Object[] { args };
    boolean isStatic = object instanceof Class;
    // A Class stands for a static call on that class; a null object is reported against Object.
    Class type = isStatic ? (Class) object : object != null ? object.getClass() : Object.class;
    throw new MissingMethodException(method, type, arguments, isStatic);
  }
}
