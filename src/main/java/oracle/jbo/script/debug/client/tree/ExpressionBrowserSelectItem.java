package oracle.jbo.script.debug.client.tree;

/**
 * Raw Comparable; the implementations shown all return 0 from compareTo.
 */
public interface ExpressionBrowserSelectItem extends Comparable {
    /**
     * Get the display label for this select level item.
     *
     * @return display label
     */
    public String getDisplayLabel();

    /**
     * Determine if this select level item is equal to the specified full name.
     *
     * @param name full name
     * @return true if this select level item is equal to the specified full name.
     */
    public boolean equals(String name);

    /**
     * Get the actual selected item.
     *
     * @return selected item
     */
    public Object getValue();

}
