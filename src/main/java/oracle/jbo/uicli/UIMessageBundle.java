/*
 * Supplies the default English texts of the client binding and control layer as a table of code
 * and text pairs that the CheckedListResourceBundle superclass serves by code. The table is a
 * single static array built once when the class loads, and getContents returns it, so every
 * instance holds the same rows. The codes fall into groups: 025xx name definition and object types
 * and give status texts, 026xx give dialog, error-detail and navigation texts, 027xx are mostly
 * panel menu labels, and 340xx are binding error messages. The rows are not kept in numeric order;
 * 02535, for example, sits after 02525.
 */
package oracle.jbo.uicli;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The base (English) message bundle of the client bindings and controls: names of the
 * binding definition and object types, status and navigation texts, button labels and
 * the messages of binding exceptions. The locale bundles (UIMessageBundle_xx) extend it
 * with the same codes.
 */
public class UIMessageBundle extends CheckedListResourceBundle {
  /**
   * Takes no arguments, so ResourceBundle.getBundle can create it.
   */
  public UIMessageBundle() {
  }

  /**
   * Returns the {code, text} rows of this bundle.
   */
  public Object[][] getContents() {
    // Returns the one static table itself rather than a copy, so every call and every instance
    // sees the same rows. Each code appears only once in the table, so no code maps to two texts,
    // even where two codes share a text, such as "OK" under both 02600 and 02663.
    return sMessageStrings;
  }

  /**
   * The {code, text} rows. A text takes its parameters as {0}, {1}, ...; an "&" marks the
   * mnemonic letter of a label.
   */
  private static final Object[][] sMessageStrings = {
    { "02500", "Application Definition" },
    { "02501", "Session Definition" },
    { "02502", "Form Binding Definition" },
    { "02503", "Iterator Binding Definition" },
    { "02504", "Control Binding Definition" },
    { "02505", "Validation Events" },
    { "02506", "RowSet Events" },
    { "02520", "Application" },
    { "02521", "Session" },
    { "02522", "Form Binding" },
    { "02523", "Iterator Binding" },
    { "02524", "Control Binding" },
    { "02525", "Find Mode" },
    { "02535", "Find Mode Canceled" },
    { "02526", "Query Complete" },
    { "02527", "Executing Query..." },
    { "02528", "Navigating: {0}" },
    { "02529", "Saving Changes" },
    { "02530", "Changes Saved Successfully" },
    { "02532", "Error Saving Changes" },
    { "02533", "Rolling back transaction" },
    { "02534", "Rollback Complete" },
    { "02600", "OK" },
    { "02601", "Cancel" },
    { "02602", "Help" },
    { "02610", "Details" },
    { "02611", "No Details" },
    { "02612", "Stack" },
    { "02613", "No Stack" },
    { "02614", "Error" },
    { "02615", "----- " },
    { "02616", "-----" },
    { "02617", "LEVEL " },
    { "02618", ": DETAIL " },
    { "02619", "STR_DETAIL_MSG_INDENT" },
    { "02620", "Warning" },
    { "02630", "Connection" },
    { "02631", "User:" },
    { "02632", "Password:" },
    { "34000", "Definition class name missing in the XML file of type {0}" },
    { "34001", "Iterator binding {0} is not of the expected class {1}" },
    { "34002", "The application object is already defined for form binding {0}. The operation cannot be repeated" },
    { "34003", "No iterator is bound with the given name: {0}" },
    { "02639", "Invalid Button Index" },
    { "02640", "Move to the first row" },
    { "02641", "Move to the previous row" },
    { "02642", "Move to the next row" },
    { "02643", "Move to the last row" },
    { "02644", "Insert a new row" },
    { "02645", "Delete the current row" },
    { "02646", "Save changes to the database" },
    { "02647", "Discard all changes made since the last save" },
    { "02648", "Set Find Mode for Query by Example" },
    { "02649", "Cancel Find Mode and Return to the Data Shown Before" },
    { "02650", "Execute/Re-execute the Query" },
    { "02661", "LOV: Help is not implemented.\nRegister an action listener with the LOV binding to show custom help text." },
    { "02662", "List of Values with " },
    { "02660", "Incorrect Method Use" },
    { "02663", "OK" },
    { "02664", "Cancel" },
    { "02665", "Help" },
    { "02666", "Editing: {0}" },
    { "02667", "Editing: {0} - {1}" },
    { "02669", "Modified:" },
    { "02670", "false" },
    { "02671", "true" },
    { "02672", "row ######" },
    { "02673", "###### rows" },
    { "02675", "The iterator has been released." },
    { "02700", "JClient Panel" },
    { "02701", "E&xit" },
    { "02702", "&File" },
    { "02703", "&Database" },
    { "02704", "&First" },
    { "02705", "&Previous" },
    { "02706", "&Last" },
    { "02707", "&Next" },
    { "02708", "&Insert" },
    { "02709", "&Delete" },
    { "02710", "&Validate" },
    { "02711", "&Rollback" },
    { "02712", "&Query Mode" },
    { "02713", "&Execute Query" },
    { "02714", "This panel is not a JClient panel" },
    { "02721", "(*.gif, *.jpeg)" },
    { "02722", "Change" },
    { "02723", "Clear" },
    { "02740", "All Queriable Attributes" },
    { "02674", "The item shown is not valid because it was changed in the default combo box editor" },
    { "34004", "No matching row was found in the LOV iterator of the list binding for the item entered or selected." },
    { "34005", "Exceptions occurred while synchronizing the updates of this application. Click Details for the full list." }
  };
}
