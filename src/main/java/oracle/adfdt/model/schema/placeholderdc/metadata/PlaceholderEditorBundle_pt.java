/*
 * Supplies the Portuguese (pt) texts for the placeholder data type editor as a ListResourceBundle.
 * Each public constant is a key string, and the contents table pairs those constants with
 * translated labels and HTML help messages. ResourceBundle.getBundle selects this class by its _pt
 * suffix and resolves lookups from the rows returned by getContents, so a text becomes available
 * only once its key constant also appears as a row there.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

// ----------------------------------------------------
// Bundle key constants. When adding a new key,
// Remember add a constant using the upper case string representation of the key.
// ----------------------------------------------------
public class PlaceholderEditorBundle_pt extends ListResourceBundle {
  // Tab labels
  public static final String GENERAL = "GENERAL";
  /**
   * Lookups compare against this string value, which is why code should reference the constant
   * instead of repeating the literal.
   */
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  /**
   * The Portuguese value starts with <html>, so Swing renders the <br/> inside it as a line break;
   * the + joins the two parts into one string.
   */
  public static final String DATA_MESSAGE = "DATA_MESSAGE";

  // Panel titles
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  /**
   * Its value is an HTML message whose second part begins with a space, so the joined text keeps a
   * gap after the <br/>.
   */
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";

  // Attribute labels
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  /**
   * Keys in this group keep mixed case such as "ViewAttribute" in their values while the constant
   * names are upper case; matching is case-sensitive, so the exact value is what counts.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID =
      "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
    /**
     * The key value has a dot before ResId instead of an underscore; callers must pass this exact
     * string, and changing the value here without the callers' key would stop the lookup from
     * finding this row.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    /**
     * Uses the same dotted form as the formatter key above; the two values differ only in
     * FORMATTER versus FORMAT.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  // Element labels
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
 
                                           

  /**
   * ListResourceBundle turns this table into its key lookup, so only keys present as rows here can
   * be answered by this bundle.
   */
  @Override
  public Object[][] getContents() {
    // Hands back the same static array every time rather than building a new one.
    return contents;
  }

  /**
   * Each row is a key followed by its Portuguese text; rows are found by key, so neither their
   * order nor the grouping comments among them change the result of a lookup.
   */
  static final Object[][] contents = {
    // ----------------------------------------------------
    // Put translated labels here
    // ----------------------------------------------------
                                        // Tab labels
                                        { GENERAL, "Atributos Gerais"}, 
    { DATAPANELHEADER ,"Dados"}, 
    { DATA_MESSAGE,"<html>Os Dados estão relacionados com os atributos da mesma forma que as linhas estão relacionadas com as colunas numa folha de cálculo.<br/> "+
        "Tenha em atenção que é possível importar dados de uma folha de cálculo como um ficheiro de valores separados por vírgulas (CSV).</html>"},
                                        // Panel titles
                                        { GENERAL_PANEL_HEADER, "Tipo de Dados do Repositório de Valores" }, 
                                        { GENERAL_PANEL_MESSAGE,"<html>Os Atributos acrescentados, juntamente com os dados de exemplo definidos, serão refletidos no<br/>"+
     " editor visual para os componentes associados a este tipo de dados.</html>"}, 
                                        { ATTRIBUTES_PANEL_HEADER, "Atributos" }, 
                                        { ATTRIBUTES_PANEL_MESSAGE,"<html>Os Atributos fornecem a Estrutura para o tipo de dados. São semelhantes às colunas numa folha de cálculo.</html>"}, 
                                        
                                        // Attribute labels
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Nome" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Tipo de Dados" }, 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Componente por Omissão" }, // Attribute label 
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Etiqueta" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Valor por Omissão" }, // Attribute label
                              { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Tipo de Formato" }, // Attribute label
                                        { ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Formato" }, // Attribute label
                                        // Element labels
                                        
                                        { ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Atributo da Visualização" }, // Element label
    
                
      };
}
