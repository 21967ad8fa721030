/*
 * Evaluates Groovy expressions through the javax.script Compilable and Invocable interfaces.
 * Script text is turned into a Script instance by way of a ScriptLibrary, held per application or
 * per debugger, that caches compiled classes and pools spare instances; on a miss the text is
 * parsed by one of two lazily built GroovyShells. invokeImpl wraps every call: it picks a binding
 * by owner type, pushes the trust mode, swaps in a filtering context class loader and makes the
 * script context current, then undoes each of these in finally blocks and hands the instance back
 * to the pool. FilteringClassLoader refuses BeanInfo, metaclass and base-script probes and records
 * in the application scope the class names that failed to load, so later lookups fail at once.
 */
package oracle.jbo.script.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyShell;
import groovy.lang.MetaClass;
import groovy.lang.MissingMethodException;
import groovy.lang.Script;
import groovy.transform.TypeChecked;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ADFConfigFactory;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.domain.ObjectWrapper;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.ExprValueTypeSupplier;
import oracle.jbo.script.debug.server.Debugger;
import oracle.jbo.script.debug.server.ExprDebug;
import oracle.jbo.script.groovy.transform.ExprAsync;
import oracle.jbo.script.groovy.transform.ExprElevated;
import oracle.jbo.script.groovy.transform.ExprPrecompile;
import oracle.jbo.script.groovy.transform.ExprScan;
import oracle.jbo.script.groovy.transform.ExprScanImports;
import oracle.jbo.script.groovy.transform.ExprStaticFields;
import oracle.jbo.script.groovy.transform.ExprTimeout;
import oracle.jbo.script.groovy.transform.ExprTypeChecked;
import oracle.jbo.script.groovy.transform.ExprVisualize;
import oracle.jbo.server.EvaluateExprCompileContextImpl;

import org.codehaus.groovy.GroovyBugError;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.customizers.ASTTransformationCustomizer;
import org.codehaus.groovy.control.customizers.ImportCustomizer;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.InvokerInvocationException;
import org.codehaus.groovy.runtime.wrappers.PojoWrapper;

public class ExprGroovyScriptEngineImpl extends AbstractExprScriptEngine implements Compilable, Invocable {

  /**
   * Application-scope key under which FilteringClassLoader keeps its list of class names that
   * could not be loaded.
   */
  public static final String MISSING_CLASSES = "oracle.jbo.exprEval.NegativeCache";
  /**
   * Application-scope key for the shared ScriptLibrary when no debugger is active; it is built
   * from this class's name.
   */
  private final static String SCRIPT_LIBRARY_NAME = ExprGroovyScriptEngineImpl.class.getName() + ".scriptLibrary";

  /**
   * Null means not yet read; isValidateOnEvaluate fills it from a system property on first use,
   * and setValidateOnEvaluate can override it or reset it to null.
   */
  private static Boolean mIsValidateOnEvaluate = null;
  private static boolean debug = false;

  public ExprScriptEngineFactory createFactory() {
    return new ExprGroovyScriptEngineFactory();
  }

  /**
   * The reader is drained and closed by getText before delegating; a null reader reaches eval as
   * null text.
   */
  public Object eval(Reader reader, ScriptContext ctx) throws ScriptException {
    String scriptText = getText(reader);
    return eval(scriptText, ctx);
  }

  public Object eval(String source, ScriptContext scriptContext) throws ScriptException {
    // forEval is true, so a class parsed on a miss is stored in the class cache under the
    // ExprDef's key; the script body is then run as the method "run" with no arguments.
    Script script = getScript(source, (ExprScriptContext)scriptContext, true);
    try {
      return invokeImpl(script, (ExprScriptContext)scriptContext, "run", null);
    }
    catch (NoSuchMethodException nsme) {
      throw new ScriptException(nsme);
    }
  }

  public CompiledScript compile(String scriptSource) throws ScriptException {
    // Parses with forEval false, so the class is not put in the class cache; only the class is
    // kept and the instance is dropped rather than pooled.
    return new GroovyCompiledScript(this, getScript(scriptSource, (ExprScriptContext)getContext(), false).getClass());
  }

  public CompiledScript compile(Reader reader) throws ScriptException {
    return compile(getText(reader));
  }

  public Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException {
    // The source comes from the current context's ExprDef, so the named function must be declared
    // in that script text.
    Script script = getScript(((ExprScriptContext)getContext()).getExprDef().getScriptText(), (ExprScriptContext)getContext(), true);
    return invokeImpl(script, (ExprScriptContext)getContext(), name, args);
  }

  public Object invokeMethod(Object thiz, String name, Object... args) throws ScriptException, NoSuchMethodException {
    // Only functions of the expression script itself can be called, through invokeFunction; these
    // Invocable forms always throw.
    throw new UnsupportedOperationException();
  }

  public <T>T getInterface(Class<T> clazz) {
    throw new UnsupportedOperationException();
  }

