/*
 * Supplies Swedish text for the placeholder data type editor's panels and attribute columns
 * through the standard ResourceBundle lookup. The contents table maps each string key to its text,
 * and getContents passes that table to ListResourceBundle, which serves getString and getObject
 * from it. A public constant exists for every key so code can refer to entries by name. The class
 * keeps no state beyond these static values.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * Chosen by ResourceBundle.getBundle for a locale that resolves to the _sv suffix; a key absent
 * here falls back to the parent bundle when the lookup chain provides one.
 */
public class PlaceholderEditorBundle_sv
  extends ListResourceBundle
{
  /**
   * Rows are {key, value} pairs with a non-null String key and a non-null value, as
   * ListResourceBundle requires; the HTML messages are returned as written, markup included.
   */
  static final Object[][] contents =

  {
     { "GENERAL",
       "Allmänna attribut" },
     { "DATAPANELHEADER",
       "Data" },
     { "DATA_MESSAGE",
       "<html>Data är relaterade till attributen på samma sätt som rader är relaterade till kolumner i ett kalkylblad.<br/> Observera att du kan importera data från kalkylblad som kommaavgränsade filer (CSV).</html>" },
     { "GENERAL_PANEL_HEADER",
       "Platshållardatatyp" },
     { "GENERAL_PANEL_MESSAGE",
       "<html>De attribut du lägger till, samt eventuella exempeldata du definierar, visas i<br/> den visuella redigeraren för de komponenter som binder till den aktuella datatypen.</html>" },
     { "ATTRIBUTES_PANEL_HEADER",
       "Attribut" },
     { "ATTRIBUTES_PANEL_MESSAGE",
       "<html>Attribut utgör strukturen i din datatyp. De fungerar som kolumner i ett kalkylblad.</html>" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Name",
       "Namn" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Type",
       "Datatyp" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value",
       "Standardkomponent" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId",
       "Etikett" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue",
       "Standardvärde" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId",
       "Formattyp" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId",
       "Format" },
     { "ELEM_DISPLAY_NAME_ViewAttribute",
       "Vyattribut" },
  };
  /**
   * The 15 constants match the 15 keys of contents one for one, so adding or renaming a row means
   * adding or renaming its constant too, or lookups by that constant throw
   * MissingResourceException.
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
   * Dots in a key become underscores in the constant name, for example FMT_FORMATTER.ResId becomes
   * FMT_FORMATTER_RESID, but the value keeps the dot so it still matches the table row.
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
    // Gives ListResourceBundle the static array itself, not a copy, so writing into the returned
    // array changes the shared table.
    return contents;
  }
}
