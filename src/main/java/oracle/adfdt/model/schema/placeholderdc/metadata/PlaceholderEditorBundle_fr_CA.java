/*
 * Supplies the Canadian French text for the placeholder data type editor as key and value pairs
 * that ResourceBundle lookup returns for the fr_CA locale. The contents table holds the
 * translations, getContents hands that table to ListResourceBundle, and the string constants at
 * the end repeat each key so callers need not spell it out. A key missing here is looked up in the
 * parent bundles for fr and then the base name.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_fr_CA extends ListResourceBundle
{

    /**
     * ListResourceBundle calls this to build its key map on first lookup; it returns the shared
     * static array itself, not a copy.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }
	
    /**
     * Each row is a key followed by its French text, and each key must match its constant below
     * character for character; a null key or value makes ListResourceBundle throw
     * NullPointerException when it loads the table.
     */
    static final Object[][]  contents = {
        { "GENERAL", "Attributs généraux" },
		{ "DATAPANELHEADER", "Données" },	
		{ "DATA_MESSAGE",
                "<html>Les données sont liées aux attributs de la même façon "
                + "que les rangées sont liées aux colonnes dans une feuille de "
                + "calcul.<br/> Remarquez que vous pouvez importer les "
                + "données d\'une feuille de calcul en tant que fichier CSV "
                + "(valeurs séparées par des virgules).</html>" },
		{ "GENERAL_PANEL_HEADER", "Type de données de paramètre fictif" },
		{ "GENERAL_PANEL_MESSAGE",
                "<html>Les attributs que vous ajoutez, ainsi que les "
                + "données-échantillons que vous définissez, seront appliqués "
                + "dans <br/> l\'éditeur visuel pour les composants liés à "
                + "ce type de données.</html>" },
		{ "ATTRIBUTES_PANEL_HEADER", "Attributs " },
		{ "ATTRIBUTES_PANEL_MESSAGE",
                "<html>Les attributs fournissent la structure pour votre type "
                + "de données. Ils sont comme les colonnes dans une feuille de "
                + "calcul.</html>" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Name", "Nom" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Type", "Type de données" },		
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Composant par défaut" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Étiquette" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Valeur par défaut" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Type de format " },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Format" },
		{ "ELEM_DISPLAY_NAME_ViewAttribute", "Attribut de vue" }
    };

/**
 * Each constant holds the exact key used in contents, so getString(DATAPANELHEADER) on this bundle
 * returns "Données".
 */
static public final String GENERAL = "GENERAL";
static public final String DATAPANELHEADER = "DATAPANELHEADER";
static public final String DATA_MESSAGE = "DATA_MESSAGE";
static public final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
static public final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
static public final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
static public final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
/**
 * Java names cannot contain a dot, so the key's ".ResId" appears as "_RESID" in the constant name
 * while the value keeps the dot.
 */
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
static public final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
