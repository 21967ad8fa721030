package oracle.jbo.client.remote;

import java.util.Hashtable;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewObject;
import oracle.jbo.common.AttributeDefValue;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JBOClass;

/**
 * The client tier's copy of an attribute definition of the middle tier, made from the description
 * ({@link AttributeDefValue}) the middle tier sent. No properties or UI hints travel with it.
 */
public class AttributeDefImpl implements AttributeDef
{
  /**
   * The description is the only source of data here; every getter reads it on each call, so
   * nothing but the Java type is cached.
   */
  private final AttributeDefValue mValue;
  private Class mJavaType;

  /**
   * Makes the definition from its description.
   */
  AttributeDefImpl(AttributeDefValue value)
  {
    mValue = value;
  }

  public String getName()
  {
    return mValue.getName();
  }

  public int getIndex()
  {
    return mValue.getIndex();
  }

  public byte getAttributeKind()
  {
    return mValue.getAttributeKind();
  }

  /**
   * Returns the Java type the description names, loaded on first use (none when the description
   * names none).
   */
  public Class getJavaType()
  {
    // The class is looked up once and kept. When the description names no type, this stays null on
    // every call.
    if (mJavaType == null && mValue.getJavaTypeName() != null)
    {
      mJavaType = JBOClass.findDataClass(mValue.getJavaTypeName());
    }
    return mJavaType;
  }

  public int getSQLType()
  {
    return mValue.getSQLType();
  }

  public int getElemSQLType()
  {
    return mValue.getElemSQLType();
  }

  public String getColumnName()
  {
    return mValue.getColumnName();
  }

  public String getColumnNameForQuery()
  {
    // This is the plain column name, with no alias or expression for queries.
    return mValue.getColumnName();
  }

  public int getPrecision()
  {
    return mValue.getPrecision();
  }

  public int getScale()
  {
    return mValue.getScale();
  }

  public byte getUpdateableFlag()
  {
    return mValue.getUpdateableFlag();
  }

  public boolean isPrimaryKey()
  {
    return mValue.isPrimaryKey();
  }

  public boolean isMandatory()
  {
    return mValue.isMandatory();
  }

  public boolean isQueriable()
  {
    return mValue.isQueriable();
  }

  public boolean isSelected()
  {
    return mValue.isSelected();
  }

  public boolean isDiscrColumn()
  {
    return false;
  }

  /**
   * The description carries no properties: always null.
   */
  public Object getProperty(String name)
  {
    return null;
  }

  /**
   * The description carries no UI hints: always null.
   */
  public AttributeHints getUIHelper()
  {
    return null;
  }

  /**
   * A client copy has no accessor view object: always null.
   */
  public ViewObject getAccessorVO(ViewObject sourceVO)
  {
    return null;
  }

  public String toString()
  {
    return getName();
  }

  // ------------------------------------------------------------ UI hints of the definition

  /**
   * Returns the text of a property of a row's attribute, from the properties the middle tier
   * sent for the row; null when there is none.
   */
  String getPropertyFromMap(ApplicationModuleImpl am, RowImpl row, Hashtable props, String name, LocaleContext ctx)
  {
    Object value = props == null ? null : props.get(name);
    return value == null ? null : value.toString();
  }

  /**
   * Returns the text of a hint of the definition: the description carries no hints, so null (the
   * hints of a row come with the properties the middle tier sends for it).
   */
  String getHintValue(LocaleContext ctx, String hintName)
  {
    // Every hint getter below goes through this method, so each one always takes its no-hint
    // branch.
    return null;
  }

  String getHint(LocaleContext ctx, String hintName)
  {
    return getHintValue(ctx, hintName);
  }

  /**
   * Returns the label hint, or the attribute's name when there is none.
   */
  String getLabel(LocaleContext ctx)
  {
    String label = getHintValue(ctx, "LABEL");
    return label != null ? label : getName();
  }

  String getTooltip(LocaleContext ctx)
  {
    return getHintValue(ctx, "TOOLTIP");
  }

  String getLabelPlural(LocaleContext ctx)
  {
    return getHintValue(ctx, "LABEL_PLURAL");
  }

  String getDefinitionState(LocaleContext ctx)
  {
    return getHintValue(ctx, "DEFINITION_STATE");
  }

  String getDisplayHint(LocaleContext ctx)
  {
    return getHintValue(ctx, "DISPLAYHINT");
  }

  String getPayloadHint(LocaleContext ctx)
  {
    return getHintValue(ctx, "PAYLOADHINT");
  }

  String getCategory(LocaleContext ctx)
  {
    return getHintValue(ctx, "CATEGORY");
  }

  String getFormat(LocaleContext ctx)
  {
    return getHintValue(ctx, "FMT_FORMAT");
  }

  String getFormatterClassName(LocaleContext ctx)
  {
    return getHintValue(ctx, "FMT_FORMATTER");
  }

  /**
   * Returns the control type hint; 100 (the default control) when there is none.
   */
  int getControlType(LocaleContext ctx)
  {
    String val = getHintValue(ctx, "CONTROLTYPE");
    return val == null ? JboNameUtil.CTLTYPE_DEFAULT : JboNameUtil.resolveControlType(val);
  }

  /**
   * Returns the display width hint; the precision when there is none.
   */
  int getDisplayWidth(LocaleContext ctx)
  {
    String val = getHintValue(ctx, "DISPLAYWIDTH");
    // When there is no hint, a precision of 30 gives a width of 30. Hint text that is not a number
    // makes parseInt throw NumberFormatException.
    return val == null ? getPrecision() : Integer.parseInt(val);
  }

  int getDisplayHeight(LocaleContext ctx)
  {
    String val = getHintValue(ctx, "DISPLAYHEIGHT");
    // Without a hint, the height is one line.
    return val == null ? 1 : Integer.parseInt(val);
  }

  boolean isAutoSubmit(LocaleContext ctx)
  {
    // parseBoolean gives false for null. Only "true", in any case, gives true.
    return Boolean.parseBoolean(getHintValue(ctx, "AUTOSUBMIT"));
  }

  /**
   * Returns the field order hint; the attribute's index when there is none.
   */
  double getFieldOrder(LocaleContext ctx)
  {
    String val = getHintValue(ctx, "FIELDORDER");
    // When there is no hint, index 3 gives a field order of 3.0. Hint text that is not a number
    // makes parseDouble throw NumberFormatException.
    return val == null ? getIndex() : Double.parseDouble(val);
  }

  boolean displayInShortForm(LocaleContext ctx)
  {
    // The match is exact and case-sensitive. A missing hint gives false.
    return "Summary".equals(getHintValue(ctx, "FORMTYPE"));
  }

  /**
   * The definitions carry no comparison operators: none.
   */
  String[][] getCompOpers(LocaleContext ctx)
  {
    return null;
  }

  String getLOVName()
  {
    // No locale context is passed, so the name cannot depend on the locale.
    return getHintValue(null, "LOV_NAME");
  }
}
