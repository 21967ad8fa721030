/*
 * Provides the Spanish labels and panel messages for the placeholder data type editor through
 * java.util.ListResourceBundle, which ResourceBundle.getBundle chooses for locales whose language
 * is es. The key set and key constants repeat those of the Greek and Finnish bundles, so the same
 * getString call resolves in each of these locales. A key left out here falls back to the parent
 * bundle in the lookup chain.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_es extends ListResourceBundle{
    /**
     * Returns the static array as is. ListResourceBundle copies its pairs into an internal map the
     * first time any key is requested, so the table is not scanned again on each lookup.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys are compared exactly and case-sensitively, so "ATTR_DISPLAY_NAME_ViewAttribute_Name"
     * must keep its mixed case, and a caller spelling it differently gets no match here. The three
     * *_MESSAGE values are wrapped in <html>, and two of them use <br/> to split the message over
     * two lines.
     */
    static final Object[][] contents =
    { {"GENERAL" , "Atributos Generales"}
    , {"DATAPANELHEADER" , "Datos"}
    , {"DATA_MESSAGE"    , "<html>Datos está relacionado con atributos igual que filas está relacionado con columnas en una hoja de cálculo.<br/> Observe que puede importar datos de hojas de cálculo como un fichero CSV.</html>"}
    , {"GENERAL_PANEL_HEADER", "Tipo de Dato de Marcador de Posición"}
    , {"GENERAL_PANEL_MESSAGE", "<html>Los atributos que agregue, además de los ejemplos de datos que defina, se reflejarán en<br/> el editor visual de los componentes que enlazan a este tipo de datos.</html>"}
    , {"ATTRIBUTES_PANEL_HEADER",    "Atributos"}
    , {"ATTRIBUTES_PANEL_MESSAGE",   "<html>Los atributos proporcionan la estructura para su tipo de datos. Son como columnas en una hoja de cálculo.</html>"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Name"    , "Nombre"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Type"    , "Tipo de Dato"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Componente por defecto"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Etiqueta"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Valor por Defecto"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Tipo de Formato"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Formato"}
    , {"ELEM_DISPLAY_NAME_ViewAttribute",    "Atributo de Vista"}
    };

    /**
     * The constants mirror the table keys one to one, 15 in all; for example,
     * getString(GENERAL_PANEL_HEADER) yields "Tipo de Dato de Marcador de Posición".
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
    /**
     * The long constant names are the key in upper case, but each value keeps the key's mixed
     * case, such as "_CONTROLTYPE_Value", because the map lookup is case-sensitive.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    /**
     * Like the FORMATTER constant above it, the value keeps ".ResId" with a dot while the name
     * uses an underscore, so getString with this constant returns "Formato".
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
    public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
}
