package oracle.adf.model.rest.odata;

import oracle.adf.model.rest.RestDCDataViewDef;
import oracle.javatools.annotations.Concealed;

/**
 * The data control view definition implementation for any REST service conforming
 * to the odata specifications.
 */
public class ODataViewDef
    extends RestDCDataViewDef
{

    public ODataViewDef() {
        super(null);
    }
    
    public ODataViewDef(String name) {
        super(name);
    }

    /**
     * Initialize the ViewDefImpl, setting the row and view object class.
     */
    @Concealed
    @Override
    protected void initViewDef(){
       // These classes must be set before the base initialisation runs so that it uses them.
       setComponentClass(ODataVO.class);
       setRowClass(ODataVORow.class);
       super.initViewDef();
    }

}
