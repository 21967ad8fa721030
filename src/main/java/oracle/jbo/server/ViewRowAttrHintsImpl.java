package oracle.jbo.server;

import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.script.ExprValueSupplier;

/**
 * Attribute hints for one attribute of a view row: the hints of the view
 * attribute definition, with hint expressions evaluated against the row.
 */
public class ViewRowAttrHintsImpl extends RowAttrHintsImpl {
  /**
   * Stays null when the constructor is given anything other than a ViewAttributeDefImpl, and also
   * with the no-argument constructor. In those cases the hint methods below depend on a subclass
   * overriding getViewAttributeDef().
   */
  private ViewAttributeDefImpl mViewAttr;
  private Row mRow;

  /**
   * Creates hints whose attribute a subclass gives through
   * {@link #getViewAttributeDef()}.
   */
  protected ViewRowAttrHintsImpl() {
    super();
  }

  /**
   * Creates the hints of an attribute of a row.
   * @param attrDef the view attribute
   * @param row the row hint expressions are evaluated against; may be null
   */
  protected ViewRowAttrHintsImpl(AttributeDefImpl attrDef, Row row) {
    super();
    if (attrDef instanceof ViewAttributeDefImpl) {
      mViewAttr = (ViewAttributeDefImpl) attrDef;
    }
    mRow = row;
  }

  /**
   * Returns the view attribute whose hints these are.
   */
  protected ViewAttributeDefImpl getViewAttributeDef() {
    return mViewAttr;
  }

  /**
   * Returns the row hint expressions are evaluated against, or null.
   */
  protected Row getViewRow() {
    return mRow;
  }

  /**
   * Returns the supplier of the values hint expressions read: the row, when
   * it supplies values.
   */
  protected ExprValueSupplier getExprValueSupplier() {
    // A row that is not an ExprValueSupplier gives null, so hint expressions then have no row to
    // read values from.
    return mRow instanceof ExprValueSupplier ? (ExprValueSupplier) mRow : null;
  }

  private AttributeHints prepare(LocaleContext lctx) {
    DefLocaleContext locale = prepareDefLocaleContext(lctx);
    // The supplier is put on the locale context before the helper is returned, so expressions
    // evaluated through that context read this row's values.
    locale.setExprValueSupplier(getExprValueSupplier());
    return getViewAttributeDef().getUIHelper();
  }

  /**
   * hintName is not used: every hint comes from the attribute's one helper, with the row-bound
   * context prepared first.
   */
  protected AttributeHints getAttributeHintsInternal(String hintName, LocaleContext locale) {
    return prepare(locale);
  }

  protected AttributeHints getFormatAttributeHintsInternal(LocaleContext locale) {
    return prepare(locale);
  }

  public String getLocaleName(LocaleContext locale, String name) {
    return getViewAttributeDef().getUIHelper().getLocaleName(locale, name);
  }

  public String[][] getCompOpers(LocaleContext locale) {
    return getViewAttributeDef().getUIHelper().getCompOpers(locale);
  }
}
