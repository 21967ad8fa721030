/*
 * Supplies the Dutch (nl) texts for the placeholder data type editor through Java's
 * ListResourceBundle mechanism. Each public constant holds a key string, and the contents table
 * pairs those same constants with translated labels and HTML help messages.
 * ResourceBundle.getBundle picks this class by its _nl suffix, and the bundle reads getContents to
 * answer key lookups, so the table is the only place these strings come from.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

// ----------------------------------------------------
// Bundle key constants. When adding a new key,
// Remember add a constant using the upper case string representation of the key.
// ----------------------------------------------------
public class PlaceholderEditorBundle_nl extends ListResourceBundle {
  // Tab labels
  public static final String GENERAL = "GENERAL";
  /**
   * A lookup must pass the constant's value, not its name, so callers should use the constant
   * rather than retyping the literal.
   */
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  /**
   * Its value in contents starts with <html>, so a Swing label renders the <br/> inside it as a
   * line break instead of showing the tags.
   */
  public static final String DATA_MESSAGE = "DATA_MESSAGE";

  // Panel titles
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  /**
   * Paired with a two-part HTML message that is joined with + into one string before lookup.
   */
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";

  // Attribute labels
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  /**
   * The key strings in this group mix case, as in "ATTR_DISPLAY_NAME_ViewAttribute_Type", while
   * the constant names are all upper case; matching is case-sensitive, so only the string value
   * counts.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
    /**
     * This value has a dot before ResId where the neighbouring keys use underscores; a lookup must
     * use exactly this string, so changing the value here without changing the key callers pass
     * would stop this entry from being found.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    /**
     * Same dot-separated form as the formatter key above; the two values differ only in FORMATTER
     * versus FORMAT.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  // Element labels
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
 
                                           

  /**
   * ListResourceBundle builds its key-to-value lookup from this table, so every key the bundle
   * should answer must appear as a row in it.
   */
  @Override
  public Object[][] getContents() {
    // Hands back the shared static array itself on every call.
    return contents;
  }

  /**
   * Each row is a two-element array of key then translated value, and rows are found by key, so
   * their order and the grouping comments do not change any result.
   */
  static final Object[][] contents = {
    // ----------------------------------------------------
    // Put translated labels here
    // ----------------------------------------------------
                                        // Tab labels
                                        { GENERAL, "Algemene attributen"}, 
    { DATAPANELHEADER ,"Gegevens"}, 
    { DATA_MESSAGE,"<html>Gegevens zijn op dezelfde manier aan attributen gerelateerd als rijen aan kolommen in een spreadsheet.<br/>"+
        "U kunt gegevens uit een spreadsheet importeren als een bestand met door komma's gescheiden waarden (CSV).</html>"},
                                        // Panel titles
                                        { GENERAL_PANEL_HEADER, "Plaatsaanduidingsgegevenstype" }, 
                                        { GENERAL_PANEL_MESSAGE,"<html>De attributen die u toevoegt, worden, samen met eventuele door u gedefinieerde<br/>"+
     "voorbeeldgegevens, zichtbaar gemaakt in de visuele editor voor de componenten die aan dit gegevenstype zijn gebonden.</html>"}, 
                                        { ATTRIBUTES_PANEL_HEADER, "Attributen" }, 
                                        { ATTRIBUTES_PANEL_MESSAGE,"<html>Attributen leveren de structuur voor uw gegevenstype en zijn te vergelijken met kolommen in een spreadsheet.</html>"}, 
                                        
                                        // Attribute labels
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Naam" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Gegevenstype" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Standaardcomponent" }, // Attribute label 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Label" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Standaardwaarde" }, // Attribute label
                              { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Opmaaktype" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Opmaak" }, // Attribute label
                                        // Element labels
                                        
                                        { ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Viewattribuut" }, // Element label
    
                
      };
}
