package oracle.jbo.client;

import oracle.adf.share.ADFContext;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.NamedObjectImpl;

/**
 * Internal utility class. DO NOT USE
 */
public final class JboUtil
{
  /**
   * Utility to check if an attribute is displayable by checking if:
   * 1. Its attribute kind is not one of the kinds that are never displayed
   * 2. the attribute UIHint "DISPLAYHINT", "PAYLOADHINT" is not set to "Hide"
   * @param attrDef
   * @param locale - the LocaleContext
   * @return boolean - true if the attribute is displayable, false otherwise
   *
   */
  public static boolean isAttributeDisplayable(AttributeDef attrDef, LocaleContext locale)
  {
    // A null row hint makes the check fall back to the attribute definition's own UI hints.
    return isAttributeDisplayable(attrDef, null, locale);
  }

  public static boolean isAttributeDisplayable(AttributeDef attrDef, AttributeHints rowBasedHint, LocaleContext locale)
  {
     return checkAttributeForDisplayHide(attrDef, rowBasedHint, locale, true);
  }

  @Concealed
  public static boolean checkAttributeForDisplayHide(AttributeDef attrDef, AttributeHints hints, LocaleContext lCtx, boolean checkDisplayHint)
  {
    // Kinds 2, 6, 7 and 99 are rejected before any hint is read, so hiding by hint cannot make
    // them visible.
    int kind = attrDef.getAttributeKind();
    // these attribute kinds are never displayed
    if (kind == 2 ||
        kind == 6 ||
        kind == 7 ||
        kind == 99)
      return false;

    if (checkDisplayHint)
    {
      // Row-based hints, when given, replace the definition's hints entirely.
      return checkHintsForDisplay((hints == null)? attrDef.getUIHelper(): hints, lCtx);
    }

    return true;
  }

  @Concealed
  public static boolean checkHintsForDisplay(AttributeHints hints, LocaleContext lCtx)
  {
    // Service requests read the payload hint and all other requests the display hint, so both must
    // be set to hide an attribute everywhere.
    String displayHint = 
    (ADFContext.getCurrent().isInServiceRequest())? hints.getPayloadHint(lCtx): hints.getDisplayHint(lCtx);

    // Only the exact, case-sensitive value "Hide" hides; null or any other value leaves the
    // attribute shown.
    if ("Hide".equals(displayHint))
    {
       return false;
    }
    return true;
}

  @Concealed
  public static void setAttributeDisplayHintToHide(NamedObjectImpl attr) 
  {
    // Both hints are set so the attribute is hidden in service requests as well as UI requests.
    attr.setProperty("DISPLAYHINT", "Hide");
    attr.setProperty("PAYLOADHINT", "Hide");
  }


  /**
   * Internal method used while building VO local and remote bundles
   * Method to get the label of an attribute based on the hierarchy as:
   * a. The label property of the AttributeHint definition for the attribute
   * b. The value of the default property from the define block (the string before the '=' sign) (Cannot be handled here)
   * c. The resource value of attrName_LABEL from the VO definition resource bundle
   * d. The attribute name
   *
   * @param rs
   * @param attrDef
   * @return the label of the attribute
   */

  public static String getAttributeLabel(RowSet rs, AttributeDef attrDef)
  {
    String sLabel;

    LocaleContext locale = rs.getApplicationModule().getSession().getLocaleContext();

    //1. look for explicit label declaration in AttributeHint
    if (attrDef.getUIHelper().getLabel(locale) != null)
    {
        sLabel = attrDef.getUIHelper().getLabel(locale);
    }
    else
    {
          //2. look in VO definition resource bundle for the label string key
          String sPropName = attrDef.getName()+"_LABEL";
          // Property keys are looked up in upper case, e.g. "Ename" looks for "ENAME_LABEL".
          sPropName = sPropName.toUpperCase();
          String propLabel = (String)rs.getProperties().get(sPropName);
          if (propLabel != null)
          {
            sLabel = propLabel;
          }
          else
          {
            //3. use attribute name
            sLabel = attrDef.getName();
          }
    }
    return sLabel;
  }

  /** returns a Row with the given serialized key in the given RowSetIterator
   * @param rsi the RowSetIterator in which to search for the Row
   * @param sKey the key string representation as per oracle.jbo.common.Key.toStringFormat()
   * @return the Row that has the given key, or null if row not found
   */
  public static Row getRowFromKey(RowSetIterator rsi, String sKey)
  {
    Key key = null;
    try
    {
      // An unparsable key string is printed and yields null, the same as a key with no matching
      // row.
      key = new Key(sKey, rsi.getRowSet().getViewObject().getKeyAttributeDefs());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return null;
    }
    // Asks for at most one row; later matches are ignored.
    Row[] rows = rsi.findByKey(key, 1);
    if (rows.length <= 0)
      return null;
    return rows[0];
  }
}
