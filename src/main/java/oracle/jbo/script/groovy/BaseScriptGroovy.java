/*
 * Gives every script compiled on this base class the default functions as its own methods:
 * printing, view and view criteria creation, bind and view variables, keys, string tests and
 * slices, dates and their parts, nvl and type conversion. Each method hands its arguments
 * unchanged to a DefaultADFFunctionsSupport made for that one call from the script context of the
 * script's current binding, and returns that object's result. No state is kept between calls, so
 * the same script instance can run under different bindings in turn.
 */
package oracle.jbo.script.groovy;

import java.sql.Date;
import java.sql.Timestamp;

import oracle.jbo.Key;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.script.DefaultADFFunctions;
import oracle.jbo.script.DefaultADFFunctionsSupport;
import oracle.jbo.script.ExprScriptContext;

/**
 * Base class of the scripts the Groovy engine compiles: the default
 * functions (print, string, date and view functions) are methods of every
 * script, done by {@link DefaultADFFunctionsSupport} in the script's context.
 */
public abstract class BaseScriptGroovy extends BaseOperationsScript implements DefaultADFFunctions {

  /**
   * Takes no arguments and sets nothing: the only state these functions use is reached through the
   * binding at call time.
   */
  protected BaseScriptGroovy() {
  }

  /**
   * Builds a fresh support object on every call rather than caching one, so a call always sees the
   * context of the binding current at that moment and never one left from an earlier evaluation.
   */
  private DefaultADFFunctionsSupport getFunctions() {
    // scripts are pooled and rebound, so the context is taken from the current binding
    ExprScriptContext ctx = getBinding() instanceof GlobalGroovyBinding ? ((GlobalGroovyBinding) getBinding()).mScriptContext : null;
    // When the binding is not a GlobalGroovyBinding, the support object is given a null context.
    return new DefaultADFFunctionsSupport(ctx);
  }

  public void print(Object text) {
    getFunctions().print(text);
  }

  /**
   * When a script passes an array as the second argument, Groovy's runtime dispatch picks the
   * Object[] overload below; any other value lands here.
   */
  public void printf(String format, Object text) {
    getFunctions().printf(format, text);
  }

  public void printf(String format, Object[] text) {
    getFunctions().printf(format, text);
  }

  public void println() {
    getFunctions().println();
  }

  public void println(Object text) {
    getFunctions().println(text);
  }

  public Object newView(String viewName) {
    return getFunctions().newView(viewName);
  }

  public Object newService(String serviceName) {
    return getFunctions().newService(serviceName);
  }

  public ViewCriteria newViewCriteria(RowSetIterator vo) {
    return getFunctions().newViewCriteria(vo);
  }

  public ViewCriteria newViewCriteria(RowSetIterator vo, String viewCriteriaName) {
    return getFunctions().newViewCriteria(vo, viewCriteriaName);
  }

  public ViewCriteria newViewCriteria(RowSetIterator vo, String viewCriteriaName, boolean applied) {
    return getFunctions().newViewCriteria(vo, viewCriteriaName, applied);
  }

  public ViewCriteria copyNamedViewCriteria(RowSetIterator vo, String viewCriteriaName) {
    return getFunctions().copyNamedViewCriteria(vo, viewCriteriaName);
  }

  public void addBindVariable(RowSetIterator vo, String varName) {
    getFunctions().addBindVariable(vo, varName);
  }

  public void addBindVariable(RowSetIterator vo, String varName, String varType) {
    getFunctions().addBindVariable(vo, varName, varType);
  }

  public void setBindVariable(RowSetIterator vo, String bindVarName, Object varVal) {
    getFunctions().setBindVariable(vo, bindVarName, varVal);
  }

  public void setViewVariable(RowSetIterator vo, String viewVarName, Object varVal) {
    getFunctions().setViewVariable(vo, viewVarName, varVal);
  }

  /**
   * The varargs array reaches the support object as it came, so key(1, "A") passes a two-element
   * array.
   */
  public Key key(Object... values) {
    return getFunctions().key(values);
  }

  public boolean contains(String string, String substring) {
    return getFunctions().contains(string, substring);
  }

  public boolean endsWith(String string, String suffix) {
    return getFunctions().endsWith(string, suffix);
  }

  public int find(String string, String substring) {
    return getFunctions().find(string, substring);
  }

  public String left(String string, Integer length) {
    return getFunctions().left(string, length);
  }

  public int length(String string) {
    return getFunctions().length(string);
  }

  public String lowerCase(String string) {
    return getFunctions().lowerCase(string);
  }

  public String right(String string, Integer length) {
    return getFunctions().right(string, length);
  }

  public boolean startsWith(String string, String prefix) {
    return getFunctions().startsWith(string, prefix);
  }

  public String substringBefore(String string, String delim) {
    return getFunctions().substringBefore(string, delim);
  }

  public String substringAfter(String string, String delim) {
    return getFunctions().substringAfter(string, delim);
  }

  public String upperCase(String string) {
    return getFunctions().upperCase(string);
  }

  public Date today() {
    return getFunctions().today();
  }

  public Timestamp now() {
    return getFunctions().now();
  }

  public Date date(Integer year, Integer month, Integer day) {
    return getFunctions().date(year, month, day);
  }

  public Timestamp dateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
    return getFunctions().dateTime(year, month, day, hour, minute);
  }

  public Timestamp dateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second) {
    return getFunctions().dateTime(year, month, day, hour, minute, second);
  }

  /**
   * Groovy picks among the four year overloads by the runtime type of the argument: an
   * oracle.jbo.domain.Date, a java.util.Date or a String each get their own overload, and any
   * other value falls to this Object one. The month and day groups below work the same way.
   */
  public int year(Object obj) {
    return getFunctions().year(obj);
  }

  public int year(oracle.jbo.domain.Date date) {
    return getFunctions().year(date);
  }

  public int year(java.util.Date date) {
    return getFunctions().year(date);
  }

  public int year(String dateStr) {
    return getFunctions().year(dateStr);
  }

  public int month(Object obj) {
    return getFunctions().month(obj);
  }

  public int month(oracle.jbo.domain.Date date) {
    return getFunctions().month(date);
  }

  public int month(java.util.Date date) {
    return getFunctions().month(date);
  }

  public int month(String dateStr) {
    return getFunctions().month(dateStr);
  }

  public int day(Object obj) {
    return getFunctions().day(obj);
  }

  public int day(oracle.jbo.domain.Date date) {
    return getFunctions().day(date);
  }

  public int day(java.util.Date date) {
    return getFunctions().day(date);
  }

  public int day(String dateStr) {
    return getFunctions().day(dateStr);
  }

  /**
   * The generic type lets a script get back the same static type it passed, for example a String
   * attribute with a String default.
   */
  public <T> T nvl(T attrVal, T nullValReturn) {
    return getFunctions().nvl(attrVal, nullValReturn);
  }

  public <T> T asType(T value, Class type) {
    return getFunctions().asType(value, type);
  }
}
