package oracle.jbo.script.groovy.transform;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.config.AdfmConfig;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.script.ExprSecurityPolicy;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.InternalSecurityPolicyEnforcer;
import oracle.jbo.script.groovy.ScriptHelper;

import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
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
 * This ClassCodeVisitor instruments the AST with security checks.
 */
@Concealed
class ExprASTScanningVisitor extends ClassCodeVisitorSupport {

  /**
   * Owns no AST state of its own; it only hands the unit back through getSourceUnit for error
   * reporting by the base visitor.
   */
  private SourceUnit source = null;
  /**
   * Synthetic calls built here are recorded so later visits skip them instead of wrapping a check
   * around a check, which would recurse without end.
   */
  private List<MethodCallExpression> wrappedMethods = new ArrayList<MethodCallExpression>();
  /**
   * Property expressions already rewritten are recorded so a second visit only descends into them
   * and never wraps them again.
   */
  private List<PropertyExpression> wrappedProperties = new ArrayList<PropertyExpression>();
  
  @Concealed
  public ExprASTScanningVisitor(SourceUnit source) {
    super();
    this.source = source;    
  }
  
  @Concealed
  protected SourceUnit getSourceUnit() {
    return(this.source);
  }

  
  /**
   * If the method is untrusted we continue.
   */
  @Override  
  public void visitMethod(MethodNode method) {
    // Trusted methods and any mode other than untrusted return before super.visitMethod, so their
    // bodies are neither wrapped nor checked.
    if (!ExprEval.TrustMode.untrusted.equals(ScriptHelper.getTrustMode(method)))
      //trusted method.
      return;
    super.visitMethod(method);
  }
  
  /**
   * Wrap the property expression in a check.  The System.X or Float.Y 
   * case is by far the most common here.
   * 
   */
  @Concealed
  @Override
  public void visitPropertyExpression(PropertyExpression prop) {
    String str = prop.getText();
    //just quit if we're getting called again.
    if (wrappedProperties.contains(prop)) {
      super.visitPropertyExpression(prop);
      return;
    }
    // A chain whose full text is "adf.util" is left unwrapped, while its children are still
    // visited.
    if (checkForGlobal(prop)){
      super.visitPropertyExpression(prop);
      return;
    }
    //otherwise we need to wrap.
    //propObjectExpression
    Expression objExpr= prop.getObjectExpression();
    Expression propExpr = prop.getProperty();
    // The object side is replaced by a checked call, so the property is read from the value that
    // checkProperty returns. For foo.bar the receiver becomes
    // wrapInGroovyObject(checkProperty(binding, foo, bar)).
    prop.setObjectExpression(wrapPropertyCall(objExpr,propExpr));
    //FIXME How do we modify its target?
    wrappedProperties.add(prop);
    // Visiting after the rewrite also walks the new synthetic check, whose own nodes are then
    // skipped through wrappedMethods.
    super.visitPropertyExpression(prop);
  }

  /**
   * Construction of new object is easy.  We just check the class.
   */
  @Concealed
  @Override
  public void visitConstructorCallExpression(ConstructorCallExpression call) {
    // The check runs now, at compile time, against the static type of the node, so a denied
    // constructor fails compilation. The base visit then walks the constructor's argument
    // expressions.
    ClassNode classNode = call.getType();
    Class clazz = classNode.getTypeClass();
    InternalSecurityPolicyEnforcer.checkConstructor(new StaticTrustSupplier(), clazz);
    super.visitConstructorCallExpression(call);
  }
  

  /**
   * Rewrite the method call to become a security check.
   */
  @Concealed
  @Override
  public void visitMethodCallExpression(MethodCallExpression call) {
    String str = call.getText();
    String methodName = call.getMethodAsString();
    
    //we don't have to worry about properties.  They (should) have already been rewritten.
    if ((wrappedMethods.contains(call))  || (call instanceof SyntheticWrappingMethodCallExpression)){
      super.visitMethodCallExpression(call);
      return;
    }
    // Calls on this cannot be rerouted through the runtime helper without losing the script's own
    // receiver, so only the method name is checked here, with a null target.
    if (checkForThis(call)){
      //fairly trivial case
      InternalSecurityPolicyEnforcer.checkScriptMethod(new StaticTrustSupplier(), null, methodName);
      super.visitMethodCallExpression(call);
      return;
    }
    // Calls on adf.util get the same name-only check at compile time and are not wrapped.
    if (checkForGlobal(call)){
      //fairly trivial case
      InternalSecurityPolicyEnforcer.checkScriptMethod(new StaticTrustSupplier(), null, methodName);
      super.visitMethodCallExpression(call);
     return;
    }
    //otherwise we wrap.  
    //A method call is either this.foo(...) or p.foo(..)
    //this.wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkAndInvokeMethod(super.getBinding(),p,"foo",args));
    wrapMethodCall(call);
    //FIXME Check what happens if we wrap a method call on java.lang.Object ?
    super.visitMethodCallExpression(call);
  }
  
