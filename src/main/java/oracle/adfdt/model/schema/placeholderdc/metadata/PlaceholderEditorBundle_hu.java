/*
 * Supplies Hungarian display strings for the placeholder data type editor as a ListResourceBundle.
 * ResourceBundle.getBundle chooses this class for a Hungarian locale, constructs it reflectively,
 * and turns the table from getContents into a lookup map on first use. Keys not listed here fall
 * back to the parent bundle. The key constants carry the same values as in the other locale
 * bundles, so a single key retrieves the matching text in each language.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_hu extends ListResourceBundle
{
  /**
   * Needed by ResourceBundle.getBundle, which creates the bundle through a public no-argument
   * constructor.
   */
  public PlaceholderEditorBundle_hu()
  {
  }

  /**
   * Returns the static table directly; ListResourceBundle rejects a null key or value with
   * NullPointerException when it builds its lookup map.
   */
  @Override
  public Object[][] getContents()
  {
      return _contents;
   }

  /**
   * Only the string value acts as the lookup key; the constant name exists for compile-time
   * reference.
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
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE = "ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue";
  /**
   * The key text contains a dot ("FMT_FORMATTER.ResId") where the constant name has an underscore.
   */
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
  public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";

  public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";

  /**
   * Rows are {key, Hungarian text} pairs, and blank lines between groups are only layout. A
   * duplicated key would keep just its last row. HTML markup in the message values is passed
   * through untouched.
   */
  static final Object[][] _contents =
  {

    {GENERAL, "Általános attribútumok"},

    {DATAPANELHEADER, "Adatok"},
    {DATA_MESSAGE, "<html>Az adatok úgy viszonyulnak az attribútumokhoz, mint a sorok az oszlopokhoz egy számolótáblában.<br/> Számolótáblából importálhatóak az adatok vesszővel tagolt értékekből álló (CSV) fájl formátumban.</html>"},

    {GENERAL_PANEL_HEADER, "Helyfoglaló adattípus"},
    {GENERAL_PANEL_MESSAGE, "<html>A hozzáadott attribútumok, a definiált mintaadatokkal együtt megjelennek<br/> az ehhez az adattípushoz kötött komponensek vizuális szerkesztőjében.</html>"},

    {ATTRIBUTES_PANEL_HEADER, "Attribútumok"},
    {ATTRIBUTES_PANEL_MESSAGE,
    "<html> Az attribútumok adják meg az adattípus szerkezetét.Olyanok, mint az oszlopok egy munkalapon.</html>"},

    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_NAME, "Név"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_TYPE, "Adattípus"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_CONTROLTYPE_VALUE, "Alapértelmezett összetevő"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_LABEL_RESID, "Címke"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_DEFAULTVALUE, "Alapértelmezett érték"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID, "Formátum típusa"},
    {ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID, "Formátum"},
    {ELEM_DISPLAY_NAME_VIEWATTRIBUTE, "Nézetattribútum"}
  };

}
