/*
 * Supplies the Japanese text for the placeholder data type editor, as the bundle ResourceBundle
 * picks for the ja locale. The contents table pairs each key with its translation, getContents
 * hands that table to ListResourceBundle, and the trailing constants name the same keys for
 * callers. Keys missing here resolve through the base bundle.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_ja extends ListResourceBundle
{

    /**
     * Returns the static table itself; ListResourceBundle copies its rows into a map on first
     * lookup and answers later calls from that map.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }
	
    /**
     * Rows keep the same keys as the other locale bundles. In the two longer messages, the <br/>
     * tag marks the only explicit line break inside the <html> text.
     */
    static final Object[][]  contents = {
        { "GENERAL", "一般属性" },
        { "DATAPANELHEADER", "データ" },		
        { "DATA_MESSAGE",
                "<html>データと属性は、スプレッドシート内の行と列と同様に"
                + "関係づけられます。<br/>データは、カンマ区切り値(CSV)ファイルのスプレッドシートからインポートできます。</html>" },		
        { "GENERAL_PANEL_HEADER", "プレースホルダー・データ型" },
        { "GENERAL_PANEL_MESSAGE",
                "<html>追加する属性は、定義するサンプル・データとともに、このデータ型にバインドされる"
                + "<br/>コンポーネントのビジュアル・エディタに反映されます。</html>" },
        { "ATTRIBUTES_PANEL_HEADER", "属性" },
        { "ATTRIBUTES_PANEL_MESSAGE",
                "<html>属性はデータ型の構造を指定します。属性はスプレッドシートの列に似ています。</html>" },
        { "ATTR_DISPLAY_NAME_ViewAttribute_Name", "名前" },
        { "ATTR_DISPLAY_NAME_ViewAttribute_Type", "データ型" },		
        { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "デフォルト・コンポーネント" },
        { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "ラベル" },
        { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "デフォルト値" },
        { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "フォーマット・タイプ" },
        { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "フォーマット" },
        { "ELEM_DISPLAY_NAME_ViewAttribute", "ビュー属性" }
    };
	
/**
 * Each constant's value is the exact key in contents, so getString(GENERAL) on this bundle returns
 * "一般属性".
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
 * The key contains ".ResId" with a dot, which an identifier cannot hold, so the constant name uses
 * "_RESID" while its value keeps the dot.
 */
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
static public final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
/**
 * The last key in the table; adding a row to contents needs a matching constant here for callers
 * to reach it by name.
 */
static public final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
