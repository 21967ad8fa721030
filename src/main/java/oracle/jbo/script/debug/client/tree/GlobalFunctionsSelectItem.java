package oracle.jbo.script.debug.client.tree;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.common.StringManager;

/**
 * SelectItem implementation used as the root for the 
 * Global Scripts tree browser.
 */
public class GlobalFunctionsSelectItem extends BaseSelectItem implements ExpressionBrowserSelectItem {

   /**
    * Create a new instance of the GlobalFunctionsSelectItem.
    */
    public GlobalFunctionsSelectItem() {
        super();
        setLabel(StringManager.getString(CSMessageBundle.class.getName(),
                                                     "01398", null));
        setValue(new GlobalFunctionTreeRoot());
    }

    @Override
    public String getDisplayLabel() {
        return getLabel();
    }

    @Override
    public boolean equals(String string) {
        // Must match GlobalFunctionTreeRoot.getFullName.
        return "GlobalFunctions".equals(string);
    }

    @Override
    public int compareTo(Object o) {
        // Always 0, so sorting keeps the insertion order.
        return 0;
    }
}
