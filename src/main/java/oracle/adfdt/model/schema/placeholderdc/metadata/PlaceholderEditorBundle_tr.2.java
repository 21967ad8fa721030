package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Turkish localized bundle for the editor elements
 */
public class PlaceholderEditorBundle_tr extends ListResourceBundle {
  /**
   * Default constructor
   */
  public PlaceholderEditorBundle_tr()  {
  }

  /**
   * Returns the content of the bundle as a object array.
   * @return The content of the bundle
   */
  public Object[][] getContents() {
      // The table is shared, not copied, so a caller that writes into the returned array changes
      // what this bundle serves for the rest of the run.
      return contents;
  }

  /**
   * The content
   */
  static final Object[][] contents = {
      {"GENERAL","Genel Özellikler"},
      {"DATAPANELHEADER","Veri"}, 
      {"DATA_MESSAGE", "<html>Bir elektronik tablodaki satır-sütun ilişkisi, tarih-özellik ilişkisiyle aynıdır.<br/> Elektronik tablolardan virgülle ayrılan değerler (CSV) dosyası biçiminde veri aktarabileceğinizi unutmayın.</html>"},
      {"GENERAL_PANEL_HEADER","Yer Tutucu Veri Türü"},
      {"GENERAL_PANEL_MESSAGE", "<html>Eklediğiniz özelliklerin yanı sıra tanımladığınız örnek veriler, bu veri türüne bağlı<br/> bileşenlere yönelik görsel düzenleyicide yansıtılır.</html>"},
      {"ATTRIBUTES_PANEL_HEADER","Özellikler"},
      {"ATTRIBUTES_PANEL_MESSAGE", "<html>Özellikler veri türünüzün Yapısını sağlar. Bunlar bir elektronik tablodaki sütunlara benzer.</html>"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Name","Adı"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Type","Veri Türü"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value","Bileşen Öndeğeri"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId","Etiket"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue","Öndeğer"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId","Format Türü"},
      {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId","Format"},
      {"ELEM_DISPLAY_NAME_ViewAttribute","Görünüm Özelliği"}
  };

  /**
   * Each constant equals its key in the table above; renaming a key there without changing the
   * matching constant makes lookups by that constant throw MissingResourceException.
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
   * The constant name upper-cases the key, but the string keeps the mixed case of the table key,
   * since bundle lookup is case-sensitive.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  
  /**
   * The key contains a dot before ResId while the constant name uses an underscore; the string
   * must keep the dot to match the table entry.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  
  /**
   * Same rule as the formatter key: the dot in the string is part of the key, not a separator to
   * normalise.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = 
    "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
  
  /**
   * Fifteen keys here and fifteen rows in the table; adding a row without a constant leaves it
   * reachable only by its literal key.
   */
  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
              
}
