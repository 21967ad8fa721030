package oracle.jbo.script.nashorn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

import oracle.adf.share.perf.Counter;
import oracle.adf.share.perf.StateTracker;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.server.CodeSourceImpl;

/**
 * Factory implementation class for the JavaScript Script Engine.
 */
public class ExprNashornScriptEngineFactory extends ExprScriptEngineFactory {


  ///////////////////////////////////////////////////////////////////////////
  //                              CONSTANTS                                //
  ///////////////////////////////////////////////////////////////////////////

  /** Version of this engine. */
  private static final String VERSION = "1.0";

  /** Short name for the engine. */
  private static final String SHORT_NAME = "adfjs";

  /** Friendly name for the engine. */
  private static final String LANGUAGE_NAME = "ADFJavaScript";

  /** Mimetype associated to scriptengine */
  public static final String MIME_TYPE = "application/x-adf-javascript";

  /** Prefix for names used by this engine. */
  public static final String NAMEPREFIX = "bc4j_";

  /** Postfix for names used by this engine. */
  public static final String NAMEPOSTFIX = "_js";

  /** File extension associated to the engine. */
  public static final String EXT = ".adfjs";



  ///////////////////////////////////////////////////////////////////////////
  //                           INSTANCE FIELDS                             //
  ///////////////////////////////////////////////////////////////////////////

  final Counter         PARSE_COUNTER = 
    Counter.createCounter(Level.INFO, "/oracle/adf/model", "parses", "javascript", "Parses");
  /**
   * These counters are instance fields, so each factory instance keeps its own totals; the engine
   * reaches them through getFactory().
   */
  final Counter         EXECUTE_COUNTER = 
    Counter.createCounter(Level.INFO, "/oracle/adf/model", "executes", "javascript", "Executes");
  final Counter         CACHE_HIT_COUNTER = 
    Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_hits", "javascript", "Cache hits");
  final Counter         CACHE_MISS_COUNTER = 
    Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_misses", "javascript", "Cache misses");
  /**
   * Declared for cache size, but nothing in this class updates it.
   */
  final StateTracker          CACHE_SIZE_TRACKER = 
    StateTracker.createStateTracker(Level.INFO, "/oracle/adf/model", "cache_size", "javascript", StateTracker.LONG, "Script", "Cache size");


  private static final List<String> NAMES;

  static {
    // Both the short name and the friendly name are registered, so the engine can be looked up by
    // either.
    final List<String> n = new ArrayList<>(2);
    n.add(SHORT_NAME);
    n.add(LANGUAGE_NAME);
    // Wrapped unmodifiable so callers of getNames cannot change the shared static list.
    NAMES =  Collections.unmodifiableList(n);
  }

  private static final List<String> EXTENSIONS;

  static {
    final List<String> n = new ArrayList<>(1);
    // Strips the leading dot, giving "adfjs" from ".adfjs", since script engine extensions are
    // listed without the dot.
    n.add(ExprNashornScriptEngineFactory.EXT.substring(1));
    EXTENSIONS =  Collections.unmodifiableList(n);
  }

  private static final List<String> MIME_TYPES;

  static {
    final List<String> n = new ArrayList<>(1);
    n.add(ExprNashornScriptEngineFactory.MIME_TYPE);
    MIME_TYPES =  Collections.unmodifiableList(n);
  }

  public String getEngineName() {
    return "ADF JavaScript Scripting Engine";
  }

  public String getEngineVersion() {
    return VERSION;
  }

  public String getLanguageName() {
    // Language name and version come from the underlying Nashorn factory, so they follow the JDK's
    // engine rather than this engine's VERSION.
    return new NashornScriptEngineFactory().getLanguageName();
  }

  public String getLanguageVersion() {
    return new NashornScriptEngineFactory().getLanguageVersion();
  }

  public List<String> getExtensions() {
    return EXTENSIONS;
  }

  public List<String> getMimeTypes() {
    return MIME_TYPES;
  }

  public List<String> getNames() {
    return NAMES;
  }

  public String getMethodCallSyntax(final String obj, final String m, final 
    String... args) {
    // Delegated to Nashorn because the generated syntax is plain JavaScript.
    return new NashornScriptEngineFactory().getMethodCallSyntax(obj, m, args);
  }
 
  public String getOutputStatement(final String toDisplay) {
    return new NashornScriptEngineFactory().getOutputStatement(toDisplay);
  }

  public String getProgram(final String... statements) {
    return new NashornScriptEngineFactory().getProgram(statements);
  }

  /**
   * Return the sub-program for a given expression definition. The script
   * lines are wrapped in a JavaScript function named after the expression
   * identifier.
   *
   * @param exprDef
   * @return the program lines, or null if the script text has no lines
   */
  public List<String> getSubProgram(final ExprDef exprDef) {
    // A null result means there is no script text to wrap, and it is passed on as null rather than
    // an empty program.
    final List<String> statements = readLines(exprDef.getScriptText());
    if (statements == null) {
      return null;
    }
    // Sized for the script lines plus the opening function line and the closing brace.
    final List<String> program = new ArrayList<>(statements.size() + 2);
    // The function is named by the expression identifier, which getFunctionName in the engine also
    // returns, so invokeFunction can find it; the identifier must be a valid JavaScript name.
    program.add(new StringBuilder("function ").append(exprDef.getExprIdentifier()).append("() {").toString());
    program.addAll(statements);
    program.add("}");
    return program;
  }

  /**
   * Not supported by this engine.
   *
   * @param  codeSource
   * @throws UnsupportedOperationException always
   */
  public List<CodeSourceImpl.MethodSource> getSubPrograms(ExprCodeSource codeSource) {
    // This engine builds programs one expression at a time through getSubProgram only.
    throw new UnsupportedOperationException();
  }

  @Override
  public ScriptEngine getScriptEngine() {
    // Each call wraps a fresh Nashorn engine, so engines do not share global state.
    return new ExprNashornScriptEngineImpl(new NashornScriptEngineFactory().getScriptEngine());
  }

  /**
   * Getter for the count of script parses executed.
   *
   * @return parse count
   */
  public long getParseCount() {
    return PARSE_COUNTER.getValue();
  }

  /**
   * Getter for the count of script executions.
   *
   * @return execute count
   */
  public long getExecuteCount() {
    return EXECUTE_COUNTER.getValue();
  }

  /**
   * Getter for the count of script cache hits.
   *
   * @return hit count
   */
  public long getCacheHitCount() {
    return CACHE_HIT_COUNTER.getValue();
  }

  /**
   * Getter for the count of script cache misses.
   *
   * @return miss count
   */
  public long getCacheMissCount() {
    return CACHE_MISS_COUNTER.getValue();
  }

  /**
   * Getter for the name prefix to be used.
   *
   * @return the name prefix
   */
  public String getNamePrefix() {
    return NAMEPREFIX;
  }

  /**
   * Getter for the name postfix to be used.
   *
   * @return the name postfix
   */
  public String getNamePostfix() {
    return NAMEPOSTFIX;
  }
}
