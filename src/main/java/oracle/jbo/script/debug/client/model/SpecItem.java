/*
 * Pairs a ClassInfo with a line number to identify one point in a scripted expression, delegating
 * names, type and model to the ClassInfo. compileExpression compiles the evaluator at that point,
 * using the ClassInfo's evaluator when present and otherwise looking one up by model, class name
 * and line. Equality and hashing combine the line number and the class name.
 */
package oracle.jbo.script.debug.client.model;

import java.io.Serializable;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ExprEval;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.debug.client.StatelessSourceManager;

public class SpecItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final ADFLogger _logger =
        ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");

    private ClassInfo classInfo;
    private int lineNum;

    public SpecItem(ClassInfo classInfo, int line) {
        super();
        this.classInfo = classInfo;
        lineNum = line;
    }

    /**
     * ClassInfo never holds a null owner, but an empty owner falls back to the class name.
     */
    public String getOwnerName() {
        String ownerName = classInfo.getOwnerName();
        if (ownerName == null || ownerName.isEmpty()) {
            ownerName = getClassName();
        }
        return ownerName;
    }

    public String getShortOwnerName() {
        String ownerName = getOwnerName();
        String attrName = getAttrName();
        // When the owner name ends with a non-empty attribute name, the container part is taken
        // first, so the attribute part is dropped before the last part is kept.
        if (!"".equals(attrName) && ownerName.endsWith(attrName)) {
            return JboNameUtil.getLastPartOfName(JboNameUtil.getContainerPartOfName(ownerName));
        } else {
            return JboNameUtil.getLastPartOfName(ownerName);
        }
    }

    public String getAttrName() {
        return classInfo.getAttrName();
    }

    public String getName() {
        return classInfo.getName();
    }

    public String getShortName() {
        return JboNameUtil.getLastPartOfName(getName());
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int line) {
        lineNum = line;
    }

    public String getType() {
        return classInfo.getType();
    }

    public String getClassName() {
        return classInfo.getClassName();
    }

    public String getModel() {
        return classInfo.getModel();
    }

    public void compileExpression() {
        ExprEval evaluator = classInfo.getEvaluator();
        // Without an evaluator from ClassInfo, one is built from the expression found at this
        // line; the new evaluator is not stored, so each call looks it up again.
        if (evaluator == null) {
            try {
                ExprDef exprDef =
                    StatelessSourceManager.getExprDefByLineNumber(getModel(), getClassName(),
                                                                  getLineNum());
                if (exprDef != null) {
                    evaluator = new ExprEval(exprDef);
                }
            } catch (NoDefException e) {
            }
        }
        if (evaluator != null) {
            evaluator.compileOperations(null);
            _logger.finest("Compiled: " + evaluator.getExprIdentifier());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SpecItem) {
            if (obj != null) {
                SpecItem compare = (SpecItem) obj;
                return compare.lineNum == lineNum &&
                       compare.getClassName().equals(getClassName());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 17 + (Integer.valueOf(lineNum)).hashCode();
        hash = hash * 13 + getClassName().hashCode();
        return hash;
    }
}
