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

/**
 * Script engine factory for JI expressions.
 */
public class JIScriptEngineFactory extends ExprScriptEngineFactory {
    /**
     * Returned as the engine version.
     */
    private static final String VERSION = "1.0";
    private static final String SHORT_NAME = "bcs";
    private static final String LANGUAGE_NAME = "JI";
    private static final String LANGUAGE_VERSION = "1.0";
    public static final String MIME_TYPE = "application/x-adf-ji";
    final Counter PARSE_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "parses", "ji", "Parses");
    final Counter EXECUTE_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "executes", "ji", "Executes");
    final Counter CACHE_HIT_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_hits", "ji", "Cache hits");
    final Counter CACHE_MISS_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_misses", "ji", "Cache misses");
    final StateTracker CACHE_SIZE_TRACKER = StateTracker.createStateTracker(Level.INFO, "/oracle/adf/model", "cache_size", "ji", StateTracker.LONG, "Script", "Cache size");
    
    /**
     * Returned by getNamePrefix; NAMEPOSTFIX is returned by getNamePostfix.
     */
    public static final String NAMEPREFIX = "bc4j_";
    public static final String NAMEPOSTFIX = "_ji";
    

    @Override
    public String getEngineName() {
        return "ADF JI Scripting Engine";
    }

    @Override
    public String getEngineVersion() {
        return VERSION;
    }

    @Override
    public String getLanguageName() {
        return LANGUAGE_NAME;
    }

    @Override
    public String getLanguageVersion() {
        return LANGUAGE_VERSION;
    }

    @Override
    public List<String> getExtensions() {
        return EXTENSIONS;
    }

    @Override
    public List<String> getMimeTypes() {
        return MIME_TYPES;
    }

    @Override
    public List<String> getNames() {
        return NAMES;
    }

    @Override
    public ScriptEngine getScriptEngine() {
        // Returns a new engine on each call.
        return new JIScriptEngineImpl();
    }

    @Override
    public String getMethodCallSyntax(String obj, String method, String... args) {
        // No call syntax is generated for this language; getOutputStatement and getProgram also
        // return null.
        return null;
    }

    @Override
    public String getOutputStatement(String toDisplay) {
        return null;
    }

    @Override
    public String getProgram(String... statements) {
        return null;
    }
    
    @Override
    public List<String> getSubProgram(ExprDef exprDef) {
      // Splitting into sub-programs is not supported by this engine, for a single definition or a
      // code source.
      throw new UnsupportedOperationException();
    }

    @Override
    public List<CodeSourceImpl.MethodSource> getSubPrograms(ExprCodeSource codeSource) {
      throw new UnsupportedOperationException();
    }

    @Override
    public long getParseCount() {
        return PARSE_COUNTER.getValue();
    }

    @Override
    public long getExecuteCount() {
        return EXECUTE_COUNTER.getValue();
    }

    @Override
    public long getCacheHitCount() {
        return CACHE_HIT_COUNTER.getValue();
    }

    @Override
    public long getCacheMissCount() {
        return CACHE_MISS_COUNTER.getValue();
    }

    @Override
    public String getNamePrefix() {
        return NAMEPREFIX;
    }

    @Override
    public String getNamePostfix() {
        return NAMEPOSTFIX;
    }


  /**
   * The dot is stripped for the extensions list, so ".bcs" is listed as "bcs".
   */
  public static final String EXT = ".bcs";
  
  /**
   * The short name and the language name, either of which can be used to look up this engine.
   */
  private static final List<String> NAMES;
  static {
    List<String> n = new ArrayList<String>(2);
    n.add(SHORT_NAME);
    n.add(LANGUAGE_NAME);
    // Unmodifiable, so the list returned to every caller cannot be changed.
    NAMES = Collections.unmodifiableList(n);
  }
    
  private static final List<String> EXTENSIONS;
  static {
     List<String> n = new ArrayList<String>(1);
     n.add(EXT.substring("."
                         .length()));
     EXTENSIONS = Collections.unmodifiableList(n);
  }
  
  private static final List<String> MIME_TYPES;
  static {
    List<String> n = new ArrayList<String>(1);
    n.add(MIME_TYPE);
    MIME_TYPES = Collections.unmodifiableList(n);
  }
      
}
