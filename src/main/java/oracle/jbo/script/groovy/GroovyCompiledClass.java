/*
 * Wraps an already compiled Groovy class as a JSR-223 CompiledScript that reports its engine and
 * the class name; eval always throws a ScriptException, so the class is never run as a script.
 */
package oracle.jbo.script.groovy;

import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class GroovyCompiledClass extends javax.script.CompiledScript {
  private final ExprGroovyScriptEngineImpl mEngine;
  final Class mClazz;
  
 public GroovyCompiledClass(ExprGroovyScriptEngineImpl engine, Class clazz) {
   mEngine = engine;
   mClazz = clazz;
 }
  
  @Override
  public Object eval(final ScriptContext context) throws ScriptException {
   throw new ScriptException(new UnsupportedOperationException());
  }

  @Override
  public ScriptEngine getEngine() {
    return mEngine;
  }
  
  public String getName() {
   return mClazz.getName();
  }
  
}
