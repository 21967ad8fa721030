package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.script.ExprValueSupplier;

/**
 * Attribute hints for one attribute of a view criteria row; expressions in the hints are evaluated
 * against that row.
 */
public class ViewCriteriaRowAttrHintsImpl extends RowAttrHintsImpl
{
  private ViewCriteria mViewCriteria =null; 
  private ViewCriteriaRow mViewCriteriaRow =null;
  private ViewCriteriaItem mViewCriteriaItem=null;
  private ViewAttributeDefImpl mViewAttr = null;
  
  protected ViewCriteriaRowAttrHintsImpl(AttributeDef attr, ViewCriteriaRow vcr, ViewCriteria vc)
  {
    super();
    mViewCriteria = vc;
    mViewCriteriaRow = vcr;
    // A criteria item resolves to its underlying view attribute; any other attribute type leaves
    // mViewAttr null, and calcUIHelper then fails with a NullPointerException when no item is set.
    if (attr instanceof ViewCriteriaItem)
    {
      mViewCriteriaItem = (ViewCriteriaItem) attr;
      mViewAttr=(ViewAttributeDefImpl)mViewCriteriaItem.getAttributeDef(); //set the view attr 
    }
    else if(attr instanceof ViewAttributeDefImpl)
    {
      mViewAttr=(ViewAttributeDefImpl)attr;
    }
  }
  
  protected ViewCriteria getViewCriteria()
  {
    return mViewCriteria;
  }
  
  protected ViewCriteriaRow getViewCriteriaRow()
  {
    return mViewCriteriaRow;
  }
  
  protected ViewCriteriaItem getViewCriteriaItem()
  {
    return mViewCriteriaItem;
  }

  protected ViewAttributeDefImpl getViewAttributeDef()
  {
    return mViewAttr;
  }
  

  /**
   * Returns the UI helper of the view criteria item if there is one,
   * otherwise the UI helper of the view attribute definition.
   */
  private AttributeHints calcUIHelper()  
  {
    ViewCriteriaItem vci = null;

    // An item's own UI helper takes precedence over the one on the view attribute definition.
    if ((vci = getViewCriteriaItem()) != null )
    {
        return vci.getUIHelper();
    }

    return getViewAttributeDef().getUIHelper();
  }

  /**
   * Get the attribute hints, evaluating expressions against the view criteria row.
   */
  protected AttributeHints getAttributeHintsInternal(String hintName, LocaleContext lctx)
  {
    // The supplier must be set on the locale context before the helper is used, so that hint
    // expressions read values from the criteria row.
    DefLocaleContext locale = prepareDefLocaleContext(lctx);
    locale.setExprValueSupplier(getExprValueSupplier());
    return calcUIHelper();
  }

  /**
   * The criteria row itself serves as the expression value supplier.
   */
  protected ExprValueSupplier getExprValueSupplier()
  {
    return getViewCriteriaRow();
  }

  /**
   * Get the format attribute hints, evaluating expressions against the view criteria row.
   */
  protected AttributeHints getFormatAttributeHintsInternal(LocaleContext lctx)
  {
    DefLocaleContext locale = prepareDefLocaleContext(lctx);
    locale.setExprValueSupplier(getExprValueSupplier());
    return calcUIHelper();
  }

  /**
    * Get Localized Name
    */
  public String getLocaleName(LocaleContext locale, String sName)
  {
    return calcUIHelper().getLocaleName(locale,sName);
  }


  /** Gets ComparisonOperators
   *
   */
  public String[][] getCompOpers(LocaleContext locale)
  {
    return calcUIHelper().getCompOpers(locale);
  }

}
