/*
 * Bundles a row, its view object and one attribute's alias name into an AttributeContext, which
 * DCDataRow passes to the updateable data control when setting a transient attribute.
 */
package oracle.adf.model.bean;

import oracle.binding.AttributeContext;
import oracle.jbo.Row;

class DCDataRowAttributeContext extends DCRowContext implements AttributeContext {
    String mAccName;
    DCDataVO mVO;
    final DCDataRow owner;

    DCDataRowAttributeContext(DCDataRow owner, Row data, DCDataVO iter,
                           String attrName) {
        super(data, iter, iter);
        this.owner = owner;
        this.mVO = iter;
        mAccName = attrName;
              
    }

    public String getAttributeName() {
        // Holds the alias name given by DCDataRow.
        return mAccName;
    }
}
