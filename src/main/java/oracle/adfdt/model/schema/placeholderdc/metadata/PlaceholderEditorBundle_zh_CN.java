/*
 * Supplies traditional-style Chinese display strings for the placeholder data type editor as a
 * ListResourceBundle for the zh_CN locale. The inherited lookup reads the contents table once
 * through getContents, then answers getString or getObject by exact key. The public String
 * constants repeat each of the fifteen table keys, so callers can name a key without typing the
 * literal. By the standard ResourceBundle naming rule, the _zh_CN suffix makes getBundle choose
 * this class for zh_CN, and any key absent here falls back to a parent bundle.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Simple translated resource bundle to support localization of the element display names.
 */
public class PlaceholderEditorBundle_zh_CN extends ListResourceBundle {
  /**
   * Constructor.
   */
  public PlaceholderEditorBundle_zh_CN()  {
  }

  /**
   * Returns the content of the bundle as a object array.
   * @return The content of the bundle
   */
  public Object[][] getContents() {
      // Returns the shared static table itself, not a copy. ListResourceBundle loads these pairs
      // into a map, and a null key or value would raise NullPointerException at that point.
      return contents;
  }

  /**
   * The content
   */
  static final Object[][] contents = {
      {"GENERAL","一般属性"},
      {"DATAPANELHEADER","数据"}, 
      {"DATA_MESSAGE", "<html>数据与属性的相关方式同电子表格中行与列的相关方式相同。<br/>请注意, 您可以从电子表格导入逗号分隔的值 (CSV) 文件形式的数据。</html>"},
      {"GENERAL_PANEL_HEADER","占位符数据类型"},
      {"GENERAL_PANEL_MESSAGE", "<html>对于绑定到此数据类型的组件, 添加的属性和定义的所有示例数据都将反映在<br/> Visual 编辑器中。</html>"},
      {"ATTRIBUTES_PANEL_HEADER","属性"},
      {"ATTRIBUTES_PANEL_MESSAGE", "<html>属性提供数据类型的结构。它们与电子表格中的列相似。</html>"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Name","名称"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Type","数据类型"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value","默认组件"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId","标签"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue","默认值"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId","格式类型"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "格式"},
      {"ELEM_DISPLAY_NAME_ViewAttribute","视图属性"}
  };

  /**
   * Each constant's value must match a table key character for character, because lookup is exact;
   * for example, GENERAL resolves to the first row's value.
   */
  public static final String GENERAL = "GENERAL";
  
  public static final String DATAPANELHEADER = "DATAPANELHEADER";
  
  /**
   * The message values carry their own <html> and <br/> markup as plain text; the bundle returns
   * them unchanged.
   */
  public static final String DATA_MESSAGE = "DATA_MESSAGE";
  
  public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  
  public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  
  public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  
  public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  
  /**
   * The constant name is all upper case, but its value keeps the mixed case of the table key, and
   * only the value is used in a lookup.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  
  /**
   * The table key has a dot before ResId, while the constant name uses an underscore. Pass the
   * constant's value rather than a string built from the constant name.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  /**
   * Key for the element display name, the last of the fifteen rows.
   */
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
              
}
