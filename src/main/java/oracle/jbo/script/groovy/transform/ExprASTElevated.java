/*
 * Groovy AST transformation that rewrites static methods annotated with Elevated in class-owned
 * script definitions. ElevatedVisitor checks that each such method is static and that its
 * parameter and return types are supported, recording compile errors. On success it moves the body
 * into a public static copy with the elevated prefix, added to the class after traversal. It
 * replaces the body with a call that wraps an ElevatedInvokeScriptClassMethod, schedules it with
 * DirectExecutorService named and calls get on the result. Unlike the Async transform, the method
 * may return a plain value as well as a Future.
 */
package oracle.jbo.script.groovy.transform;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.async.ApplicationModuleWrapper;
import oracle.jbo.common.async.ElevatedWrapper;
import oracle.jbo.common.async.Utils;
import oracle.jbo.common.async.impl.DirectExecutorService;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.annotation.Async;
import oracle.jbo.script.annotation.Elevated;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GenericsType;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.ArrayExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.syntax.SyntaxException;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

@GroovyASTTransformation(phase = org.codehaus.groovy.control.CompilePhase.SEMANTIC_ANALYSIS)
final class ExprASTElevated implements ASTTransformation {

  /**
   * Prefix for the copy that holds the original body, e.g. __adf_elevated__total for a method
   * named total.
   */
  private static final String ADF_ELEVATED_PREFIX = "__adf_elevated__";

  private static final ADFLogger mLogger = ADFLogger.createADFLogger(ExprASTElevated.class);

  public ExprASTElevated() {
  }

@Override
public void visit(ASTNode[] nodes, final SourceUnit sourceUnit) {
   // No compile context means no rewrite.
   ExprCompileContext compileContext = AbstractExprScriptEngine.getCurrentCompileContext();
    if( compileContext == null )
     return;
    // Same gate as the Async transform: only definitions owned by a class are processed.
    if ((compileContext.getExprDef() != null) && compileContext.getExprDef().getOwnerType() == OwnerType.Class) {
         List<MethodNode> elevatedMethods = new ArrayList<MethodNode>();
          // nodes[1] must be a ClassNode; copies are added only after visitClass returns, leaving
          // the method list unchanged during the walk.
          new ElevatedVisitor(sourceUnit, elevatedMethods).visitClass( (ClassNode) nodes[1]);
         for( MethodNode elevatedMethod : elevatedMethods ) {
           ((ClassNode) nodes[1]).addMethod(elevatedMethod);
         }    
    }
}


/**
 * Checks and rewrites each Elevated method and returns the body-holding copies through the shared
 * list.
 */
class ElevatedVisitor extends ClassCodeVisitorSupport {

    private final SourceUnit mSourceUnit;
    private final List<MethodNode> mElevatedMethods;

    @Restricted
    public ElevatedVisitor(SourceUnit sourceUnit, List<MethodNode> elevatedMethods) {
        mSourceUnit = sourceUnit;
        mElevatedMethods = elevatedMethods;
    }

    @Override
    protected SourceUnit getSourceUnit() {
        return mSourceUnit;
    }

