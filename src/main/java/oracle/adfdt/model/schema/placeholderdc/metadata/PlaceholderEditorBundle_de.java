/*
 * Provides the German strings for the placeholder data type editor: general, data and attributes
 * panel headers, their HTML explanations, and display names for view-attribute properties such as
 * type, label, default value and format. ListResourceBundle retrieves each string by key from the
 * array that getContents returns. The public constants give the same keys as named fields.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_de extends ListResourceBundle  {

  /**
   * ResourceBundle.getBundle calls this public no-argument constructor when it loads the _de
   * variant of the base bundle for a German locale.
   */
  public PlaceholderEditorBundle_de() 
  {
    super();
  }

  /**
   * The lookup map is built from this array. If a key appeared twice, the later row would replace
   * the earlier one. Keys missing here fall through to any parent bundle.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * In each pair, the first element is the key that callers pass to getString and the second is
   * the German text. Entries starting with <html> use <br/> for line breaks.
   */
  static final Object[][] contents = {
    {"GENERAL", "Allgemeine Attribute"},
    {"DATAPANELHEADER", "Daten"},
    {"DATA_MESSAGE", "<html>Die Beziehung zwischen Daten und Attributen entspricht der Beziehung zwischen Zeilen und Spalten in einer Kalkulationstabelle.<br/> Beachten Sie, dass Sie Daten als durch Komma getrennte Werte in einer CSV-Datei aus einer Kalkulationstabelle importieren können.</html>"},
    {"GENERAL_PANEL_HEADER", "Platzhalter-Datentyp"},
    {"GENERAL_PANEL_MESSAGE", "<html>Die hinzugefügten Attribute werden zusammen mit allen definierten Beispieldaten im<br/> visuellen Editor für die Komponenten widergespiegelt, die mit diesem Datentyp verbunden sind.</html>"},
    {"ATTRIBUTES_PANEL_HEADER", "Attribute"},
    {"ATTRIBUTES_PANEL_MESSAGE", "<html>Attribute stellen die Struktur für den Datentyp bereit. Sie ähneln Spalten in einer Kalkulationstabelle.</html>"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Name", "Name"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Type", "Datentyp"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Standardkomponente"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Label"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Standardwert"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Formattyp"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Format"},
    {"ELEM_DISPLAY_NAME_ViewAttribute", "Attribut anzeigen"}

  };

  public static final String GENERAL = "GENERAL";
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  public static final String DATA_MESSAGE = "DATA_MESSAGE";
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  /**
   * The case of these keys differs from the upper-cased constant names. It is the string value
   * that has to match the array exactly.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  /**
   * The dot in FMT_FORMATTER.ResId and FMT_FORMAT.ResId is part of the key, even though the
   * constant name shows it as an underscore.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
