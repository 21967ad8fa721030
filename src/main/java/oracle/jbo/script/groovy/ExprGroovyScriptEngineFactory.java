/*
 * Describes the ADF Groovy engine to javax.script (names, extension, MIME type, versions) and
 * makes a new ExprGroovyScriptEngineImpl for each request. It also formats small pieces of Groovy
 * source: method calls, output statements, whole programs, and the method form of an expression
 * definition. It splits a code source into per-method source by parsing it only far enough to read
 * each method's line range. Its parse, execute and cache counters are static, so every engine and
 * factory adds to and reads the same totals.
 */
package oracle.jbo.script.groovy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.script.ScriptEngine;

import oracle.adf.share.perf.Counter;
import oracle.adf.share.perf.StateTracker;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.server.CodeSourceImpl;

import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.SourceUnit;

/**
 * Script engine factory for Groovy expressions.
 */
public class ExprGroovyScriptEngineFactory extends ExprScriptEngineFactory {
  private static final String VERSION = "1.0";
  private static final String SHORT_NAME = "adfgroovy";
  private static final String LANGUAGE_NAME = "ADFGroovy";
  public static final String MIME_TYPE = "application/x-adf-groovy";

  /** Prefix of the names of generated classes. */
  public static final String NAMEPREFIX = "bc4j_";
  /** Postfix of the names of generated classes. */
  public static final String NAMEPOSTFIX = "_gs";
  /** File extension associated to the engine. */
  public static final String EXT = ".adfgroovy";

