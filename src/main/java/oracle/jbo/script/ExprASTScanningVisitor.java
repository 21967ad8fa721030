package oracle.jbo.script;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprSecurityException;

import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.ArrayExpression;
import org.codehaus.groovy.ast.expr.AttributeExpression;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.MethodPointerExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.control.SourceUnit;

/**
 * Rewrites the script tree so that property reads and method calls on other objects go through
 * InternalSecurityPolicyEnforcer at run time. Constructor calls and calls on the script itself are
 * checked during the scan instead. Every node this class creates is a
 * SyntheticWrappingMethodCallExpression or is recorded in the lists below, so a later visit does
 * not wrap it again.
 */
class ExprASTScanningVisitor extends ClassCodeVisitorSupport {
    private SourceUnit source;

    // Keep track of which method calls we've already wrapped
    private List<MethodCallExpression> wrappedMethods = new ArrayList<MethodCallExpression>();

    // Keep track of which property calls we've already wrapped
    private List<PropertyExpression> wrappedProperties = new ArrayList<PropertyExpression>();

    public ExprASTScanningVisitor(SourceUnit source) {
        this.source = source;
    }

    protected SourceUnit getSourceUnit() {
        return source;
    }

    // Property accesses get their object expression wrapped in a
    // checkProperty call so the access is checked at run time
    @Override
    public void visitPropertyExpression(PropertyExpression prop) {
        prop.getText();

        // have we wrapped this property before?
        if (wrappedProperties.contains(prop)) {
            // Only the children are visited here, so the node is not nested inside a second
            // checkProperty call.
            super.visitPropertyExpression(prop);
            return;
        }

        // Process some special system wide expressions that should be
        // untouched by the security processing
        // do this before the wrap to avoid processing the existing wrap
        if (checkForGlobal(prop)) {
            super.visitPropertyExpression(prop);
            return;
        }

        Expression objExpr = prop.getObjectExpression();
        Expression propExpr = prop.getProperty();

        // Only the receiver is replaced. For a.b the receiver becomes
        // wrapInGroovyObject(checkProperty(binding, a, b)) and the name b stays as it is. The
        // original receiver now sits inside the wrapper, and super still visits it, so chained
        // reads like a.b.c are wrapped at each level.
        prop.setObjectExpression(wrapPropertyCall(objExpr, propExpr));
        // This is recorded before super runs, so reaching the same node again skips straight to
        // its children.
        wrappedProperties.add(prop);
        super.visitPropertyExpression(prop);
    }

    // check that the constructed class is allowed by the security policy
    @Override
    public void visitConstructorCallExpression(ConstructorCallExpression call) {
        ClassNode classNode = call.getType();

        Class clazz = classNode.getTypeClass();

        // Unlike calls and properties, this check is made at scan time with an untrusted supplier,
        // not deferred to run time.
        InternalSecurityPolicyEnforcer.checkConstructor(new StaticTrustSupplier(), clazz);
        super.visitConstructorCallExpression(call);
    }

    // Calls on the script itself and on global objects are checked directly,
    // all other calls are rewritten to go through checkAndInvokeMethod
    @Override
    public void visitMethodCallExpression(MethodCallExpression call) {
        call.getText();

        String methodName = call.getMethodAsString();
        // Synthetic calls are the wrappers built below. They are never wrapped themselves, but
        // their children are still visited, so the original receiver and arguments nested inside
        // them get scanned.
        if (wrappedMethods.contains(call) || call instanceof SyntheticWrappingMethodCallExpression) {
            super.visitMethodCallExpression(call);
            return;
        }

        // A call on the script itself has no receiver to wrap, so only the method name is checked,
        // with a null class.
        if (checkForThis(call)) {
            InternalSecurityPolicyEnforcer.checkScriptMethod(new StaticTrustSupplier(), null, methodName);
            super.visitMethodCallExpression(call);
            return;
        }

        // Process some special system wide expressions that should be
        // untouched by the security processing
        // do this before the wrap to avoid processing the existing wrap
        if (checkForGlobal(call)) {
            // Calls on adf.util get the same name-only check as calls on the script and are left
            // unwrapped.
            InternalSecurityPolicyEnforcer.checkScriptMethod(new StaticTrustSupplier(), null, methodName);
            super.visitMethodCallExpression(call);
            return;
        }

        // After this, call is the wrapInGroovyObject call, so super walks the new arguments, which
        // hold the original receiver and arguments.
        wrapMethodCall(call);
        super.visitMethodCallExpression(call);
    }

