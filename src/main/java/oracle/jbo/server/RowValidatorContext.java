/*
 * Validation context for a row, built from the row's structure definition full name and linked to
 * its transaction's validation manager. It realigns the attribute a validator targets with the
 * row's own attribute definitions. Warnings go to the transaction's root application module, and
 * attribute-level warnings are also recorded on the row. For entity source types it picks an
 * expression value supplier, wrapping deleted or dead entities when no view row exists.
 */
package oracle.jbo.server;

import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.JboWarning;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.WarningContainer;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.script.ExprValueSupplier;

class RowValidatorContext extends JboValidatorContext {
    RowValidatorContext(int type, RowImpl source, AttributeDef attribute, Object oldValue, Object newValue) {
        super(type, source, source.getStructureDef().getFullName(), attribute, oldValue, newValue);
        setTransValidationManager(source.getDBTransactionImpl().getTransValidationManager());
    }

    @Override
    public AttributeDef verifyValidatingAttribute(JboAbstractValidator val, AttributeDef attr) {
        RowImpl en = (RowImpl)getSource();
        Object owner = val.getOwner();
        // When the validator belongs to the row's own structure definition but the attribute at
        // the same index is a different object, that definition's attribute replaces the given
        // one.
        if (owner == (en.getStructureDef()) && attr != null) {
            if (((StructureDef)owner).getAttributeDef(attr.getIndex()) != attr) {
                if(Diagnostic.isOn()){
                    Diagnostic.println("Attribute:" + attr.getName() + 
                                      " Validator attribute replaced by :" + ((StructureDef)owner).getAttributeDef(attr.getIndex()).getName());
                }
                return ((StructureDef)owner).getAttributeDef(attr.getIndex());
            }
        }
        // For a validator owned by another attribute definition, a name match with the context
        // attribute returns the validator's attribute; otherwise a mismatch with the row's
        // attribute of that name falls back to the row's attribute at the given index.
        if (owner instanceof AttributeDefImpl) {
            AttributeDefImpl ad = (AttributeDefImpl)owner;
            if (owner != getAttributeDef()) {
                if (ad.getName().equals(getAttributeDef().getName())) {
                    if(Diagnostic.isOn()){
                        Diagnostic.println("Attribute:" + attr.getName() + 
                                          " Validator attribute replaced by :" + ad.getName());
                    }
                    return ad;
                }
                if (attr != en.getStructureDef().lookupAttributeDef(ad.getName())) {
                    return en.getStructureDef().getAttributeDef(attr.getIndex());
                }
            }
        }
        return attr;
    }
    
    @Override
    protected void initializeForReuse() {
        super.initializeForReuse();
    }

    @Override
    public WarningContainer getWarningContainer() {
        return ((RowImpl)getSourceRow()).getDBTransactionImpl().getRootApplicationModule();
    }

    @Override
    public void addWarning(JboWarning warn) {
        super.addWarning(warn);
        // With no context attribute, the attribute is found by the exception's attribute name, and
        // the new value is registered along with the exception.
        if (warn instanceof AttrValException) { //add messages to the entity object.  
            RowImpl ent = (RowImpl)getSourceRow();
            AttributeDef attrDef = this.getAttributeDef();
            if (attrDef == null) {
                AttrValException attrEx = (AttrValException)warn;
                attrDef = ent.getStructureDef().findAttributeDef(attrEx.getAttrName());
            }
            ent.registerAttributeException(attrDef, getNewValue(), (JboException)warn);
        }
    }
    
    @Override
    protected ExprValueSupplier getExprValueSupplierForExpression(){
        // Only source types 121 and 124 take this path, where the source row is cast to
        // EntityImpl.
        if(getSourceType() == 121 || getSourceType() == 124){
            EntityImpl ent = (EntityImpl)getSourceRow();
            AbstractValidator val = getValidator();
            String vdefName = val != null?val.getExprValueSupplierType():null;
            Row row = ent.getExprValueSupplierRow(vdefName);
            // A row that is itself a value supplier is used directly.
            if(row instanceof ExprValueSupplier){
                return (ExprValueSupplier)row;
            }else if(vdefName != null && row == null && (ent.getPostState() == 3 || ent.getPostState() == 4)){
                // No view row is available for the deleted/dead entity, so wrap the entity
                // in a name supplier based on the view definition
                ViewDefImpl vd = ViewDefImpl.findDefObject(vdefName);
                if(vd != null){
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("Wrapping a deleted/dead entity:"+ent.getKey().toString()+" with ViewRow level name supplier:"+vd.getName());
                    }
                    return new RemovedEntityVOAttrNameValueSupplier(ent,vd,ent.findOrCreateExprValueSupplierVO(null,vdefName));
                }
            }
        }
        // Any other case, including a missing view definition, falls back to the base behaviour.
        return super.getExprValueSupplierForExpression();
    }    
    
    public String getFullName() {
        return ((RowImpl)getSource()).getStructureDef().getFullName();
    }
}
