/*
 * Supplies the English labels and messages of the placeholder data type editor as a
 * ListResourceBundle. Each public constant is a lookup key, and contents pairs each key with its
 * text. ResourceBundle lookups reach the pairs through getContents.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Labels of the place holder data type editor panel (the base, English bundle).
 */
public class PlaceholderEditorBundle extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle creates list bundles through a public no-argument constructor, so it
   * must stay.
   */
  public PlaceholderEditorBundle()
  {
  }

  @Override
  public Object[][] getContents()
  {
    // Returns the static array itself. ListResourceBundle reads it into its lookup table on the
    // first lookup.
    return contents;
  }

  /**
   * Callers pass these constants to getString. The constant's value, not its name, must match the
   * key in contents and in any localized bundle.
   */
  public static final String GENERAL = "GENERAL";
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  public static final String DATA_MESSAGE = "DATA_MESSAGE";
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  /**
   * These key values keep mixed case exactly as written, and a lookup that differs in case finds
   * nothing.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  /**
   * The value holds "FMT_FORMATTER.ResId" with a dot, although the constant's name uses an
   * underscore in that place.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

  /**
   * Each row is a pair of key and text. ListResourceBundle rejects a null key or value with
   * NullPointerException. Swing renders text that starts with <html> as HTML, so <br/> breaks the
   * line.
   */
  static final Object[][] contents =
  {
    {GENERAL, "General Attributes"},
    {DATAPANELHEADER, "Data"},
    {DATA_MESSAGE, "<html>Data relates to attributes as rows relate to columns in a spreadsheet.<br/> You can import data from a spreadsheet as comma-separated values in a CSV file.</html>"},
    {GENERAL_PANEL_HEADER, "Placeholder Data Type"},
    {GENERAL_PANEL_MESSAGE, "<html>The attributes you add, together with any sample data you define, are shown in the<br/> visual editor for the components bound to this data type.</html>"},
    {ATTRIBUTES_PANEL_HEADER, "Attributes"},
    {ATTRIBUTES_PANEL_MESSAGE, "<html>Attributes give the data type its structure. They are like columns in a spreadsheet.</html>"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Name"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Data Type"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Default Component"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Label"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Default Value"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Format Type"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Format"},
    {ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "View Attribute"}
  };
}
