/*
 * Holds the Czech text for an editor that defines a placeholder data type: panel headers, HTML
 * help messages for the general, attributes and data panels, and labels for the properties of a
 * view attribute. getContents hands the key/text array to ListResourceBundle, which looks each
 * string up by key. The public constants repeat the key strings so that callers can name a key
 * without retyping it.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_cs extends ListResourceBundle  {

  /**
   * ResourceBundle.getBundle creates this bundle through its public no-argument constructor. It
   * picks the class by the _cs suffix on the base name when Czech is requested.
   */
  public PlaceholderEditorBundle_cs() 
  {
    super();
  }

  /**
   * ListResourceBundle reads this array when it builds its lookup map. A null key or value would
   * throw NullPointerException there. A key absent here is looked up in any parent bundle that
   * getBundle chains in.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is {key, text}. The key must equal a constant's value exactly, including case and any
   * dot, or lookups made with that constant miss.
   */
  static final Object[][] contents = {
    {"GENERAL", "Obecné atributy"},
    {"DATAPANELHEADER", "Data"},
    {"DATA_MESSAGE", "<html>Data souvisejí s atributy stejným způsobem, jakým souvisejí řádky se sloupci v tabulce.<br/> Povšimněte si, že můžete importovat data z tabulek jako soubor s hodnotami oddělenými čárkami(CSV).</html>"},
    {"GENERAL_PANEL_HEADER", "Datový typ zástupného symbolu"},
    {"GENERAL_PANEL_MESSAGE", "<html>Vámi přidané atributy, společně s veškerými vámi definovanými vzorovými daty, se odrazí<br/> ve vizuálním editoru pro komponenty, které jsou svázány s tímto datovým typem.</html>"},
    {"ATTRIBUTES_PANEL_HEADER", "Atributy"},
    {"ATTRIBUTES_PANEL_MESSAGE", "<html>Atributy udávají strukturu pro váš datový typ. Podobají se sloupcům v tabulce.</html>"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Name", "Název"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Type", "Datový typ"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Výchozí komponenta"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Popisek"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Výchozí hodnota"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Typ formátu"},
    {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Formát"},
    {"ELEM_DISPLAY_NAME_ViewAttribute", "Atribut zobrazení"}

  };

  public static final String GENERAL = "GENERAL";
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  public static final String DATA_MESSAGE = "DATA_MESSAGE";
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  /**
   * From here on, the key strings mix case. The constant names are fully upper case, so only the
   * string value has to match the array.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  /**
   * The two format keys contain a dot, which the constant name writes as an underscore. The value
   * keeps the dot so that it matches its row in contents.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
