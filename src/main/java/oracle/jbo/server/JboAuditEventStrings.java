package oracle.jbo.server;

import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;

/**
 * The texts of the audit events raised when a personalization of an
 * application module changes; the locale bundles
 * (<code>JboAuditEventStrings_xx</code>) give them at the same indexes.
 */
public class JboAuditEventStrings extends ArrayResourceBundle {
  /**
   * Each index must equal the position of its text in contents. A new text needs the next free
   * index and the same position in every locale bundle.
   */
  public static final int CreateViewObject = 0;
  public static final int RemoveViewObject = 1;
  public static final int ViewObjectNamePrompt = 2;
  public static final int AddViewLinkDef = 3;
  public static final int RemoveViewLinkDef = 4;
  public static final int AddAttributeDef = 5;
  public static final int AddTrigger = 6;
  public static final int AddValidator = 7;
  public static final int RemoveTrigger = 8;
  public static final int RemoveValidator = 9;
  public static final int NamePrompt = 10;
  public static final int FullNamePrompt = 11;

  /**
   * Entries with {0} take one value through format.
   */
  private static final Object[] contents = {
    "Create View Object",
    "Remove View Object",
    "Name: {0} ",
    "Add View Link Definition",
    "Remove View Link Definition",
    "Add Attribute",
    "Add Trigger",
    "Add Validator",
    "Remove Trigger",
    "Remove Validator",
    "Name: {0}",
    "Full Name: {0}"
  };

  protected Object[] getContents() {
    return contents;
  }

  private static ArrayResourceBundle getInstance() {
    // ResourceBundle picks the bundle for the default locale and falls back to this class when no
    // locale bundle matches.
    return (ArrayResourceBundle) ResourceBundle.getBundle(JboAuditEventStrings.class.getName());
  }

  /**
   * Returns the text at the index, in the default locale.
   */
  public static String getString(int index) {
    return getInstance().getStringImpl(index);
  }

  /**
   * Returns the text at the index with the values put in its placeholders.
   */
  public static String format(int index, Object... values) {
    return getInstance().formatImpl(index, values);
  }
}
