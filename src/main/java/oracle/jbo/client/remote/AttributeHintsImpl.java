/*
 * Answers UI hint queries (label, tooltip, display size, control type, formatting and others) for
 * one attribute of one client row of a remote application module. Each getter checks batch mode
 * first and, if it is on, returns the attribute definition's own value without contacting the
 * server. Otherwise it calls checkPropsValid so the row's per-attribute property maps are fetched
 * once, then looks the hint up in this instance's map through getPropertyFromMap. If the map
 * yields null, it falls back to a definition value or a fixed default. The formatting methods
 * start from getFormatterClassName, which decides whether any formatter applies, then build a
 * Formatter reflectively to format or parse values.
 */
package oracle.jbo.client.remote;

import java.text.ParseException;
import java.util.Hashtable;

import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.format.Formatter;

/**
 * AttributeHintsImpl implements AttributeHints for a remote attribute
 */
public class AttributeHintsImpl implements AttributeHints
{
  private ApplicationModuleImpl  mAm;
  private  AttributeDefImpl mAttr;
  /**
   * Per-row hint values for this attribute; null until checkPropsValid, or a sibling hints object
   * on the same row, stores the map fetched from the server.
   */
  private  Hashtable mProperties;
  private  RowImpl   mRow;

  /**
   * Each instance is bound to one attribute definition on one row, so the same attribute on two
   * rows can report different hints.
   */
  AttributeHintsImpl(AttributeDefImpl attr, RowImpl r, ApplicationModuleImpl am)
  {
    mAttr = attr;
    mRow = r;
    mAm = am;
  }

  public String getLabel(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getLabel(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      // The row-level map wins over the definition; the definition's label is consulted only when
      // the map is absent or has no LABEL entry.
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "LABEL", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getLabel(ctx);
    }
    return retVal;
  }

  public String getTooltip(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getTooltip(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "TOOLTIP", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getTooltip(ctx);
    }
    return retVal;
  }

  public String getLabelPlural(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getLabelPlural(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "LABEL_PLURAL", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getLabelPlural(ctx);
    }
    return retVal;
  }

  public String getDefinitionState(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getDefinitionState(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "DEFINITION_STATE", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getDefinitionState(ctx);
    }
    return retVal;
  }

  public String getDisplayHint(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getDisplayHint(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "DISPLAYHINT", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getDisplayHint(ctx);
    }
    return retVal;
  }

  public String getPayloadHint(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getPayloadHint(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "PAYLOADHINT", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getPayloadHint(ctx);
    }
    return retVal;
  }

