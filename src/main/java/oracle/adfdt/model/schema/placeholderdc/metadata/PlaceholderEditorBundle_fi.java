/*
 * Holds the Finnish text for the placeholder data type editor as a java.util.ListResourceBundle,
 * which is picked through the "_fi" class-name suffix. Callers fetch a label by passing one of the
 * key constants to getString, and the bundle answers from the pairs that getContents returns. Keys
 * this bundle lacks are resolved through its parent bundle.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_fi extends ListResourceBundle{
    /**
     * Hands the static table to ListResourceBundle. No locale logic lives here, because
     * ResourceBundle.getBundle decides whether to use this class or the Greek or Spanish one.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Two different keys, ViewAttribute_Name and the LABEL_ResId key, both map to "Nimi". Values
     * may repeat because only keys must be unique. The three *_MESSAGE entries hold HTML, and
     * DATA_MESSAGE and GENERAL_PANEL_MESSAGE add a <br/> line break.
     */
    static final Object[][] contents =
    { {"GENERAL" , "Yleiset määritteet"}
    , {"DATAPANELHEADER" , "Tiedot"}
    , {"DATA_MESSAGE"    , "<html>Tietojen ja määritteiden suhde on samanlainen kuin laskentataulukon rivien ja sarakkeiden suhde.<br/> Huomautus: tietoja voi tuoda laskentataulukosta CSV-tiedostona.</html>"}
    , {"GENERAL_PANEL_HEADER", "Paikkamerkin tietotyyppi"}
    , {"GENERAL_PANEL_MESSAGE", "<html>Määritteet, joita lisäät, näkyvät määrittämiesi esimerkkitietojen kanssa <br/> tähän tietotyyppiin sidottujen komponenttien Visual Editorissa.</html>"}
    , {"ATTRIBUTES_PANEL_HEADER",    "Määritteet"}
    , {"ATTRIBUTES_PANEL_MESSAGE",   "<html>Määritteet määräävät tietotyypin rakenteen. Ne ovat kuin laskentataulukon sarakkeita.</html>"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Name"    , "Nimi"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Type"    , "Tietotyyppi"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Oletuskomponentti"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Nimi"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Oletusarvo"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Muototyyppi"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Muoto"}
    , {"ELEM_DISPLAY_NAME_ViewAttribute",    "Näkymämäärite"}
    };

    /**
     * The constants let code refer to keys by name; here getString(ATTRIBUTES_PANEL_HEADER)
     * returns "Määritteet".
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
     * The value keeps the dot in ".ResId" from the table key even though the constant name shows
     * an underscore, so getString with this constant resolves to "Muototyyppi".
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
    public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
}
