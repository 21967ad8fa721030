/*
 * Evaluates an expression against supplied values through a javax.script engine, where the
 * definition (Java-style, SQL-style or Groovy) gives the engine's content type and the script
 * text. The constructors choose the definition kind from the style. The evaluate, evaluateForRow
 * and invokeFunction entry points adapt the caller's row or value supplier into a script value
 * supplier and pass it to doEvaluate or to the engine. doEvaluate first tries a hint-based
 * shortcut and otherwise builds a fresh engine and script context for the call. Script exceptions
 * go through processScriptException, which never returns normally. Static helpers read and write
 * row variables, compute RowSet aggregates and report engine counters, and mSyncObj guards the
 * lazily built shared objects.
 */
package oracle.jbo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Counter;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.expr.JICompiledScript;
import oracle.jbo.expr.JIEvalException;
import oracle.jbo.expr.JIExprDef;
import oracle.jbo.expr.JIParserHelper;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.expr.JISyntaxError;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef.SourceHintProperty;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.script.ExprScriptException;
import oracle.jbo.script.ExprScriptLogger;

public class ExprEval implements Serializable, JboReservedVarNames {
  static final long serialVersionUID = 7289621258726840448L;
  public static final int EXPR_STYLE_JAVA   = 0;
  
  public static final int EXPR_STYLE_SQL    = 1;
  
  /**
   * Any style other than EXPR_STYLE_JAVA (0) or EXPR_STYLE_SQL (1), not only -1, makes the
   * constructor build a Groovy definition.
   */
  public static final int EXPR_STYLE_GROOVY = -1;
  
  /**
   * Groovy out variable
   */
  public static final String EXPR_KEY_GROOVY_OUT = "out";

  /**
   * Reserved adf variable name in scripts. All adf context entries are under adf variable.
   */
  public static final String EXPR_KEY_ADF = "adf";

  /**
   * Reserved keys to access standard ADF context
  */
  public static final String EXPR_KEY_ADFCONTEXT = "context";
  public static final String EXPR_KEY_ADFERROR = "error";
  public static final String EXPR_KEY_ADFSELF = "object";
  public static final String EXPR_KEY_ADFSOURCE = "source";
  public static final String EXPR_KEY_ADFVIEWOBJECT = "viewObject";
  public static final String EXPR_KEY_ADFCURRENT_DATE = "currentDate";
  public static final String EXPR_KEY_ADFCURRENT_DATETIME = "currentDateTime";
  public static final String EXPR_KEY_ADFCRITERIAROW = "isCriteriaRow";
  public static final String EXPR_KEY_ADFBCSESSION = "userSession";
  public static final String EXPR_KEY_ADFUTIL = "util";
  @Concealed
  public static final String EXPR_KEY_ADFCURRENT_DBDATE = "currentDBDate";
  @Concealed
  public static final String EXPR_KEY_ADFCURRENT_DBDATETIME = "currentDBDateTime";
  public static final String EXPR_KEY_WEBSERVICES = "webServices";
  @Concealed
  public static final String EXPR_KEY_ADFDBTRANSACTION = "DBTransaction";
  /**
   * Reserved keys
   */
  @Concealed
  public static final String RESERVED_EXPR_KEY_ADFBCSESSION = "__userBCSession__";
  @Concealed
  public static final String RESERVED_EXPR_KEY_ADFCUSTOMGROOVY = "__customGroovy__";
  @Concealed
  public static final String RESERVED_EXPR_KEY_ADFGLOBALUTILITY = "__globalUtility__";
  @Concealed
  public static final String RESERVED_EXPR_KEY_SERVICERESOURCECONTAINERPATH = "__serviceresourcecontainerpath__";

  public static final String INTERNAL_MARKER_METHOD_NAME = "__internaldummymarkermethod";

  /**
   * dummy invocable method and method no-op groovy script
   */
  public static final String INTERNAL_MARKER_METHOD = "def " +
    INTERNAL_MARKER_METHOD_NAME + "() {}\n";
  
