package oracle.jbo;

/**
 * Raised when the XML file of a definition cannot be found.
 */
public class NoXMLFileException extends PersistenceException
{
  static final long serialVersionUID = -6497425810404434434L;

  /**
   * Creates the exception for a document name (message 26001).
   * @param documentName the name of the document.
   */
  public NoXMLFileException(String documentName)
  {
    // The document name is the only message parameter, passed as given, null included.
    super(CSMessageBundle.class, "26001", new Object[] { documentName });
  }
}
