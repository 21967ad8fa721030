package oracle.jbo.script;

import java.io.Reader;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.common.OwnerType;

/**
 * A code source: one script (class) holding the methods of many expression
 * definitions, such as the functions, triggers and validators of a
 * business component.
 */
public interface ExprCodeSource {

  /**
   * Logger of code source parsing and loading.
   */
  public static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.jbo.script.ExprCodeSource");

  /**
   * Name of a code source created without a name.
   */
  public static final String DEFAULT_CODE_SOURCE_NAME = "CodeSource";

  /**
   * Kind of code source.
   */
  public static enum Type {
    /** Built with the application. */
    Static,
    /** Created or changed at run time. */
    Dynamic,
    /** Holds personalizations. */
    Personalization,
    /** Made for one compilation only. */
    Temporary
  }

  /**
   * Returns the kind of this code source.
   */
  public Type getType();

  /**
   * Returns the name of the code source.
   */
  public String getName();

  /**
   * Returns the name of the class the code source compiles to.
   */
  public String getClassName();

  /**
   * Returns the key under which the compiled code source is cached.
   */
  public Object getCacheKey();

  /**
   * Returns the MIME type of the language of the code source.
   */
  public String getContentType();

  /**
   * Returns the whole script text.
   */
  public String getScriptText();

  /**
   * Returns a reader over the whole script text.
   */
  public Reader getScriptReader();

  /**
   * Returns the definition scope of the code source.
   */
  public int getDefScope();

  /**
   * Finds the definition of the expression of the given kind and path.
   */
  public ExprDef lookupExprDef(OwnerType type, String path);

  /**
   * Returns the source of the method of the given expression.
   */
  public String getExpressionSource(ExprDef exprDef);

  /**
   * Adds (or replaces) the method of an expression; returns true if the source changed.
   */
  public boolean addExpression(ExprDef exprDef);

  /**
   * Removes the method of an expression; returns true if the source changed.
   */
  public boolean removeExpression(ExprDef exprDef);

  /**
   * Returns true if the code source holds the method of the expression
   * (with null: if it holds any code).
   */
  public boolean hasExpression(ExprDef exprDef);

  /**
   * Returns the line offset of an expression's method in the script; 0 by default.
   */
  public default int calculateOffset(ExprDef expr) {
    // With 0, script lines map one to one to the expression's lines.
    return 0;
  }

  /**
   * Returns the name of the source file reported in stack traces, or null.
   */
  public default String getSourceFileName() {
    // With null, stack traces keep the engine's own file name.
    return null;
  }

  /**
   * Returns previously compiled classes of the code source, or null.
   */
  public default Map<String, byte[]> getClassData(String name) {
    // Null means nothing compiled is kept, so the class is compiled from the script text.
    return null;
  }

  /**
   * Drops the compiled form of this code source from the engine's cache.
   */
  public default void invalidateCache() {
    // Passes this code source to the shared helper, which drops the cached compiled form.
    AbstractExprCodeSource.invalidateCache(this);
  }

  /**
   * Returns the definition of the expression at a script line, or null.
   */
  public default ExprDef lookupExprDef(int linenum) {
    // Null means script lines cannot be traced back to an expression.
    return null;
  }

  /**
   * Reads the whole text of a reader (null for a null reader).
   */
  public static String getScriptText(Reader reader) {
    // Same helper as the default methods use, so every code source reads text the same way.
    return AbstractExprCodeSource.getScriptText(reader);
  }
}
