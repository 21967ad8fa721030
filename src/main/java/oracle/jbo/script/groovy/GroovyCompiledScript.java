/*
 * Holds a compiled Groovy script class and the engine that built it. Each eval creates a fresh
 * Script instance and runs its "run" method through the engine's invokeImpl. Reflection failures
 * are rethrown as ScriptException.
 */
package oracle.jbo.script.groovy;

import groovy.lang.Script;

import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import oracle.jbo.script.ExprScriptContext;

/**
 * Provides GroovyCompiledScript implementation
 *
 */
public class GroovyCompiledScript extends CompiledScript
{

    private final ExprGroovyScriptEngineImpl mEngine;
    private final Class mClazz;


    /**
     * provides a lightweight way to hold groovy objects.
     */
    public GroovyCompiledScript(ExprGroovyScriptEngineImpl engine, Class clazz) 
    {
        mEngine = engine;
        mClazz = clazz;
    }
    
    
    @Override
    public Object eval(ScriptContext context) throws ScriptException
    {
        
        try 
        {
            // A new instance per call keeps script fields from carrying over between runs. A
            // context that is not an ExprScriptContext fails with ClassCastException.
            return mEngine.invokeImpl((Script)mClazz.newInstance(), (ExprScriptContext)context, "run", null);
        } catch (NoSuchMethodException nsme)
        {
           throw new ScriptException (nsme);
        } catch (InstantiationException ie)
        {
            throw new ScriptException (ie);
        } catch (IllegalAccessException iae)
        {
            throw new ScriptException (iae);
        }
    }

    @Override
    public ScriptEngine getEngine()
    {
        return mEngine;
    }

}