  /**
   * internal untrusted script preamble: annotations placed in front of
   * untrusted scripts
   */
  @Concealed
  public static final String INTERNAL_UNTRUSTED_SCRIPT_PREAMBLE =
    "@oracle.jbo.script.ExprScriptScanning\n" +
    "@oracle.jbo.script.ExprScriptTimeout\n";
  /**
   * String.split drops trailing empty strings, so the two annotation lines, each ending in a
   * newline, give a count of 2.
   */
  @Concealed
  public static final int INTERNAL_UNTRUSTED_SCRIPT_PREAMBLE_LINES = INTERNAL_UNTRUSTED_SCRIPT_PREAMBLE.split("\n").length;
  
  /**
   * Marker for a null result of an optimized evaluation.
   **/
  public static final Object NULL_VALUE = new Object();
  
  @Concealed
  public static final String TRUSTEDSCRIPTLOG =
    "oracle.jbo.ExprEval(Script)";
    
  @Concealed
  public static final String UNTRUSTEDSCRIPTLOG =  // for logging "untrusted" scripts
    "oracle.adf.model.log.ApplicationScript";

  
  /**
   * Type checked mode of script expressions
   */
  public static enum TypeCheckedMode {
    defer,
    never,
    always  
  };
  
  /**
   * Whether expressions are evaluated in a trusted or untrusted environment
   */
  @Concealed
  public static enum TrustMode {
    untrusted,

    trusted
  }

  /**
   * Privileges used when the script is running
   */
  public static enum Privilege {
    local,

    elevated
  }

  /**
   * Lock for the lazy creation of the shared engine manager and of the two cached date evaluators.
   */
  private static Object mSyncObj = new Object();
  private static ScriptEngineManager sScriptEngineManager = null;
  /**
   * Every evaluation, compilation and accessor delegates to this definition; getTrustMode treats a
   * null definition as trusted.
   */
  oracle.jbo.script.ExprDef mExprDef = null;
  /**
   * Copied onto the script context by doEvaluate and invokeFunction on each call;
   * compileOperations does not apply it.
   */
  private boolean mTimeoutEnabled = true;
  /**
   * Built on first use by getCurrentDate and getCurrentDateTime, then reused on each call.
   */
  private static ExprEval mExprCurDate = null;
  private static ExprEval mExprCurDateTime = null;
  
  @Concealed
  public static final ADFLogger mTypeCheckedLogger = 
    ADFLogger.createADFLogger(ExprEval.class + ".typeChecked");
  
  /**
   * Increased only when doOptimizedEvaluate gets a non-null result, and that includes the
   * NULL_VALUE marker.
   */
  private static final Counter OPTIMIZED_EXECUTE_COUNTER =
      Counter.createCounter(Level.INFO, "/oracle/adf/model", "opt_executes", "groovy", "Optimized executes");

  public ExprEval(int style) {
    this(null, style, null, (JIParserHelper)null);

  }

  public ExprEval(String exprstr, int style) {
    this(exprstr, style, null, (JIParserHelper)null);
  }

  public ExprEval(String exprstr, int style, JIParserHelper parserHelper) {
    this(exprstr, style, null, parserHelper);
  }
  
  /**
   * For SQL style, a leading " WHERE " is removed whatever its case, so " where a = 1" becomes "a
   * = 1", but "WHERE a = 1" with no leading space is kept as is. For Groovy, a null identifier
   * becomes "run" before GroovyExprDef flattens it.
   */
  public ExprEval(String text, int style, String exprIdentifier, JIParserHelper parserHelper) {
    switch (style) {
    case EXPR_STYLE_JAVA:
      mExprDef = new JIExprDef(text, exprIdentifier, parserHelper);
      break;
    case EXPR_STYLE_SQL:
      String WHERE = " WHERE ";
      if (text != null && text.toUpperCase().startsWith(WHERE)) {
        text = text.substring(WHERE.length());
      }
      mExprDef = new JIExprDef(text, exprIdentifier, parserHelper);
      ((JIExprDef) mExprDef).setSQL(true);
      break;
    default:
      mExprDef = new GroovyExprDef(text, exprIdentifier == null ? "run" : exprIdentifier);
    }
  }
  
  /**
   * Creates an expression evaluator based on the ExprDef passed in
   * 
   * @param exprDef - ExprDef instance created by the caller
   */
  @Concealed
  public ExprEval( oracle.jbo.script.ExprDef exprDef ) {
    // Keeps the caller's definition as given, so the evaluator and the caller share one object.
    mExprDef = exprDef;
  }
  