    // method pointers are always blocked
    @Override
    public void visitMethodPointerExpression(MethodPointerExpression pointer) {
        // This is thrown rather than recorded, so the first method pointer ends the scan.
        throw new ExprSecurityException(CSMessageBundle.class, "25160");
    }

    // attribute expressions are always blocked
    @Override
    public void visitAttributeExpression(AttributeExpression attr) {
        throw new ExprSecurityException(CSMessageBundle.class, "25162");
    }

    //
    // Helper Methods
    //

    /*
     * special case (adf.util) used for invocations on system wide global variables such as util functions
     * @return true if we found something to bypass the security check
     */
    private boolean checkForGlobal(MethodCallExpression call) {
        Expression objExpr = call.getObjectExpression();
        // Only a property receiver can match. In adf.util.format(x) the receiver prints as
        // adf.util.
        if (objExpr instanceof PropertyExpression) {
            PropertyExpression prop = (PropertyExpression)objExpr;
            String propStr = prop.getText();
            if ("adf.util".equals(propStr)) {
                return true;
            }
        }
        return false;
    }

    /*
     * special case (adf.util) used for attribute accesses to the system wide global variables such as util functions
     * @return true if we found something to bypass the security check
     */
    private boolean checkForGlobal(PropertyExpression prop) {
        // This matches only the node adf.util itself. The text of adf.util.x differs, so that node
        // is still wrapped, while its adf.util receiver is left unwrapped when visited.
        String propStr = prop.getText();
        if ("adf.util".equals(propStr)) {
            return true;
        }
        return false;
    }

    // true for calls on the script object itself
    private boolean checkForThis(MethodCallExpression call) {
        if (call.isImplicitThis()) {
            return true;
        }

        Expression objExpr = call.getObjectExpression();
        if (objExpr instanceof VariableExpression &&
            ((VariableExpression)objExpr).isThisExpression()) {
            return true;
        }
        // This also covers a receiver held as the constant string "this", besides the implicit and
        // variable forms above.
        if (objExpr instanceof ConstantExpression &&
            "this".equals(((ConstantExpression)objExpr).getValue())) {
            return true;
        }

        return false;
    }

