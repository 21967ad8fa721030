/*
 * Disabled dashed divider entry for the select list; equals(String) matches no full name and
 * compareTo reports every item as equal.
 */
package oracle.jbo.script.debug.client.tree;

/**
 * SelectItem implementation used as a logical divider.
 */
public class SeparatorSelectItem extends BaseSelectItem implements ExpressionBrowserSelectItem {
    public SeparatorSelectItem() {
        super();
        setLabel("----------------------");
        setDisabled(true);
    }

    @Override
    public String getDisplayLabel() {
        return getLabel();
    }

    @Override
    public boolean equals(String string) {
        return false;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
