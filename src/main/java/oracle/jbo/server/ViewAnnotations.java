package oracle.jbo.server;

/**
 * The annotations of a view definition (documentation, keywords, categories
 * and annotation properties), read from the document
 * <code>&lt;view definition&gt;Annotations</code>.
 */
public class ViewAnnotations extends ComponentAnnotations {
  /**
   * Creates empty annotations of the static scope.
   */
  public ViewAnnotations() {
    // Annotations are always made in the static scope, whatever scope the view definition they
    // describe has.
    super(SCOPE_BASE);
  }

  /**
   * Finds the annotations of the given full name (the view definition's full
   * name followed by <code>Annotations</code>), reading them if needed.
   * @throws oracle.jbo.NoDefException if there are none
   */
  public static ViewAnnotations findDefObject(String fullName) {
    // The cast holds because the lookup is asked for ViewAnnotations.class; a full name with no
    // annotations document ends in NoDefException rather than null.
    return (ViewAnnotations) MetaObjectManager.findMetaObject(fullName, 11, ViewAnnotations.class, true);
  }

  public String getDefXMLElementTag() {
    return "ViewAnnotations";
  }
}
