package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * The application module that holds the view objects of a bean data control: its view objects
 * find their data control through it.
 */
@Concealed
public class DCDataAM extends ApplicationModuleImpl {
    /**
     * Null until setDataControl is called.
     */
    private DCBeanDataControl mDataControl;

    public DCDataAM() {
        super();
    }

    /**
     * Returns the data control whose view objects this module holds.
     */
    public DCBeanDataControl getDataControl() {
        return mDataControl;
    }

    /**
     * Sets the data control whose view objects this module holds.
     */
    public void setDataControl(DCBeanDataControl dc) {
        // Replaces any earlier data control; passing null clears it.
        mDataControl = dc;
    }
}