  /**
   * Monitoring counts, shared by all Groovy engines.
   */
  static final Counter PARSE_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "parses", "groovy", "Parses");
  /**
   * Counted by the engines; the getters at the end of the class only read these values.
   */
  static final Counter EXECUTE_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "executes", "groovy", "Executes");
  static final Counter CACHE_HIT_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_hits", "groovy", "Cache hits");
  static final Counter CACHE_MISS_COUNTER = Counter.createCounter(Level.INFO, "/oracle/adf/model", "cache_misses", "groovy", "Cache misses");
  static final StateTracker CACHE_SIZE_TRACKER =
    StateTracker.createStateTracker(Level.INFO, "/oracle/adf/model", "cache_size", "groovy", StateTracker.LONG, "Script", "Cache size");

  /**
   * These three lists are built once in the static block and wrapped unmodifiable, so a caller of
   * the getters cannot change what other callers see.
   */
  private static final List<String> NAMES;
  private static final List<String> EXTENSIONS;
  private static final List<String> MIME_TYPES;

  static {
    List<String> n = new ArrayList<String>(2);
    n.add(SHORT_NAME);
    n.add(LANGUAGE_NAME);
    // The order is the short name first, then the language name.
    NAMES = Collections.unmodifiableList(n);
    n = new ArrayList<String>(1);
    // The extension is listed without its leading dot: ".adfgroovy" becomes "adfgroovy".
    n.add(EXT.substring(1));
    EXTENSIONS = Collections.unmodifiableList(n);
    n = new ArrayList<String>(1);
    n.add(MIME_TYPE);
    MIME_TYPES = Collections.unmodifiableList(n);
  }

  public String getEngineName() {
    return "ADF Groovy Scripting Engine";
  }

  public String getEngineVersion() {
    return VERSION;
  }

  public String getLanguageName() {
    return "Groovy";
  }

  public String getLanguageVersion() {
    // Reported from the Groovy runtime on the class path, unlike the fixed engine version.
    return groovy.lang.GroovySystem.getVersion();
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

  public ScriptEngine getScriptEngine() {
    // Each call returns a new engine; engines share only the static counters.
    return new ExprGroovyScriptEngineImpl();
  }

  /**
   * Joins the arguments with comma and space. For example, ("vo", "find", "1", "2") gives
   * "vo.find(1, 2)", and no arguments give "vo.find()".
   */
  public String getMethodCallSyntax(String obj, String m, String... args) {
    StringBuilder sb = new StringBuilder(obj).append('.').append(m).append('(');
    for (int i = 0; i < args.length; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(args[i]);
    }
    return sb.append(')').toString();
  }

  public String getOutputStatement(String toDisplay) {
    // Backslashes are doubled before quotes are escaped; in the other order the backslash added
    // before a quote would itself be doubled. For example, the text a"b becomes println("a\"b").
    return "println(\"" + toDisplay.replace("\\", "\\\\").replace("\"", "\\\"") + "\")";
  }

  /**
   * Every statement, the last one included, is followed by a newline; no statements give an empty
   * string.
   */
  public String getProgram(String... statements) {
    StringBuilder sb = new StringBuilder();
    for (String statement : statements) {
      sb.append(statement).append('\n');
    }
    return sb.toString();
  }

  /**
   * Returns the expression as a method of its code source: its annotation,
   * then a method named by the expression identifier holding the script lines.
   */
  public List<String> getSubProgram(ExprDef exprDef) {
    List<String> statements = readLines(exprDef.getScriptText());
    // When the script text yields no lines, null goes back to the caller rather than an empty
    // method.
    if (statements == null) {
      return null;
    }
    // The extra capacity is only a sizing hint; the annotation lines may be more or fewer.
    List<String> program = new ArrayList<String>(statements.size() + 4);
    List<String> annotation = ExprDefUtils.buildAnnotationLines(exprDef);
    if (annotation != null) {
      program.addAll(annotation);
    }
    // For an identifier "calc" and the single line "x + 1", this gives "def calc() {", "x + 1",
    // "}", after any annotation lines.
    program.add("def " + exprDef.getExprIdentifier() + "() {");
    program.addAll(statements);
    program.add("}");
    return program;
  }

  /**
   * Splits the script of a code source into its methods: each from its
   * first line (annotations included) to its last.
   */
  public List<CodeSourceImpl.MethodSource> getSubPrograms(ExprCodeSource codeSource) {
    String text = codeSource.getScriptText();
    List<String> lines = readLines(text);
    if (lines == null) {
      return null;
    }
    // Compiling only to the CONVERSION phase builds the syntax tree with source positions but
    // generates no class. The source unit is named after the code source's class, or "Script" when
    // it has none.
    CompilationUnit cu = new CompilationUnit();
    SourceUnit su = cu.addSource(codeSource.getClassName() != null ? codeSource.getClassName() : "Script", text);
    cu.compile(Phases.CONVERSION);
    ModuleNode module = su.getAST();
    List<CodeSourceImpl.MethodSource> methods = new ArrayList<CodeSourceImpl.MethodSource>();
    for (MethodNode method : module.getMethods()) {
      int first = method.getLineNumber();
      int last = method.getLastLineNumber();
      // A method with no source position (line below 1) or with its last line before its first is
      // skipped and gets no method source.
      if (first < 1 || last < first) {
        continue;
      }
      List<String> code = new ArrayList<String>(lines.subList(first - 1, Math.min(last, lines.size())));
      // The code source has to be a CodeSourceImpl; any other ExprCodeSource fails here with a
      // ClassCastException.
      methods.add(((CodeSourceImpl) codeSource).createMethodSource(method.getName(), code, first, last,
                                                                    method.getColumnNumber(),
                                                                    method.getLastColumnNumber()));
    }
    return methods;
  }

  /**
   * Because the counters are static, these counts cover all Groovy engines in the class loader,
   * not only those this factory made.
   */
  public long getParseCount() {
    return PARSE_COUNTER.getValue();
  }

  public long getExecuteCount() {
    return EXECUTE_COUNTER.getValue();
  }

  public long getCacheHitCount() {
    return CACHE_HIT_COUNTER.getValue();
  }

  public long getCacheMissCount() {
    return CACHE_MISS_COUNTER.getValue();
  }

  public String getNamePrefix() {
    return NAMEPREFIX;
  }

  public String getNamePostfix() {
    return NAMEPOSTFIX;
  }
}