  public <T>T getInterface(Object thiz, Class<T> clazz) {
    throw new UnsupportedOperationException();
  }

  /** Returns the function name for this script.
   *  In a code source it falls back to the expression identifier (the
   *  method the code source holds it in); the main script body ('run')
   *  is reported as null.
   */  
  public String getFunctionName(ExprDef exprDef) throws ScriptException {
    // Lookup order: the declared name, then the annotation on the parsed script (parsing it if
    // needed), then the expression identifier for code sources; e.g. a code-source expression with
    // identifier "checkLimit" and no annotation reports "checkLimit".
    String functionName = exprDef.getFunctionName();
    if (functionName == null && exprDef.supportsAnnotation()) {
      functionName = ScriptHelper.getFunctionName(exprDef, getScript(exprDef.getScriptText(), (ExprScriptContext)getContext(), true));
    }    
    
    if (functionName == null && exprDef.getCodeSource() != null) {
      functionName = exprDef.getExprIdentifier();
    }
    
    // "run" is the script body, which callers treat as having no named function.
    if ("run".equals(functionName)) {
      functionName = null;
    }
    
    return functionName;
  }

  Object invokeImpl(Script script, ExprScriptContext scriptContext, String name, Object... args) throws ScriptException, NoSuchMethodException {
    Object ret = null;
    // Checked before any binding, trust or loader state is changed, so nothing needs restoring
    // when it throws.
    if (name == null) {
      throw new NullPointerException("method name is null");
    }
    ExprDef exprDef = scriptContext.getExprDef();
    ExprScriptContext currentScriptContext = getCurrentScriptContext();
    // The binding of an outer script already running on this thread, found under "adf"; it is null
    // for a top-level call. Every binding stored under "adf" by this method is a
    // GlobalGroovyBinding subtype.
    GlobalGroovyBinding parentBinding = currentScriptContext != null ? (GlobalGroovyBinding)currentScriptContext.getAttribute("adf") : null;
    GlobalGroovyBinding binding = null;
    
    /* Specific scripts get their own bindings so globals of one do not
       interfere with the running of another
    */
    if (exprDef.getOwnerType() == OwnerType.GlobalFunction) {
      // Global functions get a binding chained to the caller's, so their variables stay apart from
      // the caller's.
      binding = new GlobalGroovyBinding(scriptContext, parentBinding);
    }
    else if (exprDef.getOwnerType() == OwnerType.ObjectFunction) { 
      // Object functions share the caller's state through a subordinate binding when nested, and
      // start from a root binding otherwise.
      binding = parentBinding == null ? new RootGroovyBinding(scriptContext) : new SubordinateGroovyBinding(scriptContext, parentBinding);
    }
    // All other expressions get a fresh root binding
    else {
      binding = new RootGroovyBinding(scriptContext);
    }

    // Published before the call so that a nested invokeImpl on this thread finds it as its parent
    // binding.
    scriptContext.setAttribute("adf", binding, ScriptContext.ENGINE_SCOPE);
    // Pushed here and popped in the outer finally; the binding also answers trust queries for the
    // context while the script runs.
    binding.pushTrust(exprDef.getTrustMode());
    scriptContext.setTrustSupplier(binding);
    script.setBinding(binding);
    // The previous current context is kept in currentScriptContext and put back in the outer
    // finally, so nested calls unwind in order.
    setCurrentScriptContext(scriptContext);
    try {
      // The filtering loader is swapped in only for the call and restored in the inner finally; on
      // IBM JDKs getFilteringClassLoader returns the existing context loader instead.
      ClassLoader oldLoader = setLoader(getFilteringClassLoader());
      try {
        // InvokerHelper dispatches through Groovy's meta-object protocol, so name may be "run" or
        // any method the script defines; null args means no arguments.
        ret = InvokerHelper.invokeMethod(script, name, args);
        // With a declared return the unwrapped result is passed back;
        // otherwise the result is discarded and TRUE is returned.
        if (exprDef.hasReturn()) {
          // Strips nested wrappers until a plain value remains, e.g. an ObjectWrapper around a
          // PojoWrapper around a String yields the String.
          while (true) {
           if (ret instanceof ObjectWrapper) {
             ret = ((ObjectWrapper)ret).unwrapObject();
           }
           else if (ret instanceof PojoWrapper) {
             ret = ((PojoWrapper)ret).unwrap();
           }
           else {
             break;
           }
          }
        }
        else {
          ret = Boolean.TRUE;
        }
        ((ExprGroovyScriptEngineFactory)getFactory()).EXECUTE_COUNTER.increase();
      }
      catch (MissingMethodException mme) {
        // Groovy's missing-method error becomes the checked exception that Invocable callers
        // expect.
        throw new NoSuchMethodException(mme.getMessage());
      }
      catch (InvokerInvocationException iie) {
        // The reflective wrapper is removed so callers see the script's own exception; a cause
        // that is an Error stays wrapped in the InvokerInvocationException.
        Throwable cause = iie.getCause();
        if (cause instanceof Exception) {
          throw new ScriptException((Exception)cause);
        }
        throw new ScriptException(iie);
      }
      catch (Exception e) {
        throw new ScriptException(e);
      }
      finally {
        setLoader(oldLoader);
      }
    }
    finally {
      // Runs even when the call failed; only root bindings hold resources to release, so
      // subordinate and global bindings are left alone.
      releaseResourcesIfNeeded(script);
      binding.popTrust();      
      // An empty binding drops the references to the context and its values, so the pooled
      // instance does not keep them reachable.
      script.setBinding(new Binding()); // dereference gets the binding ready for GC
      // After the context is restored the instance goes back to the pool under the key for a null
      // text; putScript only keeps it when its class matches the cached class, so compile-only
      // instances are dropped.
      setCurrentScriptContext(currentScriptContext);
      // return the script instance to the library for reuse
      getLibrary(true).putScript(exprDef.getCacheKey(null), script);
    }
    return ret;
  }
  
