/*
 * Holds the Turkish values that ResourceBundle.getBundle loads for a Turkish locale, matched by
 * the _tr suffix of the class name. getContents hands the pair array to ListResourceBundle, which
 * builds its lookup from it. The constants below let callers name each key without typing the
 * string, and they must stay identical to the array keys. A lookup for a key that no bundle in the
 * parent chain holds makes getString throw MissingResourceException.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Translatable strings for the placeholder data type editor UI.
 * The first section lists the fixed resource keys used by the editor panels.
 * The remaining keys are display names for the attributes and elements of the schema-based objects.
 */
   public class PlaceholderEditorBundle_tr extends ListResourceBundle {

    /**
     * Returns the localizable key/value pairs.
     * @return translatable resources
     */
      public Object[][] getContents() {
        // Gives the shared static array directly. ListResourceBundle reads it once when first
        // asked for a key, so entries must be final before that first lookup.
        return contents;
      }

      /**
       * Rows are {key, value} pairs. A null in either slot makes loading fail with
       * NullPointerException, and a second row with the same key would replace the first. The
       * comment after each row names the matching constant.
       */
      static final Object[][] contents = new Object[][] {

          //fixed keys 
          { "GENERAL", "Genel Özellikler" },
          { "DATAPANELHEADER", "Veri" },
          { "DATA_MESSAGE", "<html>Bir elektronik tablodaki satır-sütun ilişkisi, tarih-özellik ilişkisiyle aynıdır.<br/> Elektronik tablolardan virgülle ayrılan değerler (CSV) dosyası biçiminde veri aktarabileceğinizi unutmayın.</html>" },
          { "GENERAL_PANEL_HEADER", "Yer Tutucu Veri Türü" },
          { "GENERAL_PANEL_MESSAGE", "<html>Eklediğiniz özelliklerin yanı sıra tanımladığınız örnek veriler, bu veri türüne bağlı<br/> bileşenlere yönelik görsel düzenleyicide yansıtılır.</html>" },
          { "ATTRIBUTES_PANEL_HEADER", "Özellikler" },
          { "ATTRIBUTES_PANEL_MESSAGE", "<html>Özellikler veri türünüzün Yapısını sağlar. Bunlar bir elektronik tablodaki sütunlara benzer.</html>" },

          //attr display name keys
          { "ATTR_DISPLAY_NAME_ViewAttribute_Name", "Adı" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME
          { "ATTR_DISPLAY_NAME_ViewAttribute_Type", "Veri Türü" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Bileşen Öndeğeri" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Etiket" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID
          { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Öndeğer" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Format Türü" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Format" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID

          //element display name key
          { "ELEM_DISPLAY_NAME_ViewAttribute", "Görünüm Özelliği" }, // ELEM_DISPLAY_NAME_VIEWATTRIBUTE
      }; 

      /**
       * Constants for the general and data panel texts. The message values are HTML fragments
       * starting with <html>, and any edit to a translation has to keep the <br/> breaks and
       * closing tag.
       */
      public static final String GENERAL = "GENERAL";
      public static final String DATAPANELHEADER = "DATAPANELHEADER";
      public static final String DATA_MESSAGE = "DATA_MESSAGE";
      public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
      public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
      
      /**
       * The attributes panel message is also wrapped in <html>, but it has no line break.
       */
      public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
      public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
      
      /**
       * Constant names are upper-cased copies of the keys, while the key strings keep their mixed
       * case, for example ATTR_DISPLAY_NAME_ViewAttribute_Name. Only the exact key value finds the
       * entry.
       */
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
      /**
       * The format keys keep a dot, as in FMT_FORMATTER.ResId, while their constant names use an
       * underscore. Copy the key value rather than deriving it.
       */
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
      /**
       * The only element display-name key, kept separate from the attribute keys above.
       */
      public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
