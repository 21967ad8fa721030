package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Resource bundle suffix for localized strings.
 */
public class URLBundle_it extends ArrayResourceBundle
{
  /**
   * This constant is never read in this class.
   */
  private static final String nullString = "(null)";

  /**
   * Property value resource id.
   */
  public static final int PROVIDER_NAME = 0;

  /**
   * Property value resource id.
   */
  public static final int PROVIDER_DESCRIPTION = 1;

  /**
   * Property value resource id.
   */
  public static final int PANEL_TITLE = 2;

  /**
   * Property value resource id.
   */
  public static final int PANEL_INSTRUCTIONS = 3;

  /**
   * Property value resource id.
   */
  public static final int ROOT_PATH_PROMPT = 4;

  /**
   * Property value resource id.
   */
  public static final int ROOT_PATH_HELP = 5;

  /**
   * Property value resource id.
   */
  public static final int ROOT_PATH_HINT = 6;

  /**
   * Message resource id.
   */
  public static final int FILE_SKIPPED_IN_SEARCH = 7;

  /**
   * Message resource id.
   */
  public static final int CAUGHT_EXCEPTION = 8;

  /**
   * Message resource id.
   */
  public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;

  /**
   * The array is returned as is, so callers must not modify it.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The entry order must match the id constants above; the entry at index n is the text for id n.
   */
  static final private Object[] contents =
  {
    new String("Connessioni URL"),
    new String("Adattatore del catalogo delle risorse per le connessioni URL"),
    new String("Connessione al file system"),
    new String("Specificare il percorso alla directory che questo provider deve esporre come radice"),
    new String("Percorso"),
    new String("Immettere il percorso completamente qualificato alla directory che questa istanza di provider deve esporre"),
    new String("Percorso alla directory radice della connessione"),
    new String("Si \u00e8 verificata un''eccezione durante la ricerca. File ignorato. File=[{0}]"),
    new String("Rilevata e gestita eccezione"),
    new String("Nuova creazione della connessione al file system dal riferimento non riuscita. Connection=[{0}] Error=[{1}]")
  };
}