  /**
   * Get the expression definition for the script
   * @return The expression definition for the script
   */
  @Concealed
  public oracle.jbo.script.ExprDef getExprDef() {
    return mExprDef;
  }
  
  @Concealed
  private TrustMode getTrustMode() {
    if( mExprDef != null ) {
      return mExprDef.getTrustMode();
    } else {
      return TrustMode.trusted;
    }
  }
    
  /**
   * Returns the script engine manager shared by the framework.
   */
  public static ScriptEngineManager getScriptEngineManager() {
    // Holding the lock while checking and creating means concurrent first callers get the same
    // manager.
    synchronized (mSyncObj) {
      if (sScriptEngineManager == null) {
        sScriptEngineManager = new ScriptEngineManager();
      }
      return sScriptEngineManager;
    }
  }

  /**
   * Turns the time limit of untrusted scripts on (the default) or off for
   * the evaluations of this evaluator.
   */
  public void setTimeoutEnabled(boolean enabled) {
    // Applies to later evaluate, evaluateForRow and invokeFunction calls on this instance only.
    mTimeoutEnabled = enabled;
  }

  /**
   * Returns the script engine's current compile context on this thread when
   * it is one of the older kind ({@link oracle.jbo.ExprCompileContext}),
   * else null.
   */
  public static oracle.jbo.ExprCompileContext getCompileContext() {
    Object ctx = AbstractExprScriptEngine.getCurrentCompileContext();
    // Returns null both when no compile context is current and when the current one is of the
    // newer script kind.
    return ctx instanceof oracle.jbo.ExprCompileContext ? (oracle.jbo.ExprCompileContext) ctx : null;
  }

  /**
   * Returns the definition of the expression being compiled on this thread
   * (that of the script engine's current compile context), or null.
   */
  public static oracle.jbo.script.ExprDef getCompileDef() {
    ExprCompileContext ctx = AbstractExprScriptEngine.getCurrentCompileContext();
    return ctx != null ? ctx.getExprDef() : null;
  }

  /**
   * Returns the current date, the <code>adf.currentDate</code> entry of expressions.
   */
  @Concealed
  public static Object getCurrentDate() {
    // Creates the Groovy evaluator the first time it finds the field null. Each call then runs the
    // script again, so the date is computed at call time and not at creation.
    if (mExprCurDate == null) {
      String EXPR_CURDATE_SCR = 
      "return new oracle.jbo.domain.Date(new java.sql.Date(System.currentTimeMillis()));";
      
      synchronized (mSyncObj) {
        mExprCurDate = new ExprEval(EXPR_CURDATE_SCR, EXPR_STYLE_GROOVY);
      }
    }
    // Called with no value supplier and no ADF map, so the script sees only what the engine's
    // context adds on its own.
    return mExprCurDate.doEvaluate(null, null);
  }
  
  /**
   * Return the number of scripts parsed
   * @return the number of scripts parsed
   */
  public static long getParseCount() {
    // Reads the count from the factory of the engine registered for the framework's Groovy mime
    // type, the same content type GroovyExprDef reports. The factory is cast to
    // ExprScriptEngineFactory.
    ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType("application/x-adf-groovy");
    return ((ExprScriptEngineFactory)engine.getFactory()).getParseCount();
  }
  
  /**
   * Return the number of scripts executed
   * @return the number of scripts executed
   */
  public static long getExecuteCount() {
    ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType("application/x-adf-groovy");
    return ((ExprScriptEngineFactory)engine.getFactory()).getExecuteCount();
  }

  /**
   * Return the number of times a script was run using an optimized set of rules
   */
  public static long getOptimizedExecuteCount() {
    // Unlike the other counters, this one is kept in this class and is increased by
    // doOptimizedEvaluate.
    return OPTIMIZED_EXECUTE_COUNTER.getValue();
  }

  /**
   * Return the number of script mapping cache hits
   * @return the number of hit lookups in script mapping cache
   */
  public static long getCacheHitCount() {
    ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType("application/x-adf-groovy");
    return ((ExprScriptEngineFactory)engine.getFactory()).getCacheHitCount();
  }
  
