/*
 * When the debugger is enabled, a Groovy AST transformation run at semantic analysis rewrites
 * selected methods so each statement's value passes through InstrumentationSupport calls that
 * report lines, variable assignments, method entry, method exit and exceptions. visit picks the
 * methods from the current compile definition and runs a new visitor over each one. Every visit
 * override calls super first, so inner expressions are rewritten before the statements that hold
 * them. After the walk, visitMethod wraps the body in try/catch/finally and attaches VariableTable
 * and LineTable annotations built from the state gathered during the walk. Reported line numbers
 * are shifted by an offset so they count from the expression's own source.
 */
package oracle.jbo.script.debug.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import oracle.jbo.ExprEval;
import oracle.jbo.script.ScriptHelper;
import oracle.jbo.script.SyntheticWrappingMethodCallExpression;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.Variable;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.BooleanExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ClosureListExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.DeclarationExpression;
import org.codehaus.groovy.ast.expr.EmptyExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PostfixExpression;
import org.codehaus.groovy.ast.expr.PrefixExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.CatchStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.ForStatement;
import org.codehaus.groovy.ast.stmt.IfStatement;
import org.codehaus.groovy.ast.stmt.ReturnStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.ThrowStatement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.ast.stmt.WhileStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.syntax.Types;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * A AST transformation which decorates the compiled AST nodes with expression
 * instrumentation, to support stepping
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTDebug implements ASTTransformation {

    @Override
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        // Debugging off leaves the AST untouched.
        if (!Debugger.isEnabled()) return;
        // For an annotation-driven transformation nodes[0] is the annotation and nodes[1] the
        // annotated node, a type here because ExprDebug targets types.
        ClassNode node = (ClassNode) nodes[1];

        // The compile definition picks the mode: every untrusted method of a code source, every
        // untrusted Groovy operation of a set, or the single "run" method of a standalone
        // expression.
        oracle.jbo.script.ExprDef compileDef = oracle.jbo.ExprEval.getCompileDef();
        if (compileDef != null && compileDef.getCodeSource() != null) {
          // Code-source mode covers the module's methods, skipping those marked trusted.
          for (MethodNode method : sourceUnit.getAST().getMethods()) {
            if (ExprEval.TrustMode.trusted.equals(oracle.jbo.script.groovy.ScriptHelper.getTrustMode(method)))
              continue;
            // code sources keep their own line numbers
            ExprASTDebuggingVisitor visitor = new ExprASTDebuggingVisitor(node.getName(), sourceUnit);
            // With rationalizing off and no setOffset call, mOffset stays 0 and lines are reported
            // as they are in the source.
            visitor.mRationalizeLineNumbers = false;
            // A new visitor per method keeps each method's variable and line tables separate.
            visitor.visitMethod(method);
          }
        }
        else if (compileDef instanceof OperationDefinitionsImpl) {
          OperationDefinitionsImpl op_defs = (OperationDefinitionsImpl) compileDef;
          for (OperationDefinitionImpl op_def : op_defs.getOperations().values()) {
            // Only Groovy operations whose trust mode is untrusted are instrumented.
            if (!op_def.isGroovy() || !op_def.getTrustMode().equals(ExprEval.TrustMode.untrusted))
              continue;
            ExprASTDebuggingVisitor visitor =
              new ExprASTDebuggingVisitor(op_def.getExprIdentifier(), sourceUnit);
            // The debug offset must be set before visitMethod, which turns it into the line shift.
            visitor.setOffset(op_def.getDebugOffset());
            MethodNode method = ScriptHelper.getMethodNodeForOperation(node, op_def);
            visitor.visitMethod(method);
          }
        }
        else if (compileDef instanceof DebugExprDef) {
          // Single expression.
          DebugExprDef exprDef = (DebugExprDef) compileDef;
          // Anything but an untrusted expression is compiled without instrumentation.
          if (!ExprEval.TrustMode.untrusted.equals(exprDef.getTrustMode())) return;
          // Use the run method as the debug method.
          Parameter[] params = new Parameter[0];
          MethodNode method = node.getMethod("run", params);
          // The debugger knows the expression's type by its identifier.
          ExprASTDebuggingVisitor visitor = new ExprASTDebuggingVisitor(exprDef.getExprIdentifier(), sourceUnit);
          visitor.setOffset(exprDef.getDebugOffset());
          visitor.visitMethod(method);
        }
    }

    /**
     * Holds the state for one method: the reporting identifier, the line shift, the variable list,
     * the line bounds and a stack of block end lines.
     */
    private class ExprASTDebuggingVisitor extends ClassCodeVisitorSupport {

      /**
       * Passed to methodEntry as the identifier the debugger reports.
       */
      private String mClassName = null;
      private SourceUnit mSource = null;
      /**
       * Subtracted from every reported line: variable begins, startExpression arguments and the
       * line table bounds.
       */
      private int mOffset = 0;
      /**
       * When true, visitMethod turns the debug offset into a shift measured from the method's
       * first line.
       */
      private boolean mRationalizeLineNumbers = true;
      /**
       * Smallest and largest line wrapped by createEndExpression, -1 until the first wrap, and
       * written to the LineTable annotation.
       */
      private int mBeginLinenum = -1;
      private int mEndLinenum = -1;
      /**
       * Flat list holding four entries per variable in order: name, type, begin line and length.
       */
      private List mVariables = new ArrayList();
      /**
       * End line of each enclosing block, pushed and popped by visitBlockStatement and read when a
       * declaration sets its scope length.
       */
      private Deque<Integer> mScopeLastLineNumber = new ArrayDeque<Integer>();

      public ExprASTDebuggingVisitor(String className, SourceUnit source) {
        mClassName = className;
        mSource = source;
      }

      /**
       * Supplies the source unit that ClassCodeVisitorSupport asks for.
       */
      protected SourceUnit getSourceUnit() {
        return mSource;
      }

      @Override
      public void visitExpressionStatement(ExpressionStatement stmt) {
        super.visitExpressionStatement(stmt);
        // Skip debug post processing of embedded EL (synthetic node)
        if (stmt.getExpression() instanceof SyntheticWrappingMethodCallExpression)
          return;
        // The whole statement value is wrapped, so its line start and end are reported.
        stmt.setExpression(instrumentExpression(stmt.getExpression()));
      }

      @Override
      public void visitIfElse(IfStatement stmt) {
        super.visitIfElse(stmt);
        // The wrapped condition is a method call, so it is put back inside a BooleanExpression to
        // fit the statement.
        stmt.setBooleanExpression(new BooleanExpression(instrumentExpression(stmt.getBooleanExpression())));
      }

      @Override
      public void visitWhileLoop(WhileStatement stmt) {
        super.visitWhileLoop(stmt);
        stmt.setBooleanExpression(new BooleanExpression(instrumentExpression(stmt.getBooleanExpression())));
      }

      @Override
      public void visitForLoop(ForStatement stmt) {
        super.visitForLoop(stmt);
        Parameter loopVar = stmt.getVariable();
        Expression collectionExpr = stmt.getCollectionExpression();
        String loopVarName = null;
        if (!ForStatement.FOR_LOOP_DUMMY.equals(loopVar)) {
          loopVarName = loopVar.getName();
          updateVariableTable(loopVarName,
                              loopVar.getOriginType().getName(),
                              stmt.getLineNumber(),
                              (1+stmt.getLastLineNumber()) -
                              stmt.getLineNumber());
        } else if (collectionExpr instanceof ClosureListExpression) {
          // assume an initialization of the form name=initialValue and extract
          // the name.
          ClosureListExpression cexpr = (ClosureListExpression)collectionExpr;
          // Element 0 of the closure list is the init part of a classic loop.
          Expression initExpr = cexpr.getExpression(0);
          if (initExpr instanceof BinaryExpression) {
            Expression lvalue = ((BinaryExpression) initExpr).getLeftExpression();
            if (lvalue instanceof VariableExpression) {
              loopVarName = ((VariableExpression) lvalue).getName();
            }
          }
        }
        // With no variable name found, the loop is left without the per-iteration report.
        if (loopVarName == null)
          return;
        // Add an assignment back to loopVarName
        Expression assignExpr = createAssignmentExpression(loopVarName,
                                                           new VariableExpression(loopVarName),
                                                           null);
        // The line number is required, because instrumentExpression returns any expression with a
        // negative line unchanged.
        assignExpr.setLineNumber(stmt.getLineNumber());
        BlockStatement loopBlock = new BlockStatement();
        // The assignment is placed inside the loop body, ahead of the original body
        loopBlock.addStatement(new ExpressionStatement(instrumentExpression(assignExpr)));
        loopBlock.addStatement(stmt.getLoopBlock());
        stmt.setLoopBlock(loopBlock);

        // Length -1 always overwrites the stored length in updateVariableTable, while the earlier
        // begin is kept.
        updateVariableTable(loopVarName, loopVar.getOriginType().getName(), stmt.getLineNumber(), -1);
      }

      @Override
      public void visitReturnStatement(ReturnStatement stmt) {
        super.visitReturnStatement(stmt);
        Expression expr = stmt.getExpression();
        // ExprPrecompile wraps a return value in unwrapGroovyObject, a call of no line: the value
        // inside it is instrumented
        if (expr instanceof MethodCallExpression
            && "unwrapGroovyObject".equals(((MethodCallExpression) expr).getMethodAsString())) {
          // The first argument is the returned value; it is replaced in place, so the line-less
          // outer call stays as it is.
          List<Expression> args = ((TupleExpression) ((MethodCallExpression) expr).getArguments()).getExpressions();
          args.set(0, instrumentExpression(args.get(0)));
        }
        else
          stmt.setExpression(instrumentExpression(expr));
      }

      /**
       * Uses the name of the resolved variable, falling back to the expression's own name when
       * nothing is resolved.
       */
      private String getVariableName(VariableExpression vExpr) {
        Variable lVar = vExpr.getAccessedVariable();
        return (lVar != null) ? lVar.getName() : vExpr.getName();
      }

      @Override
      public void visitBinaryExpression(BinaryExpression expr) {
        super.visitBinaryExpression(expr);
        Token op = null;
        Token t = expr.getOperation();
        Expression left = expr.getLeftExpression();
        Expression right = expr.getRightExpression();

        // Only assignments to plain variables are reported; property and index targets are left
        // unchanged.
        if (!(left instanceof VariableExpression))
          return;
        String lName = getVariableName((VariableExpression) left);
        switch (t.getType()) {
        case Types.ASSIGN:
          // x = rhs becomes x = assignment("x", null, rhs), so the raw value is reported and then
          // stored.
          Expression assign = createAssignmentExpression(lName, right, null);
          expr.setRightExpression(assign);
          break;
        case Types.PLUS_EQUAL:
          // Each compound operator maps to its plain operator, built with the expression's line
          // and column -1; other operators leave op null and nothing is rewritten.
          op = Token.newSymbol(Types.PLUS, expr.getLineNumber(), -1);
          break;
        case Types.MINUS_EQUAL:
          op = Token.newSymbol(Types.MINUS, expr.getLineNumber(), -1);
          break;
        case Types.MULTIPLY_EQUAL:
          op = Token.newSymbol(Types.MULTIPLY, expr.getLineNumber(), -1);
          break;
        case Types.DIVIDE_EQUAL:
          op = Token.newSymbol(Types.DIVIDE, expr.getLineNumber(), -1);
          break;
        case Types.INTDIV_EQUAL:
          op = Token.newSymbol(Types.INTDIV, expr.getLineNumber(), -1);
          break;
        case Types.MOD_EQUAL:
          op = Token.newSymbol(Types.MOD, expr.getLineNumber(), -1);
          break;
        case Types.POWER_EQUAL:
          op = Token.newSymbol(Types.POWER, expr.getLineNumber(), -1);
          break;
        }  // switch (t.getType())
        if (op != null) {
          // For compound assignment, a name/value pair is reported in which the computed
          // left-op-right is passed as the assignment value and the raw right operand as the
          // value. The operator is then applied by the original expression. The right operand is
          // evaluated once, into a temporary declared where left-op-right is computed, and the
          // value reads that temporary.
          VariableExpression temp = new VariableExpression("$debug_rvalue");
          Expression tempDecl = new DeclarationExpression(temp,
                                                          Token.newSymbol(Types.ASSIGN, expr.getLineNumber(), -1), right);
          // Example: x += 5 becomes x += assignment("x", x + ($debug_rvalue = 5), $debug_rvalue),
          // with the temporary declared in the second argument before the third reads it.
          Expression assign = createAssignmentExpression(lName,
                                                         new VariableExpression(temp),
                                                         new BinaryExpression(left, op, tempDecl));
          expr.setRightExpression(assign);
        }
      }

      @Override
      public void visitPostfixExpression(PostfixExpression expr) {
        super.visitPostfixExpression(expr);
        Expression var = expr.getExpression();
        if (!(var instanceof VariableExpression))
          return;
        String varName = getVariableName((VariableExpression) var);
        // The helper passes on the value of a postfix expression of the same operation, the value
        // before the update, which the outer postfix operator then gives unchanged. The value
        // after the update is reported; it is computed first, by next() or previous() as the
        // operator does, without storing it.
        PostfixExpression newexpr = new PostfixExpression(expr.getExpression(), expr.getOperation());
        newexpr.setLineNumber(expr.getLineNumber());
        // Example: with i = 3 the arguments are i.next(), giving 4, and i++, which stores 4 and
        // yields 3.
        Expression assign = createAssignmentExpression(varName, newexpr, new MethodCallExpression(var,
          expr.getOperation().getType() == Types.PLUS_PLUS ? "next" : "previous", ArgumentListExpression.EMPTY_ARGUMENTS));
        expr.setExpression(assign);
      }

      @Override
      public void visitPrefixExpression(PrefixExpression expr) {
        super.visitPrefixExpression(expr);
        Expression var = expr.getExpression();
        if (!(var instanceof VariableExpression))
          return;
        String varName = getVariableName((VariableExpression) var);
        // As for a postfix expression the helper passes on the value before the update, to which
        // the outer prefix operator applies the update once more without storing it, and the
        // value after the update is reported.
        PostfixExpression newexpr = new PostfixExpression(expr.getExpression(), expr.getOperation());
        newexpr.setLineNumber(expr.getLineNumber());
        Expression assign = createAssignmentExpression(varName, newexpr, new MethodCallExpression(var,
          expr.getOperation().getType() == Types.PLUS_PLUS ? "next" : "previous", ArgumentListExpression.EMPTY_ARGUMENTS));
        expr.setExpression(assign);
      }

      @Override
      public void visitDeclarationExpression(DeclarationExpression expr) {
        // super also visits the declaration's initializer, so it is rewritten before its scope is
        // recorded.
        super.visitDeclarationExpression(expr);
        Expression left = expr.getLeftExpression();
        if (left instanceof VariableExpression) {
          String varName = getVariableName((VariableExpression) left);
          updateVariableTable(varName,
                              (((VariableExpression)left).isDynamicTyped() ?
                               "def" : ((VariableExpression)left).getOriginType().getName()),
                              left.getLastLineNumber()+1,
                              mScopeLastLineNumber.peek()-left.getLastLineNumber());
        }
      }

      /**
       * Adds a name, type, begin and length entry, or widens an existing one: the earlier begin
       * wins, and the larger length or -1 wins, e.g. begin 6 length 4 merged with begin 3 length 2
       * gives begin 3 length 4.
       */
      private void updateVariableTable(String varName, String varType, int begin, int length) {
        begin-=mOffset;
        // idx points at the name; idx+2 holds begin and idx+3 holds length, and the stored type is
        // never updated.
        int idx = mVariables.indexOf(varName);
        if (idx >= 0) {
            if (begin < (Integer) mVariables.get(idx + 2)) {
                mVariables.set(idx + 2, begin);
            }
            if (length > (Integer) mVariables.get(idx + 3) || length == -1) {
                mVariables.set(idx + 3, length);
            }
        } else {
            mVariables.add(varName);
            mVariables.add(varType);
            mVariables.add(begin);
            mVariables.add(length);
        }
      }

      private void setOffset(int offset) {
        mOffset = offset;
      }

      @Override
      public void visitMethod(MethodNode method) {
        if (mRationalizeLineNumbers) mOffset=method.getLineNumber()-mOffset-1;
        if (mOffset<0) mOffset=0;

        Parameter[] params = method.getParameters();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Parameters are registered before the walk with begin and length -1.
                updateVariableTable(params[i].getName(), params[i].getOriginType().getName(), -1, -1);
            }
        }
        // The body is walked first, so the wrappers built below are not instrumented themselves.
        super.visitMethod(method);
        BlockStatement tryBlock = new BlockStatement();
        // The try block runs methodEntry, then reports each parameter's incoming value, then the
        // original body.
        tryBlock.addStatement(new ExpressionStatement(createMethodEntry(method.getName())));
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                tryBlock.addStatement(new ExpressionStatement(createAssignmentExpression(params[i].getName(),
                        new VariableExpression(params[i].getName()), null)));
            }
        }
        tryBlock.addStatement(method.getCode());

        BlockStatement finallyBlock = new BlockStatement();
        finallyBlock.addStatement(new ExpressionStatement(createMethodExit()));
        // methodExit sits in the finally block, so it runs on both normal and exceptional exit.
        TryCatchStatement tryCatch = new TryCatchStatement(tryBlock, finallyBlock);

        BlockStatement catchBlock = new BlockStatement();
        // The catch reports the exception and rethrows the same object; only Exception subclasses
        // are caught.
        catchBlock.addStatement(new ExpressionStatement(createException("e")));
        catchBlock.addStatement(new ThrowStatement(new VariableExpression("e")));
        CatchStatement catchStmt = new CatchStatement(new Parameter(new ClassNode(Exception.class), "e"), catchBlock);
        tryCatch.addCatch(catchStmt);

        BlockStatement block = new BlockStatement();
        block.addStatement(tryCatch);
        method.setCode(block);

        // The annotations are added last because the tables are complete only after the walk.
        addVariableTableAnnotation(method);
        addLineTableAnnotation(method);
      }

      /**
       * Returns the last line of the last child with a non-negative last line, else the
       * statement's own; e.g. children ending on 7, 9 and -1 give 9.
       */
      private int computeLastLineNumber(Statement stmt) {
        int scopeLastLineNumber = stmt.getLastLineNumber();
        if (stmt instanceof BlockStatement) {
          List<Statement> stmts = ((BlockStatement)stmt).getStatements();
          if (stmts != null && stmts.size()>0) {
            for(Statement child : stmts) {
              if (child.getLastLineNumber() >= 0)
                scopeLastLineNumber = child.getLastLineNumber();
            }
          }
        }
        return scopeLastLineNumber;
      }

      @Override
      public void visitBlockStatement(BlockStatement block) {
        // Pushed before the children are visited, so declarations inside read this block's end.
        mScopeLastLineNumber.push(computeLastLineNumber(block));
        super.visitBlockStatement(block);
        mScopeLastLineNumber.pop();
      }


      /**
       * Post-process the expression by wrapping the expression with
       * instrumentation methods.
       * @param expr expression
       */
      private Expression instrumentExpression(Expression expr) {
        // Synthetic expressions with no line are left unchanged.
        if (expr.getLineNumber() < 0)
          return expr;
        // For binary expressions only the right operand is wrapped, so the left side stays
        // assignable, e.g. x = f() becomes x = endExpression(startExpression(line), f()).
        if (expr instanceof BinaryExpression) {
          BinaryExpression bexpr = ((BinaryExpression) expr);
          // A declaration without an initializer has an EmptyExpression on its right side, which
          // gives no value to wrap.
          if (bexpr.getRightExpression() instanceof EmptyExpression)
            return expr;
            Expression end;
            end = createEndExpression(expr.getLineNumber(), bexpr.getRightExpression());    
            bexpr.setRightExpression(end);
            return bexpr;
        }
        // Any other expression is wrapped whole.
        Expression end = createEndExpression(expr.getLineNumber(), expr);
        return end;
      }


      /**
       * Serialize the set of variable scope entries as an annotation
       * @param method method
       */
      private void addVariableTableAnnotation(MethodNode method) {
        // No annotation is added when no variable was recorded.
        if (mVariables.size() == 0)
          return;
        StringBuilder exprSB = new StringBuilder();
        // Entries are joined with commas, e.g. "i,int,6,4,s,def,8,2".
        for (Object obj : mVariables) {
          if (exprSB.length() > 0) {
            exprSB.append(",");
          }
          exprSB.append(obj.toString());
        }
        AnnotationNode variableTable = new AnnotationNode(ClassHelper.make(VariableTable.class));
        method.addAnnotation(variableTable);
        ConstantExpression expr = new ConstantExpression(exprSB.toString());
        variableTable.setMember("variableTable", expr);
      }

      private void addLineTableAnnotation(MethodNode method) {
        AnnotationNode lineTable = new AnnotationNode(ClassHelper.make(LineTable.class));
        method.addAnnotation(lineTable);
        // Both bounds get the same shift as the other reported lines; the annotation is added even
        // if nothing was wrapped.
        ConstantExpression expr = new ConstantExpression(String.valueOf(mBeginLinenum - mOffset));
        lineTable.setMember("beginLinenum", expr);
        expr = new ConstantExpression(String.valueOf(mEndLinenum - mOffset));
        lineTable.setMember("endLinenum", expr);
      }

      /**
       * Build expression like:
       *
       * <p>
       * InstrumentationSupport.assignment(name, assignValue, rvalue)
       * </p>
       *
       * @param name variable name
       * @param rvalue value expression
       * @param assignValue expression that reassigns the variable, or null
       * @return expression
       */
      private Expression createAssignmentExpression(String name, Expression rvalue,
                                                    Expression assignValue) {
        // A declaration without an initializer keeps its EmptyExpression, which gives no value to
        // report.
        if (rvalue instanceof EmptyExpression)
          return rvalue;
        // The helper is called with arguments in the order name, assignValue and rvalue, with a
        // NULL constant for a missing value.
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
        ArgumentListExpression args = new ArgumentListExpression();
        args.addExpression(new ConstantExpression(name));
        args.addExpression(assignValue != null ? assignValue : ConstantExpression.NULL);
        args.addExpression(rvalue != null ? rvalue : ConstantExpression.NULL);

        MethodCallExpression mce = new MethodCallExpression(helperClass, "assignment", args);

        return mce;
      }

      /**
       * Build expression like:
       *
       * <p>
       * InstrumentationSupport.startExpression($lineNum)
       * </p>
       *
       * @param linenum line number
       * @return expression
       */
      private Expression createStartExpression(int linenum) {
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
        ArgumentListExpression args = new ArgumentListExpression();
        // The reported line is shifted by mOffset.
        args.addExpression(new ConstantExpression(linenum - mOffset));
        MethodCallExpression mce = new MethodCallExpression(helperClass, "startExpression", args);
        return mce;
      }

      /**
       * Build expression like:
       *
       * <p>
       * InstrumentationSupport.endExpression(InstrumentationSupport.startExpression(linenum), expr)
       * </p>
       *
       * @param linenum line number
       * @param expr expression to instrument
       * @return expression
       */
      private MethodCallExpression createEndExpression(int linenum, Expression expr) {
        // Update the begin and end linenumbers
        if (mBeginLinenum < 0 || (linenum < mBeginLinenum))
            mBeginLinenum = linenum;
        // Bounds hold unshifted lines; addLineTableAnnotation subtracts the offset.
        if (mEndLinenum < 0 || (linenum > mEndLinenum))
            mEndLinenum = linenum;

        ClassExpression helperClass =
          new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
        ArgumentListExpression args = new ArgumentListExpression();
        // startExpression is an argument of endExpression, so it runs before the wrapped
        // expression and endExpression runs after it.
        args.addExpression(createStartExpression(linenum));
        args.addExpression(expr != null ? expr : ConstantExpression.NULL);

        MethodCallExpression mce =
            new MethodCallExpression(helperClass, "endExpression", args);

        return mce;
      }


      /**
       * Build expression like:
       *
       * <p>
       * InstrumentationSupport.methodEntry(super.getBinding(), classname,
       * methodName)
       * </p>
       *
       * @param methodName method name
       * @return expression
       */
      private MethodCallExpression createMethodEntry(String methodName) {
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
        ArgumentListExpression args = new ArgumentListExpression();
        // methodEntry receives the binding from super.getBinding(), the reporting identifier and
        // the method name.
        args.addExpression(getSuperBindingMethod());
        args.addExpression(new ConstantExpression(mClassName));
        args.addExpression(new ConstantExpression(methodName));
        MethodCallExpression mce = new MethodCallExpression(helperClass, "methodEntry", args);
        return mce;
      }

      /**
       * Build expression like:
       *
       * <p>
       * InstrumentationSupport.methodExit()
       * </p>
       *
       * @return expression
       */
      private MethodCallExpression createMethodExit() {
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
        MethodCallExpression mce = new MethodCallExpression(helperClass, "methodExit", ArgumentListExpression.EMPTY_ARGUMENTS);
        return mce;
      }

      /**
       * Build expression like:
       *
       * <p>
       * InstrumentationSupport.throwException(e)
       * </p>
       *
       * @param exception name of the exception variable
       * @return expression
       */
      private MethodCallExpression createException(String exception) {
        ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
        ArgumentListExpression args = new ArgumentListExpression();
        // The variable is looked up by name, so it must match the catch parameter "e".
        args.addExpression(new VariableExpression(exception));
        MethodCallExpression mce = new MethodCallExpression(helperClass, "throwException", args);
        return mce;
      }

      /**
       * Build an expression like this:
       *
       * <p>
       * super.getBinding();
       * </p>
       *
       * @return New expression
       */
      private MethodCallExpression getSuperBindingMethod() {
        MethodCallExpression call = new MethodCallExpression(new VariableExpression("super"),
                "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
        return call;
      }

    }

}
