package oracle.jbo.script.debug.client.tree;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.common.StringManager;

/**
 * SelectItem implementation used as the root for the 
 * Classes tree browser.
 */
public class ClassesSelectItem extends BaseSelectItem implements ExpressionBrowserSelectItem {

   /**
    * Create a new instance of the ClassesSelectItem.
    */
    public ClassesSelectItem() {
        super();
        setLabel(StringManager.getString(CSMessageBundle.class.getName(),
                                                     "01399", null));
        setValue(new ClassesTreeRoot());
    }

    @Override
    public String getDisplayLabel() {
        return getLabel();
    }

    @Override
    public boolean equals(String string) {
        // Matches only the literal "Classes", the same string ClassesTreeRoot.CLASS_FULLNAME
        // returns, so the two must change together.
        return "Classes".equals(string);
    }

    @Override
    public int compareTo(Object o) {
        // Always 0, so every item compares equal and a sort keeps the insertion order.
        return 0;
    }
}
