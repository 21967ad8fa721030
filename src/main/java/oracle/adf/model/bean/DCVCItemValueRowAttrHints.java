package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;

/**
 * The hints of the SearchValue attribute of a criteria item value row: the label, format and
 * control hints of the attribute the criteria item searches on (or of the bind variable that
 * item stands for), instead of the generic SearchValue attribute's.
 */
@Concealed
public class DCVCItemValueRowAttrHints extends ViewRowAttrHintsImpl {
    private final Variable mVariable;
    private final AttributeDef mItemAttrDef;

    /**
     * Hints of a value row, taken from the attribute of the row's criteria item.
     */
    public DCVCItemValueRowAttrHints(AttributeDefImpl attrDef, DCCriteriaValueRowImpl row) {
        super(attrDef, row);
        mVariable = null;
        // The data provider is the criteria item value only when it is a ViewCriteriaItemValue.
        // Otherwise no item attribute is found, and every hint below falls back to the generic
        // SearchValue hints of the superclass.
        Object dp = row.getDataProvider();
        ViewCriteriaItem vci = (dp instanceof ViewCriteriaItemValue) ?
            ((ViewCriteriaItemValue)dp).getViewCriteriaItem() : null;
        mItemAttrDef = (vci != null) ? vci.getAttributeDef() : null;
    }

    /**
     * Hints of a value row of a bind variable criteria: the variable's, else those of the item's
     * attribute.
     */
    public DCVCItemValueRowAttrHints(Variable var, ViewCriteriaItem vci, AttributeDef itemAttrDef,
                                     ViewAttributeDefImpl attrDef) {
        // A value row of a bind variable criteria has no row object here, so the superclass is
        // given null.
        super(attrDef, null);
        mVariable = var;
        mItemAttrDef = itemAttrDef;
    }

    /**
     * The variable's UI helper comes first and the item attribute's second. Null means neither
     * gave hints, and each caller then uses the superclass.
     */
    private AttributeHints sourceHints() {
        AttributeHints hints = null;
        if (mVariable != null) {
            hints = mVariable.getUIHelper();
        }
        if (hints == null && mItemAttrDef != null) {
            hints = mItemAttrDef.getUIHelper();
        }
        return hints;
    }

    protected AttributeHints getAttributeHintsInternal(String hintName, LocaleContext locale) {
        AttributeHints hints = sourceHints();
        if (hints == null) {
            return super.getAttributeHintsInternal(hintName, locale);
        }
        // The locale is prepared only on this path, where the returned hints are not the
        // superclass's own.
        prepareDefLocaleContext(locale);
        return hints;
    }

    protected AttributeHints getFormatAttributeHintsInternal(LocaleContext locale) {
        AttributeHints hints = sourceHints();
        if (hints == null) {
            return super.getFormatAttributeHintsInternal(locale);
        }
        prepareDefLocaleContext(locale);
        return hints;
    }

    public String getLocaleName(LocaleContext locale, String name) {
        AttributeHints hints = sourceHints();
        // Labels come from the same source as the other hints, so label and format stay
        // consistent.
        return hints != null ? hints.getLocaleName(locale, name) : super.getLocaleName(locale, name);
    }

    public String[][] getCompOpers(LocaleContext locale) {
        AttributeHints hints = sourceHints();
        return hints != null ? hints.getCompOpers(locale) : super.getCompOpers(locale);
    }
}