    @Override
    public void visitMethod(MethodNode method) {
        List<AnnotationNode> annotations = method.getAnnotations(ClassHelper.make(Elevated.class));
        if (annotations != null && annotations.size() != 0) {
         boolean skipTransform = false;
         // A non-static method gets an error, but checking continues, so parameter and return
         // problems are reported in the same pass.
         if( (method.getModifiers() & Modifier.STATIC) == 0 ) {
          mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                        "Cannot use Elevated to invoke an instance method: "
                                                + " [ " + method.getName() + " ]\n", method
                                                .getLineNumber(), method.getColumnNumber(),method.getLastLineNumber(),method.getLastColumnNumber()), mSourceUnit));
            skipTransform = true;
         }
         Parameter[] params = method.getParameters();
          if (params != null) {
            for (Parameter param : params) {
               ClassNode paramType = param.getType();
               // Each unsupported parameter type adds its own error and marks the method skipped.
               if (!Utils.isSupportedType(paramType)) {
                    mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                                    "Cannot use Elevated with parameter type: "
                                                            + " [ " + method.getName() + ", " + paramType.toString() + " ]\n",
                                            param.getLineNumber(), param.getColumnNumber(),param.getLastLineNumber(),param.getLastColumnNumber()), mSourceUnit));
                    skipTransform = true;
                }
            }
          }

          ClassNode returnType = method.getReturnType();
          // Future<T> with a generic argument is unwrapped to T, while a plain return type is
          // checked as declared and a raw Future stays Future; e.g. Future<Integer> checks Integer
          // and String checks String.
          if( Future.class.isAssignableFrom(returnType.getTypeClass()) ) {
            GenericsType[] returnGenerics = returnType.getGenericsTypes();
            if( returnGenerics != null && returnGenerics.length > 0 ) {
              returnType = returnGenerics[0].getType();
            }                     
          }
          // An unsupported return type ends processing at once; failures from the earlier checks
          // end it at skipTransform below.
          if (!Utils.isSupportedType(returnType)) {
                mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                                "Cannot use Elevated with return type: "
                                                        + " [ " + method.getName() + ", " + returnType.toString() + " ]\n",
                                        method.getLineNumber(), method.getColumnNumber(),method.getLastLineNumber(),method.getLastColumnNumber()), mSourceUnit));
                return;
            }
          
          if( skipTransform ) {
           return;
          }
        // create public static method holding the original body
        MethodNode adfElevatedMethod = 
            new MethodNode(ADF_ELEVATED_PREFIX + method.getName(), Modifier.PUBLIC|Modifier.STATIC,
                                     returnType, method.getParameters(), method.getExceptions(), method.getCode());
        // The copy keeps the original body, parameters and exceptions and returns the unwrapped
        // type, so static Future<Integer> total(int n) becomes public static Integer
        // __adf_elevated__total(int n), with the original's line numbers.
        adfElevatedMethod.setLineNumber(method.getLineNumber());
        adfElevatedMethod.setLastLineNumber(method.getLastLineNumber());
        // Both Elevated and Async are dropped from the copy, so it carries neither marker; other
        // annotations are carried over.
        for( AnnotationNode annotation : method.getAnnotations() ) {
           if( annotation.getClassNode().equals(ClassHelper.make(Elevated.class)) ||
               annotation.getClassNode().equals(ClassHelper.make(Async.class)) ) {
            continue;
           }
           adfElevatedMethod.addAnnotation(annotation);            
        }
        mElevatedMethods.add(adfElevatedMethod);
        // recreate method with schedule method
        ArgumentListExpression consArgs = new ArgumentListExpression(new ConstantExpression(method.getDeclaringClass().getName()), 
            new ConstantExpression(ADF_ELEVATED_PREFIX + method.getName()));
        // The class name, the copy's name, the parameter names, the values in parameter order and
        // the commit flag form the five ElevatedInvokeScriptClassMethod constructor arguments;
        // with no parameters both arrays are empty.
        List<Expression> paramNames = new ArrayList<Expression>();
        List<Expression> paramValues = new ArrayList<Expression>();
        if( params != null ) {
            for (Parameter param : params) {
              paramNames.add( new ConstantExpression(param.getName()) );
              paramValues.add( new VariableExpression(param.getName()) );
              }
            }
        consArgs.addExpression( new ArrayExpression(ClassHelper.make(Serializable.class), paramNames) );
        consArgs.addExpression( new ArrayExpression(ClassHelper.make(Serializable.class), paramValues) );
        // Reads commit from the first Elevated annotation only; an absent member or any text other
        // than true gives false.
        Expression commitParam = annotations.get(0).getMember("commit");
        boolean bCommit = commitParam != null ? Boolean.parseBoolean( commitParam.getText() ) : false;
        if (mLogger.isFinest()) {
                        mLogger.finest("Elevated method: " + method.getName() + " commit=" + bCommit);                
                    }        
        consArgs.addExpression(bCommit ? ConstantExpression.TRUE : ConstantExpression.FALSE);
        ConstructorCallExpression callable =  new ConstructorCallExpression(
            ClassHelper.make(ElevatedInvokeScriptClassMethod.class), consArgs );
        // ElevatedWrapper always wraps the invocation; ApplicationModuleWrapper is added outside
        // it only when the ADFm configuration holds jbo.async.applicationModuleDef at compile
        // time.
        callable =
          new ConstructorCallExpression(ClassHelper.make(ElevatedWrapper.class), new ArgumentListExpression(callable));
        
        Map map = AdfmConfig.getAdfmConfigMap();
        // no adfm config at all: no application module either
        String appDefName = map != null ? (String) map.get( "jbo.async.applicationModuleDef" ) : null;
        if( appDefName != null ) {
          callable =
           new ConstructorCallExpression(ClassHelper.make(ApplicationModuleWrapper.class), new ArgumentListExpression(callable));        
        }
        
        // schedule receives the DirectExecutorService class name as a string constant. get() is
        // then applied to what schedule returns, so the rewritten body's expression is that get()
        // result rather than the scheduled object.
        MethodCallExpression scheduleCall =
           new MethodCallExpression(callable, "schedule", new ConstantExpression(DirectExecutorService.class.getName()) );
        scheduleCall = new MethodCallExpression(scheduleCall, "get", ArgumentListExpression.EMPTY_ARGUMENTS);
        BlockStatement code = new BlockStatement();
        code.addStatement(new ExpressionStatement(scheduleCall));
        // The original body is replaced by this one statement; the user's code now lives only in
        // the prefixed copy.
        method.setCode(code);
      }
    }
  }}
