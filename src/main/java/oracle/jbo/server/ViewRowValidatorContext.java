/*
 * Validation context for a view row attribute change. It passes expression code source and
 * definition lookups on to the view object of the source row.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

class ViewRowValidatorContext extends RowValidatorContext {
    ViewRowValidatorContext(ViewRowImpl source,
                       AttributeDef attribute,
                       Object oldValue, Object newValue) {
        super(114, source, attribute,
              oldValue, newValue);
    }

    public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
		// Each lookup casts the source to ViewRowImpl and delegates to its view object.
		return ((ViewRowImpl) getSource()).getViewObject().ensureCodeSource(exprDef);
    }

	public ExprCodeSource editCodeSource(ExprCodeSource codeSource)
	{
		return ((ViewRowImpl) getSource()).getViewObject().editCodeSource(codeSource);
	}

	public ExprDef lookupExprDef(OwnerType type, String path)
	{
		return ((ViewRowImpl) getSource()).getViewObject().lookupExprDef(type, path);
	}
	
}
