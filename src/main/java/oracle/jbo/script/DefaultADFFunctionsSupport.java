/*
 * Gives scripts their built-in functions (printing, string, date and view helpers) and keeps the
 * static fields of global script classes in the ADF request or session scope. Instance methods
 * find their script context either from the constructor or, when none was given, from the context
 * current on the thread through AbstractExprScriptEngine. View helpers reach an application module
 * through that context's value supplier. Each static scope accessor first runs the class's scope
 * initializer once per scope, guarded by a marker key in the scope, and lookupMethodHandle lets
 * callers find those static accessors by name and argument types.
 */
package oracle.jbo.script;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

/**
 * The default functions of scripts (print, string, date and view
 * functions), and the storage of the static fields of global script
 * classes in the request or session scope.
 */
public class DefaultADFFunctionsSupport implements DefaultADFFunctions {

  /**
   * Null means each call looks up the thread's current context, so one instance follows whichever
   * script is running on the thread.
   */
  private final ExprScriptContext mScriptContext;

  /**
   * @param scriptContext the context of the calling script, or null for the
   *        context current on the thread
   */
  public DefaultADFFunctionsSupport(ExprScriptContext scriptContext) {
    mScriptContext = scriptContext;
  }

  private ExprScriptContext getScriptContext() {
    return mScriptContext != null ? mScriptContext : AbstractExprScriptEngine.getCurrentScriptContext();
  }

  /**
   * A new logger is made on every call and takes the context's trust mode; with no context at all,
   * output is logged as untrusted.
   */
  private ExprScriptLogger getOut() {
    ExprScriptContext ctx = getScriptContext();
    return new ExprScriptLogger(ctx != null ? ctx.getTrustMode() : ExprEval.TrustMode.untrusted);
  }

  /**
   * Finds the application module of the script's value supplier (a row, a
   * row set or the custom object).
   */
  private ApplicationModule getApplicationModule() {
    // A supplier that is neither a row set nor an application module is replaced by its
    // "__customObject__" variable when that is set; the result is then tried as an application
    // module, then as a row set, then as a row whose "viewObject" variable is a row set.
    ExprScriptContext ctx = getScriptContext();
    ExprValueSupplier vs = ctx != null ? ctx.getValueSupplier() : null;
    Object owner = vs;
    if (vs != null && !(vs instanceof RowSet) && !(vs instanceof ApplicationModule)) {
      Object custom = vs.getExprVarVal("__customObject__");
      if (custom != null) {
        owner = custom;
      }
    }
    if (owner instanceof ApplicationModule) {
      return (ApplicationModule) owner;
    }
    if (owner instanceof RowSet) {
      return ((RowSet) owner).getApplicationModule();
    }
    if (owner instanceof Row) {
      Object vo = vs.getExprVarVal("viewObject");
      if (vo instanceof RowSet) {
        return ((RowSet) vo).getApplicationModule();
      }
    }
    // Reached with no context, no supplier, or an owner of any other kind.
    throw new JboException("No application module available to the script");
  }

  /**
   * A row set that is not itself a view object yields the view object behind it.
   */
  private static ViewObject asViewObject(RowSetIterator vo) {
    if (vo instanceof ViewObject) {
      return (ViewObject) vo;
    }
    if (vo instanceof RowSet) {
      return ((RowSet) vo).getViewObject();
    }
    throw new JboException("Not a view object: " + vo);
  }

  public void print(Object text) {
    getOut().print(text);
  }

  public void printf(String format, Object text) {
    getOut().print(String.format(format, text));
  }

  /**
   * The array is passed to String.format as its varargs, so each element fills one format
   * specifier.
   */
  public void printf(String format, Object[] text) {
    getOut().print(String.format(format, text));
  }

  public void println() {
    getOut().println();
  }

  public void println(Object text) {
    getOut().println(text);
  }

  public Object newView(String viewName) {
    // A missing view object becomes a JboException rather than a null handed back to the script.
    ViewObject vo = getApplicationModule().findViewObject(viewName);
    if (vo == null) {
      throw new JboException("View object not found: " + viewName);
    }
    return vo;
  }

  public Object newService(String serviceName) {
    // Only looks up an object already stored under this name in the session scope; nothing is
    // created here.
    Object service = ADFContext.getCurrent().getSessionScope().get(serviceName);
    if (service == null) {
      throw new JboException("Service not found: " + serviceName);
    }
    return service;
  }

  public ViewCriteria newViewCriteria(RowSetIterator vo) {
    return asViewObject(vo).createViewCriteria();
  }

  public ViewCriteria newViewCriteria(RowSetIterator vo, String viewCriteriaName) {
    return newViewCriteria(vo, viewCriteriaName, true);
  }

  public ViewCriteria newViewCriteria(RowSetIterator vo, String viewCriteriaName, boolean applied) {
    if (viewCriteriaName == null) {
      return newViewCriteria(vo);
    }
    // Returns the manager's own named criteria, not a copy, so changes by the script affect it;
    // copyNamedViewCriteria clones it.
    ViewCriteria vc = asViewObject(vo).getViewCriteriaManager().getViewCriteria(viewCriteriaName);
    if (vc == null) {
      throw new JboException("View criteria not found: " + viewCriteriaName);
    }
    return vc;
  }

