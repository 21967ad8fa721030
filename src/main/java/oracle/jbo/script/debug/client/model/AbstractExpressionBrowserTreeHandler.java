/*
 * Public selection accessors delegate to package-private abstract hooks that subclasses implement;
 * JsonIgnore hides both from Jackson, and the final getSelectedItem leaves only its hook
 * overridable.
 */
package oracle.jbo.script.debug.client.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import oracle.jbo.script.debug.client.tree.ExpressionBrowserTreeRoot;

abstract class AbstractExpressionBrowserTreeHandler {
    @JsonIgnore
    public void setSelectedItemByName(final String objectName) {
        _setSelectedItemByName(objectName);
    }

    @JsonIgnore
    public final ExpressionBrowserTreeRoot getSelectedItem() {
        return _getSelectedItem();
    }

    abstract void _setSelectedItemByName(String objectName);

    abstract ExpressionBrowserTreeRoot _getSelectedItem();
}
