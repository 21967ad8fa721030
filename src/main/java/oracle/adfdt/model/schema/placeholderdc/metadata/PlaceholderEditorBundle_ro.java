/*
 * Holds the Romanian text for the same placeholder data type editor keys as a ListResourceBundle,
 * which ResourceBundle.getBundle selects for a ro locale by the class name suffix. getContents
 * exposes the static table, and the library turns it into its lookup map once. The public
 * constants mirror the table's keys so callers can look up entries without literal strings.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_ro extends ListResourceBundle {
    public PlaceholderEditorBundle_ro() {
        super();
    }

    /**
     * Hands out the shared static table itself. Edits to it made after the first lookup are not
     * seen, because the bundle has already copied the rows into its own map.
     */
    public Object[][] getContents() {
       return contents;
    }

    /**
     * The rows must keep the same keys as the constants below. A misspelt or differently cased key
     * makes getString throw MissingResourceException, unless a parent bundle supplies that key.
     */
    static final Object[][] contents =  {
                { "GENERAL", "Atribute generale" },
                { "DATAPANELHEADER", "Date"},
                { "DATA_MESSAGE", "<html>Datele sunt corelate cu atributele"+
                " în acela\u015fi fel în care rândurile sunt corelate cu coloane într-o foaie de calcul.<br/>"+
                " Re\u0163ine\u0163i că pute\u0163i importa date din foi de calcul, ca fi\u015fier de valori separate prin virgule (CSV).</html>"},
                { "GENERAL_PANEL_HEADER", "Tip de date substituent"},
                { "GENERAL_PANEL_MESSAGE", "<html>Atributele pe care le adăuga\u0163i, precum \u015fi datele e\u015fantion pe care le defini\u0163i, se vor reflecta<br/>"+
                " în editorul vizual pt. componentele legate de acest tip de date.</html>"},
                { "ATTRIBUTES_PANEL_HEADER", "Atribute"},
                { "ATTRIBUTES_PANEL_MESSAGE", "<html>Atributele oferă structura tipului de date. Ele sunt precum coloanele dintr-o foaie de calcul.</html>"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Name","Nume"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Type","Tip de date"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value","Componentă prestabilită"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId","Etichetă"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue","Valoare prestabilită"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId","Tip format"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId","Format"},
                { "ELEM_DISPLAY_NAME_ViewAttribute","Atribut vizualizare"},
    };

    /**
     * Constant values equal the keys in the table above, so getString(GENERAL) finds the "GENERAL"
     * row.
     */
    public static final String GENERAL = "GENERAL";
    public static final String DATAPANELHEADER = "DATAPANELHEADER";
    public static final String DATA_MESSAGE = "DATA_MESSAGE";
    public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
    public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
    public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
    public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
    /**
     * The constant name is all upper case, but its value keeps the mixed-case "ViewAttribute".
     * Lookups are case-sensitive, so the value must match the table row character for character.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
    public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";}
