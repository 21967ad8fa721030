/*
 * Holds the zh_TW strings for the same placeholder data type editor, with the same fifteen keys as
 * the zh_CN bundle but different translated values. The inherited ListResourceBundle lookup
 * fetches the table once through getContents and matches keys exactly. The String constants mirror
 * every key, so code can refer to an entry by constant. The _zh_TW suffix is what lets
 * ResourceBundle.getBundle select this class for that locale, and missing keys fall back to a
 * parent bundle.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Simple translated resource bundle to support localization of the element display names.
 */
public class PlaceholderEditorBundle_zh_TW extends ListResourceBundle {
  /**
   * Constructor.
   */
  public PlaceholderEditorBundle_zh_TW()  {
  }

  /**
   * Returns the content of the bundle as a object array.
   * @return The content of the bundle
   */
  public Object[][] getContents() {
      // Hands back the static array directly. Every instance shares it, and the superclass copies
      // its pairs into its own lookup map the first time a key is requested.
      return contents;
  }

  /**
   * The content
   */
  static final Object[][] contents = {
      {"GENERAL","一般屬性"},
      {"DATAPANELHEADER","資料"}, 
      {"DATA_MESSAGE", "<html>資料與屬性相關的方式, 與試算表中資料列與資料欄相關的方式相同.<br/> 請注意, 您可以將試算表的資料匯入為逗號區隔的值 (CSV) 檔案.</html>"},
      {"GENERAL_PANEL_HEADER","資料類型預留位置"},
      {"GENERAL_PANEL_MESSAGE", "<html>您隨定義之範例資料新增的屬性, 將會反映在<br/> 連結至此資料類型之元件的視覺編輯器中.</html>"},
      {"ATTRIBUTES_PANEL_HEADER","屬性"},
      {"ATTRIBUTES_PANEL_MESSAGE", "<html>屬性提供資料類型的結構. 它們就像是試算表中的資料欄.</html>"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Name","名稱"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Type","資料類型"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value","預設元件"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId","標籤"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue","預設值"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId","格式類型"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId","格式"},
      {"ELEM_DISPLAY_NAME_ViewAttribute","檢視屬性"}
  };

  /**
   * Constant values must equal the table keys exactly; GENERAL, for instance, returns the first
   * row's translated text.
   */
  public static final String GENERAL = "GENERAL";
  
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  
  /**
   * This entry's value embeds <html> and <br/> markup that is passed through as part of the
   * string.
   */
  public static final String DATA_MESSAGE = "DATA_MESSAGE";
  
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  
  /**
   * Only the value's mixed-case text takes part in lookup, not the upper-case constant name.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  
  /**
   * The key spells FMT_FORMATTER.ResId with a dot, unlike the underscore in the constant name, so
   * the constant's value is what must be passed.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  /**
   * Names the element label entry, the final row in the table.
   */
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
              
}
