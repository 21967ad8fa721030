/*
 * Supplies Italian display strings for the placeholder data type editor as a ListResourceBundle.
 * ResourceBundle.getBundle selects this class for an Italian locale, creates it with the
 * no-argument constructor, and builds a lookup map from the getContents table the first time a
 * string is requested. A key that is absent here is looked up in the parent bundle instead. The
 * same key constants and values appear in each locale bundle, which keeps the languages
 * interchangeable.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_it extends ListResourceBundle
{
  /**
   * Must remain public and argument-free so that ResourceBundle.getBundle can instantiate it by
   * reflection.
   */
  public PlaceholderEditorBundle_it()
  {
  }

  /**
   * Gives ListResourceBundle the shared static table, not a copy; a null key or value in it causes
   * NullPointerException during lookup setup.
   */
  @Override
  public Object[][] getContents()
  {
      return _contents;
   }

  /**
   * Callers look strings up by these values, so a value change must be matched in every bundle and
   * every caller.
   */
  public static final String GENERAL = "GENERAL";
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  public static final String DATA_MESSAGE = "DATA_MESSAGE";

  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";

  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  /**
   * The value ends in "FMT_FORMAT.ResId" with a dot, differing from the underscore in the constant
   * name.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";

  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

  /**
   * Each row maps a key to its Italian text; a repeated key would leave only the later row in
   * effect. The trailing comma after the last row is legal Java. <html> and <br/> markup is
   * returned as written.
   */
  static final Object[][] _contents =
  {
    {GENERAL, "Attributi generali"},
    {DATAPANELHEADER, "Dati"},
    {DATA_MESSAGE, "<html>I dati sono correlati agli attributi come le righe sono correlate alle colonne in un foglio di calcolo.<br/> Tenere presente che è possibile importare i dati da un foglio di calcolo come file CSV (Comma-Separated Values, valori separati da virgole).</html>"},
    {GENERAL_PANEL_HEADER, "Tipo di dati segnaposto"},
    {GENERAL_PANEL_MESSAGE, "<html>Gli attributi aggiunti, insieme a qualsiasi dato di esempio definito dall'utente, verranno riportati <br/> nell'editor visivo dei componenti associati a questo tipo di dati.</html>"},
    {ATTRIBUTES_PANEL_HEADER, "Attributi"},
    {ATTRIBUTES_PANEL_MESSAGE, "<html>Gli attributi forniscono la struttura per il tipo di dati. Sono simili alle colonne di un foglio di calcolo.</html>"},

    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Nome"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Tipo di dati"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Componente predefinito"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Etichetta"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Valore predefinito"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Tipo di formato"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Formato"},
    {ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Attributo vista"},
  };

}
