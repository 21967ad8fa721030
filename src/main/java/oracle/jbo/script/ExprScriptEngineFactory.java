package oracle.jbo.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

import oracle.jbo.JboException;

/**
 * Base of the factories of the framework's script engines: the standard
 * engine parameters, the splitting of scripts into sub-programs per
 * expression, the monitoring counts and the names of generated classes.
 */
public abstract class ExprScriptEngineFactory implements ScriptEngineFactory {

  /**
   * Returns the program (lines) of one expression in the form its code
   * source holds it, or null if the expression has no text.
   */
  public abstract List<String> getSubProgram(ExprDef exprDef);

  /**
   * Splits the script of a code source into the methods it holds.
   * @return the code source's method sources
   */
  public abstract <T> List<T> getSubPrograms(ExprCodeSource codeSource);

  /**
   * Returns how many scripts were parsed.
   */
  public abstract long getParseCount();

  /**
   * Returns how many scripts were run.
   */
  public abstract long getExecuteCount();

  /**
   * Returns how many compiled scripts were found in the cache.
   */
  public abstract long getCacheHitCount();

  /**
   * Returns how many scripts were not found in the cache.
   */
  public abstract long getCacheMissCount();

  /**
   * Returns the prefix of the names of generated classes.
   */
  public abstract String getNamePrefix();

  /**
   * Returns the postfix of the names of generated classes.
   */
  public abstract String getNamePostfix();

  /**
   * Returns the standard parameters (engine, language, names, threading).
   */
  public Object getParameter(String key) {
    if (ScriptEngine.ENGINE.equals(key)) {
      return getEngineName();
    } else if (ScriptEngine.ENGINE_VERSION.equals(key)) {
      return getEngineVersion();
    } else if (ScriptEngine.NAME.equals(key)) {
      List<String> names = getNames();
      // A null or empty list of names gives null here instead of an index error. Otherwise the
      // first name is the engine's name.
      return names == null || names.isEmpty() ? null : names.get(0);
    } else if (ScriptEngine.LANGUAGE.equals(key)) {
      return getLanguageName();
    } else if (ScriptEngine.LANGUAGE_VERSION.equals(key)) {
      return getLanguageVersion();
    } else if ("THREADING".equals(key)) {
      // This is the value callers of javax.script read as the engine's threading level, under the
      // key "THREADING".
      return "MULTITHREADED";
    }
    // Any key not listed above, including null, yields null, as the ScriptEngineFactory contract
    // allows.
    return null;
  }

  /**
   * Splits a text into its lines.
   * @return the lines, or null for a null text
   */
  public static List<String> readLines(String text) {
    if (text == null) {
      return null;
    }
    List<String> lines = new ArrayList<String>();
    // readLine drops "\n", "\r\n" and "\r" endings, so "a\r\nb\n" gives ["a", "b"]. An empty text
    // gives an empty list, and a final line ending adds no empty line.
    BufferedReader reader = new BufferedReader(new StringReader(text));
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        lines.add(line);
      }
    } catch (IOException e) {
      // Reading a StringReader fails only once it is closed. The checked exception is wrapped so
      // that callers need no throws clause.
      throw new JboException(e);
    }
    return lines;
  }
}
