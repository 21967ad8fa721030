/*
 * Walks a Groovy syntax tree and records what the script touches. It collects the undeclared
 * variables and property paths the script reads, the ones it assigns and the reads made outside an
 * nvl call. It also collects the classes and "Owner.method" names it calls, and the string-literal
 * attribute names passed to getAttribute and setAttribute on the script itself. When expression
 * scanning is enabled in AdfmConfig, constructor calls and calls on a class or literal are checked
 * against the security policy, and method pointers and attribute expressions are flagged; the
 * resulting messages are collected rather than thrown. The context fields are set before a super
 * call and cleared after it, so nested visits know which assignment, property path or nvl call
 * encloses them. Callers run the traversal and then read the getters.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.adf.model.config.AdfmConfig;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.script.ExprSecurityPolicy;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.InternalSecurityPolicyEnforcer;

import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.DynamicVariable;
import org.codehaus.groovy.ast.Variable;
import org.codehaus.groovy.ast.expr.AttributeExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.DeclarationExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.GStringExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.MethodPointerExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Token;

@Concealed
class CustomCodeVisitor extends ClassCodeVisitorSupport {
  /**
   * Every dynamic name or outermost property path that is read, guarded or not.
   */
  private Set<String> unbound = new TreeSet<String>();
  /**
   * The subset of those reads made outside any nvl(...) argument list, plus getAttribute literals
   * read there.
   */
  private Set<String> notnullguarded = new TreeSet<String>();
  //Assigned variables that might not be defined in the EL. Like bc.foo
  private Set<String> assignedUnbound = new TreeSet<String>();
  /**
   * Text of the outermost property expression being visited, e.g. "bc.foo" while visiting bc
   * inside bc.foo. It is null otherwise.
   */
  private String activePropertyExpression = null;
  /**
   * Left-hand name or property text of the "=" assignment being visited, so the assigned target is
   * not counted as a read.
   */
  private String activeAssignment = null;
  private boolean withinnullcheck = false;

  private Set<String> classes = new TreeSet<String>();
  private Set<String> methods = new TreeSet<String>();

  private List<String> securityMessages = new ArrayList<String>();

  private Set<String> getAttributes = new TreeSet<String>(); 
  private Set<String> setAttributes = new TreeSet<String>(); 

  @Concealed
  public void visitVariableExpression(VariableExpression expression) {
    // A DynamicVariable is a name that no local declaration resolves, so declared locals and
    // parameters are ignored. For example, in `x = y` with both names undeclared, x matches
    // activeAssignment and is skipped. y goes into unbound and, outside nvl, into notnullguarded.
    Variable accessedVariable = expression.getAccessedVariable();
    if(accessedVariable instanceof DynamicVariable){
      if(this.activePropertyExpression != null) { //part of a property expr
        if (!this.activePropertyExpression.equals(activeAssignment)) {
          this.unbound.add(this.activePropertyExpression);
          if(!withinnullcheck) {
            this.notnullguarded.add(this.activePropertyExpression);
          }
        }
      } else {//not part of property expression
        if(!expression.getName().equals(activeAssignment)) {
          this.unbound.add(expression.getName());
          if(!withinnullcheck) {
            this.notnullguarded.add(expression.getName());
          }
        }
      }
    }
    super.visitVariableExpression(expression);
  }

  @Concealed
  public void visitBinaryExpression(BinaryExpression expression) {
    // Declarations bind local names, so they pass through untracked.
    if (expression instanceof DeclarationExpression) {
      super.visitBinaryExpression(expression);
      return;
    }
    Token op = expression.getOperation();
    String opText = op.getText();

    // Only a plain "=" sets the assignment context. Compound operators such as "+=" have other
    // text, so in `x += 1` the target x is recorded as a read.
    if(! "=".equals(opText)) {
      super.visitBinaryExpression(expression);
      return;
    }
       
    Expression lexpr = expression.getLeftExpression();
    String ltext = lexpr.getText();
    if(lexpr instanceof VariableExpression){
      Variable lvar = ((VariableExpression)lexpr).getAccessedVariable();
      if(lvar instanceof DynamicVariable){
        activeAssignment = lvar.getName();
        assignedUnbound.add(activeAssignment);
      }
    }
    // For `bc.foo = 1`, activeAssignment becomes "bc.foo". visitPropertyExpression then sets the
    // same text, so the read of bc inside it is skipped.
    if (lexpr instanceof PropertyExpression){
      activeAssignment = ltext;
      assignedUnbound.add(ltext);
    }

    super.visitBinaryExpression(expression);
    activeAssignment = null;
  }

  @Concealed
  @Override
  public void visitMethodCallExpression(MethodCallExpression call) {
    //create a list of expressions that includes the properties for tracking
    //unknown variables names that can be set later

    Expression owner = call.getObjectExpression();
    // this and super keep their text; any other owner is replaced by its type name. For example,
    // `Math.max(a, b)` records the class "java.lang.Math" and the method "java.lang.Math.max".
    String ownerName = owner.getText(); 
    if (!ownerName.equals("this") && !ownerName.equals("super"))
      ownerName = owner.getType().getName();
    Expression expr = call.getMethod();
    // A method named by a GString has no constant name, so nothing is recorded and only the
    // children are visited.
    if(expr instanceof GStringExpression){
      super.visitMethodCallExpression(call);
      return;
    }
    String name = (String)((ConstantExpression)expr).getValue();
   
    classes.add(ownerName);
    methods.add(ownerName + "." + name);
    
    if(owner instanceof VariableExpression) {
      // special handling is needed for getAttribute/1 and setAttribute/2
      if(ownerName.equals("this")) {
        // Each helper returns true only for a matching call with a string-literal first argument.
        // The arguments are still visited afterwards.
        if(visitGetAttribute(name,call.getArguments())) {
          super.visitMethodCallExpression(call);
          return;
        }
        else if(visitSetAttribute (name,call.getArguments())) {
          super.visitMethodCallExpression(call);
          return;
        }
        // withinnullcheck is true only while nvl's own arguments are visited, which keeps reads
        // inside nvl(...) out of notnullguarded.
        if ("nvl".equals(name))
          withinnullcheck = true;
        super.visitMethodCallExpression(call);
        if ("nvl".equals(name))
          withinnullcheck = false;
        return;
      }
      else {
        super.visitMethodCallExpression(call); //defaults everything and returns
        return;
      }
    } 
    else if(owner instanceof ClassExpression || owner instanceof ConstantExpression) { //class method
      // Only calls on a class reference or a literal reach the method policy check; calls on
      // variables return above without it, and other owners are typed only at run time.
      checkMethod(owner.getType(), name);
    }

    super.visitMethodCallExpression(call);
  }

  private boolean visitGetAttribute(String name, Expression argsExp) {
    if ("getAttribute".equals(name)  && argsExp instanceof TupleExpression){
      TupleExpression args = (TupleExpression)argsExp;
      List<Expression> argList = args.getExpressions();
      // Only a single string-literal argument counts, e.g. getAttribute("Sal") adds "Sal". A
      // computed name returns false, and the call is then handled as an ordinary method.
      if(argList != null && argList.size() == 1 && argList.get(0) instanceof ConstantExpression) {
        ConstantExpression arg1 = (ConstantExpression)argList.get(0);
        if (arg1.getValue() instanceof String) {
          String arg1Str = (String)arg1.getValue();
          getAttributes.add(arg1Str);
          if(!withinnullcheck) {
            this.notnullguarded.add(arg1Str);
          }       
          return true;
        }
      }           
    }
    return false;
  }

  private boolean visitSetAttribute(String name, Expression argsExp) {
    if ("setAttribute".equals(name)  && argsExp instanceof TupleExpression){
      TupleExpression args = (TupleExpression)argsExp;
      List<Expression> argList = args.getExpressions();
      // Requires exactly two arguments with a string-literal first one. The value argument is not
      // inspected.
      if(argList != null && argList.size() == 2 && argList.get(0) instanceof ConstantExpression) {
        ConstantExpression arg1 = (ConstantExpression)argList.get(0);
        if (arg1.getValue() instanceof String) {
          // no objects can be set. just string literals
          setAttributes.add((String)arg1.getValue());        
          return true;
        }
      }           
    }
    return false;
  }

  @Override
  @Concealed
  public void visitPropertyExpression(PropertyExpression prop) {
    String name = prop.getText();
    // Only the outermost property expression sets the path, so for a.b.c the nested a.b is not
    // recorded separately. The reset after the super call ends the path.
    if (this.activePropertyExpression == null) {
      this.activePropertyExpression = name;
    }
    super.visitPropertyExpression(prop);
    this.activePropertyExpression = null;
  }

  @Override
  @Concealed
  public void visitConstructorCallExpression(ConstructorCallExpression call) {
    // The policy check runs first. The type name is recorded whether or not the check adds a
    // message.
    checkConstructor(call.getType());
    
    this.classes.add(call.getType().getName());
    super.visitConstructorCallExpression(call);
  }


  @Override
  @Concealed
  public void visitMethodPointerExpression(MethodPointerExpression pointer) {
    // super is not called, so the pointer's sub-expressions are never visited and their variables
    // and calls go unrecorded.
    if(AdfmConfig.isExprScanningEnabled()) {
      ExprSecurityException sec = new ExprSecurityException(CSMessageBundle.class, "25160");
      String message = sec.getLocalizedMessage();
      securityMessages.add(message);
    }
  }

  @Override
  @Concealed
  public void visitAttributeExpression(AttributeExpression attr) {
    // As with method pointers, the children of an attribute expression are not visited.
    if(AdfmConfig.isExprScanningEnabled()) {
      ExprSecurityException sec = new ExprSecurityException(CSMessageBundle.class, "25162");
      String message = sec.getLocalizedMessage();
      securityMessages.add(message);
    }
  }
  
  @Concealed
  protected SourceUnit getSourceUnit() {
    // ClassCodeVisitorSupport requires this method; no source unit is supplied.
    return null;
  }

  @Concealed
  public Set<String> getUnbound() {
    // These first five getters return the live collections, so later visits or changes by callers
    // show through. The two attribute getters return read-only views.
    return unbound;
  }

  @Concealed
  public Set<String> getAssignedUnbound() {
    return assignedUnbound;
  }

  @Concealed
  public Set<String> getNotnullguarded() {
    return notnullguarded;
  }

  @Concealed
  public Set<String> getClasses() {
    return classes;
  }

  @Concealed
  public Set<String> getMethods() {
    return methods;
  }

  @Concealed
  public List<String> getSecurityMessages() {
    return securityMessages;
  }

  @Concealed
  public Set<String> getGetAttributes() {
    return Collections.unmodifiableSet(getAttributes);
  }

  @Concealed
  public Set<String> getSetAttributes() {
    return Collections.unmodifiableSet(setAttributes);
  }

  /**
   * Each value is read from AdfmConfig on the first call and kept for the life of the instance.
   * checkMethod and checkConstructor build a new instance for every check.
   */
  class StaticTrustSupplier implements ExprTrustSupplier {
    private Boolean enabled = null;
    private ExprSecurityPolicy policy = null;

    @Override
    public boolean isScanningEnabled() {
      if(enabled == null) 
        enabled = AdfmConfig.isExprScanningEnabled();
      return enabled;
    }

    @Override
    public ExprSecurityPolicy getExprSecurityPolicy() {
      if(policy == null) 
        policy = AdfmConfig.getExprSecurityPolicy();
      return policy;
    }

    @Override
    public ExprEval.TrustMode getTrustMode() {
      // scanned code is always treated as untrusted
      return ExprEval.TrustMode.untrusted;
    }
  }
  private  void checkMethod(ClassNode classNode, String methodName) {
    if (!AdfmConfig.isExprScanningEnabled())
      return;
    
    // A policy rejection becomes a collected message. Any other exception is ignored, so the call
    // stays recorded with no message.
    Class clazz = null;
    try {
        clazz = classNode.getTypeClass(); 
        if ("org.codehaus.groovy.runtime.InvokerHelper".equals(clazz.getCanonicalName())) {
            // It is not practical to create a white list for these methods, they are used 
            // by the compiler in default generated code and we would need to know exactly 
            // what of those methods are used. From a security perspective these methods
            // only expose metadata so we will let them thru. 
            return;
        }
        
      InternalSecurityPolicyEnforcer.checkMethod(new StaticTrustSupplier(), clazz, methodName);
    } catch (ExprSecurityException sec) {
      String message = sec.getLocalizedMessage();
      securityMessages.add(message);
    } catch (Exception e) {
      //local defs. fail too late
    }
  }
  
  private void checkConstructor(ClassNode classNode) {
    if (!AdfmConfig.isExprScanningEnabled())
      return;
    // Follows the same pattern as checkMethod but has no InvokerHelper exemption.
    Class clazz = null;
    try {
      clazz = classNode.getTypeClass(); 
      InternalSecurityPolicyEnforcer.checkConstructor(new StaticTrustSupplier(), clazz);
    } catch (ExprSecurityException sec) {
      String message = sec.getLocalizedMessage();
      securityMessages.add(message);
    } catch (Exception e) {
      //local defs. fail too late
    }

  }
}
