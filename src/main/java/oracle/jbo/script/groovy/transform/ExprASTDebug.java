/*
 * Rewrites the Groovy AST of untrusted expression methods, at semantic analysis and only while the
 * debugger is enabled, so that running them reports to InstrumentationSupport hooks. visit picks
 * the methods: every module method for a code source, or one method per untrusted Groovy operation
 * of an operation-definitions expression. Each method gets a new visitor. The visitor walks the
 * body, wraps statements and conditions in endExpression(startExpression(line), expr) and variable
 * updates in assignment(name, value, rvalue) calls, and records variables and the instrumented
 * line range. It then wraps the body in try/catch/finally with methodEntry, throwException and
 * methodExit, and stores the tables as VariableTable and LineTable annotations with lines shifted
 * by mOffset.
 */
package oracle.jbo.script.groovy.transform;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.debug.server.Debugger;
import oracle.jbo.script.debug.server.InstrumentationSupport;
import oracle.jbo.script.debug.server.LineTable;
import oracle.jbo.script.debug.server.VariableTable;
import oracle.jbo.script.groovy.ScriptHelper;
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

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTDebug implements ASTTransformation {
    
    /**
     * The ast array follows the ASTTransformation contract. Element 1 is the annotated node, and
     * it must be a ClassNode or the cast throws.
     */
    @Concealed
    public void visit(ASTNode[] ast, SourceUnit source) {
        // check to see if debugging is enabled
        if (!Debugger.isEnabled()) {
            // With debugging off the compiled code gets no hooks at all.
            return;
        }

        ClassNode node = (ClassNode)ast[1];
        
        // The compile context comes from the script engine. It is null when the compile did not go
        // through the engine, and then nothing is instrumented.
        ExprCompileContext ctx = AbstractExprScriptEngine.getCurrentCompileContext();
        if (ctx == null) {
          // no compile context, nothing to do
          return;
        }
        
        if (ctx.isCodeSource()) {
          // Each method gets its own visitor, so the variable tables and line ranges of different
          // methods never mix.
          List<MethodNode> methods = source.getAST().getMethods();
          for (int i = 0; i < methods.size(); i++) {
            ExprASTDebuggingVisitor visitor = new ExprASTDebuggingVisitor(node.getName(), source);
            // With rationalizing off, mOffset stays 0 through visitMethod, so reported lines equal
            // the source lines.
            visitor.mRationalizeLineNumbers = false; // don't rationalize line numbers for code sources
            visitor.visitMethod(methods.get(i));
          }
        } else {
          // Expression definitions of any other kind are left uninstrumented.
          if (ctx.getExprDef() instanceof OperationDefinitionsImpl) { // contract handling
            OperationDefinitionsImpl operDefs = (OperationDefinitionsImpl)ctx.getExprDef();
            for (OperationDefinitionImpl operDef : operDefs.getOperations().values()) {
              // Only Groovy operations whose trust mode is untrusted qualify. The expression
              // identifier becomes the label passed to methodEntry.
              if (operDef.isGroovy() && operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted)) {
                ExprASTDebuggingVisitor visitor = new ExprASTDebuggingVisitor(operDef.getExprIdentifier(), source);
                // The preset debug offset is combined with the method's own line in visitMethod,
                // not used directly.
                visitor.mOffset = operDef.getDebugOffset();
                // visitMethod can still skip this method if its trust mode is trusted.
                MethodNode mnode = ScriptHelper.getMethodNodeForOperation(node, operDef);
                visitor.visitMethod(mnode);
              }
            }
          }
        }
    }

    
    /**
     * Used for one visitMethod call only. Its fields build up while that method is walked and are
     * emitted as annotations at the end.
     */
    private class ExprASTDebuggingVisitor extends ClassCodeVisitorSupport {

        private String mClassName = null;
        private SourceUnit mSource = null;
        /**
         * Subtracted from every line number the visitor reports, so lines count from the
         * expression's own start.
         */
        private int mOffset = 0;
        private boolean mRationalizeLineNumbers = true;

        /**
         * The smallest and largest line seen by createEndExpression, still unshifted. Both stay -1
         * until the first expression is instrumented.
         */
        private int mBeginLinenum = -1;
        private int mEndLinenum = -1;
        /**
         * A flat list with four slots per variable: name, type name, begin line and length.
         */
        private List mVariables = new ArrayList();
        
        /**
         * Holds the last line of each enclosing block. visitBlockStatement pushes and pops it, and
         * visitDeclarationExpression reads the top entry.
         */
        private Deque<Integer> mScopeLastLineNumber = new ArrayDeque<Integer>();
                  
         /**
          * className is only the label that createMethodEntry passes to methodEntry.
          */
         public ExprASTDebuggingVisitor(String className, SourceUnit source) {
             mClassName = className;
             mSource = source;
         }

        @Override
        protected SourceUnit getSourceUnit() {
            // The base visitor uses this source unit when it reports errors.
            return mSource;
        }
        

        @Override
        public void visitExpressionStatement(ExpressionStatement stmt) {
            // Children are visited first, so nested assignments are already rewritten before the
            // whole statement is wrapped.
            super.visitExpressionStatement(stmt);
            if (stmt.getExpression() instanceof SyntheticWrappingMethodCallExpression) {
                // already wrapped synthetic call, leave it alone
                return;
            }
            stmt.setExpression(instrumentExpression(stmt.getExpression()));
        }

        @Override
        public void visitIfElse(IfStatement stmt) {
            super.visitIfElse(stmt);
            // The instrumented condition is wrapped in a new BooleanExpression because the
            // statement's setter needs that type. This reports the condition each time it is
            // evaluated.
            stmt.setBooleanExpression(new BooleanExpression(instrumentExpression(stmt.getBooleanExpression())));
        }

        @Override
        public void visitWhileLoop(WhileStatement stmt) {
            super.visitWhileLoop(stmt);
            // For a while loop the condition report fires once per evaluation, which includes the
            // final false test.
            stmt.setBooleanExpression(new BooleanExpression(instrumentExpression(stmt.getBooleanExpression())));
        }

        @Override
        public void visitForLoop(ForStatement stmt) {
            super.visitForLoop(stmt);
            // inject an assignment statement when the loop variable value changes within the loop
            Parameter loopVar = stmt.getVariable();
            Expression collectionExpr = stmt.getCollectionExpression();

            String loopVarName = null;
            // A for-in loop has a real loop variable. A classic for(init; cond; update) loop has
            // the dummy parameter and keeps its init in the first slot of a ClosureListExpression.
            if(!ForStatement.FOR_LOOP_DUMMY.equals(loopVar)) {
              loopVarName = loopVar.getName();
              // need to update the vt since the scoping information is not available when the Declaration Expression is encountered
              updateVariableTable(loopVarName, loopVar.getOriginType().getName(), 
                                  stmt.getLineNumber(), 1 + (stmt.getLastLineNumber() - stmt.getLineNumber()));
            } else if (collectionExpr instanceof ClosureListExpression){
              Expression initExpr = ((ClosureListExpression)collectionExpr).getExpression(0);
              if (initExpr instanceof BinaryExpression) {
                Expression lvalue = ((BinaryExpression)initExpr).getLeftExpression();
                if (lvalue instanceof VariableExpression) {
                  loopVarName = ((VariableExpression)lvalue).getName();
                }
              }
            }
            
            // If the init is not a plain assignment to a variable, no loop-variable reporting is
            // added.
            if (loopVarName == null) {
              return;
            }
          
            // The variable is reported with its own current value. It is placed first in the loop
            // body, so it fires on every iteration.
            Expression assignExpr = createAssignmentExpression(loopVarName, new VariableExpression(loopVarName), null);
            // A line number is required, because instrumentExpression returns expressions with no
            // line unchanged.
            assignExpr.setLineNumber(stmt.getLineNumber());
            
            // create a blockstatement
            BlockStatement loopBlock = new BlockStatement();
            loopBlock.addStatement(new ExpressionStatement(instrumentExpression(assignExpr)));
            loopBlock.addStatement(stmt.getLoopBlock());
            stmt.setLoopBlock(loopBlock);
            
            // A length of -1 always overwrites the stored length in updateVariableTable, so this
            // replaces the length recorded above. The begin is only lowered.
            updateVariableTable(loopVarName, loopVar.getOriginType().getName(), 
                                stmt.getLineNumber(), -1); // update var table with extra info
        }

        @Override
        public void visitReturnStatement(ReturnStatement stmt) {
            super.visitReturnStatement(stmt);
            // translate unwrapGroovyObject(actual-expr) in a return statement into
            // this.unwrapGroovyObject(instrumented actual-expr)
            Expression expr = stmt.getExpression();
            // For return unwrapGroovyObject(x), instrumentation goes inside the argument, so the
            // unwrap call still gets the expression's result.
            if (expr instanceof MethodCallExpression && 
                "unwrapGroovyObject".equals(((MethodCallExpression)expr).getMethod().getText()))
            {
              // The first tuple element is the single argument of the original unwrap call.
              TupleExpression oldargs = (TupleExpression)((MethodCallExpression)expr).getArguments();
              Expression iexpr = instrumentExpression(oldargs.getExpression(0));
              Expression thisExpr = new VariableExpression("this");
              Expression wrap = new ConstantExpression("unwrapGroovyObject");
              TupleExpression wrapargs = new TupleExpression();
              wrapargs.addExpression(iexpr);
              MethodCallExpression wrapcall = new SyntheticWrappingMethodCallExpression(thisExpr, wrap, wrapargs);
              // The implicit-this flag makes the rebuilt call resolve on the script object the way
              // the original unqualified call did.
              wrapcall.setImplicitThis(true);
              stmt.setExpression(wrapcall);
            } else{
              // Any other return value is wrapped whole.
              stmt.setExpression(instrumentExpression(stmt.getExpression()));
            }
        }

        private String getVariableName(VariableExpression vExpr) {
          Variable lVar = vExpr.getAccessedVariable();
          // The resolved variable's name is used when scoping has bound one. Otherwise the name
          // written in the expression is used.
          return (lVar != null) ? lVar.getName() : vExpr.getName();  
        }
        
        @Override
        public void visitBinaryExpression(BinaryExpression expr) {
            // The base visitor routes declarations here too, so a declaration with an initializer
            // also gets its assignment reported.
            super.visitBinaryExpression(expr);
            
            Token t = expr.getOperation();
            Expression left = expr.getLeftExpression();
            Expression right = expr.getRightExpression();
            String lName = null;
            Token op = null;
            // Only plain variables are reported. Property, field and subscript targets are left as
            // they are.
            if (!(left instanceof VariableExpression)) {
              return;
            } else {
              lName = getVariableName((VariableExpression)left);
            }

            // Operators with no case here, such as comparisons, leave op null, so the expression
            // is unchanged.
            switch (t.getType()) {
                case Types.EQUAL:
                    // x = e becomes x = assignment("x", null, e), and the helper's result is what
                    // gets stored.
                    Expression assign = createAssignmentExpression(lName, right, null);
                    expr.setRightExpression(assign);
                    break;
                case Types.PLUS_EQUAL:
                    // Each compound operator maps to its plain binary operator. The token keeps
                    // the expression's line and has no column.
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
                
            }
            // A compound assignment such as a += b passes a + b as the value to report while the
            // right side stays b, so the real operator still applies it once. b itself is
            // evaluated once, into a temporary declared where a + b is computed, and the right
            // side reads that temporary.
            if (op != null) {
                // a += b becomes a += assignment("a", a + ($debug_rvalue = b), $debug_rvalue).
                // Arguments run left to right, so the temporary is declared before the third
                // argument reads it. With a = 2 and b = 3 the report is 5, the helper passes on 3,
                // and += stores 5.
                VariableExpression temp = new VariableExpression("$debug_rvalue");
                Expression tempDecl = new DeclarationExpression(temp,
                                                                Token.newSymbol(Types.ASSIGN, expr.getLineNumber(), -1), right);
                Expression assign = createAssignmentExpression(lName, new VariableExpression(temp),
                                                               new BinaryExpression(left, op, tempDecl));
                expr.setRightExpression(assign);
            }

            
        }

        @Override
        public void visitPostfixExpression(PostfixExpression expr) {
            super.visitPostfixExpression(expr);
            // get the name of the variable
            Expression var = expr.getExpression();
            if (!(var instanceof VariableExpression)) {
              // Increments of properties or subscripts are not reported.
              return;
            }
            String varName = getVariableName((VariableExpression)var);
                    
            // a postfix expression with the same operation updates the variable and gives the value
            // before the update, which the helper passes on and the outer postfix operator gives
            // unchanged; the value after the update is reported, computed first by next() or
            // previous() as the operator does, without storing it
            PostfixExpression newexpr = new PostfixExpression(expr.getExpression(), expr.getOperation());
            newexpr.setLineNumber(expr.getLineNumber());
            
            // x++ becomes (assignment("x", x.next(), x++))++. With x = 4, next() yields 5, which
            // is reported. The inner x++ stores 5 and yields 4, and the outer operator yields 4.
            Expression assign = createAssignmentExpression(varName, newexpr, new MethodCallExpression(var,
              expr.getOperation().getType() == Types.PLUS_PLUS ? "next" : "previous", ArgumentListExpression.EMPTY_ARGUMENTS));
            expr.setExpression(assign);
        }

        @Override
        public void visitPrefixExpression(PrefixExpression expr) {
            super.visitPrefixExpression(expr);
            Expression var = expr.getExpression();
            if (!(var instanceof VariableExpression)) {
              return;
            }
            String varName = getVariableName((VariableExpression)var);
            PostfixExpression newexpr = new PostfixExpression(expr.getExpression(), expr.getOperation());
            newexpr.setLineNumber(expr.getLineNumber());
            // As for a postfix operation the helper passes on the value before the update, to which
            // the outer prefix operator applies the update once more without storing it, and the
            // value after the update is reported.
            Expression assign = createAssignmentExpression(varName, newexpr, new MethodCallExpression(var,
              expr.getOperation().getType() == Types.PLUS_PLUS ? "next" : "previous", ArgumentListExpression.EMPTY_ARGUMENTS));
            expr.setExpression(assign);
        }

        @Override
        public void visitDeclarationExpression(DeclarationExpression expr) {
            super.visitDeclarationExpression(expr);
          
            // get the name of the variable
            Expression left = expr.getLeftExpression();
            if (left instanceof VariableExpression) {
              String varName = getVariableName((VariableExpression)left);
              updateVariableTable(varName, ((VariableExpression)left).isDynamicTyped() ? "def" : ((VariableExpression)left).getOriginType().getName(),
                         left.getLastLineNumber() + 1, (mScopeLastLineNumber.peek()).intValue() - left.getLastLineNumber());
            }
        }
        
        // the table holds name, type, begin and length for each variable in a flat list
        private void updateVariableTable(String varName, String varType, int begin, int length) {
          // begin is shifted by the offset, but length is not.
          begin = begin - mOffset;
          int idx = mVariables.indexOf(varName);
          if (idx >= 0) {
            // replace begin/length if neccesary
            if (begin < ((Integer)mVariables.get(idx+2)).intValue()) {
              mVariables.set(idx+2, begin);
            }
            
            if (length > ((Integer)mVariables.get(idx+3)).intValue() ||
                (length == -1)) {
              mVariables.set(idx+3, length);
            }
          } else {
            // A new variable appends its four slots in the order that the annotation string
            // repeats.
            mVariables.add(varName);
            mVariables.add(varType);
            mVariables.add(Integer.valueOf(begin));
            mVariables.add(Integer.valueOf(length));
          }
        }

        @Override
        public void visitMethod(MethodNode method) {
            // if trusted, dont inject the AST
            if (ExprEval.TrustMode.trusted.equals(ScriptHelper.getTrustMode(method))) {
                return;
            }
          
            if (mRationalizeLineNumbers) {
              mOffset = (method.getLineNumber() - mOffset) - 1;
            }
            
            if (mOffset < 0) {
              // A negative offset is clamped to 0 so reported lines are never pushed forward.
              mOffset = 0;
            }
            Parameter[] params = method.getParameters();
            if (params != null) {
                for(int i = 0; i < params.length; i++) {
                    // Parameters are recorded as in scope everywhere, with begin and length -1.
                    updateVariableTable(params[i].getName(), params[i].getOriginType().getName(), -1, -1);
                }            
            }      
            // The body is rewritten before the wrapper is built, so the wrapper's own calls are
            // never walked or instrumented.
            super.visitMethod(method);

            // create a try-catch-finally block around the existing method code block
            BlockStatement tryBlock = new BlockStatement();
            // methodEntry comes first in the try block, ahead of the parameter reports and the
            // original body.
            tryBlock.addStatement(new ExpressionStatement(createMethodEntry(method.getName())));

            // add statements to assign to parameter values on method entry
            if (params != null) {
                for(int i = 0; i < params.length; i++) {
                    // Each parameter's incoming value is reported through an assignment call that
                    // has no line-number wrapper.
                    tryBlock.addStatement(new ExpressionStatement(createAssignmentExpression(params[i].getName(), 
                                                                                          new VariableExpression(params[i].getName()), null)));
                }            
            }            
            
            tryBlock.addStatement(method.getCode());
            
            BlockStatement finallyBlock = new BlockStatement();
            // methodExit sits in the finally block, so it runs on normal return and on exceptions
            // alike.
            finallyBlock.addStatement(new ExpressionStatement(createMethodExit()));
            TryCatchStatement tryCatch = new TryCatchStatement(tryBlock, finallyBlock);
            BlockStatement catchBlock = new BlockStatement();
            // A caught Exception is reported to throwException and then rethrown unchanged.
            // Throwables that are not Exceptions only pass through the finally block.
            catchBlock.addStatement(new ExpressionStatement(createException("e")));
            catchBlock.addStatement(new ThrowStatement(new VariableExpression("e")));
            CatchStatement catchStmt = new CatchStatement(new Parameter(new ClassNode(Exception.class), "e"), catchBlock);
            tryCatch.addCatch(catchStmt);

            BlockStatement block = new BlockStatement();
            block.addStatement(tryCatch);
            // The method's body is now only the try statement. The annotations are added after the
            // walk, when the tables are complete.
            method.setCode(block);
            addVariableTableAnnotation(method);
            addLineTableAnnotation(method);
        }
        
        private int computeLastLineNumber(Statement stmt) {
          int scopeLastLineNumber = stmt.getLastLineNumber(); 
          // use the last contained statement that has line number info
          if (stmt instanceof BlockStatement) {
            List<Statement> stmts = ((BlockStatement)stmt).getStatements();
            if (stmts != null && stmts.size() > 0) {
               for(Statement stmt2 : stmts) {
                 if (stmt2.getLastLineNumber() >= 0) {
                    scopeLastLineNumber = stmt2.getLastLineNumber();
                 }
               }
            }
         }
         return scopeLastLineNumber;
      }
         
        @Override
        public void visitBlockStatement(BlockStatement block) {
            // Pushing before the walk and popping after it lets each nested block give its own
            // scope end to declarations inside it.
            mScopeLastLineNumber.push(computeLastLineNumber(block));
            super.visitBlockStatement(block);
            mScopeLastLineNumber.pop();
        }

        // instrument expressions by wrapping them in start/end debug hooks
        private Expression instrumentExpression(Expression expr) {
          // Wrapped expressions always carry a line number, which createEndExpression needs to
          // track the range.
          if (expr.getLineNumber() < 0) return expr; // no line number info, nothing to instrument
          if (expr instanceof BinaryExpression) {
            BinaryExpression bexpr = (BinaryExpression)expr;
            if (expr instanceof DeclarationExpression && 
                (bexpr.getRightExpression() instanceof EmptyExpression)) {
               // A declaration without an initializer has nothing to evaluate, so it gets no line
               // report.
               return expr; // if the right expression is empty then nothing to instrument
            }
            // Only the right side is wrapped, so the left side can still be assigned. x = f()
            // becomes x = endExpression(startExpression(line), f()), and after
            // visitBinaryExpression that right side is already the assignment call.
            Expression end = createEndExpression(expr.getLineNumber(), bexpr.getRightExpression());
            bexpr.setRightExpression(end);
            return bexpr;
          } else {
            return createEndExpression(expr.getLineNumber(), expr);
          }
        }

        private void addVariableTableAnnotation(MethodNode method) {
            // A method with no parameters and no recorded variables gets no VariableTable
            // annotation.
            if (mVariables.size() == 0) {
                return;
            }
            StringBuilder exprSB = new StringBuilder();
            // The list is joined with commas, for example "a,int,-1,-1,b,def,8,5".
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
            // Both stored ends are shifted here. If nothing was instrumented they are -1 minus the
            // offset.
            ConstantExpression expr = new ConstantExpression(String.valueOf(mBeginLinenum - mOffset));
            lineTable.setMember("beginLinenum", expr);
            expr = new ConstantExpression(String.valueOf(mEndLinenum - mOffset));
            lineTable.setMember("endLinenum", expr);
        }
        
        
        // Creates a method call expression equivalent to
        // InstrumentationSupport.assignment(name, assignValue, rvalue)
        private Expression createAssignmentExpression(String name, Expression rvalue, Expression assignValue) {
          // An empty value is returned as is, so there is no report and the expression is still
          // empty.
          if (rvalue instanceof EmptyExpression) {
            return rvalue;
          }
          ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
          ArgumentListExpression args = new ArgumentListExpression();
          args.addExpression(new ConstantExpression(name));
          // Missing arguments become null constants, so the helper always gets three arguments.
          args.addExpression(assignValue != null ? assignValue : ConstantExpression.NULL);
          args.addExpression(rvalue != null ? rvalue : ConstantExpression.NULL);
          MethodCallExpression mce = new MethodCallExpression(helperClass, "assignment", args);
          return mce;
        }
        
        private Expression createStartExpression(int linenum) {
          ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
          ArgumentListExpression args = new ArgumentListExpression();
          // The line passed to startExpression is already shifted by the offset.
          args.addExpression(new ConstantExpression(linenum - mOffset));
          MethodCallExpression mce = new MethodCallExpression(helperClass, "startExpression", args);
          return mce;
        }
                                             
        private MethodCallExpression createEndExpression(int linenum, Expression expr) {
          // The range is widened with the unshifted line, and the offset is taken off later in
          // addLineTableAnnotation.
          if (mBeginLinenum < 0 || linenum < mBeginLinenum) {
            mBeginLinenum = linenum;
          }
          
          if (mEndLinenum < 0 || linenum > mEndLinenum) {
            mEndLinenum = linenum;
          }
          ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
          ArgumentListExpression args = new ArgumentListExpression();
          // The startExpression call is the first argument, so it runs before the wrapped
          // expression is evaluated.
          args.addExpression(createStartExpression(linenum));
          args.addExpression(expr != null ? expr : ConstantExpression.NULL);
          MethodCallExpression mce = new MethodCallExpression(helperClass, "endExpression", args);
          return mce;
        }
        
        private MethodCallExpression createMethodEntry(String methodName) {
            ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
            ArgumentListExpression args = new ArgumentListExpression();
            // The hook's first argument is the binding returned by super.getBinding(). It is
            // followed by the label and the method name.
            args.addExpression(getSuperBindingMethod());
            args.addExpression(new ConstantExpression(mClassName));
            args.addExpression(new ConstantExpression(methodName));
            MethodCallExpression mce = new MethodCallExpression(helperClass, "methodEntry", args);
            return mce;
        }
        
        private MethodCallExpression createMethodExit() {
            ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
            MethodCallExpression mce = new MethodCallExpression(helperClass, "methodExit", ArgumentListExpression.EMPTY_ARGUMENTS);
            return mce;
        }

        private MethodCallExpression createException(String exception) {
            ClassExpression helperClass = new ClassExpression(ClassHelper.make(InstrumentationSupport.class));
                ArgumentListExpression args = new ArgumentListExpression();
                // The name must match the catch parameter that visitMethod declares, which is "e".
                args.addExpression(new VariableExpression(exception));
                MethodCallExpression mce = new MethodCallExpression(helperClass, "throwException", args);
                return mce;
        }


        
        private MethodCallExpression getSuperBindingMethod() {
            // getBinding is called on super, so the result does not depend on a getBinding defined
            // in the script itself.
            MethodCallExpression call = new MethodCallExpression(new VariableExpression("super"), 
                                                                 "getBinding", 
                                                                 ArgumentListExpression.EMPTY_ARGUMENTS);
            return call;
        }
    }

    
}
