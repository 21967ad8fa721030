/*
 * Supplies Korean text through ListResourceBundle: ResourceBundle.getBundle picks this class for a
 * Korean locale by its _ko suffix, calls getContents and turns the pairs into a key lookup. The
 * public String constants repeat the array keys, so callers can look entries up without retyping
 * them. Lookups are exact, case-sensitive matches. A key absent here is sought in the parent
 * bundle chain, and getString throws MissingResourceException if no bundle has it.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Translatable strings for the placeholder data type editor UI.
 * The first section lists the fixed resource keys used by the editor panels.
 * The remaining keys are display names for the attributes and elements of the schema-based objects.
 */
   public class PlaceholderEditorBundle_ko extends ListResourceBundle {

    /**
     * Returns the localizable key/value pairs.
     * @return translatable resources
     */
      public Object[][] getContents() {
        // Returns the static array itself, not a copy. ListResourceBundle builds its lookup from
        // it on first use, so a change made to the array after that is not seen.
        return contents;
      }

      /**
       * Each row is a {key, value} pair, and row order does not affect lookup. A null key or value
       * makes the first lookup throw NullPointerException, and if a key repeats, the later row
       * wins. The trailing comment on a row names the constant that holds its key.
       */
      static final Object[][] contents = new Object[][] {

          //fixed keys 
          { "GENERAL", "일반 속성" },
          { "DATAPANELHEADER", "데이터" },
          { "DATA_MESSAGE", "<html>스프레드시트에서 행과 열의 관계와 동일한 방식으로 데이터와 속성이 연관되어 있습니다.<br/> 스프레드시트에서 CSV(콤마로 구분된 값) 파일 형식으로 데이터를 임포트할 수 있습니다.</html>" },
          { "GENERAL_PANEL_HEADER", "위치 표시자 데이터 유형" },
          { "GENERAL_PANEL_MESSAGE", "<html>사용자가 정의한 모든 샘플 데이터와 함께 사용자가 추가하는 속성이 <br/>이 데이터 유형에 바인드되는 구성요소에 대해 시각적 편집기에 반영됩니다.</html>" },
          { "ATTRIBUTES_PANEL_HEADER", "속성" },
          { "ATTRIBUTES_PANEL_MESSAGE", "<html>속성은 데이터 유형에 대한 구조를 제공합니다. 스프레드시트의 열과 비슷합니다.</html>" },

          //attr display name keys
          { "ATTR_DISPLAY_NAME_ViewAttribute_Name", "이름" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME
          { "ATTR_DISPLAY_NAME_ViewAttribute_Type", "데이터 유형" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "기본 구성요소" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "레이블" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID
          { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "기본값" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "형식 유형" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID
          { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "형식" }, // ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID

          //element display name key
          { "ELEM_DISPLAY_NAME_ViewAttribute", "뷰 속성" }, // ELEM_DISPLAY_NAME_VIEWATTRIBUTE
      }; 

      /**
       * Each constant's value must equal its array key character for character, or the lookup
       * misses. The two message values here begin with <html> and break lines with <br/>.
       */
      public static final String GENERAL = "GENERAL";
      public static final String DATAPANELHEADER = "DATAPANELHEADER";
      public static final String DATA_MESSAGE = "DATA_MESSAGE";
      public static final String GENERAL_PANEL_HEADER = "GENERAL_PANEL_HEADER";
      public static final String GENERAL_PANEL_MESSAGE = "GENERAL_PANEL_MESSAGE";
      
      public static final String ATTRIBUTES_PANEL_HEADER = "ATTRIBUTES_PANEL_HEADER";
      public static final String ATTRIBUTES_PANEL_MESSAGE = "ATTRIBUTES_PANEL_MESSAGE";
      
      /**
       * The key values keep the mixed-case attribute path, such as ViewAttribute_Name, while the
       * constant names are all upper case, so look entries up by the constant's value.
       */
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME = "ATTR_DISPLAY_NAME_ViewAttribute_Name";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE = "ATTR_DISPLAY_NAME_ViewAttribute_Type";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
      /**
       * This key and the next hold a dot before ResId where their constant names have an
       * underscore, so the key cannot be rebuilt from the constant name.
       */
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
      public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
      public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

}
