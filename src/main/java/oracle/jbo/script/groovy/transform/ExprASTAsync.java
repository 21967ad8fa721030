/*
 * Groovy AST transformation that rewrites static methods annotated with Async in class-owned
 * script definitions. For each such method the visitor checks that it is static, that its
 * parameter types are supported and that it returns Future<T> with a supported T, recording each
 * failure as a compile error. When all pass, it moves the body into a public static copy with the
 * async prefix, added to the class after traversal. It then replaces the body with a call that
 * builds a chain of wrappers around an AsyncInvokeScriptClassMethod and schedules it.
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
import oracle.jbo.common.async.ADFContextWrapper;
import oracle.jbo.common.async.ApplicationModuleWrapper;
import oracle.jbo.common.async.SandboxWrapper;
import oracle.jbo.common.async.SecurityContextWrapper;
import oracle.jbo.common.async.SubjectWrapper;
import oracle.jbo.common.async.Utils;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.annotation.Async;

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
class ExprASTAsync implements ASTTransformation {

  /**
   * Prefix of the generated static method that holds an Async method's original body; the
   * rewritten body passes prefix plus name, e.g. __adf_async__load, as the method to invoke.
   */
  static final String ADF_ASYNC_PREFIX = "__adf_async__";

  private static final ADFLogger mLogger = ADFLogger.createADFLogger(ExprASTAsync.class);

@Override
public void visit(ASTNode[] nodes, final SourceUnit sourceUnit) {
   // Without a current compile context the transform leaves the AST unchanged.
   ExprCompileContext compileContext = AbstractExprScriptEngine.getCurrentCompileContext();
    if( compileContext == null )
     return;
    // Only definitions owned by a class are rewritten; a missing definition or any other owner
    // type passes through untouched.
    if ((compileContext.getExprDef() != null) && compileContext.getExprDef().getOwnerType() == OwnerType.Class) {
         List<MethodNode> asyncMethods = new ArrayList<MethodNode>();
          // nodes[1] is cast to ClassNode, so any other annotated node fails here. Copies are
          // gathered in a list and added only after visitClass returns, so the class's method list
          // is not changed while the visitor walks it.
          new AsyncVisitor(sourceUnit, asyncMethods ).visitClass( (ClassNode) nodes[1]);
         for( MethodNode asyncMethod : asyncMethods ) {
           ((ClassNode) nodes[1]).addMethod(asyncMethod);
         }    
    }
}


/**
 * Checks and rewrites each Async method in place and hands the new body-holding methods back
 * through the shared list.
 */
class AsyncVisitor extends ClassCodeVisitorSupport {

    private final SourceUnit mSourceUnit;
    private final List<MethodNode> mAsyncMethods;

    @Restricted
    public AsyncVisitor(SourceUnit sourceUnit, List<MethodNode> asyncMethods) {
        mSourceUnit = sourceUnit;
        mAsyncMethods = asyncMethods;
    }

    @Override
    protected SourceUnit getSourceUnit() {
        return mSourceUnit;
    }

