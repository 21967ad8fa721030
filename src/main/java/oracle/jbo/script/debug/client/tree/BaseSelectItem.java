package oracle.jbo.script.debug.client.tree;

import java.io.Serializable;

/**
 * An item of the expression browser's selection list: a label shown to the user, the value it
 * stands for (a tree root) and whether it can be picked.
 */
public class BaseSelectItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String label;
    /**
     * Any object; for the expression browser it is a tree root.
     */
    private Object value;
    /**
     * Items can be picked unless disabled is set.
     */
    private boolean disabled = false;

    public BaseSelectItem() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
