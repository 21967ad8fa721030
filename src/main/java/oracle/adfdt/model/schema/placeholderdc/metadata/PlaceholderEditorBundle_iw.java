/*
 * Supplies the Hebrew text for the placeholder data type editor; ResourceBundle chooses it by its
 * iw locale suffix. getContents returns the contents table of key and translated value pairs. The
 * constants after the table repeat the same keys as compile-time strings for callers, and any key
 * absent here resolves through the parent bundle.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_iw extends ListResourceBundle
{

    /**
     * Returns the shared static table, which ListResourceBundle reads into its lookup map once, on
     * the first lookup.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }
	
    /**
     * The keys are the same ones the other locale bundles use, so one constant finds the matching
     * translation in each. Only the values are Hebrew, and the <html> and <br/> markup stays
     * inside them.
     */
    static final Object[][]  contents = {
        { "GENERAL", "תכונות כלליות" },
		{ "DATAPANELHEADER", "נתונים" },
        { "DATA_MESSAGE",
                "<html>נתונים מתייחסים לתכונות באופן שבו שורות מתייחסות לעמודות "
                + "בגיליון אלקטרוני.<br/> שים לב: אפשר ליבא נתונים מגיליון אלקטרוני "
                + "כקובץ ערכים מופרדים בפסיקים (CSV).</html>" },		
		{ "GENERAL_PANEL_HEADER", "סוג נתונים של שומר מקום" },
		{ "GENERAL_PANEL_MESSAGE",
                "<html>התכונות שהוספת והנתונים לדוגמה שהגדרת ישתקפו<br/>"
                + "בעורך ההמחשות הגרפיות של הרכיבים הכרוכים לסוג נתונים זה.</html>" },
		{ "ATTRIBUTES_PANEL_HEADER", "תכונות" },
		{ "ATTRIBUTES_PANEL_MESSAGE",
                "<html>תכונות קובעות את המבנה של סוג הנתונים. הן כמו עמודות "
                + "בגיליון אלקטרוני.</html>" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Name", "שם" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Type", "סוג נתון" },		
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "ברירת מחדל של רכיב" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "תווית" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "ערך ברירת מחדל" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "סוג תבנית" },
		{ "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "תבנית" },
		{ "ELEM_DISPLAY_NAME_ViewAttribute", "תכונת View" }
    };
	
static public final String GENERAL = "GENERAL";
static public final String DATAPANELHEADER = "DATAPANELHEADER";
static public final String DATA_MESSAGE = "DATA_MESSAGE";
static public final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
static public final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
static public final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
static public final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
/**
 * Constant names upper-case the whole key, while the values keep the key's mixed case, such as
 * ViewAttribute, and lookups need that exact case.
 */
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
/**
 * getString(ELEM_DISPLAY_NAME_VIEWATTRIBUTE) on this bundle returns "תכונת View", where the
 * English word is part of the stored value.
 */
static public final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
