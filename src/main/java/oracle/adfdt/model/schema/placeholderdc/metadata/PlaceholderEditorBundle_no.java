/*
 * Supplies the Norwegian (no) texts for the placeholder data type editor as a ListResourceBundle.
 * The public constants are the key strings, and the contents table maps each of them to a
 * translated label or an HTML help message. ResourceBundle.getBundle chooses this class by its _no
 * suffix and answers lookups from the pairs returned by getContents, so adding a text means adding
 * both a constant and a matching row.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

// ----------------------------------------------------
// Bundle key constants. When adding a new key,
// Remember add a constant using the upper case string representation of the key.
// ----------------------------------------------------
public class PlaceholderEditorBundle_no extends ListResourceBundle {
  // Tab labels
  public static final String GENERAL = "GENERAL";
  /**
   * Lookups match on the string value shown here, so code should reference the constant instead of
   * repeating the literal.
   */
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  /**
   * The translated value begins with <html>, which makes a Swing component render its <br/> as a
   * line break; the two halves are joined by + into one string.
   */
  public static final String DATA_MESSAGE = "DATA_MESSAGE";

  // Panel titles
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  /**
   * Its message is an HTML string split over two source lines and joined with + into a single
   * value.
   */
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";

  // Attribute labels
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  /**
   * In this group the key values keep mixed case such as "ViewAttribute", unlike the upper-case
   * constant names; lookups are case-sensitive, so the value must be matched exactly.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
    /**
     * The key value contains a dot before ResId instead of an underscore; callers must pass this
     * exact string, and changing it here alone would stop the lookup from reaching this row.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    /**
     * Written in the same dotted form as the formatter key above; the values differ only in
     * FORMATTER versus FORMAT.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  // Element labels
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
 
                                           

  /**
   * ListResourceBundle reads this table to build its key lookup, so only keys listed as rows in it
   * can be answered by this bundle.
   */
  @Override
  public Object[][] getContents() {
    // Hands back the shared static array itself rather than a new one.
    return contents;
  }

  /**
   * Each row holds a key followed by its Norwegian text; entries are looked up by key, so
   * reordering rows or moving the grouping comments has no effect on what a lookup returns.
   */
  static final Object[][] contents = {
    // ----------------------------------------------------
    // Put translated labels here
    // ----------------------------------------------------
                                        // Tab labels
                                        { GENERAL, "Generelle attributter"}, 
    { DATAPANELHEADER ,"Data"}, 
    { DATA_MESSAGE,"<html>Data forholder seg til attributtene på samme måte som rader forholder seg til kolonner i et regneark.<br/> "+
        "Vær oppmerksom på at du kan importere data fra regneark som en fil med kommadelte verdier (CSV).</html>"},
                                        // Panel titles
                                        { GENERAL_PANEL_HEADER, "Datatype for plassholder" }, 
                                        { GENERAL_PANEL_MESSAGE,"<html>Attributtene du legger til, sammen med eventuelle eksempeldata du definerer, vises i<br/> "+
     "det visuelle redigeringsprogrammet for komponentene som binder til denne datatypen.</html>"}, 
                                        { ATTRIBUTES_PANEL_HEADER, "Attributter" }, 
                                        { ATTRIBUTES_PANEL_MESSAGE,"<html>Attributter gir strukturen for datatypen. De kan sammenlignes med kolonner i et regneark.</html>"}, 
                                        
                                        // Attribute labels
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Navn" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Datatype" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Standardkomponent" }, // Attribute label 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Etikett" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Standardverdi" }, // Attribute label
                              { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Formattype" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Format" }, // Attribute label
                                        // Element labels
                                        
                                        { ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Visningsattributt" }, // Element label
    
                
      };
}