  /**
   * Return the number of script mapping cache misses
   * @return the number of missed lookups in script mapping cache
   */
  public static long getCacheMissCount() {
    ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType("application/x-adf-groovy");
    return ((ExprScriptEngineFactory)engine.getFactory()).getCacheMissCount();
  }

  /**
   * Get the names of all the trusted scripting names  
   * @return the list of names for trusted scripting
   */
  public static List<String> getTrustedExprPropertyNames() {
    // Always three names, in this fixed order: the reserved session key, "source", then "error".
    List<String> lst = new ArrayList(3);
    lst.add(RESERVED_EXPR_KEY_ADFBCSESSION);
    lst.add(EXPR_KEY_ADFSOURCE);
    lst.add(EXPR_KEY_ADFERROR);
    return lst;
  }
  
  /**
   * Returns the current date and time, the <code>adf.currentDateTime</code> entry of expressions.
   */
  @Concealed
  public static Object getCurrentDateTime() {
    // Same lazy pattern as getCurrentDate, but the script wraps a Timestamp, so the value keeps
    // the time of day.
    if (mExprCurDateTime == null) {
      String EXPR_CURDATETIME_SCR = 
      "import oracle.jbo.domain.Date; return new Date(new java.sql.Timestamp(System.currentTimeMillis()));";
      
      synchronized (mSyncObj) {
        mExprCurDateTime = new ExprEval(EXPR_CURDATETIME_SCR, EXPR_STYLE_GROOVY);
      }
    }
    return mExprCurDateTime.doEvaluate(null, null);
  }
  
  public String getExprIdentifier() {
    return mExprDef.getExprIdentifier();
  }
  
  public String getExprStr() {
    return mExprDef.getScriptText();
  }

  public JIParserNode getParsedExpr() {
    // Returns null without compiling when the definition has no reader. After compiling, only a
    // JICompiledScript (Java or SQL style) exposes a parse tree; any other kind of script gives
    // null.
    if (mExprDef.getScriptReader() == null) {
      return null;
    }
    
    CompiledScript script = compileOperations(null);
    if (script instanceof JICompiledScript) {
      return ((JICompiledScript) script).getParserNode();
    }
    
    return null;

  }

  public void validate(ExprCompileContext compileContext) {
    compileOperations(compileContext);
  }
  
  /**
   * Builds a new engine for each call, with a script context that has no value supplier and no ADF
   * map, and attaches the given compile context before compiling. The Compilable check runs only
   * after the context has been set. On a ScriptException, processScriptException throws, so the
   * null return is never reached and only satisfies the return type.
   */
  public CompiledScript compileOperations(ExprCompileContext compileContext) {
    ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(mExprDef.getContentType());
    ExprScriptContext scriptContext = createScriptContext(engine, null, null);
    scriptContext.setCompileContext(compileContext);
    engine.setContext(scriptContext);
    if (!(engine instanceof Compilable)) {
      throw new JboException("ScriptEngine does not implement Compilable:  " + engine.getClass().getName());
    }
    

    try {
      return ((Compilable)engine).compile( mExprDef.getScriptReader() );
    } catch (ScriptException se) {
      processScriptException( se );
      return null;
    }
  }
  
  /**
   * Overload for the jbo supplier interface; the next method, with the same name, takes the
   * script-package interface.
   */
  public Object evaluate(ExprValueSupplier valSupplier) {
    return evaluate(valSupplier, null);
  }
  
  /**
   * Evaluate the script using the script value supplier.
   * 
   * @param valSupplier The value supplier to use
   * @return The result of script evaluation
   */
  public Object evaluate(oracle.jbo.script.ExprValueSupplier valSupplier) {
    return evaluate(valSupplier, null);
  }
  
  public Object evaluate(ExprValueSupplier valSupplier, Map adfMap) {
    // A null supplier stays null; any other is wrapped in JboExprValueSupplierAdapter, which
    // forwards each get and set unchanged.
    return doEvaluate(valSupplier != null ? new JboExprValueSupplierAdapter(valSupplier) : null, adfMap);
  }
  
