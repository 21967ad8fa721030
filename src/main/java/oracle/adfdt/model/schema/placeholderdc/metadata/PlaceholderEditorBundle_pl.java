/*
 * Supplies the Polish (pl) texts for the placeholder data type editor as a ListResourceBundle.
 * Public constants carry the key strings, and the contents table pairs each constant with a
 * translated label or an HTML help message. ResourceBundle.getBundle loads this class by its _pl
 * suffix and serves lookups from the rows that getContents returns, so each new text needs both a
 * key constant and a row in the table.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

// ----------------------------------------------------
// Bundle key constants. When adding a new key,
// Remember add a constant using the upper case string representation of the key.
// ----------------------------------------------------
public class PlaceholderEditorBundle_pl extends ListResourceBundle {
  // Tab labels
  public static final String GENERAL = "GENERAL";
  /**
   * The bundle compares keys by this string value, so callers should use the constant rather than
   * a hand-typed copy of it.
   */
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  /**
   * Its Polish value starts with <html>, so a Swing label interprets the <br/> as a line break;
   * the + joins both halves into one string.
   */
  public static final String DATA_MESSAGE = "DATA_MESSAGE";

  // Panel titles
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  /**
   * Maps to a two-line HTML message built with + into one value.
   */
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";

  // Attribute labels
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  /**
   * These key values keep the mixed-case "ViewAttribute" part while the constant names are upper
   * case; since matching is case-sensitive, the value is what a lookup must equal.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
    /**
     * The value uses a dot before ResId where the other keys use underscores; a lookup has to use
     * exactly this string, and editing it here without the callers' key would leave this row
     * unreachable.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    /**
     * Shares the dotted form of the formatter key above; the two values differ only in FORMATTER
     * versus FORMAT.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  // Element labels
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
 
                                           

  /**
   * ListResourceBundle builds its key-to-text lookup from this table, so any key missing from it
   * cannot be answered by this bundle.
   */
  @Override
  public Object[][] getContents() {
    // Hands back the shared static array on every call, not a fresh copy.
    return contents;
  }

  /**
   * Every row is a key followed by its Polish text; lookups go by key, so the order of rows and
   * the grouping comments between them do not affect which text is returned.
   */
  static final Object[][] contents = {
    // ----------------------------------------------------
    // Put translated labels here
    // ----------------------------------------------------
                                        // Tab labels
                                        { GENERAL, "Atrybuty ogólne"}, 
    { DATAPANELHEADER ,"Dane"}, 
    { DATA_MESSAGE,"<html>Dane związane z atrybutami w taki sam sposób, w jaki w arkuszu kalkulacyjnym są związane wiersze z kolumnami.<br/> "+
        "Proszę pamiętać, że można importować dane z arkusza kalkulacyjnego w formie pliku CSV (z wartościami rozdzielonymi przecinkiem).</html>"},
                                        // Panel titles
                                        { GENERAL_PANEL_HEADER, "Typ danych wypełniacza" }, 
                                        { GENERAL_PANEL_MESSAGE,"<html>Atrybuty, które zostaną dodane, wraz z wszelkimi zdefiniowanymi przykładowymi danymi, zostaną<br/>"+
     "odzwierciedlone - w edytorze wizualnym - dla składników z wiązanych z tym typem danych.</html>"}, 
                                        { ATTRIBUTES_PANEL_HEADER, "Atrybuty" }, 
                                        { ATTRIBUTES_PANEL_MESSAGE,"<html>Atrybuty wyznaczają strukturę typu danych. Są podobne do kolumn w arkuszu kalkulacyjnym.</html>"}, 
                                        
                                        // Attribute labels
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Nazwa" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Typ danych" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Składnik domyślny" }, // Attribute label 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Etykieta" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Wartość domyślna" }, // Attribute label
                              { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Typ formatu" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Format" }, // Attribute label
                                        // Element labels
                                        
                                        { ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Atrybut perspektywy" }, // Element label
    
                
      };
}