  public ViewCriteria copyNamedViewCriteria(RowSetIterator vo, String viewCriteriaName) {
    ViewCriteria vc = newViewCriteria(vo, viewCriteriaName, false);
    // a copy the script may change: the criteria's own (public) clone
    return (ViewCriteria) org.codehaus.groovy.runtime.InvokerHelper.invokeMethod(vc, "clone", null);
  }

  public void addBindVariable(RowSetIterator vo, String varName) {
    asViewObject(vo).defineNamedWhereClauseParam(varName, null, null);
  }

  public void addBindVariable(RowSetIterator vo, String varName, String varType) {
    asViewObject(vo).defineNamedWhereClauseParam(varName, null, null);
  }

  public void setBindVariable(RowSetIterator vo, String bindVarName, Object varVal) {
    asViewObject(vo).setNamedWhereClauseParam(bindVarName, varVal);
  }

  public void setViewVariable(RowSetIterator vo, String viewVarName, Object varVal) {
    // Sets a view variable through the view object's variable manager, not a where-clause
    // parameter as setBindVariable does.
    asViewObject(vo).ensureVariableManager().setVariableValue(viewVarName, varVal);
  }

  public Key key(Object... values) {
    // The values form the key in the order given.
    return new Key(values);
  }

  public boolean contains(String string, String substring) {
    return string != null && substring != null && string.contains(substring);
  }

  public boolean endsWith(String string, String suffix) {
    return string != null && suffix != null && string.endsWith(suffix);
  }

  public int find(String string, String substring) {
    return string == null || substring == null ? -1 : string.indexOf(substring);
  }

  public String left(String string, Integer length) {
    if (string == null || length == null) {
      return string;
    }
    // The length is clamped to between 0 and the string's length: left("abcdef", 10) gives
    // "abcdef", left("abc", -2) gives "".
    return string.substring(0, Math.max(0, Math.min(length.intValue(), string.length())));
  }

  public int length(String string) {
    return string == null ? 0 : string.length();
  }

  public String lowerCase(String string) {
    return string == null ? null : string.toLowerCase();
  }

  public String right(String string, Integer length) {
    if (string == null || length == null) {
      return string;
    }
    // Same clamping as left, then the last n characters: right("abcdef", 2) gives n = 2 and
    // substring(4), "ef".
    int n = Math.max(0, Math.min(length.intValue(), string.length()));
    return string.substring(string.length() - n);
  }

  public boolean startsWith(String string, String prefix) {
    return string != null && prefix != null && string.startsWith(prefix);
  }

  public String substringBefore(String string, String delim) {
    if (string == null || delim == null) {
      return string;
    }
    int i = string.indexOf(delim);
    // Splits at the first occurrence, and an absent delimiter gives "" rather than the whole
    // string: substringBefore("a.b.c", ".") gives "a".
    return i < 0 ? "" : string.substring(0, i);
  }

  public String substringAfter(String string, String delim) {
    if (string == null || delim == null) {
      return string;
    }
    int i = string.indexOf(delim);
    // Skips the whole delimiter after its first occurrence: substringAfter("a.b.c", ".") gives
    // "b.c".
    return i < 0 ? "" : string.substring(i + delim.length());
  }

  public String upperCase(String string) {
    return string == null ? null : string.toUpperCase();
  }

  public Date today() {
    // The current date in the JVM's default time zone, with no time part.
    return Date.valueOf(java.time.LocalDate.now());
  }

  public Timestamp now() {
    return new Timestamp(System.currentTimeMillis());
  }

  public Date date(Integer year, Integer month, Integer day) {
    // Month is 1-based for LocalDate; out-of-range fields throw DateTimeException and a null
    // argument throws NullPointerException on unboxing.
    return Date.valueOf(java.time.LocalDate.of(year.intValue(), month.intValue(), day.intValue()));
  }

