/*
 * Supplies French display strings for the placeholder data type editor as a ListResourceBundle.
 * ResourceBundle.getBundle selects this class for a French locale, creates it through the public
 * no-argument constructor, and calls getContents to build its key-to-text lookup table. Any key
 * missing here is then resolved through the parent bundle. Keys are the public String constants
 * declared below, and the sibling locale bundles use the same values.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_fr extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle instantiates bundles reflectively, so this constructor must stay
   * public and take no arguments.
   */
  public PlaceholderEditorBundle_fr()
  {
  }

  /**
   * Hands back the shared static table itself rather than a copy; ListResourceBundle reads it on
   * the first lookup and throws NullPointerException if any key or value is null.
   */
  @Override
  public Object[][] getContents()
  {
      return _contents;
   }

  /**
   * Lookups match on these string values, not on the constant names, so changing a value breaks
   * any caller still using the old key.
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
  /**
   * Unlike the constant name, the value uses a dot before ResId ("FMT_FORMATTER.ResId"), so any
   * key assembled as text must use the dotted form.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";

  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

  /**
   * Each row pairs a key with its French text; if two rows shared a key, only the later one would
   * survive in the lookup table. The <html> and <br/> markup is returned unchanged, for a display
   * that renders HTML.
   */
  static final Object[][] _contents =
  {
    {GENERAL, "Attributs généraux"},
    {DATAPANELHEADER, "Données"},
    {DATA_MESSAGE, "<html>Les données sont associées aux attributs de la même manière que les lignes sont associées aux colonnes dans une feuille de calcul.<br/> Vous pouvez importer des données à partir d'une feuille de calcul en tant que fichier CSV.</html>"},
    {GENERAL_PANEL_HEADER, "Type de données de réserve"},
    {GENERAL_PANEL_MESSAGE, "<html>Les attributs que vous ajoutez ainsi que toutes données échantillon que vous définissez seront reflétés dans<br/> l'éditeur visuel des composants liés à ce type de données.</html>"},
    {ATTRIBUTES_PANEL_HEADER, "Attributs"},
    {ATTRIBUTES_PANEL_MESSAGE, "<html>Les attributs fournissent la structure de votre type de données. Ils sont semblables aux colonnes d'une feuille de calcul.</html>"},

    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Nom"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Type de données"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Composant par défaut"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Libellé"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Valeur par défaut"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Type de format"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Format"},

    {ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Attribut de vue"},

  };

}
