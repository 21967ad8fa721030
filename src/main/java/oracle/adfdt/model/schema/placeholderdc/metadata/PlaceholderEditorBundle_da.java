/*
 * Supplies the Danish display strings for the placeholder data type editor, from panel headers and
 * help messages to view-attribute property labels. getContents exposes the static key/text array
 * to ListResourceBundle for keyed lookup. The constants mirror the keys so that code can refer to
 * an entry by a compile-time name.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_da extends ListResourceBundle  {

  /**
   * A public no-argument constructor lets ResourceBundle.getBundle instantiate the class
   * reflectively once the _da suffix matches a Danish locale.
   */
  public PlaceholderEditorBundle_da() 
  {
    super();
  }

  /**
   * Returns the shared static array itself. ListResourceBundle turns the array into its key map on
   * the first lookup, so rows added later take part in lookups only if they are present before
   * that point.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Texts starting with <html> mark their line breaks with <br/>. Changing a key here without
   * changing the matching constant breaks lookups for that entry.
   */
  static final Object[][] contents = {
    {"GENERAL", "Generelle attributter"},
    {"DATAPANELHEADER", "Data"},
    {"DATA_MESSAGE", "<html>Data relaterer til attributterne på samme måde, som rækker relaterer til kolonner i et regneark.<br/> Bemærk, at du kan importere data fra et regneark som en CSV-fil (kommaseparerede værdier).</html>"},
    {"GENERAL_PANEL_HEADER", "Pladsholderdatatype"},
    {"GENERAL_PANEL_MESSAGE", "<html>De attributter, som du tilføjer, afspejles i den visuelle editor for de komponenter, <br/>der knyttes til denne datatype, sammen med eventuelle eksempeldata, som du definerer.</html>"},
    {"ATTRIBUTES_PANEL_HEADER", "Attributter"},
    {"ATTRIBUTES_PANEL_MESSAGE", "<html>Attributter angiver strukturen for datatypen. De er som kolonner i et regneark.</html>"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Name", "Navn"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Type", "Datatype"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Standardkomponent"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Label"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Standardværdi"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Formattype"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Format"},
    {"ELEM_DISPLAY_NAME_ViewAttribute", "View-attribut"}

  };

  public static final String GENERAL = "GENERAL";
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  public static final String DATA_MESSAGE = "DATA_MESSAGE";
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  /**
   * These keys keep the mixed case used in the array, while the constant names are upper-cased.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  /**
   * Here the constant name has an underscore where its value has a dot. The value, not the name,
   * is what must match the key in contents.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