  /**
   * Only a RootGroovyBinding owns releasable resources; other binding types are skipped.
   */
  private void releaseResourcesIfNeeded(Script script) {
    Binding binding = script.getBinding();
    if (binding instanceof RootGroovyBinding) {
      ((RootGroovyBinding)binding).releaseResources();
    }
  }

  private Script getScript(String text, ExprScriptContext scriptContext, boolean forEval) throws ScriptException {
    // The ExprDef and cache key come from the engine's own context, not from the scriptContext
    // argument.
    ExprDef exprDef = ((ExprScriptContext)getContext()).getExprDef();
    ScriptLibrary library = getLibrary(true);
    Object cacheKey = exprDef.getCacheKey(text);
    // A pooled instance is tried first; polling removes it from the pool, so two callers never get
    // the same instance.
    Script script = library.getScript(cacheKey);
    if (script == null) {
      // try class cache
      Class scriptClazz = library.getScriptClass(cacheKey);
      if (scriptClazz != null) {
        try {
          script = (Script)scriptClazz.newInstance();
        }
        catch (IllegalAccessException iae) {
          // On IllegalAccessException script stays null, so the code falls through and parses a
          // new class.
          if (Diagnostic.isOn()) {
            Diagnostic.println("Script with name: " + exprDef.getExprIdentifier() + ", resulted in an IllegalAccessException with message " +
                               iae.getMessage());
            Diagnostic.println("Skipping cache for "+ exprDef.getExprIdentifier());
          }
        }
        catch (Throwable th) {
          // Any other instantiation failure is rethrown unchecked.
          throw new RuntimeException(th);
        }        
      }
    }
    if (script == null) {
      // Make sure the compile context exists.
      Object source = null;
      // A compile context is built once per script context; the "source" variable is fetched only
      // under validate-on-evaluate.
      if (scriptContext.getCompileContext() == null) { 
        ExprValueSupplier valSupplier = scriptContext.getValueSupplier();
        if (valSupplier != null && isValidateOnEvaluate()) {
          source = valSupplier.getExprVarVal("source");
        }
        // The value supplier doubles as the type supplier only when it implements
        // ExprValueTypeSupplier; otherwise null is passed.
        ExprCompileContext cc = new EvaluateExprCompileContextImpl(scriptContext.getExprDef(), source, 
                                                           (valSupplier instanceof ExprValueTypeSupplier) ? (ExprValueTypeSupplier)valSupplier : null, 
                                                           scriptContext.getTrustSupplier());
        scriptContext.setCompileContext(cc);
      }

      ExprScriptContext currentScriptContext = getCurrentScriptContext();
      // Parsing runs with this context current and the previous one is put back in finally, even
      // when parsing throws.
      setCurrentScriptContext(scriptContext);
      
      try {
        script = parseScript(text, scriptContext, exprDef, forEval);
      }
      finally {
        setCurrentScriptContext(currentScriptContext);
      }
      // only cache the class when evaluating, not when just compiling
      if (forEval) {
        // Stored under the key computed from the text, so later lookups with the same text build
        // instances of this class instead of parsing again.
        library.setScriptClass(exprDef.getCacheKey(text), script.getClass());
      }
      ((ExprGroovyScriptEngineFactory)getFactory()).CACHE_MISS_COUNTER.increase();
    }
    else {
      ((ExprGroovyScriptEngineFactory)getFactory()).CACHE_HIT_COUNTER.increase();      
    }
    return script;
  }