  public Timestamp dateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
    // Seconds default to 0.
    return dateTime(year, month, day, hour, minute, Integer.valueOf(0));
  }

  public Timestamp dateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second) {
    return Timestamp.valueOf(java.time.LocalDateTime.of(year.intValue(), month.intValue(), day.intValue(),
                                                         hour.intValue(), minute.intValue(), second.intValue()));
  }

  private static Calendar toCalendar(Object obj) {
    java.util.Date d;
    if (obj instanceof oracle.jbo.domain.Date) {
      d = ((oracle.jbo.domain.Date) obj).timestampValue();
    } else if (obj instanceof java.util.Date) {
      d = (java.util.Date) obj;
    } else if (obj instanceof String) {
      String s = ((String) obj).trim();
      // Strings longer than 10 characters are parsed in the JDBC timestamp format, shorter ones as
      // date-only; either parser throws IllegalArgumentException on other formats.
      d = s.length() > 10 ? Timestamp.valueOf(s) : Date.valueOf(s);
    } else {
      throw new JboException("Not a date: " + obj);
    }
    // The fields are read in the JVM's default time zone and calendar.
    Calendar c = Calendar.getInstance();
    c.setTime(d);
    return c;
  }

  public int year(Object obj) {
    return toCalendar(obj).get(Calendar.YEAR);
  }

  /**
   * The typed overloads forward to the Object version so every argument type shares one
   * conversion.
   */
  public int year(oracle.jbo.domain.Date date) {
    return year((Object) date);
  }

  public int year(java.util.Date date) {
    return year((Object) date);
  }

  public int year(String dateStr) {
    return year((Object) dateStr);
  }

  public int month(Object obj) {
    // Calendar.MONTH is zero-based, so 1 is added: January yields 1.
    return toCalendar(obj).get(Calendar.MONTH) + 1;
  }

  public int month(oracle.jbo.domain.Date date) {
    return month((Object) date);
  }

  public int month(java.util.Date date) {
    return month((Object) date);
  }

  public int month(String dateStr) {
    return month((Object) dateStr);
  }

  public int day(Object obj) {
    return toCalendar(obj).get(Calendar.DAY_OF_MONTH);
  }

  public int day(oracle.jbo.domain.Date date) {
    return day((Object) date);
  }

  public int day(java.util.Date date) {
    return day((Object) date);
  }

  public int day(String dateStr) {
    return day((Object) dateStr);
  }

  public <T> T nvl(T attrVal, T nullValReturn) {
    return attrVal != null ? attrVal : nullValReturn;
  }

  @SuppressWarnings("unchecked")
  public <T> T asType(T value, Class type) {
    // Uses Groovy's casting rules, which may coerce the value (for example a number to another
    // numeric type); the cast to T is unchecked.
    return (T) org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation.castToType(value, type);
  }

  /**
   * Reads a static field of a global script class kept in the request scope.
   * The first access in a request runs the class's request initializers.
   * @param key "ClassName.fieldName"
   * @param cls the script class
   */
  public static Object getRequestAttribute(String key, Class cls) {
    Map scope = ADFContext.getCurrent().getRequestScope();
    // Initializing before the read means the first access in a scope sees the field's initial
    // value, not null.
    initializeStatics(scope, cls, "__initializeRequestStatics");
    return scope.get(key);
  }

  /**
   * Writes a static field of a global script class kept in the request scope.
   */
  public static Object setRequestAttribute(String key, Object value, Class cls) {
    Map scope = ADFContext.getCurrent().getRequestScope();
    initializeStatics(scope, cls, "__initializeRequestStatics");
    return scope.put(key, value);
  }

  /**
   * Reads a static field of a global script class kept in the session scope.
   * The first access in a session runs the class's session initializers.
   */
  public static Object getSessionAttribute(String key, Class cls) {
    Map scope = ADFContext.getCurrent().getSessionScope();
    initializeStatics(scope, cls, "__initializeSessionStatics");
    return scope.get(key);
  }

  /**
   * Writes a static field of a global script class kept in the session scope.
   */
  public static Object setSessionAttribute(String key, Object value, Class cls) {
    Map scope = ADFContext.getCurrent().getSessionScope();
    initializeStatics(scope, cls, "__initializeSessionStatics");
    return scope.put(key, value);
  }

  /**
   * Runs the static initializer method of a script class (the fields'
   * initial values) once for the scope: a marker kept in the scope tells
   * it has run. The marker is set first, as the initializer writes the
   * fields through these same accessors.
   */
  private static void initializeStatics(Map scope, Class cls, String initializer) {
    // Keyed by class name and initializer name, so request and session initializers are tracked
    // apart for each class.
    String marker = cls.getName() + "." + initializer;
    if (scope.containsKey(marker)) {
      return;
    }
    scope.put(marker, Boolean.TRUE);
    try {
      cls.getMethod(initializer).invoke(null);
    } catch (java.lang.reflect.InvocationTargetException e) {
      // When the initializer itself throws, the marker is removed so the next access runs it
      // again; a missing or inaccessible method keeps the marker and is not retried.
      scope.remove(marker);
      throw new JboException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new JboException(e);
    }
  }

  /**
   * Finds the public static method of this class with the name whose
   * parameters accept the given argument types, or null.
   */
  public static Method lookupMethodHandle(String name, Class... args) {
    // getMethods includes inherited public methods and returns them in no set order, so with
    // several matches any one may be returned.
    for (Method m : DefaultADFFunctionsSupport.class.getMethods()) {
      if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) {
        continue;
      }
      Class[] p = m.getParameterTypes();
      // A null argument array matches only methods with no parameters.
      if (args == null ? p.length != 0 : p.length != args.length) {
        continue;
      }
      boolean match = true;
      for (int i = 0; i < p.length && match; i++) {
        // A null argument type matches any parameter type, and a parameter accepts subclasses of
        // its type.
        match = args[i] == null || p[i].isAssignableFrom(args[i]);
      }
      if (match) {
        return m;
      }
    }
    return null;
  }
}
