/*
 * Gives Russian text for the placeholder data type editor keys through ListResourceBundle, picked
 * by ResourceBundle.getBundle for an ru locale from the class name suffix. The library calls
 * getContents for the static table and builds its lookup once from those rows. Keys missing here
 * fall back to the parent bundle if one is set. The constants below restate each key for callers.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_ru extends ListResourceBundle {
    public PlaceholderEditorBundle_ru() {
        super();
    }

    /**
     * Returns the one static array each time, with no copy. After the bundle's first lookup,
     * changes to this array have no effect on the text it returns.
     */
    public Object[][] getContents() {
       return contents;
    }

    /**
     * Keys are compared exactly. Each row's key must equal a constant's value below, or looking
     * that constant up throws MissingResourceException when no parent bundle has it.
     */
    static final Object[][] contents =  {
                { "GENERAL", "Общие атрибуты" },
                { "DATAPANELHEADER", "Данные"},
                { "DATA_MESSAGE", "<html>Данные связаны с атрибутами таким же образом, каким строки связаны со столбцами в электронной таблице.<br/>"+
                " Обратите внимание, что поддерживается импорт данных из электронной таблицы как файла значений, разделенных запятыми (CSV).</html>"},
                { "GENERAL_PANEL_HEADER", "Тип данных свободной переменной"},
                { "GENERAL_PANEL_MESSAGE", "<html>Добавляемые атрибуты, вместе с определяемыми образцами данных, будут отражены в<br/>"+
                " визуальном редакторе для компонентов, для которых используется привязка к этому типу данных.</html>"},
                { "ATTRIBUTES_PANEL_HEADER", "Атрибуты"},
                { "ATTRIBUTES_PANEL_MESSAGE" , "<html>Атрибуты обеспечивают структуру для используемого типа данных. Они аналогичны столбцам в электронной таблице.</html>"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Name","Имя"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Type","Тип данных"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value","Компонент по умолчанию"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId","Метка"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue","Значение по умолчанию"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId","Тип формата"},
                { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId","Формат"},
                { "ELEM_DISPLAY_NAME_ViewAttribute","Атрибут представления"},
    };

    /**
     * Every constant holds the matching key string, so callers pass these to getString instead of
     * literals.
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
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    /**
     * The value ends in "FMT_FORMAT.ResId" with a dot, unlike the underscore in the constant name.
     * Only the value matches the row in the table.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
    public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";}
