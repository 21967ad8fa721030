/*
 * Row for one operator, a JboCompOper; Description is computed for the session's locale, and other
 * attributes use the inherited lookup.
 */
package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.JboCompOper;

@Concealed
public class DCCriteriaOperatorRowImpl extends DCDataRow {

    protected Object getAttributeInternal(int i) {
        // index 1 is the Description attribute, resolved for the session locale
        if (i == 1) {
            JboCompOper oper = (JboCompOper)getDataProvider();
            return oper.getOperDescStr(this.getApplicationModule().getSession().getLocaleContext());
        }
        return super.getAttributeInternal(i);
    }
    
}