  private Script parseScript(String exprStr, ExprScriptContext scriptContext, ExprDef exprDef, boolean forEvaluation) throws ScriptException {
    Script script = null;
    ExprCompileContext compileContext = scriptContext.getCompileContext();
    if (compileContext == null) {
      // Fallback compile context with type checking off, so the plain shell is used below.
      compileContext = new DefaultCompileContext(exprDef) {

        public boolean isTypeChecked() {
          return false;
        }
      };
      scriptContext.setCompileContext(compileContext);
    }

    try {
      ClassLoader oldLoader = null;
      try {
        String fileName = null;
        GroovyCodeSource gCodeSource = null;
        // A code source supplies its own reader and class name; otherwise the definition's script
        // text replaces the text passed in.
        if (exprDef != null) {
          ExprCodeSource codeSource = exprDef.getCodeSource();
          if (codeSource != null) {
            gCodeSource = createGroovyCodeSource(codeSource.getScriptReader(), 
                                                 codeSource.getClassName());
          }
          else {
            exprStr = exprDef.getScriptText();
            gCodeSource = createGroovyCodeSource(exprStr, exprDef.getExpressionClassName());
          }
        }
        else if (exprDef.getExprIdentifier() != null) {
          gCodeSource = createGroovyCodeSource(exprStr, "bc4j_" + exprDef.getExprIdentifier() + "_gs");
        }
        else {
          gCodeSource = createGroovyCodeSource(exprStr, "bc4j");
        }
        // the loader of the global script classes compiles them when the script names one
        oldLoader = setLoader(getLibrary(true).getClassLoader());
        // A compile-only request returns the type-checked class. Evaluation always runs the
        // plain-shell class; the type-checked parse under validation only matters if it throws.
        if (compileContext.isTypeChecked()) {
          if (forEvaluation) {
            // Under validate on evaluate the script is also compiled with the
            // type checked shell, but the script that runs comes from the plain shell
            if (isValidateOnEvaluate()) {
              parse(getLibrary(true).getTypeCheckedShell(), gCodeSource);
            }
            script = parse(getLibrary(true).getShell(), gCodeSource);
          }
          else {
            script = parse(getLibrary(true).getTypeCheckedShell(), gCodeSource);          
          }
        }
        else {
          script = parse(getLibrary(true).getShell(), gCodeSource);
        }
        // The debugger is prepared only for scripts that are about to run.
        Debugger debugger = Debugger.getCurrent();
        if (forEvaluation && debugger != null) {
          debugger.prepareScript(script, exprDef);
        }
      }
      finally {
        // oldLoader is still null if building the code source threw; setLoader ignores a null
        // loader, so the thread's loader is then left unchanged.
        setLoader(oldLoader);
      }
      return script;
    }
    catch (CompilationFailedException cfe) {
      // The error collector is kept on the compile context so callers can read each error; the
      // cast assumes a GroovyExprCompileContext.
      if (cfe instanceof MultipleCompilationErrorsException) {
        ((GroovyExprCompileContext)compileContext).setErrorCollector(((MultipleCompilationErrorsException)cfe).getErrorCollector());
      }
      throw new ScriptException(cfe);
    }
  }

  /**
   * The class name is cut to its last part plus ".bcs", e.g. "a.b.MyExpr" becomes "MyExpr.bcs";
   * null stays null. The source is built under doPrivileged from either a Reader or a String.
   */
  static GroovyCodeSource createGroovyCodeSource(final Object code, String className) {
    final String myClassName = className != null ? className = JboNameUtil.getLastPartOfName(className) + ".bcs" : className;
    GroovyCodeSource gCodeSource = null;
    try {
      gCodeSource =
        AccessController.doPrivileged(new PrivilegedExceptionAction<GroovyCodeSource>() {
          public GroovyCodeSource run() {
            if (code instanceof Reader) {
              return new GroovyCodeSource((Reader)code, myClassName, "/groovy/shell");
            }
            return new GroovyCodeSource((String)code, myClassName, "/groovy/shell");
          }
        });
      // Marked non-cachable so the shell keeps no cached class of its own for this source; caching
      // is left to ScriptLibrary.
      gCodeSource.setCachable(false);
      return gCodeSource;
    }
    catch (PrivilegedActionException pae) {
      throw new JboException(pae.getException());
    }
  }

  private Script parse(final GroovyShell shell, final GroovyCodeSource codeSource) {
    try {
      return 
      AccessController.doPrivileged(new PrivilegedExceptionAction<Script>() {
          public Script run() throws CompilationFailedException {

            // Parsed under doPrivileged; compilation errors reach the caller wrapped in
            // PrivilegedActionException and are rethrown as JboException.
            Script script = shell.parse(codeSource);
            ((ExprGroovyScriptEngineFactory)getFactory()).PARSE_COUNTER.increase();
            
            // At finest level the parsed source is logged with line numbers, e.g. "3     def x =
            // 1"; an IOException while reading it back only skips the log.
            if (ExprCodeSource.mLogger.isFinest()) {
              try {
                StringBuilder sb = new StringBuilder("Parsed CodeSource [");

                sb.append(codeSource.getName());
                sb.append("]:\n");
                LineNumberReader r = new LineNumberReader(new StringReader(codeSource.getScriptText()));
                String l = null;
                while ((l = r.readLine()) != null) {
                  sb.append(r.getLineNumber()).append("     ").append(l).append('\n');
                }

                ExprCodeSource.mLogger.finest(sb.toString());
              }
              catch (IOException e) {
              }
            }            
            
            return script;
          }
        });
      
      
    }
    catch (PrivilegedActionException pae) {
      throw new JboException(pae.getException());
    }
    catch (GroovyBugError gbe) {
      // Groovy wraps what the class loader throws while it resolves a name: a script class that
      // failed to compile gives its own error
      if (gbe.getCause() instanceof JboException) {
        // The loader's own JboException is rethrown unwrapped so the caller sees the script-class
        // error directly.
        throw (JboException) gbe.getCause();
      }
      throw gbe;
    }
  }

