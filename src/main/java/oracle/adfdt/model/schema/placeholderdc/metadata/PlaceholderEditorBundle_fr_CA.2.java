package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Canadian French entries; ResourceBundle tries this class before the plain French one for the
 * fr_CA locale, and falls back to it only for keys missing here.
 */
public class PlaceholderEditorBundle_fr_CA extends ListResourceBundle
{
  public PlaceholderEditorBundle_fr_CA()
  {
  }

  @Override
  public Object[][] getContents()
  {
      // Hands back the same static array on every call; ListResourceBundle turns it into a map the
      // first time a key is needed.
      return _contents;
   }

  public static final String GENERAL = "GENERAL";
  
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  public static final String DATA_MESSAGE = "DATA_MESSAGE";

  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  
  /**
   * Header and message keys come in pairs for each editor panel.
   */
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";

  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  /**
   * The key strings are what callers pass to getString, so they must stay identical across every
   * locale file, dots and case included.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";

  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

  /**
   * Rows pair a key with its text. Two captions carry a trailing space, which is part of the shown
   * text. Messages in html tags let Swing labels break lines at br.
   */
  static final Object[][] _contents =
  {
    {GENERAL, "Attributs généraux"},
    {DATAPANELHEADER, "Données"},
    {DATA_MESSAGE, "<html>Les données sont liées aux attributs de la même façon que les rangées sont liées aux colonnes dans une feuille de calcul.<br/> Remarquez que vous pouvez importer les données d'une feuille de calcul en tant que fichier CSV (valeurs séparées par des virgules).</html>"},
    {GENERAL_PANEL_HEADER, "Type de données de paramètre fictif"},
    {GENERAL_PANEL_MESSAGE, "<html>Les attributs que vous ajoutez, ainsi que les données-échantillons que vous définissez, seront appliqués dans <br/> l'éditeur visuel pour les composants liés à ce type de données.</html>"},
    {ATTRIBUTES_PANEL_HEADER, "Attributs "},
    {ATTRIBUTES_PANEL_MESSAGE, "<html>Les attributs fournissent la structure pour votre type de données. Ils sont comme les colonnes dans une feuille de calcul.</html>"},

    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Nom"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Type de données"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Composant par défaut"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Étiquette"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Valeur par défaut"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Type de format "},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Format"},

    {ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Attribut de vue"},

  };

}