  /**
   * We NEVER allow this.    
   */
  @Concealed
  public void visitMethodPointerExpression(MethodPointerExpression pointer){
    // Throwing from the visitor aborts the whole transform at the first method pointer, unlike the
    // type-check pass, which collects errors and continues.
    throw new ExprSecurityException(CSMessageBundle.class,"25160");
  }
  
  /**
   * We NEVER allow this.
   */
  @Concealed
  public void visitAttributeExpression(AttributeExpression attr){
    throw new ExprSecurityException(CSMessageBundle.class,"25162");
  }


  /**
   * The one case where we don't want to check.
   */
  private boolean checkForGlobal(MethodCallExpression call){
    // Only a receiver that is itself a property chain, such as adf.util.foo(), can match; a plain
    // variable named adf.util cannot.
    Expression objExpr = call.getObjectExpression();
    if (objExpr instanceof PropertyExpression){
      PropertyExpression prop = (PropertyExpression)objExpr;
      String propStr = prop.getText();
      if ("adf.util".equals(propStr))
        return true;
    }
    return false;
  }

  private boolean checkForGlobal(PropertyExpression prop){
    String propStr = prop.getText();
    if ("adf.util".equals(propStr))
      return true;
    return false;
  }

  
  /**
   * If we don't have a target for a method we assume it's "this"    
   */
  private boolean checkForThis(MethodCallExpression call){
    // Calls with no written receiver, for example foo(), count as this.
    if (call.isImplicitThis())
      return true;
    Expression objExpr = call.getObjectExpression();
    if (objExpr instanceof VariableExpression) {
      VariableExpression var = (VariableExpression)objExpr;
      if (var.isThisExpression())
        return true;
    }
    // A constant receiver whose value is the string this is also treated as this.
    if (objExpr instanceof ConstantExpression){
      ConstantExpression constant = (ConstantExpression)objExpr;
      if("this".equals(constant.getValue()))
        return true;
    }
    return false;
  }
  
  /**
   * Wrap the call in an check...
   * 
   */
  private Expression wrapPropertyCall(Expression objExpr, Expression propExpr){
    ClassExpression helperClass  = new ClassExpression(ClassHelper.make(InternalSecurityPolicyEnforcer.class));
    ConstantExpression checkProperty  = new ConstantExpression("checkProperty");
    TupleExpression checkargs = new TupleExpression();
    // The binding is cast to ExprTrustSupplier so checkProperty can take it as the trust source at
    // run time.
    checkargs.addExpression(new CastExpression(ClassHelper.make(ExprTrustSupplier.class), getSuperBindingMethod()));
    checkargs.addExpression(objExpr);
    checkargs.addExpression(propExpr);
    MethodCallExpression checkPropertyMethod = new SyntheticWrappingMethodCallExpression(helperClass, checkProperty, checkargs);
    // Registered before use so that visiting the new node later does not rewrite it again.
    wrappedMethods.add(checkPropertyMethod);
    
    //This looks simpler than it is.  It is granular at the level of a method call.
    //so foo.bar.baz becomes this.wrapInGroovyObject(fooclass.wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkProperty(super.getBinding(), foo,bar)), baz);
    Expression thisExpr = new VariableExpression("this");
    Expression wrap = new ConstantExpression("wrapInGroovyObject");
    TupleExpression wrapargs = new TupleExpression();
    wrapargs.addExpression(checkPropertyMethod);
    MethodCallExpression wrapcall = new SyntheticWrappingMethodCallExpression(thisExpr, wrap, wrapargs);
    wrapcall.setImplicitThis(true);
    // For the property ObjectFunction the check still runs, but its result is returned without
    // being wrapped in wrapInGroovyObject.
    if (propExpr instanceof ConstantExpression && "ObjectFunction".equals(((ConstantExpression)propExpr).getValue())){
      //we don't want to wrap this method, but we do want to do the check.
      return checkPropertyMethod;
    }
    return wrapcall;
  }
  