    private Expression wrapPropertyCall(Expression objExpr, Expression propExpr) {
        // wrap the call out in a call to InternalSecurityPolicyEnforcer.checkProperty
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InternalSecurityPolicyEnforcer.class));
        ConstantExpression checkProperty = new ConstantExpression("checkProperty");
        // build arguments for this method call
        // 1 - the binding as trust supplier
        // 2 - objExpr
        // 3 - propExpr (method name as a ConstantExpression)
        TupleExpression checkargs = new TupleExpression();
        // The binding is cast so checkProperty receives it as an ExprTrustSupplier.
        // checkAndInvokeMethod receives it uncast.
        checkargs.addExpression(new CastExpression(ClassHelper.make(ExprTrustSupplier.class), getSuperBindingMethod()));
        checkargs.addExpression(objExpr);
        checkargs.addExpression(propExpr);
        // The call is recorded so that visiting it later never wraps the check call itself.
        MethodCallExpression checkPropertyMethod = new SyntheticWrappingMethodCallExpression(helperClass, checkProperty, checkargs);
        wrappedMethods.add(checkPropertyMethod);

        // Now wrap the whole thing in a call to object.wrapInGroovyObject(...)
        Expression thisExpr = new VariableExpression("this");
        Expression wrap = new ConstantExpression("wrapInGroovyObject");
        // build arguments for this method call
        // 1 - wrapped checked property
        TupleExpression wrapargs = new TupleExpression();
        wrapargs.addExpression(checkPropertyMethod);

        MethodCallExpression wrapcall = new SyntheticWrappingMethodCallExpression(thisExpr, wrap, wrapargs);
        // mark as an implicit this call
        wrapcall.setImplicitThis(true);

        // Don't put property call on ObjectFunction objects
        if (propExpr instanceof ConstantExpression &&
            "ObjectFunction".equals(((ConstantExpression)propExpr).getValue())) {
            // For a property named ObjectFunction, the bare checkProperty call is returned without
            // the wrapInGroovyObject layer.
            return checkPropertyMethod;
        }
        else {
            // wrap
            return wrapcall;
        }
    }

    // this should only be called once we decide we want to wrap a method call
    // and it assumes that we've already ruled out "this.method()" invocations
    private void wrapMethodCall(MethodCallExpression call) {
        // Wrap the whole call in this line:
        // this.wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkAndInvokeMethod(super.getBinding(),
        // safe, ObjectExpr, MethodName, [args]))
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InternalSecurityPolicyEnforcer.class));

        // components of a method call
        Expression objExpr = call.getObjectExpression();

        // The receiver, method and arguments are all read before the node is reused below.
        Expression method = call.getMethod();

        Expression args = call.getArguments();

        // null-safe flag of the original call
        Expression safe = new ConstantExpression(call.isSafe());
        
        // build checkAndInvokeMethod method
        ConstantExpression checkandrun = new ConstantExpression("checkAndInvokeMethod");
        // we need to supply the args in order
        // 1 - the binding
        // 2 - safeVal
        // 3 - objExpr
        // 4 - method expression
        // 5 - args as an ArrayExpression
        TupleExpression checkargs = new TupleExpression();
        checkargs.addExpression(getSuperBindingMethod());
        checkargs.addExpression(safe);
        checkargs.addExpression(objExpr);
        checkargs.addExpression(method);
      
        // turn arguments into arrayExpression
        ArrayExpression argsArrayExpr = new ArrayExpression(new ClassNode(Object.class), new ArrayList<Expression>());
        // The array is built even with no arguments, so checkAndInvokeMethod always gets five
        // arguments. foo(a, b) gives [a, b]. Any other arguments node goes in as a single element.
        if (args != null) {
            // each one of the previous objects needs to be converted into an
            // expression
            if (args instanceof ArgumentListExpression) {
                for (Object arg : ((ArgumentListExpression)args).getExpressions()) {
                    argsArrayExpr.addExpression((Expression)arg);
                }
            }
            else {
                argsArrayExpr.addExpression(args);
            }
        }

        checkargs.addExpression(argsArrayExpr);
        MethodCallExpression checkcall = new SyntheticWrappingMethodCallExpression(helperClass, checkandrun, checkargs);

        // The resulting expression is potentially a wrapped object so wrap it!
        // add a trailing wrapInGroovyObject call to the whole thing
        Expression thisExpr = new VariableExpression("this");
        Expression wrap = new ConstantExpression("wrapInGroovyObject");
        // build arguments for this method call
        // 1 - wrapped checked call
        TupleExpression wrapargs = new TupleExpression();
        wrapargs.addExpression(checkcall);

        // reuse the original call node for the wrapper call
        call.setObjectExpression(thisExpr);
        // The original node is reused, so its parent needs no change. It now reads
        // this.wrapInGroovyObject(checkAndInvokeMethod(binding, safe, obj, name, [args])).
        call.setMethod(wrap);
        call.setArguments(wrapargs);

        // mark as an implicit this call
        call.setImplicitThis(true);
    }

    // builds a super.getBinding() call and marks it as already wrapped
    private MethodCallExpression getSuperBindingMethod() {
        MethodCallExpression call = new SyntheticWrappingMethodCallExpression(
                                                  new VariableExpression("super"), "getBinding",
                                                  ArgumentListExpression.EMPTY_ARGUMENTS);
        // Like the other helper nodes, this call is recorded so it is never wrapped.
        wrappedMethods.add(call);
        return call;
    }

    // Trust supplier used for the checks done while scanning
    class StaticTrustSupplier implements ExprTrustSupplier {
        /**
         * The flag and the policy are read from AdfmConfig on first use and cached per instance.
         * Each check above creates a new instance, so no cache outlives one check.
         */
        private Boolean enabled = null;
        private ExprSecurityPolicy policy = null;

        public StaticTrustSupplier() {
            super();
        }
        
        @Override
        public boolean isScanningEnabled() {
            if (enabled == null) {
                enabled = AdfmConfig.isExprScanningEnabled();
            }
            return enabled;
        }

        @Override
        public ExprSecurityPolicy getExprSecurityPolicy() {
            if (policy == null) {
                policy = AdfmConfig.getExprSecurityPolicy();
            }
            return policy;
        }

        @Override
        public ExprEval.TrustMode getTrustMode() {
            // Scan-time checks always assume untrusted, whatever trust mode the script itself has.
            return ExprEval.TrustMode.untrusted;
        }
    }


    // Marker subclass with no added behaviour
    class SyntheticExpressionStatement extends ExpressionStatement {

        public SyntheticExpressionStatement(Expression exp) {
            super(exp);
        }
    }

    // Marker subclass with no added behaviour
    class SyntheticBlockStatement extends BlockStatement {
        public SyntheticBlockStatement() {
            super();
        }
    }
}
