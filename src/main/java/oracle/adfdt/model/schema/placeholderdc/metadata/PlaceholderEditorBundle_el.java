/*
 * Supplies the Greek display text for the placeholder data type editor as a
 * java.util.ListResourceBundle, which ResourceBundle.getBundle selects through the "_el" locale
 * suffix on the class name. On the first lookup the bundle machinery calls getContents, builds a
 * map from the key/value pairs and answers later getString calls from that map. A key absent here
 * is looked up in the parent bundle, and MissingResourceException follows only if no bundle in the
 * chain has it. The public string constants hold the same keys, so callers can name a key without
 * typing its literal.
 */
package oracle.adfdt.model.schema.placeholderdc.metadata;

import java.util.ListResourceBundle;

public class PlaceholderEditorBundle_el extends ListResourceBundle{    
    /**
     * Returns the shared static table itself rather than a copy; ListResourceBundle reads it into
     * its own map on the first lookup.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a {key, value} pair, and a caller's key must match a key here exactly or the
     * lookup falls through to the parent bundle. A null key or value makes ListResourceBundle
     * throw NullPointerException while it builds its map, and a repeated key keeps only the later
     * row. Values that begin with <html> carry markup, where <br/> breaks the message text onto a
     * new line.
     */
    static final Object[][] contents =
    { {"GENERAL" , "Γενικά χαρακτηριστικά"}
    , {"DATAPANELHEADER" , "Δεδομένα"}
    , {"DATA_MESSAGE"    , "<html>Τα δεδομένα σχετίζονται με τα χαρακτηριστικά με τον ίδιο τρόπο που οι σειρές σχετίζονται με στήλες σε ένα υπολογιστικό φύλλο.<br/> Σημειώνεται ότι μπορείτε να εισάγετε δεδομένα από υπολογιστικό φύλλο ως ένα αρχείο τιμών διαχωρισμένων με κόμματα (CSV).</html>"}
    , {"GENERAL_PANEL_HEADER", "Τύπος δεδομένων χαρακτήρα κράτησης θέσης"}
    , {"GENERAL_PANEL_MESSAGE", "<html>Τα χαρακτηριστικά που προσθέτετε, μαζί με τυχόν δεδομένα δείγματος που ορίζετε, θα εμφανίζονται στο <br/> οπτικό πρόγραμμα επεξεργασίας για τα συστατικά στοιχεία που συνδέονται σε αυτόν τον τύπο δεδομένων.</html>"}
    , {"ATTRIBUTES_PANEL_HEADER",    "Χαρακτηριστικά"}
    , {"ATTRIBUTES_PANEL_MESSAGE",   "<html>Τα χαρακτηριστικά παρέχουν τη δομή για τον τύπο δεδομένων σας. Είναι όπως οι στήλες σε ένα υπολογιστικό φύλλο.</html>"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Name"    , "Όνομα"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Type"    , "Τύπος δεδομένων"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_CONTROLTYPE_Value", "Προεπιλεγμένο συστατικό στοιχείο"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_LABEL_ResId", "Ετικέτα"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_DefaultValue", "Προεπιλεγμένη τιμή"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId", "Τύπος μορφής"}
    , {"ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId", "Μορφή"}
    , {"ELEM_DISPLAY_NAME_ViewAttribute",    "Προβολή χαρακτηριστικού"}
    };

    /**
     * Each constant's value is the literal key from the contents table, so getString(DATA_MESSAGE)
     * returns the Greek data-panel message.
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
     * The constant name uses underscores throughout, but its value keeps the dot before ResId to
     * match the table key, so getString of this constant yields "Τύπος μορφής". Replacing the dot
     * with an underscore would make the lookup miss.
     */
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMATTER_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMATTER.ResId";
    public static final String ATTR_DISPLAY_NAME_VIEWATTRIBUTE_PROPERTIES_SCHEMABASEDPROPERTIES_FMT_FORMAT_RESID = "ATTR_DISPLAY_NAME_ViewAttribute_Properties_SchemaBasedProperties_FMT_FORMAT.ResId";
    public static final String ELEM_DISPLAY_NAME_VIEWATTRIBUTE = "ELEM_DISPLAY_NAME_ViewAttribute";
}