  /**
   * Evaluate the script using the script value supplier and ADF context map.
   * 
   * @param valSupplier The value supplier to use
   * @param adfMap The ADF context map to use instead of ADFContext.getCurrent()
   * @return The result of script evaluation
   */
  public Object evaluate(oracle.jbo.script.ExprValueSupplier valSupplier, Map adfMap) {
    return doEvaluate(valSupplier, adfMap);
  }
  
  
  public Object evaluateForRow(Row row) {
    return evaluateForRow( row, null );
  }
  
  /**
   * A row that already implements the script supplier interface is used directly; otherwise a
   * RowValueSupplier wraps it. attrNameValues is passed on as the ADF context map.
   */
  public Object evaluateForRow(Row row, Map attrNameValues) { 
    if( row instanceof oracle.jbo.script.ExprValueSupplier ) {
      return doEvaluate( (oracle.jbo.script.ExprValueSupplier)row, attrNameValues );
    } else {
      return doEvaluate( new RowValueSupplier( row ), attrNameValues );
    }
  }
  
  @Concealed
  public Object invokeFunction(Row row, String methodName, Object[] args) throws NoSuchMethodException {
    oracle.jbo.script.ExprValueSupplier valSupplier = null;
    
    if( row instanceof oracle.jbo.script.ExprValueSupplier ) {
      valSupplier = (oracle.jbo.script.ExprValueSupplier)row;
    } else {
      valSupplier = new RowValueSupplier( row );
    }
    
    return  invokeFunction( valSupplier, methodName, args, null );
  }
  
  /**
   * Invoke the function with the given ADF context.
   * 
   * @param evs
   * @param methodName
   * @param args
   * @param adfMap
   * @exception NoSuchMethodException If the method name is not available in the given context or a known ADF context
   */
  @Concealed
  public Object invokeFunction(oracle.jbo.script.ExprValueSupplier evs, String methodName, Object[] args, Map adfMap) 
    throws NoSuchMethodException {
    // Builds a fresh engine and context with the supplier, map and timeout setting, then calls the
    // named function with args. A NoSuchMethodException from the engine reaches the caller
    // unchanged, while script errors go through processScriptException.
    ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(mExprDef.getContentType());
    ExprScriptContext scriptContext = createScriptContext(engine, evs, adfMap);
    scriptContext.setTimeoutEnabled(mTimeoutEnabled);
    engine.setContext(scriptContext);

    if (!(engine instanceof Invocable)) {
      throw new JboException("ScriptEngine does not implement Invocable:  " + engine.getClass().getName());
    }
    
    if (Diagnostic.isOn()) {
      // Logged only when Diagnostic is on, so there is no string building otherwise.
      Diagnostic.println("calling script method:" + methodName);
    }

    try {
      return ((Invocable)engine).invokeFunction(methodName, args);
    } catch (ScriptException se) {
      processScriptException( se );
      return null; // never reached
    }
  }
  
  /**
   * Creates the script context of the expression: through the engine when it is one of the
   * framework's, so that the context adapts values for the engine's language.
   */
  private ExprScriptContext createScriptContext(ScriptEngine engine, oracle.jbo.script.ExprValueSupplier evs, Map adfMap) {
    // Engines that are not the framework's get a generic ExprScriptContext, which wraps the
    // engine's existing default context.
    if (engine instanceof AbstractExprScriptEngine) {
      return ((AbstractExprScriptEngine) engine).createScriptContext(mExprDef, evs, adfMap);
    }
    return new ExprScriptContext(mExprDef, evs, adfMap, engine.getContext());
  }

  /**
   * Never returns normally. For trusted definitions, a JboException cause is rethrown as is, and
   * any other non-null cause is printed and wrapped. For untrusted ones, the helper turns the
   * cause into an ExprScriptException, whose expression stack is logged in the current ADF locale
   * before it is rethrown. Any other JboException is rethrown, and other exceptions are wrapped.
   */
  private void processScriptException( ScriptException se ) {
    Throwable cause = se.getCause();

    // untrusted scripts: rethrow the cause as an ExprScriptException
    // carrying the expression definition
    if (TrustMode.untrusted.equals(getTrustMode())) {
      try {
        ExprScriptException.throwExceptionWithExprDef(cause, mExprDef);
      } catch( ExprScriptException ese ) {
        new ExprScriptLogger( getTrustMode() ).println( ese.getExprStack( ADFContext.getCurrent().getLocale() ) );
        throw ese;
      } catch( Exception ex ) {
        if (ex instanceof JboException) {
          throw (JboException) ex;
        } else {
          Diagnostic.printStackTrace( cause );
          throw new JboException(ex);
        }
      }
    } else {
      if( cause instanceof JboException ) {
        throw (JboException)cause;
      } else if( cause != null ) {
        Diagnostic.printStackTrace( cause );
        throw new JboException( cause );
      }
    }
    
    // Reached for a trusted definition with no cause, or when the untrusted helper returned
    // without throwing; the ScriptException itself is then wrapped.
    Diagnostic.printStackTrace(se);
    throw new JboException(se);
  }
  
