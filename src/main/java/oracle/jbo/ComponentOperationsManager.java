package oracle.jbo;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.ExprCodeSource;

/**
 * Hosts expression code sources and looks up expression definitions for the component hierarchy it
 * manages.
 */
public interface ComponentOperationsManager extends OperationContainer {

    /**
     * Full name of the managed component; interface methods here with the same name serve as
     * lookup keys.
     */
    public String getFullName();

    /**
     * Returns the ExprCodeSource for the source of the ExprDef.
     */
    @Concealed
    public ExprCodeSource ensureCodeSource(oracle.jbo.script.ExprDef exprDef);

    /**
     * Returns an editable ExprCodeSource.
     *
     * @return an editable ExprCodeSource.
     */
    @Concealed
    public ExprCodeSource editCodeSource(ExprCodeSource codeSourceToEdit);

    /**
     * Looks up an ExprDef for the given owner type and full expression name.
     * @param ownerType which part of the hierarchy we're building an ExprDef for
     * @param exprFullName expression name in the form: EO.EO2.ExprName
     */
    @Concealed
    public oracle.jbo.script.ExprDef lookupExprDef(OwnerType ownerType, String exprFullName);

}
