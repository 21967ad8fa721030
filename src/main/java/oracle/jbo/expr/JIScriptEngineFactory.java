/*
 * Describes the JI expression language to the scripting framework. It registers the names "bcs"
 * and "JI", one file extension and one MIME type, and hands out a new JIScriptEngineImpl on each
 * getScriptEngine call. The performance counters are instance fields: engines reach them by
 * casting their factory and increase them, and the count getters here read them back.
 */
package oracle.jbo.expr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.script.ScriptEngine;

import oracle.adf.share.perf.Counter;
import oracle.adf.share.perf.StateTracker;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.server.CodeSourceImpl;

//ScriptEngineFactory for JI expressions
public class JIScriptEngineFactory extends ExprScriptEngineFactory {
  private static final String VERSION = "1.0";
  private static final String SHORT_NAME = "bcs";
  private static final String LANGUAGE_NAME = "JI";
  private static final String LANGUAGE_VERSION = "1.0";
  public static final String MIME_TYPE = "application/x-adf-ji";

  /**
   * These counters belong to each factory instance rather than to the class, so two factories
   * report separate parse, execute and cache counts.
   */
  final Counter PARSE_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "parses", "ji", "Parses");
  final Counter EXECUTE_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "executes", "ji", "Executes");
  final Counter CACHE_HIT_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_hits", "ji", "Cache hits");
  final Counter CACHE_MISS_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_misses", "ji", "Cache misses");
  final StateTracker CACHE_SIZE_TRACKER = StateTracker.createStateTracker(Level.INFO, "/oracle/adf/model", "cache_size", "ji", StateTracker.LONG, "Script", "Cache size");

  public static final String NAMEPREFIX = "bc4j_";
  public static final String NAMEPOSTFIX = "_ji";
  public static final String EXT = ".bcs";

  private static final List<String> NAMES;
  private static final List<String> EXTENSIONS;
  private static final List<String> MIME_TYPES;

  static {
    List<String> n = new ArrayList<String>(2);
    n.add(SHORT_NAME);
    n.add(LANGUAGE_NAME);
    // The list is unmodifiable, so callers of getNames cannot change the registered names.
    NAMES = Collections.unmodifiableList(n);
  // substring(1) strips the leading dot, so the registered extension is "bcs" while EXT keeps
  // ".bcs".
  n = new ArrayList<String>(1); n.add(EXT.substring(1)); EXTENSIONS = Collections.unmodifiableList(n);
  n = new ArrayList<String>(1); n.add(MIME_TYPE); MIME_TYPES = Collections.unmodifiableList(n);
  }

  public String getEngineName() { return "ADF JI Scripting Engine"; }
  public String getEngineVersion() { return VERSION; }
  public String getLanguageName() { return LANGUAGE_NAME; }
  public String getLanguageVersion() { return LANGUAGE_VERSION; }
  public List<String> getExtensions() { return EXTENSIONS; }
  public List<String> getMimeTypes() { return MIME_TYPES; }
  public List<String> getNames() { return NAMES; }
  /**
   * No engine is reused, yet every engine shares the static parse caches held by
   * JIScriptEngineImpl.
   */
  public ScriptEngine getScriptEngine() { return new JIScriptEngineImpl(); }
  public String getMethodCallSyntax(String obj, String method, String... args) { return null;}
  public String getOutputStatement(String toDisplay) { return null; }
  public String getProgram(String... statements) {return null; }
  public List<String> getSubProgram(ExprDef exprDef) {throw new UnsupportedOperationException();}
  public List<CodeSourceImpl.MethodSource> getSubPrograms(ExprCodeSource codeSource) {throw new UnsupportedOperationException();}
  public long getParseCount() { return PARSE_COUNTER.getValue(); }
  public long getExecuteCount() { return EXECUTE_COUNTER.getValue(); }
  public long getCacheHitCount() { return CACHE_HIT_COUNTER.getValue(); }
  public long getCacheMissCount() { return CACHE_MISS_COUNTER.getValue(); }
  /**
   * Prefix and postfix come straight from NAMEPREFIX and NAMEPOSTFIX, so changing those constants
   * changes what every caller of these getters sees.
   */
  public String getNamePrefix() { return NAMEPREFIX; }
  public String getNamePostfix() { return NAMEPOSTFIX; }
}