  /**
   * Checks the three source hints in a fixed priority: literal, then attribute, then data
   * provider. Only the first present hint is evaluated, with its trimmed string value, so a
   * definition carrying both literal and attribute hints uses only the literal. It returns null
   * when there is no hint or when the hint yields null.
   */
  private Object doOptimizedEvaluate( oracle.jbo.script.ExprValueSupplier valSupplier ) {  
    Object rtn = null;
    
    if( mExprDef.getProperty( SourceHintProperty.__LITERAL_HINT__.toString() ) != null ) {
      rtn = SourceHintProperty.__LITERAL_HINT__.evaluate( ((String)mExprDef.getProperty( SourceHintProperty.__LITERAL_HINT__.toString() )).trim(), valSupplier );
    } else if( mExprDef.getProperty( SourceHintProperty.__ATTRIBUTE_HINT__.toString() ) != null ) {
      rtn = SourceHintProperty.__ATTRIBUTE_HINT__.evaluate( ((String)mExprDef.getProperty( SourceHintProperty.__ATTRIBUTE_HINT__.toString() )).trim(), valSupplier );
    } else if( mExprDef.getProperty( SourceHintProperty.__DATA_PROVIDER_HINT__.toString() ) != null ) {
      rtn = SourceHintProperty.__DATA_PROVIDER_HINT__.evaluate( ((String)mExprDef.getProperty( SourceHintProperty.__DATA_PROVIDER_HINT__.toString() )).trim(), valSupplier );
    }
    
    if ( rtn != null ) {
      OPTIMIZED_EXECUTE_COUNTER.increase();
    }
    return rtn;
  }
  
  /**
   * A non-null shortcut result ends the call, with NULL_VALUE turned into null. Otherwise a
   * framework engine picks the function name, else the definition's own name is used. With a name,
   * the script text is evaluated first and the function is then invoked with no arguments. Without
   * a name, the value of the script itself is the result.
   */
  Object doEvaluate(oracle.jbo.script.ExprValueSupplier valSupplier, Map adfMap) {
    Object ret = doOptimizedEvaluate( valSupplier );
    if( ret != null ) {
      return (ret == NULL_VALUE ? null : ret );
    } else {
      ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(mExprDef.getContentType());
      ExprScriptContext scriptContext = createScriptContext(engine, valSupplier, adfMap);
      scriptContext.setTimeoutEnabled(mTimeoutEnabled);
      engine.setContext(scriptContext);

      try {
        String functionName = null;
        if (engine instanceof AbstractExprScriptEngine) {
          functionName = ((AbstractExprScriptEngine)engine).getFunctionName(mExprDef);
        } else {
          functionName = mExprDef.getFunctionName();
        }

        if (functionName != null) {
          engine.eval(mExprDef.getScriptReader());
          try {
            ret = ((Invocable)engine).invokeFunction(functionName, null);
          } catch (NoSuchMethodException nsme) {
            // A missing function is wrapped as a JboException instead of being declared to
            // callers.
            throw new JboException(nsme);
          }
        } else {
          ret = engine.eval(mExprDef.getScriptReader());
        }

      } catch (ScriptException se) {
        // This throws, so ret is returned only after a successful run.
        processScriptException( se );
      }

      return ret;
    }
  }

  /**
   * Inner Groovy definition: it is always trusted, never type-checked, always reports a return,
   * and uses the content type that the engine lookups in this class use.
   */
  class GroovyExprDef extends AbstractExprDef
  {
    final String mText;
    final String mExprIdentifier;

