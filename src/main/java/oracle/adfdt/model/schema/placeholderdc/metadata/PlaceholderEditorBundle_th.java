/*
 * Supplies Thai display text for the placeholder data type editor as a ListResourceBundle. The
 * static contents table pairs each key with its text, getContents exposes that table, and the
 * inherited getString and getObject look keys up in it. The public constants name every key so
 * callers can avoid string literals. Nothing here changes after class loading, so calls need no
 * particular order.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class for a locale resolving to the _th suffix, and looks
 * up any key not found here in the parent bundle, if one is chained.
 */
public class PlaceholderEditorBundle_th
  extends ListResourceBundle
{
  /**
   * Every row is a {key, value} pair whose key must be a non-null String and whose value must be
   * non-null; values wrapped in html tags come back with that markup unchanged.
   */
  static final Object[][] contents =

  {
     { "GENERAL",
       "แอททริบิวทั่วไป" },
     { "DATAPANELHEADER",
       "ข้อมูล" },
     { "DATA_MESSAGE",
       "<html>ข้อมูลสัมพันธ์กับแอททริบิวเช่นเดียวกับที่แถวสัมพันธ์กับคอลัมน์ในสเปรดชีท<br/> โปรดทราบว่าคุณสามารถอิมปอร์ตข้อมูลจากสเปรดชีทเป็นไฟล์ค่าที่คั่นด้วยเครื่องหมายคอมมา (CSV)</html>" },
     { "GENERAL_PANEL_HEADER",
       "ประเภทข้อมูลของตัวจองพื้นที่" },
     { "GENERAL_PANEL_MESSAGE",
       "<html>แอททริบิวที่คุณเพิ่มพร้อมกับข้อมูลตัวอย่างที่คุณกำหนดจะแสดงผลใน<br/>โปรแกรมแก้ไขแบบภาพสำหรับองค์ประกอบที่เชื่อมโยงกับประเภทข้อมูลนี้</html>" },
     { "ATTRIBUTES_PANEL_HEADER",
       "แอททริบิว" },
     { "ATTRIBUTES_PANEL_MESSAGE",
       "<html>แอททริบิวจะเป็นโครงสร้างสำหรับประเภทข้อมูล ซึ่งคล้ายกับคอลัมน์ในสเปรดชีท</html>" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Name",
       "ชื่อ" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Type",
       "ประเภทข้อมูล" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value",
       "องค์ประกอบดีฟอลต์" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId",
       "ป้ายกำกับ" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue",
       "ค่าดีฟอลต์" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId",
       "ประเภทรูปแบบ" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId",
       "รูปแบบ" },
     { "ELEM_DISPLAY_NAME_ViewAttribute",
       "แอททริบิวของวิว" },
  };
  /**
   * Each of the 15 constants holds exactly one of the 15 keys in contents, so the table and these
   * constants must change together or lookups by constant throw MissingResourceException.
   */
  static final public String GENERAL = "GENERAL";
  static final public String DATAPANELHEADER = "DATAPANELHEADER";
  static final public String DATA_MESSAGE = "DATA_MESSAGE";
  static final public String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
  static final public String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
  static final public String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
  static final public String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME =
    "ATTR_DISPLAY_NAME_ViewAttribute_Name";
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE =
    "ATTR_DISPLAY_NAME_ViewAttribute_Type";
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE =
    "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  /**
   * The constant name replaces the key's dot with an underscore, as FMT_FORMATTER.ResId becomes
   * FMT_FORMATTER_RESID, while the string keeps the dot used in the table.
   */
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  static final public String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID =
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  static final public String ELEM_DISPLAY_NAME_VIEWATTRIBUTE =
    "ELEM_DISPLAY_NAME_ViewAttribute";

  /**
   * Returns the resource for this bundle in key-value pairs. 
   * @return resource
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the single static array rather than a copy, so changes written into it affect the
    // table that every instance shares.
    return contents;
  }
}
