/*
 * Rewrites the static fields of classes compiled with owner type Class so that their values live
 * in request or session attributes, reached through DefaultADFFunctionsSupport, rather than in JVM
 * statics. A first visitor collects every static field that has a source line. It then builds a
 * generated static initializer that installs a metaClass getter and setter closure for each field,
 * plus two public static methods that hold the field initial values, split by scope. A second
 * visitor shares the collected field map and rewrites bare references to those fields into
 * ClassName.field property expressions. The collecting pass must run first, because the rewriter
 * only matches names already in the map.
 */
package oracle.jbo.script.groovy.transform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.DefaultADFFunctionsSupport;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.annotation.Scope;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.FieldNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.Variable;
import org.codehaus.groovy.ast.VariableScope;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ClosureExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.ReturnStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * Groovy AST Transformation that will replace static variable definitions
 * with a more useful implementation that deals with concurrency
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTStaticFields implements ASTTransformation
{
  @Override
  public void visit(ASTNode[] nodes, SourceUnit sourceUnit)
  {
    ExprCompileContext compileContext = AbstractExprScriptEngine.getCurrentCompileContext();

    // With no current compile context, the compile was not driven by the expression engine, so the
    // fields are left as they are.
    if (compileContext == null)
      return;
    
    // Only class-owned definitions are rewritten; other owner types and a missing definition keep
    // ordinary static fields.
    if (compileContext.getExprDef() != null && compileContext.getExprDef().getOwnerType() == OwnerType.Class)
    {
      StaticFieldsVisitor fieldsVisitor = new StaticFieldsVisitor(sourceUnit);
      // Visiting the class fills mFields through visitField before visitClass builds the
      // accessors.
      fieldsVisitor.visitClass((ClassNode)nodes[1]);

      // We now need to rewrite any variable access for these fields...
      RewriteStaticVariableAccessVisitor rewriter =
        new RewriteStaticVariableAccessVisitor(sourceUnit, fieldsVisitor.mFields);
      // The rewriter receives the same map the first visitor filled, so it only touches the fields
      // that got accessors.
      rewriter.visitClass((ClassNode)nodes[1]);
    }
  }

  /**
   * Visits all static fields and replaces them with functions that
   * play nicely with Expression custom classes.
   */
  class StaticFieldsVisitor extends ClassCodeVisitorSupport
  {
    private final SourceUnit mSourceUnit;
    /**
     * Keyed by field name and filled by visitField. Because it is a HashMap, the generated
     * statements follow hash order, not declaration order.
     */
    private final Map<String, FieldNode> mFields = new HashMap<String, FieldNode>();

    @Concealed
    public StaticFieldsVisitor(SourceUnit sourceUnit)
    {
      mSourceUnit = sourceUnit;
    }

    @Override
    protected SourceUnit getSourceUnit()
    {
      return mSourceUnit;
    }

    
    @Override
    public void visitClass(ClassNode classNode)
    {
      // The superclass walk calls visitField for every field first, so mFields is complete before
      // anything is generated.
      super.visitClass(classNode);

      // A class with no collected static field gets no generated methods at all.
      if (mFields.size() <= 0)
        return;

      ExpressionStatement initStmt;
      PropertyExpression metaClass;
      PropertyExpression staticProp;
      PropertyExpression getter;
      PropertyExpression setter;
      MethodCallExpression call;
      ClosureExpression closure;
      BlockStatement closureStmts;
      BinaryExpression assignment;
      Parameter param;
      
      // Create a new static initializer block that will setup property meta-objects
      // for each of the static fields.
      BlockStatement stmts = new BlockStatement();
      // Initializers are split by scope into two separate bodies, which become
      // __initializeRequestStatics and __initializeSessionStatics below.
      BlockStatement requestInitStmts = new BlockStatement();
      BlockStatement sessionInitStmts = new BlockStatement();
      
      for (FieldNode field : mFields.values())
      {
        String fieldName = field.getName();
        String getterMethod = null;
        String setterMethod = null;

        initStmt = null;
        // A field without an initial value gets accessors only. In class Foo, "static int count =
        // 0" yields the statement Foo.count = 0, while "static int count" yields nothing.
        if (field.hasInitialExpression())
        {
          // token type 100 is the "=" assignment
          assignment = new BinaryExpression(
            new PropertyExpression(new ClassExpression(classNode), new ConstantExpression(fieldName)),
              Token.newSymbol(100,  -1, -1), field.getInitialExpression());
 
          initStmt = new ExpressionStatement(assignment);
        }

        // Fields without @Scope default to request scope. Only the first annotation's value is
        // read, and its property name must name a Scope.Policy constant or Enum.valueOf throws
        // IllegalArgumentException.
        Scope.Policy policy = Scope.Policy.REQUEST;
        List<AnnotationNode> annotations = field.getAnnotations(ClassHelper.make(Scope.class));
        if (!annotations.isEmpty()) 
        {
          policy = Enum.valueOf(Scope.Policy.class, 
            ((PropertyExpression) annotations.get(0).getMember("value")).getPropertyAsString());
        }

        // Any policy other than SESSION falls into the request branch through the default label.
        switch (policy)
        {
          case SESSION:
            getterMethod = "getSessionAttribute";
            setterMethod = "setSessionAttribute";
            if (initStmt != null)
              sessionInitStmts.addStatement(initStmt);
            break;
            
          case REQUEST:
          default:
            getterMethod = "getRequestAttribute";
            setterMethod = "setRequestAttribute";
            if (initStmt != null)
              requestInitStmts.addStatement(initStmt);
            break;
        }

        // Create a getter for the static field
        metaClass = new PropertyExpression(new ClassExpression(classNode), new ConstantExpression("metaClass"));
        // The getter target is built as a property chain: for field "count" in class Foo it is
        // Foo.metaClass.static.getCount, with the first letter upper-cased.
        staticProp = new PropertyExpression(metaClass, new ConstantExpression("static"));
        getter = new PropertyExpression(staticProp, new ConstantExpression("get" +
          fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1)));
        
        // The getter closure's body calls getRequestAttribute or getSessionAttribute with the key
        // "Foo.count" and the class itself. Qualifying the key with the class name keeps
        // same-named fields of different classes apart.
        call = new MethodCallExpression(new ClassExpression(ClassHelper.make(DefaultADFFunctionsSupport.class)),
          new ConstantExpression(getterMethod), new ArgumentListExpression(
            new ConstantExpression(classNode.getName() + "." + fieldName), new ClassExpression(classNode)));

        closureStmts = new BlockStatement();
        closureStmts.addStatement(new ExpressionStatement(call));
        closure = new ClosureExpression(Parameter.EMPTY_ARRAY, closureStmts);
        // Hand-built closures carry no variable scope of their own, so each gets one nested in the
        // initializer block's scope.
        closure.setVariableScope(new VariableScope(stmts.getVariableScope()));
        
        stmts.addStatement(new ExpressionStatement(new BinaryExpression(getter, 
          Token.newSymbol(100,  -1, -1), closure)));

        // Create a setter for the static field
        metaClass = new PropertyExpression(new ClassExpression(classNode), new ConstantExpression("metaClass"));
        staticProp = new PropertyExpression(metaClass, new ConstantExpression("static"));
        setter = new PropertyExpression(staticProp, new ConstantExpression("set" +
          fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1)));

        // The setter closure takes one Object parameter "v" and places it between the key and the
        // class. Calling it with 5 on a request-scoped field runs setRequestAttribute("Foo.count",
        // 5, Foo).
        param = new Parameter(ClassHelper.OBJECT_TYPE, "v");
        call = new MethodCallExpression(new ClassExpression(ClassHelper.make(DefaultADFFunctionsSupport.class)),
          new ConstantExpression(setterMethod), new ArgumentListExpression(
            new ConstantExpression(classNode.getName() + "." + fieldName), new VariableExpression(param),
            new ClassExpression(classNode)));

        closureStmts = new BlockStatement();
        closureStmts.addStatement(new ExpressionStatement(call));
        closure = new ClosureExpression(new Parameter[]{param}, closureStmts);
        closure.setVariableScope(new VariableScope(stmts.getVariableScope()));

        stmts.addStatement(new ExpressionStatement(new BinaryExpression(setter,
          Token.newSymbol(100,  -1, -1), closure)));
      }

      // Create a new MethodNode for the property initilization static method rather 
      // than relying on Groovy's concept of static blocks
      MethodNode staticCons = new MethodNode(
        "<clinit>", 8 /* static */, 
        ClassHelper.VOID_TYPE, Parameter.EMPTY_ARRAY, ClassNode.EMPTY_ARRAY, stmts);

      // This generated static initializer only installs accessors; field initial values are in the
      // two scope methods instead.
      classNode.addMethod(staticCons);

      MethodNode requestInitializer = new MethodNode(
        "__initializeRequestStatics", 9 /* public static */, 
        ClassHelper.VOID_TYPE, Parameter.EMPTY_ARRAY, ClassNode.EMPTY_ARRAY, requestInitStmts);

      // Both scope methods are added whenever any static field was collected, even with an empty
      // body when no field of that scope has an initializer.
      classNode.addMethod(requestInitializer);

      MethodNode sessionInitializer = new MethodNode(
        "__initializeSessionStatics", 9 /* public static */, 
        ClassHelper.VOID_TYPE, Parameter.EMPTY_ARRAY, ClassNode.EMPTY_ARRAY, sessionInitStmts);

      classNode.addMethod(sessionInitializer);
    }

    @Override
    public void visitField(FieldNode field)
    {
      super.visitField(field);

      // Fields whose line number is not positive have no position in the script and are skipped,
      // so only fields written in the source are collected.
      if (field.isStatic() && field.getLineNumber() > 0)
      {
        mFields.put(field.getName(), field);
      }
    }
  }

  /**
   * Replaces each variable reference that resolves to a collected field with ClassName.field, at
   * the node positions overridden below.
   */
  class RewriteStaticVariableAccessVisitor extends ClassCodeVisitorSupport
  {
    private final SourceUnit mSourceUnit;
    private final Map<String, FieldNode> mFields;

    @Concealed
    public RewriteStaticVariableAccessVisitor(SourceUnit sourceUnit, Map<String, FieldNode> fields)
    {
      mSourceUnit = sourceUnit;
      mFields = fields;
    }

    @Override
    protected SourceUnit getSourceUnit()
    {
      return mSourceUnit;
    }

    @Override
    public void visitBinaryExpression(BinaryExpression expr)
    {
      // The superclass visit runs first, so nested expressions are already rewritten before this
      // node's own operands are checked.
      super.visitBinaryExpression(expr);

      // Both operands are checked. For "count = count + 1" in Foo, the left becomes Foo.count, and
      // the right-hand sum had its own left operand rewritten during the nested visit.
      Expression rewrite = rewriteVariableExpression(expr.getLeftExpression());

      if (rewrite != null)
      {
        expr.setLeftExpression(rewrite);
      }

      rewrite = rewriteVariableExpression(expr.getRightExpression());
      if (rewrite != null)
      {
        expr.setRightExpression(rewrite);
      }
    }

    @Override
    public void visitExpressionStatement(ExpressionStatement exprStmt)
    {
      super.visitExpressionStatement(exprStmt);

      // This covers a statement that is nothing but the field reference itself.
      Expression rewrite = rewriteVariableExpression(exprStmt.getExpression());

      if (rewrite != null)
      {
        exprStmt.setExpression(rewrite);
      }
    }

    @Override
    public void visitReturnStatement(ReturnStatement stmt)
    {
      super.visitReturnStatement(stmt);

      // For example, "return count" becomes "return Foo.count".
      Expression rewrite = rewriteVariableExpression(stmt.getExpression());

      if (rewrite != null)
      {
        stmt.setExpression(rewrite);
      }
    }

    @Override
    public void visitMethodCallExpression(MethodCallExpression expr)
    {
      super.visitMethodCallExpression(expr);

      // Only the receiver is replaced here, so count.toString() becomes Foo.count.toString().
      Expression rewrite = rewriteVariableExpression(expr.getObjectExpression());

      if (rewrite != null)
      {
        expr.setObjectExpression(rewrite);
      }
    }

    @Override
    public void visitPropertyExpression(PropertyExpression expr)
    {
      super.visitPropertyExpression(expr);

      // The receiver of a property read is replaced the same way, so count.size becomes
      // Foo.count.size.
      Expression rewrite = rewriteVariableExpression(expr.getObjectExpression());

      if (rewrite != null)
      {
        expr.setObjectExpression(rewrite);
      }
    }
    
    /**
     * Returns null when no rewrite applies: the expression is not a variable, it does not resolve
     * to a field, or the field's name is not in mFields. The class of the new node is taken from
     * the field's owner.
     */
    private PropertyExpression rewriteVariableExpression(Expression expr)
    {
      if (expr instanceof VariableExpression)
      {
        Variable accessed = ((VariableExpression)expr).getAccessedVariable();

        // A local variable or parameter that shadows the field resolves to something other than a
        // FieldNode, so it stays unchanged.
        if (accessed instanceof FieldNode && mFields.get(((FieldNode)accessed).getName()) != null)
        {
          return new PropertyExpression(new ClassExpression(((FieldNode)accessed).getOwner()),
            new ConstantExpression(((FieldNode)accessed).getName()));
        }        
      }

      return null;
    }
  }
}
