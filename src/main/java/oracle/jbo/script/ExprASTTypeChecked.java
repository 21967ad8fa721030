/*
 * Adds @TypeChecked settings and compile-time security checks to Groovy scripts during semantic
 * analysis. visit picks a path from ExprEval's compile definition. A single expression has its
 * script class annotated with the expression's mode and its run method scanned. For operations,
 * each Groovy operation's method is annotated and scanned; the mode set on the whole group
 * overrides the operation's own mode unless the group's mode is defer. The inner visitor reports
 * each violation as a syntax error and carries on, so one compile lists them all.
 */
package oracle.jbo.script;

import groovy.transform.TypeChecked;
import groovy.transform.TypeCheckingMode;

import java.util.Collection;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprCompileContext;
import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotatedNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.AttributeExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.GStringExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.MethodPointerExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.syntax.SyntaxException;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTTypeChecked implements ASTTransformation {

    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        // nodes[1] must be a ClassNode, or the cast throws before anything is changed.
        ClassNode node = (ClassNode)nodes[1];

        // A definition of any other type, null included, gets neither annotations nor scanning.
        Object compileDef = ExprEval.getCompileDef();
        if (compileDef instanceof OperationDefinitionsImpl) {
            transformOperations(node, (OperationDefinitionsImpl)compileDef, sourceUnit);
        }
        else if (compileDef instanceof ExpressionDef) {
            // Here the annotation goes on the class itself, whereas operations annotate each
            // method separately.
            processTypeCheckedMode(node, ((ExpressionDef)compileDef).getTypeCheckedMode());

            Parameter[] params = new Parameter[0];
            MethodNode method = node.getMethod("run", params);
            // Run the custom security checks on the script body
            new ExprASTTypeCheckedVisitor(sourceUnit).visitMethod(method);
        }
    }

    /**
     * Unlike ExprASTTimeout, every Groovy operation is handled, trusted or not; the trust decision
     * is left to the supplier used by the checks.
     */
    private void transformOperations(ClassNode node, OperationDefinitionsImpl operDefs, SourceUnit sourceUnit) {
        // iterate across operations in search of groovy scripts
        Collection<OperationDefinitionImpl> operations = operDefs.getOperations().values();
        for(OperationDefinitionImpl operDef : operations) {
            if (!operDef.isGroovy()) {
                continue;
            }
            MethodNode method = ScriptHelper.getMethodNodeForOperation(node, operDef);
            ExprEval.TypeCheckedMode typeCheckedMode = operDef.getTypeCheckedMode();
            // Example: an operation marked always in a group marked defer keeps always; if the
            // group is marked never, never wins for every operation.
            if (!ExprEval.TypeCheckedMode.defer.equals(operDefs.getTypeCheckedMode())) {
                typeCheckedMode = operDefs.getTypeCheckedMode();
            }
            processTypeCheckedMode(method, typeCheckedMode);

            // Run the custom security checks on the operation body
            new ExprASTTypeCheckedVisitor(sourceUnit).visitMethod(method);
        }
    }

    private static void processTypeCheckedMode(AnnotatedNode node, ExprEval.TypeCheckedMode typeCheckedMode) {
        // always attaches @TypeChecked with the type checking extension script. never attaches
        // @TypeChecked with SKIP. Any other mode, defer included, adds nothing.
        if (ExprEval.TypeCheckedMode.always.equals(typeCheckedMode)) {
            // add @TypeChecked
            AnnotationNode anno = new AnnotationNode(ClassHelper.make(TypeChecked.class));
            // then parametrize the extension we want to use
            anno.setMember("extensions", new ConstantExpression("oracle/jbo/script/TypeCheckedExtension.groovy"));
            // The annotation is added to whatever node is given, a class or a method, so it covers
            // all the code inside that node.
            node.addAnnotation(anno);
        }
        else if (ExprEval.TypeCheckedMode.never.equals(typeCheckedMode)) {
            // add @TypeChecked
            AnnotationNode anno = new AnnotationNode(ClassHelper.make(TypeChecked.class));
            // then parametrize the skip mode
            anno.setMember("value", new PropertyExpression(new ClassExpression(ClassHelper.make(TypeCheckingMode.class)),
                                                  new ConstantExpression("SKIP")));
            node.addAnnotation(anno);
        }
    }

    /**
     * Each scan gets a new instance; it keeps the source unit so violations can be added to its
     * error collector.
     */
    private class ExprASTTypeCheckedVisitor extends ClassCodeVisitorSupport {
        private final SourceUnit mSourceUnit;

        ExprASTTypeCheckedVisitor(final SourceUnit sourceUnit) {
            mSourceUnit = sourceUnit;
        }

        /**
         * ClassCodeVisitorSupport calls this when it needs the source unit.
         */
        public SourceUnit getSourceUnit() {
            return mSourceUnit;
        }

        @Override
        public void visitMethodCallExpression(MethodCallExpression expr) {
            // Children are visited first, so calls nested in the receiver or arguments are checked
            // and reported before the outer call.
            super.visitMethodCallExpression(expr);
      
            // The scanning flag is read again for every call rather than once per scan.
            if (AdfmConfig.isExprScanningEnabled()) {
                ExprCompileContext ctx = ExprEval.getCompileContext();

                // Method names given as GStrings are not checked here
                if (expr.getMethod() instanceof GStringExpression) {
                    // The method name of such a call is only known at run time, so no class and
                    // name pair can be checked here.
                    return;
                }

                // only calls whose receiver is a constant are checked here
                if (expr.getObjectExpression() instanceof ConstantExpression) {

                    // Example: for "abc".toUpperCase() the receiver's type is String, so the check
                    // is checkMethod with String.class and "toUpperCase".
                    ClassNode classNode = expr.getObjectExpression().getType();
                    String methodName = expr.getMethodAsString();

                    Class clazz = null;
                    try {
                        // getTypeClass throws for a type that has no loaded class yet; the general
                        // catch below skips such calls silently.
                        clazz = classNode.getTypeClass();

                        // InvokerHelper calls are always allowed
                        if ("org.codehaus.groovy.runtime.InvokerHelper".equals(clazz.getCanonicalName())) {
                        }
                        else {
                            // The trust supplier comes from the compile context, not from a fixed
                            // untrusted supplier as in ExprASTScanningVisitor.
                            InternalSecurityPolicyEnforcer.checkMethod(ctx.getExprTrustSupplier(), clazz, methodName);
                        }
                    }
                    catch (ExprSecurityException sec) {
                        // Report the violation as a compile error
                        String message = sec.getLocalizedMessage();

                        // addErrorAndContinue records the error without stopping the walk. The
                        // reported position spans the whole call expression.
                        mSourceUnit.getErrorCollector().
                        addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(message + "\n",
                                                                                       expr.getLineNumber(), expr.getColumnNumber(),
                                                                                       expr.getLastLineNumber(), expr.getLastColumnNumber()),
                                            mSourceUnit));
                    }
                    catch (Exception e) {
                        // classes that cannot be resolved are skipped
                    }

                    // After a constant-receiver call is checked, the method returns; calls on
                    // other receivers fall through with no check here.
                    return;
                }
            }
        }

        @Override
        public void visitConstructorCallExpression(ConstructorCallExpression expr) {
            // Nested expressions are checked before this constructor call.
            super.visitConstructorCallExpression(expr);

            if (AdfmConfig.isExprScanningEnabled()) {
                ExprCompileContext ctx = ExprEval.getCompileContext();

                Class clazz = null;
                try {
                    // The class being built comes from the expression's type; if it cannot be
                    // resolved, the general catch skips the call.
                    clazz = expr.getType().getTypeClass();
                    InternalSecurityPolicyEnforcer.checkConstructor(ctx.getExprTrustSupplier(), clazz);
                }
                catch (ExprSecurityException sec) {
                    // Report the violation as a compile error
                    String message = sec.getLocalizedMessage();

                    // A rejected constructor is reported at the span of the new expression, and
                    // scanning continues.
                    mSourceUnit.getErrorCollector().
                    addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(message + "\n",
                                                                                   expr.getLineNumber(), expr.getColumnNumber(),
                                                                                   expr.getLastLineNumber(), expr.getLastColumnNumber()),
                                        mSourceUnit));
                }
                catch (Exception e) {
                    // classes that cannot be resolved are skipped
                }
            }
        }

        @Override
        public void visitMethodPointerExpression(MethodPointerExpression expr) {
            super.visitMethodPointerExpression(expr);

            if (AdfmConfig.isExprScanningEnabled()) {
                try {
                    // Throwing and catching at once sends this fixed message through the same
                    // reporting path as policy failures. ExprASTScanningVisitor instead throws
                    // directly.
                    throw new ExprSecurityException(CSMessageBundle.class, "25160");
                }
                catch (ExprSecurityException sec) {
                    // Report the violation as a compile error
                    String message = sec.getLocalizedMessage();

                    mSourceUnit.getErrorCollector().
                        addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(message + "\n",
                                                                                       expr.getLineNumber(), expr.getColumnNumber(),
                                                                                       expr.getLastLineNumber(), expr.getLastColumnNumber()),
                                                                                       mSourceUnit));
                }
            }
        }

        @Override
        public void visitAttributeExpression(AttributeExpression expr) {
            super.visitAttributeExpression(expr);

            if (AdfmConfig.isExprScanningEnabled()) {
                try {
                    // Every attribute expression is reported the same way, whatever its receiver,
                    // while scanning is on.
                    throw new ExprSecurityException(CSMessageBundle.class, "25162");
                }
                catch (ExprSecurityException sec) {
                    // Report the violation as a compile error
                    String message = sec.getLocalizedMessage();

                    // The error covers the attribute expression's full span and the walk goes on
                    // to later nodes.
                    mSourceUnit.getErrorCollector().
                        addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(message + "\n",
                                                                                       expr.getLineNumber(), expr.getColumnNumber(),
                                                                                       expr.getLastLineNumber(), expr.getLastColumnNumber()),
                                                                                       mSourceUnit));
                }
            }
        }
        
    }
}
