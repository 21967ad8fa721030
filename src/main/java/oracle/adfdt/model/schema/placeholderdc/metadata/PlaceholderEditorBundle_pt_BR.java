/*
 * Supplies Brazilian Portuguese display text for the placeholder data type editor as a
 * ListResourceBundle, so ResourceBundle.getBundle chooses it for a pt_BR locale from the class
 * name suffix. The library calls getContents, takes the static key/value table and builds its
 * lookup from it on first use. A key not found here is looked up in the parent bundle when one is
 * set. The String constants repeat every key so callers need not retype the literals.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_pt_BR extends ListResourceBundle {
    public PlaceholderEditorBundle_pt_BR() {
        super();
    }

    /**
     * Returns the same static array on every call, not a copy. ListResourceBundle reads it once
     * when it first builds its lookup, so later changes to the array do not reach getString.
     */
    public Object[][] getContents() {
       return contents;
    }

    /**
     * Each row is a key followed by its text. Keys must be unique and must match the constants
     * below exactly, including case. Otherwise getString throws MissingResourceException unless a
     * parent bundle holds the key.
     */
    static final Object[][] contents =  {
                { "GENERAL", "Atributos Gerais" },
                { "DATAPANELHEADER", "Dados"},
                { "DATA_MESSAGE", "<html>Os dados"+
                 " são relacionados aos atributos da mesma forma que as linhas se relacionam às colunas em uma planilha.<br/>"+
                 " Observe que você pode importar dados de uma planilha como um arquivo de valores separados por vírgula (CSV).</html>"},
                { "GENERAL_PANEL_HEADER", "Tipo de Dados do Marcador"},
                { "GENERAL_PANEL_MESSAGE", "<html>Os Atributos"+
                " que você adicionar, junto com os dados da amostra que você definir, refletirão no<br/> editor visual para"+
                " os componentes que vinculam-se a estes tipos de dados.</html>"},
                { "ATTRIBUTES_PANEL_HEADER", "Atributos"},
                { "ATTRIBUTES_PANEL_MESSAGE", "<html>Os atributos fornecem a Estrutura para seus tipos de dados. São como colunas da planilha.</html>"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Name","Nome"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Type","Tipo de Dados"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value","Componente Padrão"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId","Label"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue","Valor Padrão"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId","Tipo de Formato"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId","Formatar"},
                { "ELEM_DISPLAY_NAME_ViewAttribute","Atributo de View"},
    };

    /**
     * Each constant's value is the key itself, so code can pass GENERAL straight to getString.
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
     * This key contains "FORMATTER.ResId" with a dot, while the constant name uses an underscore.
     * Only the constant's value matches the table entry.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
    public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";}