  private String getText(Reader reader) throws ScriptException {
    try {
      if (reader == null) {
        return null;
      }
      // Reads 8192-character chunks until read returns no characters, then closes the reader.
      reader = new BufferedReader(reader);
      StringBuilder buf = new StringBuilder();
      char[] charBuffer = new char[8192];
      int numChars;
      while ((numChars = reader.read(charBuffer)) > 0) {
        buf.append(charBuffer, 0, numChars);
      }

      reader.close();
      return buf.toString();
    }
    catch (IOException e) {
      throw new ScriptException(e);
    }
  }

  private static ClassLoader getFilteringClassLoader() {
    // The vendor is checked on every call; on an IBM JDK the current context loader is returned as
    // is, without filtering.
    boolean isIBMJDK =
      ((Boolean)AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            return System.getProperty("java.vendor").indexOf("IBM") >= 0;
          }

      })).booleanValue();

    if (isIBMJDK) {
      return Thread.currentThread().getContextClassLoader();
    }
    return new FilteringClassLoader(Thread.currentThread().getContextClassLoader());
  }

  /**
   * Returns the previous loader; a null argument leaves the thread's loader unchanged but still
   * returns the current one, so restoring a null saved value has no effect.
   */
  private ClassLoader setLoader(final ClassLoader loader) {
    return AccessController.doPrivileged(new PrivilegedAction<ClassLoader>() {
        public ClassLoader run() {
          ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
          if (loader != null) {
            Thread.currentThread().setContextClassLoader(loader);
          }
          return oldLoader;
        }
    });
  }

  // this method is meant for internal use and unit testing.
  @Concealed
  public static void setValidateOnEvaluate(Boolean isValidateOnEvaluate) {
    // Passing null makes the next isValidateOnEvaluate call read the system property again.
    mIsValidateOnEvaluate = isValidateOnEvaluate;
  }
  
  
  /** Whether or not to validate on evaluate
   */
  private static boolean isValidateOnEvaluate() {
    // Only compute this once as it's for internal use or testing only
    if (mIsValidateOnEvaluate == null) {
      String value =
        AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
              return System.getProperty("__adf.internal.groovy.validate_on_evaluate");
            }
        });
      
      // Boolean.valueOf gives true only for "true" in any letter case; any other value, or no
      // property, means false.
      mIsValidateOnEvaluate = (value != null) ? Boolean.valueOf(value) : Boolean.FALSE;
    }
    return mIsValidateOnEvaluate;
  }
  
  /** Returns the script library of the debugger if there is one,
   *  otherwise the one kept in the application scope.
   */  
  private ScriptLibrary lookupLibrary(Debugger debugger) {
    // Under a debugger the debugger's library is used, so compiled debug classes stay apart from
    // the application's.
    if (debugger != null) {
      return (ScriptLibrary)(debugger.getScriptLibrary());
    }
    else {
      return (ScriptLibrary)ADFContext.getCurrent().getApplicationScope().get(SCRIPT_LIBRARY_NAME);
    }
  }

  private ScriptLibrary getLibrary(boolean create) {
    ScriptLibrary library = null;
    Debugger debugger = Debugger.getCurrent();   
    library = lookupLibrary(debugger); 
    // Global script classes changed in the store: the library, with all compiled against them,
    // is replaced.
    ScriptLibrary stale = null;
    // When the global script classes changed, the library is dropped together with every class
    // compiled against them.
    if (library != null && library.hasClassUpdates()) {
      stale = library;
      library = null;
    }
    if (create && library == null) {
      // Rechecked under a lock on the static name; comparing identity with the stale library means
      // a fresh library another thread installed meanwhile is reused, while the stale one is
      // replaced.
      synchronized (SCRIPT_LIBRARY_NAME) {
        library = lookupLibrary(debugger);
        if (library == null || library == stale) {
          library = new ScriptLibrary();
          if (debugger != null) {
            // Set on the debug script engine
            debugger.setScriptLibrary(library);
          }
          else {
            ADFContext.getCurrent().getApplicationScope().put(SCRIPT_LIBRARY_NAME, library);
          }
        }
      }
    }
    return library;
  }

  /**
   * A soft reference that carries its key, so when the referent is cleared the queued reference
   * tells which map entry to remove.
   */
  class ScriptSoftReference extends SoftReference<Object> {
    final Object key;

    ScriptSoftReference(Object k, Object c, ReferenceQueue<Object> q) {
      super(c, q);
      key = k;
    }
  }

  /**
   * Holds the compiled-class cache, the pools of idle Script instances, both shells and the global
   * script loader; its maps are guarded by mRWLock, while the shells and loader are built lazily
   * under the object's monitor.
   */
  class ScriptLibrary {
    // Maps a key to a script Class with its associated metaclass
    private Map<Object, Object[]> mClassLibrary = null;
    /**
     * Per key, a queue of soft references to idle Script instances waiting to be reused.
     */
    private Map<Object, Queue<SoftReference>> mScriptLibrary = null;
    /**
     * Soft references to script classes, the map getScriptClass reads; while a class is also in
     * mClassLibrary its strong reference there keeps it from being cleared.
     */
    private Map<Object, ScriptSoftReference> mSoftLibrary = null;
    private GroovyShell mShell = null;
    private GroovyShell mTypeCheckedShell = null;
    /**
     * Volatile so hasClassUpdates can read it without taking the monitor.
     */
    private volatile ExprGroovyClassLoader mClassLoader = null;
    private ReferenceQueue<Object> mQ = null;
    private ReferenceQueue<Object> mScriptRefQ = null;
    private BeanInfo mBaseScriptInfo = null;
    private MetaClass mValueSupplierMetaClass = null;
    /**
     * Guards mSoftLibrary, mClassLibrary and mScriptLibrary.
     */
    private ReentrantReadWriteLock mRWLock = new ReentrantReadWriteLock();

    ScriptLibrary() {
      mSoftLibrary = new HashMap<Object, ScriptSoftReference>();
      String classLibSizeStr = null;
      try
      {
        classLibSizeStr = System.getProperty(ExprEval.class + ".__scriptClassLibrarySize");
      }
      catch (Throwable e1)
      {

      }
      // Defaults to 1024 entries; the property name is built from ExprEval.class.toString(), which
      // starts with "class ". A non-numeric value throws NumberFormatException.
      final int classLibSize = classLibSizeStr != null ? Integer.parseInt(classLibSizeStr) : 1024;

      // Access-ordered map that drops its least recently used entry once it holds more than
      // classLibSize; e.g. with 1024, the 1025th put evicts the eldest, leaving that class only
      // softly reachable through mSoftLibrary.
      mClassLibrary = new LinkedHashMap<Object, Object[]>(16,  0.75f, true) {
                    protected boolean removeEldestEntry(Map.Entry e)
                    { 
                      if (size() > classLibSize) {
                        return true;
                      }
                      return false;
                    }
                };
      mScriptLibrary = new HashMap<Object, Queue<SoftReference>>();
      mQ = new ReferenceQueue();
      mScriptRefQ = new ReferenceQueue<Object>();
    }
    
    /** For each reference in the library queue remove the object
     *  bound to the key from the list.
     * For each Script reference that has been queued, remove
     * it from its list.
     */  
    private void prune() {
      ScriptSoftReference ssr = null;
      // Class references cleared by the collector take their keys out of mSoftLibrary.
      while ((ssr = (ScriptSoftReference)mQ.poll()) != null) {
         try {
           mRWLock.writeLock().lock();
           mSoftLibrary.remove(ssr.key);
         }
         finally {
           mRWLock.writeLock().unlock();
         }
      }
      
      // Cleared instance references are removed from their key's pool, and an emptied pool is
      // removed from the map.
      while ((ssr = (ScriptSoftReference)mScriptRefQ.poll()) != null) {
       Queue scripts = null;
       try {
         mRWLock.readLock().lock();
         scripts = mScriptLibrary.get(ssr.key);
       } 
       finally {
         mRWLock.readLock().unlock();
       }
       if (scripts != null) {
         scripts.remove(ssr);
         pruneScriptLibrary(scripts,  ssr.key);
       }
      }
    }
    
    /** Remove the list from  the library if it is empty
     */  
    private void pruneScriptLibrary(Queue scripts, Object key) {
      if (scripts == null) {
        return;
      }

      if (scripts.isEmpty()) {
        try {
          mRWLock.writeLock().lock();
          // Checked again under the write lock, because another thread may have offered an
          // instance after the first check.
          if (scripts.isEmpty()) {
            mScriptLibrary.remove(key);
          }
        }
        finally {
          mRWLock.writeLock().unlock();
        }
      }
    }

    Class getScriptClass(Object key) {
      if (key == null) {
        return null;
      }
      // Every lookup prunes cleared references first.
      prune();
      try {
        // A write lock because get on an access-ordered LinkedHashMap reorders it.
        mRWLock.writeLock().lock();
        ScriptSoftReference sr = mSoftLibrary.get(key);
        Class c = null;
        if (sr != null) {
          c = (Class)sr.get();
          if (c != null) {
            // touch the entry so it stays most recently used
            mClassLibrary.get(key);
          }
        }
        return c;
      }
      finally {
        mRWLock.writeLock().unlock();
      }
    }

    void setScriptClass(Object key, Class c) {
      if (key == null) {
        return;
      }
      
      prune();
      long size = 0;
      try {
        mRWLock.writeLock().lock();
        // Drops pooled instances left over for this key before the new class is recorded.
        mScriptLibrary.remove(key);
        // The class and its metaclass are kept strongly here, which stops the soft reference below
        // from being cleared until LRU eviction.
        mClassLibrary.put(key, new Object[] {c, InvokerHelper.getMetaClass(c)});
        size = mClassLibrary.size();
        mSoftLibrary.put(key, new ScriptSoftReference(key, c, mQ));
      }
      finally {
        mRWLock.writeLock().unlock();
      }
      ((ExprGroovyScriptEngineFactory)getFactory()).CACHE_SIZE_TRACKER.update(size);
    }

    Script getScript(Object key) {
      if (key == null) {
        return null;
      }
      
      prune();
      Queue<SoftReference> scripts = null;
      try {
        mRWLock.readLock().lock();
        scripts = mScriptLibrary.get(key);
      }
      finally {
        mRWLock.readLock().unlock();
      }

      Script script = null;
      if (scripts != null) {
        SoftReference<Script> sr = null;
        do {
          // Polls until a live instance is found or the queue is empty; references already cleared
          // are thrown away.
          if ((sr = scripts.poll()) == null) {
            break;
          }
          script = sr.get();
        }
        while (script == null);
      }
      return script;
    }

    void putScript(Object key, Script script) {
      if (key == null) {
        return;
      }

      // only store the script if it matches the class that will be produced
      if (script.getClass() != getScriptClass(key)) {
        return;
      }

      Queue<SoftReference> scripts = null;
      try {
        mRWLock.readLock().lock();
        scripts = mScriptLibrary.get(key);
      }
      finally {
        mRWLock.readLock().unlock();
      }

      // Double-checked under the write lock so concurrent putScript calls share one queue per key.
      if (scripts == null) {
        try {
          mRWLock.writeLock().lock();
          scripts = mScriptLibrary.get(key);
          if (scripts == null) {
            scripts = new ConcurrentLinkedQueue<SoftReference>();
            mScriptLibrary.put(key, scripts);
          }
        }
        finally {
          mRWLock.writeLock().unlock();
        }
      }
      scripts.offer(new ScriptSoftReference(key, script, mScriptRefQ));
    }

    /**
     * Built on first use; the shell's parent loader is the global script loader from
     * getClassLoader.
     */
    synchronized GroovyShell getTypeCheckedShell() {
      if (mTypeCheckedShell == null) {
        mTypeCheckedShell = createShell(true);
      }
      return mTypeCheckedShell;
    }
    
    synchronized GroovyShell getShell() {
      if (mShell == null) {
        mShell = createShell(false);
      }
      return mShell;
    }

    /**
     * Returns the loader of the global script classes (those of the metadata store), the parent
     * of the shells' loaders: it compiles them all when a script first names one.
     */
    synchronized ExprGroovyClassLoader getClassLoader() {
      // Built once; star-imports the annotation package and runs the listed transforms in order on
      // every global script class it compiles.
      if (mClassLoader == null) {
        CompilerConfiguration configuration = new CompilerConfiguration(CompilerConfiguration.DEFAULT);
        ImportCustomizer importCustomizer = new ImportCustomizer();
        importCustomizer.addStarImports("oracle.jbo.script.annotation");
        // Elevated runs before Async, so the elevated copy of an @Async method holds the method's
        // own body, which returns the Future's element type.
        configuration.addCompilationCustomizers(importCustomizer,
                                                new ASTTransformationCustomizer(ExprScanImports.class),
                                                new ASTTransformationCustomizer(ExprStaticFields.class),
                                                new ASTTransformationCustomizer(ExprElevated.class),
                                                new ASTTransformationCustomizer(ExprAsync.class),
                                                new ASTTransformationCustomizer(ExprDebug.class));
        // Parented on a filtering loader and told whether a debugger is active;
        // pinSiteDefContainer is called right after construction.
        mClassLoader = new ExprGroovyClassLoader(getFilteringClassLoader(), 0, Debugger.getCurrent() != null, configuration);
        mClassLoader.pinSiteDefContainer();
      }
      return mClassLoader;
    }

    /**
     * Whether the global script classes this library compiled have changed in the store.
     */
    boolean hasClassUpdates() {
      // not under the library's lock: the loader may ask for the library while it compiles
      ExprGroovyClassLoader loader = mClassLoader;
      return loader != null && loader.hasUpdates();
    }
    
    private GroovyShell createShell(boolean typeChecked) {
      GroovyShell shell = null;
      try {
        // Also records the base script's BeanInfo and the SubordinateGroovyBinding metaclass in
        // fields, overwritten each time a shell is created.
        mBaseScriptInfo =
          Introspector.getBeanInfo(Class.forName("oracle.jbo.script.groovy.BaseScriptGroovy", true, Thread.currentThread().getContextClassLoader()));
        mValueSupplierMetaClass = InvokerHelper.getMetaClass(SubordinateGroovyBinding.class);
        CompilerConfiguration configuration = new CompilerConfiguration(CompilerConfiguration.DEFAULT);
        // Every parsed script extends BaseScriptGroovy.
        configuration.setScriptBaseClass("oracle.jbo.script.groovy.BaseScriptGroovy");
        
        // make the script annotations available without explicit imports
        ImportCustomizer importCustomizer = new ImportCustomizer();
        importCustomizer.addStarImports("oracle.jbo.script.annotation");
        configuration.addCompilationCustomizers(importCustomizer);
        
        // Groovy debug compilation is on only when the property reads exactly "true".
        if ("true".equals(PropertyMetadata.ENV_JBO_DEBUG_GROOVY.getProperty(true))) {
          configuration.setDebug(true);
        }

        
        // The type-checked shell runs precompile, ExprTypeChecked and Groovy's TypeChecked with
        // the extension script; the plain shell runs precompile, scanning, timeout, debug and
        // visualize transforms.
        if (typeChecked) {
          // type checking uses the extension script below
          Map params = new HashMap(1);
          params.put("extensions", "oracle/jbo/script/groovy/transform/TypeCheckedExtension.groovy");
        
          configuration.addCompilationCustomizers(new ASTTransformationCustomizer(ExprPrecompile.class), 
                                                  new ASTTransformationCustomizer(ExprTypeChecked.class),                                                  
                                                  new ASTTransformationCustomizer(params, TypeChecked.class));
        }
        else {
          configuration.addCompilationCustomizers(new ASTTransformationCustomizer(ExprPrecompile.class), 
                                                  new ASTTransformationCustomizer(ExprScan.class),
                                                  new ASTTransformationCustomizer(ExprTimeout.class), 
                                                  new ASTTransformationCustomizer(ExprDebug.class),
                                                  new ASTTransformationCustomizer(ExprVisualize.class));
        }
        // The shell's class loader is a child of the global script classes' loader, whose parent
        // is a filtering loader, so scripts compiled by it resolve classes through the filter.
        shell = new GroovyShell(getClassLoader(), new Binding(), configuration);
        return shell;
      }
      catch (Exception e) {
        // Any setup failure is printed and rethrown as a JboException.
        e.printStackTrace();
        throw new JboException(e);
      }
    }
  }

  // Hides BeanInfo, MetaClass and base script lookups and remembers classes that could not be found
  public static class FilteringClassLoader extends ClassLoader implements ADFConfigFactory.ClassLoaderExclusionMarker {
    /**
     * Delegates to the parent except for the names it refuses below.
     */
    FilteringClassLoader(ClassLoader parent) {
      super(parent);
    }

    @Override
    public URL getResource(String name) {
      // Returns null for these names so Groovy finds no source files for bean info, custom
      // metaclasses or the base script.
      if (name.endsWith("BeanInfo.groovy") || name.endsWith("MetaClass.groovy") || name.endsWith("BaseScriptGroovy.groovy")) {
        return null;
      }
      else {
        return super.getResource(name);
      }
    }

    @Override
    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
      // Names ending in BeanInfo, containing $BaseScriptGroovy or under groovy.runtime.metaclass
      // fail at once without asking the parent, e.g. "com.x.FooBeanInfo".
      if (name.endsWith("BeanInfo")) {
        throw new ClassNotFoundException(name);
      }
      else if (name.indexOf("$BaseScriptGroovy") >= 0) {
        throw new ClassNotFoundException(name);
      }
      else if (name.startsWith("groovy.runtime.metaclass")) {
        throw new ClassNotFoundException(name);
      }
      
      // The negative cache lives in the application scope, so every loader in the application
      // shares the same list of missing names.
      Map appMap = ADFContext.getCurrent().getApplicationScope();
      ArrayList list = (ArrayList)appMap.get(MISSING_CLASSES);
      if (list != null && list.contains(name)) {
        throw new ClassNotFoundException(name);
      } else {
        try {
          return super.loadClass(name, resolve);
        } catch (ClassNotFoundException ex) {
          // remember the missing class so later lookups fail fast
          if (list == null) {
            list = new ArrayList();
          }
          if (!list.contains(name)) {
            list.add(name);
            // The list is put back each time, which also stores a list created just above.
            appMap.put(MISSING_CLASSES, list);
          }
          throw ex;
        }
      }
    }
  }
}