  /**
   * Wrap the call in an check...
   * FIXME Does adding this wrap allow "unknown variables to be resolved - in which case we could not know until runtime?? 
   * This may prevent implicit this variable resolution
   */
  private void wrapMethodCall(MethodCallExpression call){
    //this.wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkAndInvokeMethod(super.getBinding(),p,"foo",args));
    ClassExpression helperClass  = new ClassExpression(ClassHelper.make(InternalSecurityPolicyEnforcer.class));
    Expression objExpr= call.getObjectExpression();

    Expression method = call.getMethod();
    Expression args = call.getArguments();
    //FIXME The naming on Groovy's getSafe is wrong.
    Expression safe = new ConstantExpression(call.isSafe());
    ConstantExpression checkandrun  = new ConstantExpression("checkAndInvokeMethod");
    TupleExpression checkargs = new TupleExpression();
    checkargs.addExpression(getSuperBindingMethod());
    checkargs.addExpression(safe);
    checkargs.addExpression(objExpr);
    checkargs.addExpression(method);
    // The arguments are flattened into one Object[] so calls of any arity fit a single helper
    // signature; no arguments give an empty array.
    ArrayExpression argsArrayExpr = new ArrayExpression(new ClassNode(Object.class), new ArrayList());
    if (args!=null){
      if (args instanceof ArgumentListExpression){
        for (Object arg :  ((ArgumentListExpression)args).getExpressions())
          argsArrayExpr.addExpression((Expression)arg);
      }else{
        // A single argument expression that is not an argument list, such as a named-argument
        // tuple, is passed as one element.
        argsArrayExpr.addExpression(args);
      }
    }
    checkargs.addExpression(argsArrayExpr);
    MethodCallExpression checkcall = new SyntheticWrappingMethodCallExpression(helperClass, checkandrun, checkargs);
    
    //This looks simpler than it is.  It is granular at the level of a method call.
    //so foo.bar.baz becomes this.wrapInGroovyObject(fooclass.wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkProperty(super.getBinding(), foo,bar)), baz);
    Expression thisExpr = new VariableExpression("this");
    Expression wrap = new ConstantExpression("wrapInGroovyObject");
    TupleExpression wrapargs = new TupleExpression();
    wrapargs.addExpression(checkcall);
    // Reusing the original node, not replacing it, keeps its source position and parent link,
    // since the base visitor cannot swap a child.
    call.setObjectExpression(thisExpr);
    call.setMethod(wrap);
    call.setArguments(wrapargs);
    call.setImplicitThis(true);
  }
  
  private MethodCallExpression getSuperBindingMethod(){
    // Every binding lookup is registered so the scanner never wraps its own super.getBinding()
    // call.
    MethodCallExpression call = new SyntheticWrappingMethodCallExpression(new VariableExpression("super"), "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
    wrappedMethods.add(call);
    return(call);
  }
  
  class StaticTrustSupplier implements ExprTrustSupplier {

    /**
     * Null means not read yet; each supplier instance reads the config at most once.
     */
    private Boolean enabled = null;
    private ExprSecurityPolicy policy = null;

    public StaticTrustSupplier(){
      super();
    }

    /**
     * Cheap caching.
     */
    @Override
    public boolean isScanningEnabled() {
      if (enabled == null)
        //just cache it, it can't change while we're running.
        enabled = AdfmConfig.isExprScanningEnabled();
      return(enabled);   
    }
    
    /**
     * Cheap caching.
     */
    @Override
    public ExprSecurityPolicy getExprSecurityPolicy() {
      if (policy == null)
        //just cache it, it can't change while we're running.
        policy = AdfmConfig.getExprSecurityPolicy();
      return(policy);
    }

    @Override
    public ExprEval.TrustMode getTrustMode() {
      // Compile-time checks always assume the worst case, whatever the script's declared mode.
      return (ExprEval.TrustMode.untrusted);
    }
  }
   
  
  /**
   * Marker type for expression statements generated by this visitor.
   */
  class SyntheticExpressionStatement extends ExpressionStatement {

    public SyntheticExpressionStatement(Expression exp) {
      super(exp);
    }

  }

  class SyntheticBlockStatement extends BlockStatement {

    public SyntheticBlockStatement() {
      super();
    }

  }

}
