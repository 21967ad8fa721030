/*
 * Rewrites the AST of a Groovy expression script during semantic analysis, steered by the compile
 * context that AbstractExprScriptEngine holds for the current compilation. For a code source, each
 * method gets an ExprDef.META annotation recording its owner, trust and type-checking modes. For
 * an operations script, the class gets an OperationsScript annotation and three reserved static
 * fields, and each Groovy operation's body is wrapped in layers for parameter wrapping, error
 * reporting, privilege and trust. In both paths PrecompileVisitor then routes non-constant return
 * values through unwrapGroovyObject. Untrusted operations scanned by ExprASTScan get their
 * untrusted push and elevated privilege from that transformation instead.
 */
package oracle.jbo.script.groovy.transform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OperationsScript;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptException;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.script.groovy.GlobalGroovyBinding;
import oracle.jbo.script.groovy.GroovyExprCompileContext;
import oracle.jbo.script.groovy.ScriptHelper;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.FieldNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.ListExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.CatchStatement;
import org.codehaus.groovy.ast.stmt.EmptyStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.ReturnStatement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.syntax.Types;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * ASTTransformation for pre-compile code and add groovy meta data annotations
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTPrecompile implements ASTTransformation{

  @SuppressWarnings("unchecked")
  @Override
  public void visit(ASTNode[] astNodes, SourceUnit source) {
    // The cast needs the node at index 1 to be a ClassNode; any other node type there fails with a
    // ClassCastException.
    ClassNode node = (ClassNode)astNodes[1];
    
    ExprCompileContext compileContext =  AbstractExprScriptEngine.getCurrentCompileContext();
    
    // Without a current compile context there is no definition to read, so the AST is left as
    // parsed.
    if(compileContext==null){
      return;
    }
  
    if(compileContext.isCodeSource()){
      transformCodeSource(node,source);
    }
    else{
      ExprDef exprDef = compileContext.getExprDef();
      // Any other definition type in a compilation that is not a code source gets no rewriting at
      // all.
      if(exprDef instanceof OperationDefinitionsImpl){
        transformOperations(node,(OperationDefinitionsImpl)exprDef,source);
      }

    }
  }

  private void transformCodeSource(ClassNode node, SourceUnit source) {
    // The cast requires code-source compilations to run with a GroovyExprCompileContext, because
    // setCurrentNode is only reachable through that type.
    GroovyExprCompileContext ctx = (GroovyExprCompileContext)AbstractExprScriptEngine.getCurrentCompileContext();
    
    @SuppressWarnings("unchecked")
    List<MethodNode> methods = node.getMethods();
    if(methods==null){
      return;
    }
    for(MethodNode method:methods){
      ctx.setCurrentNode(method);//expose the current method to the compile context
      try {
        // The definition is read after the method is set on the context; a method for which it
        // yields null is left unannotated and its returns unwrapped.
        ExprDef exprDef = ctx.getExprDef();
        if(exprDef==null){
          continue;
        }
        //skip run/main methods that are not the expression's own method
        if(!exprDef.getExprIdentifier().equals(method.getName())){
          // For example, with expression identifier "calc" the calc method is kept while generated
          // run and main are skipped; with identifier "run", run itself would be processed.
          if(method.getName().equals("run")||method.getName().equals("main")){
            continue;
          }
        }
        //check if annotation exist
        List<AnnotationNode> annotations = method.getAnnotations(ClassHelper.make(ExprDef.META.class));
        AnnotationNode annotation = (annotations!=null&&annotations.size()>0)?annotations.get(0):null;
        // A method that already carries META is skipped entirely, including the return-value
        // wrapping at the end of the loop body.
        if(annotation!=null){
          continue;//already has annotation
        }
        else{//for methods without annotation, just add one
          // The annotation is attached first and its members filled in afterwards; a member is
          // added only when its value is present, so unset ones are simply absent from the node.
          annotation = new AnnotationNode(ClassHelper.make(ExprDef.META.class));
          method.addAnnotation(annotation);
          
          Expression member = null;
          
          if(exprDef instanceof DebugExprDef){
            member = annotation.getMember("type");
            if(member==null){//if not set previously
              OwnerType ownerType = ((DebugExprDef)exprDef).getOwnerType();
              // The owner type is stored as an enum reference, OwnerType.<name>, built from a
              // class expression and the constant's name.
              annotation.addMember("type",new PropertyExpression(new ClassExpression(ClassHelper.make(OwnerType.class)),new ConstantExpression(ownerType.name())));
            }
            member = annotation.getMember("objectName");
            if(member==null){
              String compName = ((DebugExprDef)exprDef).getDebugComponentName();
              if(compName!=null){
                // For example, a component name A$B is stored as A\$B.
                compName = compName.replace("$", "\\$"); //escape before setting into annotation
                annotation.addMember("objectName",new ConstantExpression(compName));
              }
            }
            member = annotation.getMember("attributeName");
            if(member==null){
              String attrName = ((DebugExprDef)exprDef).getDebugAttrName();
              if(attrName!=null){
                annotation.addMember("attributeName",new ConstantExpression(attrName));
              }
            }
            member = annotation.getMember("triggerName");
            if(member==null){
              String triggerName = ((DebugExprDef)exprDef).getDebugTriggerName();
                if(triggerName!=null){
                  annotation.addMember("triggerName",new ConstantExpression(triggerName));
                }
            }
            
          }
          
          member = annotation.getMember("trustMode");
          // trustMode is recorded only when it differs from untrusted, and typeCheckedMode below
          // only when it differs from defer; definitions with those values get no member for them.
          if(member==null&&!ExprEval.TrustMode.untrusted.equals(exprDef.getTrustMode())){
            annotation.addMember("trustMode",new PropertyExpression(new ClassExpression(ClassHelper.make(ExprEval.TrustMode.class)),new ConstantExpression((exprDef.getTrustMode().name()))));
          }
          member = annotation.getMember("typeCheckedMode");
          if(member==null&&!ExprEval.TypeCheckedMode.defer.equals(exprDef.getTypeCheckedMode())){
            annotation.addMember("typeCheckedMode",new PropertyExpression(new ClassExpression(ClassHelper.make(ExprEval.TypeCheckedMode.class)),new ConstantExpression((exprDef.getTypeCheckedMode().name()))));
          }
        }
          //visit methods and wrap return values
        method.getCode().visit(new PrecompileVisitor(source));
        
      } finally{
        // Clearing in finally runs even when a step throws or the loop continues, so later lookups
        // on the shared context never see this method.
        ctx.setCurrentNode(null);
      }
    }
  }
  

  private void transformOperations(ClassNode node, OperationDefinitionsImpl operDefs, SourceUnit source) {
    node.addAnnotation(new AnnotationNode(ClassHelper.make(OperationsScript.class))); //add the class annotation
    // A definition without a full name gets the flattened name "noname".
    String flatName = operDefs.getFullName()==null?"noname":JboNameUtil.flattenName(operDefs.getFullName());
    // 26 = private static final
    FieldNode field = new FieldNode("__RESERVED_FLATNAME", 26, ClassHelper.make(String.class), node, new ConstantExpression(flatName));
    // The three reserved field names are referenced by name in the catch block built by
    // addExceptionHandler, so renaming one requires renaming it there too.
    node.addField(field); //add the string field having flattened name
    String ownerName = operDefs.getOwnerName();
    // Keeps the text after the last dot, so a.b.Emp gives Emp; a name without a dot stays whole
    // because lastIndexOf returns -1, and a null owner name gives a null constant.
    String displayName = (ownerName==null?null:ownerName.substring(ownerName.lastIndexOf(".")+1));
    field = new FieldNode("__RESERVED_DISPLAYNAME", 26, ClassHelper.make(String.class), node, new ConstantExpression(displayName));
    node.addField(field); //add the string field having display name
    // Offsets collect a start and an end line for each Groovy operation in the map's iteration
    // order, followed by one final class end line.
    List<Integer> offsets = new ArrayList<>();
    for(OperationDefinitionImpl operDef: operDefs.getOperations().values()){
      if(!operDef.isGroovy()){
        continue;
      }
      // The steps below dereference the returned node directly, so each Groovy operation needs a
      // matching method in the class.
      MethodNode method = ScriptHelper.getMethodNodeForOperation(node, operDef);

      // The start is stored as one line before the method's first line.
      offsets.add(method.getLineNumber() -1);
      // Each wrapper replaces the body with a new statement containing the previous one, so later
      // calls form outer layers: at run time the trust push runs first, then the privilege push,
      // then the try/catch, then the parameter assignments and the original body. Reordering these
      // calls changes which state is active when an error is reported or a parameter is wrapped.
      wrapParameters(method, operDef);
      addExceptionHandler(method, operDefs, operDef);
      addPrivilege(method,operDef);
      addTrust(method,operDef);

      offsets.add(method.getLastLineNumber());
      //visit methods and wrap return values
      method.getCode().visit(new PrecompileVisitor(source));
    }
    
    // ensure there is at least one offset
    if(offsets.isEmpty()){
      // With no Groovy operations the list starts as [0], so the final entry below always has a
      // last element to fall back on.
      offsets.add(0);
    }
    
    offsets.add(node.getLastLineNumber()<0?offsets.get(offsets.size()-1):node.getLastLineNumber());
    
    
    ListExpression offsetsListExpr = new ListExpression();
    for(int myOffset:offsets){
      offsetsListExpr.addExpression(new ConstantExpression(myOffset));
    }
    // The offsets are compiled into a list literal assigned to a private static final List field.
    field = new FieldNode("__RESERVED_OFFSETS", 26, new ClassNode(List.class), node, offsetsListExpr);
    node.addField(field);
    
  }
  
    //wrap parameters declared as Object/def into groovy objects
    private void wrapParameters(MethodNode method, OperationDefinitionImpl operDef){
        // The block is created lazily, so a method with no Object or def parameters keeps its
        // original body.
        BlockStatement block = null;
        
        // Only the declared type string is compared: a parameter emp declared def gets emp =
        // this.wrapInGroovyObject(emp), while a parameter declared String or java.util.Map is
        // untouched.
        for (Map.Entry<String,String> paramEntry : operDef.getParameters().entrySet()) {
            String paramType = paramEntry.getValue();
            if (!( "Object".equals(paramType) || "java.lang.Object".equals(paramType) || "def".equals(paramType)))
                continue;
            if (block == null)
                block = new BlockStatement();
            String paramName = paramEntry.getKey();
            block.addStatement(
                    new ExpressionStatement(new BinaryExpression(
                        new VariableExpression(paramName),
                        Token.newSymbol(Types.ASSIGN, -1, -1),
                        new MethodCallExpression(
                            VariableExpression.THIS_EXPRESSION, 
                            new ConstantExpression("wrapInGroovyObject"),
                            new ArgumentListExpression(
                                new Expression[] { new VariableExpression(paramName)}
                            )
                        )
                    ))
                );
        }
        if (block != null) {
            // The original body follows the assignments, so it sees the reassigned parameters.
            block.addStatement(method.getCode());
            method.setCode(block);
        }
    }

    private void addExceptionHandler (MethodNode method, OperationDefinitionsImpl operDefs, OperationDefinitionImpl operDef){
      // Only untrusted operations get the error-reporting wrapper; every other trust mode keeps
      // its body as it is.
      if(!operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted)){
        return;
      }
      BlockStatement tryBlock = new BlockStatement();
      tryBlock.addStatement(method.getCode());
      
      String typeStr = null;
      
      if(operDefs.isGlobal()){
        // A global operations set reports its errors as GlobalFunction, an object-level one as
        // ObjectFunction.
        typeStr = OwnerType.GlobalFunction.toString();
      }
      else{
        typeStr = OwnerType.ObjectFunction.toString();
      }

      BlockStatement catchBlock = new BlockStatement();

      // The catch body passes the caught Throwable, the reserved fields, the method's start line,
      // the owner type and the operation signature to ExprScriptException.throwException; the
      // variable name t must match the catch parameter declared below.
      catchBlock.addStatement(new ExpressionStatement(
        new MethodCallExpression(
          new ClassExpression(ClassHelper.make(ExprScriptException.class)), 
          new ConstantExpression("throwException"), 
          new ArgumentListExpression(
            new Expression[] { 
              new VariableExpression("t"), 
              new VariableExpression("__RESERVED_OFFSETS"), 
              new ConstantExpression(method.getLineNumber()), 
              new VariableExpression("__RESERVED_FLATNAME"), 
              new VariableExpression("__RESERVED_DISPLAYNAME"), 
              new PropertyExpression(new ClassExpression(ClassHelper.make(OwnerType.class)),new ConstantExpression(typeStr)),
              new ConstantExpression(operDef.getSignature())}
        )
      )));

      CatchStatement catchStmt = new CatchStatement(new Parameter(ClassHelper.make(Throwable.class), "t"), catchBlock);
      // The empty statement acts as an empty finally block; the only real handler is the Throwable
      // catch added next.
      TryCatchStatement tryFinally = new TryCatchStatement(tryBlock,EmptyStatement.INSTANCE);
      tryFinally.addCatch(catchStmt);
      
      method.setCode(tryFinally);

    }

    private void addTrust(MethodNode method, OperationDefinitionImpl operDef) {
        String trustStr = null;
        // Trusted operations push trusted; untrusted ones push untrusted only when scanning is
        // disabled, since with scanning enabled ExprASTScan wraps them in its own pushUntrusted
        // and popTrust pair. Any other combination leaves the body unwrapped.
        if (operDef.getTrustMode().equals(ExprEval.TrustMode.trusted)) { //if trusted, add override
            trustStr = ExprEval.TrustMode.trusted.toString();
        } else if (operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted)  && !AdfmConfig.isExprScanningEnabled()){ // if scanning is not enabled, add override
            trustStr = ExprEval.TrustMode.untrusted.toString();
        }
        if (trustStr == null)
            return;
        
        BlockStatement tryBlock = new BlockStatement();
        // super.getBinding().pushTrust(
        tryBlock.addStatement(new ExpressionStatement(new MethodCallExpression(
            new CastExpression(ClassHelper.make(GlobalGroovyBinding.class),
                               new MethodCallExpression(VariableExpression.SUPER_EXPRESSION,
                                                        new ConstantExpression("getBinding"),
                                                        ArgumentListExpression.EMPTY_ARGUMENTS)), 
            new ConstantExpression("pushTrust"),
            new ArgumentListExpression(
                                       new PropertyExpression(
                                           new ClassExpression(ClassHelper.make( ExprEval.TrustMode.class)), new ConstantExpression(trustStr)
                                       )))));
        tryBlock.addStatement(method.getCode());
        
        // popTrust sits in the finally block, so the binding's trust is popped on both normal
        // return and exception.
        BlockStatement finallyBlock = new BlockStatement();
        // super.getBinding().popTrust()
        finallyBlock.addStatement(
            new ExpressionStatement(new MethodCallExpression(
                                                           new CastExpression(ClassHelper.make(GlobalGroovyBinding.class), 
                                                                              new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                                                                       new ConstantExpression("getBinding"), 
                                                                                                       ArgumentListExpression.EMPTY_ARGUMENTS)),
                                                           new ConstantExpression("popTrust"), 
                                                           ArgumentListExpression.EMPTY_ARGUMENTS)));
        
        TryCatchStatement tryFinally = new TryCatchStatement(tryBlock, finallyBlock);
        
        method.setCode(tryFinally); // overrides the current code and adds the try/finally

    }
    //add push and pop if the operation has elevated privilege
    private void addPrivilege (MethodNode method, OperationDefinitionImpl operDef){
      // Only operations that are both elevated and trusted get the privilege wrapper here;
      // elevated untrusted ones are wrapped by ExprASTScan when scanning is enabled.
      if (operDef.getAccess().equals(ExprEval.Privilege.elevated)&& operDef.getTrustMode().equals(ExprEval.TrustMode.trusted)) { 
          BlockStatement ps = new BlockStatement();
          // The push and the pop receive the same two arguments, adf.__customGroovy__ and the
          // script's binding, and the pop runs in finally, so the privilege is released even when
          // the body throws.
          ps.addStatement(new ExpressionStatement(
                new MethodCallExpression(
                new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class)),
                new ConstantExpression("pushPriv"), 
                new ArgumentListExpression(
                    new Expression[] { 
                     new PropertyExpression(new VariableExpression("adf"), new ConstantExpression("__customGroovy__")),
                     new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                       new ConstantExpression("getBinding"), 
                                                       ArgumentListExpression.EMPTY_ARGUMENTS)
                    }
                )
              )));
          ps.addStatement(method.getCode());
          BlockStatement finallyBlock = new BlockStatement();
          finallyBlock.addStatement(new ExpressionStatement(
                                    new MethodCallExpression(
                                    new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class)), 
                                    new ConstantExpression("popPriv"), 
                                    new ArgumentListExpression(
                                        new Expression[] { 
                                            new PropertyExpression(new VariableExpression("adf"), new ConstantExpression("__customGroovy__")),
                                            new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                       new ConstantExpression("getBinding"), 
                                                       ArgumentListExpression.EMPTY_ARGUMENTS)
                                        }
                                    )
                                  )));
          TryCatchStatement tryFinally = new TryCatchStatement(ps, finallyBlock);
          method.setCode(tryFinally); 
      }
    }
  /**
   * Visits a method body and wraps each eligible return expression in a call to unwrapGroovyObject
   * on the script.
   */
  class PrecompileVisitor extends ClassCodeVisitorSupport{
    private SourceUnit source;
    
    @Concealed
    public PrecompileVisitor(SourceUnit source) {
      this.source = source;
    }

    @Override
    protected SourceUnit getSourceUnit() {
      // ClassCodeVisitorSupport uses this source unit when it reports errors found during the
      // visit.
      return source;
    }

    @Override
    public void visitReturnStatement(ReturnStatement returnStatement) {
        // The default visit runs first, so code nested inside the returned expression is visited
        // before that expression is replaced; the new wrapper call is not visited again.
        super.visitReturnStatement(returnStatement);
        Expression expr = returnStatement.getExpression();
        // lines with no line number are probably added and don't need any wrapping.
        // constants don't need wrapping
        if (expr != null && expr.getLineNumber() >= 0 && !(expr instanceof ConstantExpression)) {
          // For example, return emp.salary becomes return this.unwrapGroovyObject(emp.salary),
          // while return 0, or a return whose expression has a negative line number, is left as it
          // is.
          Expression thisExpr = new VariableExpression("this");
          Expression wrap = new ConstantExpression("unwrapGroovyObject");
          TupleExpression wrapargs = new TupleExpression();
          wrapargs.addExpression(returnStatement.getExpression());
          MethodCallExpression wrapcall = new SyntheticWrappingMethodCallExpression(thisExpr,wrap,wrapargs);
          // Flags the receiver as an implicit this, the same as an unqualified call written in the
          // script.
          wrapcall.setImplicitThis(true);
          returnStatement.setExpression(wrapcall);
        }
    }
  }

}
