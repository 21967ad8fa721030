/*
 * Supplies Slovak display text for the placeholder data type editor as a Java resource bundle. The
 * static contents table pairs each string key with its text. getContents hands that table to
 * ListResourceBundle, which answers getString and getObject lookups from it. The public constants
 * repeat each key so callers can name an entry without retyping the literal.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class when the requested locale resolves to the _sk suffix;
 * a key missing here is then looked up in the parent bundle, if the lookup chain set one.
 */
public class PlaceholderEditorBundle_sk
  extends ListResourceBundle
{
  /**
   * Each row is {key, value}; ListResourceBundle needs every key to be a non-null String and every
   * value non-null, and HTML rows are returned with their tags and br breaks intact.
   */
  static final Object[][] contents =

  {
     { "GENERAL",
       "Všeobecné atribúty" },
     { "DATAPANELHEADER",
       "Dáta" },
     { "DATA_MESSAGE",
       "<html>Vzťah medzi dátami a atribútmi je rovnaký ako vzťah medzi riadkami a stĺpcami v tabuľkovom hárku.<br/> Dáta z tabuľkového hárka môžete importovať ako súbor vo formáte CSV (hodnoty oddelené čiarkou).</html>" },
     { "GENERAL_PANEL_HEADER",
       "Dátový typ zástupného symbolu" },
     { "GENERAL_PANEL_MESSAGE",
       "<html>Atribúty, ktoré pridáte, sa spolu s definovanými vzorovými dátami zobrazia vo<br/> vizuálnom editore pre komponenty, ktoré sú viazané na tento dátový typ.</html>" },
     { "ATTRIBUTES_PANEL_HEADER",
       "Atribúty" },
     { "ATTRIBUTES_PANEL_MESSAGE",
       "<html>Atribúty poskytujú štruktúru pre dátový typ. Podobajú sa na stĺpce v tabuľkovom hárku.</html>" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Name",
       "Názov" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Type",
       "Dátový typ" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value",
       "Predvolený komponent" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId",
       "Návesť" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue",
       "Predvolená hodnota" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId",
       "Typ formátu" },
     { "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId",
       "Formát" },
     { "ELEM_DISPLAY_NAME_ViewAttribute",
       "Atribút pohľadu" },
  };
  /**
   * Each constant's value matches exactly one key in contents, 15 constants for 15 rows, so
   * renaming a key in the table without renaming it here makes lookups through the constant throw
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
   * The constant name upper-cases the key and turns its dot into an underscore, so
   * FMT_FORMATTER.ResId becomes FMT_FORMATTER_RESID, while the string value keeps the dot that the
   * table row uses.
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
    // Returns the shared static array itself rather than a copy, so a caller that writes into it
    // changes the table that every instance sees.
    return contents;
  }
}