  /**
   * Unlike the string getters, this does not fall back to the definition outside batch mode: a
   * missing CONTROLTYPE entry yields the constant 100, and a present one is mapped from its text
   * by JboNameUtil.resolveControlType.
   */
  public int getControlType(LocaleContext ctx)
  {
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getControlType(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "CONTROLTYPE", ctx);
    }
    if (val != null)
    {
      return JboNameUtil.resolveControlType(val);
    }
    return 100;
  }

  public int getDisplayWidth(LocaleContext ctx)
  {
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getDisplayWidth(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "DISPLAYWIDTH", ctx);
    }
    // A non-numeric DISPLAYWIDTH string makes Integer.parseInt throw NumberFormatException to the
    // caller; with no entry the width defaults to the attribute's precision, e.g. 30 for a
    // precision-30 column.
    if (val != null)
    {
      return Integer.parseInt(val);
    }
    return mAttr.getPrecision();
  }

  public int getDisplayHeight(LocaleContext ctx)
  {
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getDisplayHeight(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null)
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "DISPLAYHEIGHT", ctx);
    }
    if (val != null)
    {
      return Integer.parseInt(val);
    }
    // With no DISPLAYHEIGHT entry the height is a single line.
    return 1;
  }

  public boolean isAutoSubmit(LocaleContext ctx)
  {
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.isAutoSubmit(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties,"AUTOSUBMIT", ctx);
    }
    if (val != null)
    {
      // Boolean.parseBoolean accepts only "true" in any case, so any other text, such as "yes",
      // reads as false.
      return Boolean.parseBoolean(val);
    }
    return false;
  }

  public double getFieldOrder(LocaleContext ctx)
  {
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getFieldOrder(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "FIELDORDER", ctx);
    }
    if (val != null)
    {
      return Double.parseDouble(val);
    }
    // A missing FIELDORDER entry yields -1.
    return -1;
  }

  public String getCategory(LocaleContext ctx)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getCategory(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "CATEGORY", ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getCategory(ctx);
    }
    return retVal;
  }

  /**
   * Same lookup as the fixed getters but keyed by the caller's hint name, so any property in the
   * row map can be read; getHintValue below performs the same map lookup and differs only in the
   * definition method it falls back to.
   */
  public String getHint(LocaleContext ctx, String sHintName)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getHint(ctx, sHintName);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, sHintName, ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getHint(ctx, sHintName);
    }
    return retVal;
  }

  public String getHintValue(LocaleContext ctx, String sHintName)
  {
    String retVal = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getHintValue(ctx, sHintName);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      retVal = mAttr.getPropertyFromMap(mAm,mRow,mProperties, sHintName, ctx);
    }
    if (retVal == null && mAttr != null)
    {
      retVal = mAttr.getHintValue(ctx, sHintName);
    }
    return retVal;
  }

  /**
   * Formatting is treated as configured only when the formatter class name is both non-null and
   * non-empty; every formatting method below gates on this.
   */
  public boolean hasFormatInformation(LocaleContext ctx)
  {
    String fmtClassName = getFormatterClassName(ctx);
    return (fmtClassName != null) && (!fmtClassName.equals(""));
  }

  public String getFormattedAttribute(AttributeList attrList, LocaleContext ctx)
  {
    // The raw value is read from the caller's list at this attribute's index, not from mRow, so
    // any AttributeList laid out like the row can be formatted.
    Object value = attrList.getAttribute(mAttr.getIndex());
    if (value == null)
    {
      return null;
    }
    // Empty-string values skip the formatter and come back unchanged through toString; any
    // formatter failure is wrapped in JboException.
    if (!value.equals("") && hasFormatInformation(ctx))
    {
      try
      {
        Formatter formatter = getFormatter(ctx);
        String sFormat = getFormat(ctx);
        formatter.setLocale(ctx);
        return formatter.format(sFormat,value);
        
      }
      catch (Exception ex)
      {
        throw new JboException(ex);
      }
    }
    return value.toString();
  }

  /**
   * Parses display text back to a value: with no formatter, or when parsing fails with
   * ParseException or returns null, the input string itself is returned, so callers may receive a
   * String instead of the attribute's type.
   */
  public Object parseFormattedAttribute(String sValue, LocaleContext ctx)
  {
    if (!hasFormatInformation(ctx))
    {
      return sValue;
    }
    try
    {
      Formatter formatter = getFormatter(ctx);
      String sFormat = getFormat(ctx);
      formatter.setLocale(ctx);
      Object newValue = formatter.parse(sFormat,sValue);
      if (newValue == null)
      {
        return sValue;
      }
      Class javaType = mAttr.getJavaType();
      if (javaType == null)
      {
        return newValue;
      }
      // Converts the parsed object, for example a Number from a numeric formatter, into the
      // attribute's declared Java type through TypeFactory.
      return TypeFactory.getInstance(javaType,newValue);
    }
    catch (ParseException parseEx)
    {
      return sValue;
    }
    catch (Exception ex)
    {      
      throw new JboException(ex);
    }
    
  }

  public boolean displayInShortForm(LocaleContext ctx)
  {
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.displayInShortForm(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "FORMTYPE", ctx);
    }
    if (val == null)
    {
      return false;
    }
    // Short form is chosen only when FORMTYPE equals "Summary" exactly, case included.
    return val.equals("Summary");
  }

  public String getFormat(LocaleContext ctx)
  {
    // Returns null when no formatter is configured, even in batch mode, because this check runs
    // before the batch-mode branch.
    if (!hasFormatInformation(ctx))
    {
      return null;
    }
    if (mAm.isBatchMode())
    {
      return mAttr.getFormat(ctx);
    }
    checkPropsValid(ctx);
    String format = null;
    if (mProperties != null) 
    {
      format = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "FMT_FORMAT", ctx);
    }
    if (format == null)
    {
      // Without an FMT_FORMAT entry the formatter's own default pattern is used; getFormatter
      // cannot return null here since formatting was confirmed above.
      format = getFormatter(ctx).getDefaultFormatString();
    }
    return format;
  }

  
  /**
   * Builds a fresh formatter on every call by loading the configured class by name and invoking
   * its no-argument constructor; a missing class, failed construction or locale error is rethrown
   * as JboException.
   */
  public Formatter getFormatter(LocaleContext ctx)
  {
    if (!hasFormatInformation(ctx))
    {
      return null;
    }
    String sFormatter = getFormatterClassName(ctx);
    try
    {
      Class cls = Class.forName(sFormatter);
      Formatter formatter = (Formatter)cls.newInstance();     
      try
      {
        formatter.setLocale(ctx);
      }
      catch(Exception e)
      {
        throw new JboException(e);
      }
      return formatter;
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  /**
   * Reads the Formatter class name from the ui hints property
   */
  public String getFormatterClassName(LocaleContext ctx)
  {
    // Reads FMT_FORMATTER from the row map with no definition fallback outside batch mode, so a
    // row without that entry has no formatting.
    String val = null;
    if (mAm.isBatchMode())
    {
      return mAttr.getFormatterClassName(ctx);
    }
    checkPropsValid(ctx);
    if (mProperties != null) 
    {
      val = mAttr.getPropertyFromMap(mAm,mRow,mProperties, "FMT_FORMATTER", ctx);
    }
    return val;
  }

  public String getLocaleName(LocaleContext ctx, String sName)
  {
    return JboNameUtil.getLocaleName(ctx,sName);
  }

  public String[][] getCompOpers(LocaleContext ctx)
  {
    return mAttr.getCompOpers(ctx);
  }

  public String getLOVName()
  {
     return mAttr.getLOVName();
  }
  
  /**
   * One server round trip refreshes every attribute on the row: element j of the returned array is
   * handed to the hints object at attribute index j, which must be an AttributeHintsImpl for the
   * cast to succeed.
   */
  private void checkPropsValid(LocaleContext ctx)
  {
    if (mRow.isRowPropsInSync())
    {
      return;
    }
    Hashtable[] propsArr = mAm.fetchRowAttributeProperties(mRow.getRSIId(), mRow, null, ctx);
    if (propsArr != null)
    {
      for (int j = 0; j < propsArr.length; j++)
      {
        AttributeHintsImpl attrHints = (AttributeHintsImpl)mRow.getAttributeHints(j);
        attrHints.setPropertiesInternal(propsArr[j]);
      }
    }
    // The row is marked in sync even when the server returned null, so later hint calls on any
    // attribute of the row do not fetch again until the row clears the flag.
    mRow.setRowPropsInSync(true);
  }

  void setPropertiesInternal(Hashtable props)
  {
     mProperties = props;
  }
}
