/*
 * Runs a named script operation against a value supplier. invokeFunction unwraps wrapped arguments
 * and looks up an evaluator by name, retrying with looser argument shapes. It invokes the
 * evaluator and wraps the result for the same script context. findObjectFunctionWrapper chooses
 * where the operation comes from: row-level operations first, then object-level ones bound to the
 * row's structure definition.
 */
package oracle.jbo.script;

import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.Row;

/**
 * Invokes script operations on a value supplier through an operation supplier.
 */
public class ExprEvalWrapper {
    
    private final ExprScriptContext mScriptContext;
    private final OperationSupplier mOperationSupplier;   
    private final ExprValueSupplier mValueSupplier;
    
    
    public ExprEvalWrapper(ExprScriptContext scriptContext, OperationSupplier operationSupplier, ExprValueSupplier valueSupplier) {
        this.mScriptContext = scriptContext;
        this.mOperationSupplier = operationSupplier;
        this.mValueSupplier = valueSupplier;
    }

    public Object invokeFunction(String name, Object... args) throws NoSuchMethodException {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Unwrapping writes into the caller's array, so the caller sees raw values
                // afterwards.
                if (args[i] instanceof ExprValueSupplierWrapper) {
                    args[i] = ((ExprValueSupplierWrapper) args[i]).unwrap();
                }
            }
        }
        ExprEval exprEval = mOperationSupplier.getOperationEvaluatorWithArgs(name, args);
        if (exprEval == null && args != null) {
            // Second lookup with an all-null array of the same length, e.g. ("a", 5) becomes
            // [null, null], so argument values cannot decide the match.
            exprEval = mOperationSupplier.getOperationEvaluatorWithArgs(name, new Object[args.length]);
        }
        ExprDef exprDef = mScriptContext.getExprDef();
        // For Groovy definitions only, a call with no arguments may still reach an operation
        // taking one parameter, looked up with [null].
        if (exprEval == null && args != null && args.length== 0 && exprDef != null && "application/x-adf-groovy".equals(exprDef.getContentType())) {
            exprEval = mOperationSupplier.getOperationEvaluatorWithArgs(name, new Object[1]);            
        }
        if (exprEval == null) {
            throw new NoSuchMethodException(name);
        }
        try {
            return ExprValueSupplierWrapper.wrap(mScriptContext, exprEval.invokeFunction(mValueSupplier, name, args, null));
        } catch (JboException e) {
            // A NoSuchMethodException inside a JboException is rethrown bare, matching the
            // not-found case above.
            if (e.getCause() instanceof NoSuchMethodException) {
                throw (NoSuchMethodException) e.getCause();
            }
            throw e;
        }
    }
    
    public static ExprEvalWrapper findObjectFunctionWrapper(ExprScriptContext scriptContext, RowOperationsSupplier opsSupplier, String name, ExprValueSupplier valueSupplier) {
        OperationSupplier opRowDefs = opsSupplier.getScriptRowOperations();    
        if (opRowDefs != null && opRowDefs.hasOperation(name)) {
            return new ExprEvalWrapper(scriptContext, opRowDefs, valueSupplier);
        }
        if (opsSupplier instanceof OperationsSupplier) {
            OperationsSupplier operSup = (OperationsSupplier) opsSupplier;
            OperationSupplier opDefs = operSup.getScriptOperations();
            if (opDefs != null && opDefs.hasOperation(name)) {
                // Object-level operations get the Row's structure definition as their value
                // supplier, or null when the supplier is not a Row.
                return new ExprEvalWrapper(scriptContext, opDefs, valueSupplier instanceof Row? (ExprValueSupplier) ((Row) valueSupplier).getStructureDef() : null);
            }
        }
        // Null means neither operation set has this name.
        return null;
    }
}
