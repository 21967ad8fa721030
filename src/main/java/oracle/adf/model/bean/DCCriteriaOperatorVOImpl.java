/*
 * Operator-row view object; all behaviour comes from DCCriteriaBaseVOImpl.
 */
package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;

@Concealed
public class DCCriteriaOperatorVOImpl extends DCCriteriaBaseVOImpl {
    public DCCriteriaOperatorVOImpl() {
        super();
    }
}