    @Override
    public void visitMethod(MethodNode method) {
        List<AnnotationNode> annotations = method.getAnnotations(ClassHelper.make(Async.class));
        if (annotations != null && annotations.size() != 0) {
         boolean skipTransform = false;
         // Instance methods are rejected because the generated call carries only a class name and
         // a method name, with no receiver; the error is recorded and checking goes on, so further
         // problems are reported in the same pass.
         if( (method.getModifiers() & Modifier.STATIC) == 0 ) {
          mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                        "Cannot use Async to invoke an instance method: "
                                                + " [ " + method.getName() + " ]\n", method
                                                .getLineNumber(), method.getColumnNumber(),method.getLastLineNumber(),method.getLastColumnNumber()), mSourceUnit));
            skipTransform = true;
         }
         Parameter[] params = method.getParameters();
          if (params != null) {
            for (Parameter param : params) {
               ClassNode paramType = param.getType();
               // Each parameter type must pass Utils.isSupportedType, and the values later go into
               // Serializable arrays; one failure marks the method skipped, but the rest are still
               // checked.
               if (!Utils.isSupportedType(paramType)) {
                    mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                                    "Cannot use Async with parameter type: "
                                                            + " [ " + method.getName() + ", " + paramType.toString() + " ]\n",
                                            param.getLineNumber(), param.getColumnNumber(),param.getLastLineNumber(),param.getLastColumnNumber()), mSourceUnit));
                    skipTransform = true;
                }
            }
          }
        ClassNode returnType = method.getReturnType();
        // Unlike the earlier checks, a return type not assignable to Future, such as a plain
        // String, ends processing of this method at once, because the later steps need its generic
        // argument.
        if (!Future.class.isAssignableFrom( returnType.getTypeClass() ) ) {
                    mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                    "Must return a Future from an Async method: "
                                                    + " [ " + method.getName() + " ]\n", method
                                                    .getLineNumber(), method.getColumnNumber(),method.getLastLineNumber(),method.getLastColumnNumber()), mSourceUnit));
                    return;            
        }
        GenericsType[] returnGenerics = returnType.getGenericsTypes();
        ClassNode returnGenericType = null;
        // Exactly one generic argument is required: a raw Future fails here, while Future<String>
        // passes with String as the copy's return type.
        if( returnGenerics == null || returnGenerics.length != 1 ) {
                    mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                    "Must declare a Future return generic type for an Async method: "
                                                    + " [ " + method.getName() + ", " + returnType.toString() + " ]\n", method
                                                    .getLineNumber(), method.getColumnNumber(),method.getLastLineNumber(),method.getLastColumnNumber()), mSourceUnit));
                    return;            
          
        }
        returnGenericType = returnGenerics[0].getType();
        // The element type faces the same support check as the parameters.
        if (!Utils.isSupportedType(returnGenericType)) {
                    mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(
                                    "Cannot use Async with Future return generic type: "
                                                    + " [ " + method.getName() + ", " + returnGenericType.toString() + " ]\n", method
                                                    .getLineNumber(), method.getColumnNumber(),method.getLastLineNumber(),method.getLastColumnNumber()), mSourceUnit));
                    return;            
        } 
        // A failed static or parameter check lands here, leaving the method as written with its
        // errors already recorded.
        if( skipTransform ) {
         return;
        }
        // create method
        MethodNode adfAsyncMethod = 
            new MethodNode(ADF_ASYNC_PREFIX + method.getName(), Modifier.PUBLIC|Modifier.STATIC,
                                     returnGenericType, method.getParameters(), method.getExceptions(), method.getCode());
        // The copy gets the original body, parameters and exceptions but returns the Future's
        // element type; e.g. static Future<String> load(String id) yields public static String
        // __adf_async__load(String id), and the copy takes its line numbers from the original.
        adfAsyncMethod.setLineNumber(method.getLineNumber());
        adfAsyncMethod.setLastLineNumber(method.getLastLineNumber());
        // All other annotations move to the copy; Async is left off, so the copy is not itself
        // marked as an Async method.
        for( AnnotationNode annotation : method.getAnnotations() ) {
           if( annotation.getClassNode().equals(ClassHelper.make(Async.class)) ) {
            continue;
           }
           adfAsyncMethod.addAnnotation(annotation);            
        }
        mAsyncMethods.add(adfAsyncMethod);
        // recreate method with async schedule method
        ArgumentListExpression consArgs = new ArgumentListExpression(new ConstantExpression(method.getDeclaringClass().getName()), 
            new ConstantExpression(ADF_ASYNC_PREFIX + method.getName()));
        // The first two constructor arguments are the declaring class name and the copy's name.
        // Names and values follow in parameter order, so for load(String id, int n) they are
        // ["id", "n"] and [id, n]; a method without parameters gets two empty arrays.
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
        // Only the first Async annotation's commit member is read, and its source text is parsed:
        // true gives true, while an absent member or any other text gives false.
        Expression commitParam = annotations.get(0).getMember("commit");
        boolean bCommit = commitParam != null ? Boolean.parseBoolean( commitParam.getText() ) : false;
        if (mLogger.isFinest()) {
                        mLogger.finest("Async method: " + method.getName() + " commit=" + bCommit);                
                    }        
        consArgs.addExpression(bCommit ? ConstantExpression.TRUE : ConstantExpression.FALSE);
        ConstructorCallExpression callable =  new ConstructorCallExpression(
            ClassHelper.make(AsyncInvokeScriptClassMethod.class), consArgs );
        
        // The chain is fixed at compile time: ApplicationModuleWrapper is added only if the ADFm
        // configuration holds jbo.async.applicationModuleDef when the script compiles, and a
        // missing configuration counts as absent.
        Map map = AdfmConfig.getAdfmConfigMap();
        // no adfm config at all: no application module either
        String appDefName = map != null ? (String) map.get( "jbo.async.applicationModuleDef" ) : null;
        if( appDefName != null ) {
         callable =
           new ConstructorCallExpression(ClassHelper.make(ApplicationModuleWrapper.class), new ArgumentListExpression(callable));        
        }
        // Wrapping goes from the inside out through SandboxWrapper, SecurityContextWrapper,
        // ADFContextWrapper and SubjectWrapper, so SubjectWrapper is the object that receives
        // schedule().
        callable =
           new ConstructorCallExpression(ClassHelper.make(SandboxWrapper.class), new ArgumentListExpression(callable ));        
        callable =  
           new ConstructorCallExpression(ClassHelper.make(SecurityContextWrapper.class), new ArgumentListExpression(callable));                
        callable =
          new ConstructorCallExpression(ClassHelper.make(ADFContextWrapper.class), new ArgumentListExpression(callable));        
        callable =
         new ConstructorCallExpression(ClassHelper.make(SubjectWrapper.class), new ArgumentListExpression(callable));        
        
        MethodCallExpression scheduleCall =
           new MethodCallExpression(callable, "schedule", ArgumentListExpression.EMPTY_ARGUMENTS);
        // The original body is replaced by this single statement; the user's code now lives only
        // in the prefixed copy.
        BlockStatement code = new BlockStatement();
        code.addStatement(new ExpressionStatement(scheduleCall));
        method.setCode(code);
      }
    }
  }}