    GroovyExprDef(String text, String exprIdentifier)
    {
      mText = text;
      // The identifier is flattened once, here, and stored; the original text is kept unchanged.
      mExprIdentifier = JboNameUtil.flattenName(exprIdentifier);
    }

    public String getExpressionClassName() { return "Script"; }

    public String getExprIdentifier()
    {
      return mExprIdentifier;
    }

    public TrustMode getTrustMode()
    {
      return TrustMode.trusted;
    }
    
    public TypeCheckedMode getTypeCheckedMode()
    {
      return TypeCheckedMode.never;
    }

    public boolean hasReturn()
    {
      return true;
    }

    public String getScriptText() { return mText; }
    public String getContentType() { return "application/x-adf-groovy"; }
  }

  @Concealed
  public boolean equals(Object o) {
    if (o instanceof ExprEval) {
      // Two evaluators are equal exactly when their definitions are equal; any non-ExprEval object
      // gives false.
      return mExprDef.equals(((ExprEval)o).mExprDef);
    } else {
      return false;
    }

  }
  
  class JboExprValueSupplierAdapter implements oracle.jbo.script.ExprValueSupplier {
    final ExprValueSupplier mValSupplier;
    
    JboExprValueSupplierAdapter( ExprValueSupplier valSupplier ) {
      mValSupplier = valSupplier;
    }
    public Object getExprVarVal(String varName) {
      return mValSupplier.getExprVarVal( varName );
    }
    public void setExprVarVal(String varName, Object val) {
      mValSupplier.setExprVarVal( varName, val );
    }
  }
  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Restores the fields by default serialization and does nothing more; the static caches are
    // not part of an instance's state.
    in.defaultReadObject();

  }
  
  /**
   * Resolution order: the reserved custom-Groovy key returns the row itself. A leading ':' gives a
   * row-match bind value when the structure definition supplies them, otherwise error 25077. After
   * that come an attribute index, then "struct", then "source", and finally a map or bean
   * property. An attribute named "struct" therefore wins over the structure definition. An empty
   * name throws StringIndexOutOfBoundsException from charAt.
   */
  @Concealed
  public static Object getRowVal(Row row, String varName) {
    Object val = null;
    final char ch = varName.charAt(0);
    if(RESERVED_EXPR_KEY_ADFCUSTOMGROOVY.equals(varName) ){
      return row;
    }else if (ch == ':') {  // return the value corresponding row-match attribute name
      StructureDef strDef = row.getStructureDef();
      if (strDef instanceof RowMatchBindValueSupplier) {
        val = ((RowMatchBindValueSupplier)strDef).getRowMatchBindValue(row, varName.substring(1));
      } else {
        throw new JIEvalException(CSMessageBundle.class, "25077", new Object[] {varName, row});
      }
      
    } else {
      int indx = row.getAttributeIndexOf(varName);
      if (indx >= 0) {
        val = row.getAttribute(indx);
      } else if (varName.equals("struct")) {
        val = row.getStructureDef();
      } else if (EXPR_KEY_ADFSOURCE.equals(varName)) {
        val = row;
      } else {
        val = JboBeanUtils.getPropertyInMapOrBean(row, varName);
      }
    }
    return val;
  }
  
  /**
   * A name without a leading ':' sets the attribute when the row has one by that name, else the
   * map or bean property. A ':' name throws error 25077 unless the structure definition supplies
   * row-match bind values.
   */
  @Concealed
  public static void setRowVal(Row row, String varName, Object val) {
    final char ch = varName.charAt(0);
    if (ch == ':') {  // return the value corresponding row-match attribute name
      StructureDef strDef = row.getStructureDef();
      if (strDef instanceof RowMatchBindValueSupplier) {
        val = ((RowMatchBindValueSupplier)strDef).getRowMatchBindValue(row, varName.substring(1));
      } else {
        throw new JIEvalException(CSMessageBundle.class, "25077", new Object[] {varName, row});
      }
      
    } else {
      
      int indx = row.getAttributeIndexOf(varName);
      if (indx >= 0) {
        row.setAttribute(indx, val);
      }
      else { 
        JboBeanUtils.setPropertyInMapOrBean(row, varName, val);
      }
    }
  }
  
  /**
   * Sets the row attribute at the given index.
   */
  @Concealed
  public static void setRowVal(Row row, int index, Object val) {
    // No name lookup and no range check here; the index goes straight to the row.
    row.setAttribute(index, val);
  }

  @Concealed
  public static int getMethodKind( Object obj, String methodName ) {
    // 2: aggregate method on a RowSet, 0: any other method
    if (obj instanceof RowSet &&
       (methodName.equals("sum")||methodName.equals("count")||methodName.equals("avg"))) {
       // Names are compared case-sensitively, so "Sum" on a RowSet gives 0.
       return 2;
    }
    return 0;
  }
  
  /**
   * Takes exactly one parameter, a parse node, which is evaluated once per row of the RowSet. It
   * throws JISyntaxError for a non-RowSet object, an unknown method or a parameter count other
   * than one. All three aggregates are computed on every call, whatever method was asked for.
   */
  @Concealed
    public static Object getExprMethodVal( Object obj, String methodName, 
                                           Object[] paramList ) {
      Object retVal = null;
      if (obj instanceof RowSet) {
        String[] aggNames = { "sum", "count", "avg" };
        boolean isScanAgg = false;
        for (int j = 0; j < aggNames.length; j++) {
          if (methodName.equals(aggNames[j])) {
            isScanAgg = true;
            break;
          }            
        }
        if (isScanAgg) {
          if (paramList == null || paramList.length != 1) {
            throw new JISyntaxError("Number of parameter for method " + methodName + " on a RowSet is not 1");
          } else {
            RowSet rs = (RowSet) obj;    
            RowSetIterator iter = null;
            JIParserNode rowExpr = (JIParserNode) paramList[0];
                      
            RowValueSupplier valSupp = new RowValueSupplier();
            int iCount = 0;
            Object valSum = null;
            // iterate through all rows
            try {
              Row row;
              // A separate iterator walks the rows and is closed in finally, even when a row's
              // evaluation throws.
              iter = rs.createRowSetIterator(null);
              while ((row = iter.next()) != null) {
                valSupp.setValueSupplier(row);
                Object rowVal = rowExpr.evaluate(valSupp);
                // The first row's value seeds the sum as is; later values are combined into it by
                // operation code 50.
                if (valSum == null) {
                  valSum = rowVal;
                } else {
                  valSum = JIParserNode.binaryOperation(valSum,rowVal,50,valSupp);
                }
                iCount++;
              }
            } finally {
               if (iter != null) {
                 iter.closeRowSetIterator();                 
               }
            }
            // All three results are stored as row set variables named "_aggval_sum",
            // "_aggval_count" and "_aggval_avg", and the requested one is read back by name. With
            // three rows, "count" returns Integer 3. An empty row set gives count 0 and null sum
            // and avg.
            VariableValueManager varMgr = rs.ensureVariableManager();
            Variable var;
            Object varVal;
            Object valCount = new Integer(iCount);
            // The average is the sum converted to a double and then combined with the count by
            // operation code 41; it stays null when the sum is null.
            Object valAvg = (valSum!=null?new Double(JIParserNode.convertIntoDouble(valSum)):null);
            if (valAvg != null) {
              valAvg = JIParserNode.binaryOperation(valAvg,valCount,41,valSupp);  
            }
            
            String varName;
            for (int j = 0; j < aggNames.length; j++) {
              varName = "_aggval_"+aggNames[j];
              var = varMgr.lookupVariable(varName);
              varVal = null;
              switch (j) {
              case 0:// sum
                varVal = valSum;
                break;
              case 1:// count
                varVal = valCount;
                break;
              case 2:// avg
                varVal = valAvg;
                break;
              default:
                break;
              }
              if(var==null) {
                // A variable is created only the first time, typed from that call's value, or
                // Object when the value is null; later calls reuse it.
                var = new VariableImpl(varName, varVal!=null?varVal.getClass():Object.class);
                varMgr.addVariable(var);
              }
              varMgr.setVariableValue(var,varVal);
            }
            retVal = varMgr.getVariableValue("_aggval_"+methodName);
          }
        } else {
          throw new JISyntaxError("Method "+methodName+" not recognized");
        }
      } else {
        throw new JISyntaxError("Method "+methodName+" not recognized");  
      }
      return retVal;
    }
  
}
