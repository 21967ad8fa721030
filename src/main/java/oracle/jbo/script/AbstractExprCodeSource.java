/*
 * Supplies default behaviour for a script-defined expression code source: no offset, no source
 * file name, no stored class bytes, no line-to-definition lookup, and a definition scope of 1.
 * Cache invalidation goes through the static helper, which wraps the code source in a throwaway
 * expression definition. It then resets the script engine registered for the source's content type
 * with a context built from that definition, and asks the engine to drop its cache. A separate
 * static helper reads a whole Reader into a String.
 */
package oracle.jbo.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Exported;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;

/**
 * An AbstractExprCodeSource represents an expression defined in a script (not compiled/built into ADF).
 * This abstract class provides default implementation of the {@link ExprCodeSource} except for
 * much of the methods related to persisting compiled expression byte code back to the metadata.
 * 
 * @see AbstractExprDef
 */
@Exported
public abstract class AbstractExprCodeSource implements ExprCodeSource {
   
    /**
     * {@inheritDoc}
     */
    @Concealed
    @Override
    public int calculateOffset(ExprDef expr) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSourceFileName() {
        return null;
    }
    
    /**
     * Returning null offers no previously compiled class bytes, and storeClassData below discards
     * whatever it is given, so nothing compiled is persisted by default.
     */
    @Override
    public Map<String, byte[]> getClassData(String name) {
        return null;
    }
    
    public void storeClassData(String name, byte[] cls) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Concealed
    public void invalidateCache() {
        // Passing this means subclasses that override getCacheKey, getDefScope, getContentType,
        // getScriptText or getClassName change what gets invalidated.
        invalidateCache(this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Concealed
    public ExprDef lookupExprDef(int linenum) {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Concealed
    public int getDefScope() {
        return 1;
    }
    
    @Concealed
    public static void invalidateCache(final ExprCodeSource codeSource) {
        // The engine is looked up by content type and must extend AbstractExprScriptEngine; if
        // none is registered the lookup gives null and setContext fails.
        AbstractExprScriptEngine eng = 
            (AbstractExprScriptEngine) ExprEval.getScriptEngineManager().getEngineByMimeType(codeSource.getContentType());
        // The anonymous definition forwards the code source's own key, scope, type, text and class
        // name, and getCacheKey ignores qualifiedName.
        ExprDef def = new AbstractExprDef() {
            
            public Object getCacheKey(String qualifiedName) {
                return codeSource.getCacheKey();
            }
            
            public int getDefScope() {
                return codeSource.getDefScope();
            }
            
            public String getContentType() {
                return codeSource.getContentType();
            }
            
            public String getScriptText() {
                return codeSource.getScriptText();
            }
            
            public String getExpressionClassName() {
                return codeSource.getClassName();
            }
        };
        // The context is set first so the engine's current context carries this definition when
        // invalidateCache runs.
        eng.setContext(eng.createScriptContext(def, null, null));
        eng.invalidateCache();
    }
    
    @Concealed
    public static String getScriptText(Reader reader) {
        try {
            // A null reader yields null, not an empty string.
            if (reader == null) {
                return null;
            } 
            reader = new BufferedReader(reader);
            StringBuilder buf = new StringBuilder();        
            char[] charBuffer = new char[8192];
            int numChars;
            while ((numChars = reader.read(charBuffer)) > 0) {
                buf.append(charBuffer, 0, numChars);
            }
            // Closing the BufferedReader also closes the caller's reader.
            reader.close();
            return buf.toString();
        } catch (IOException ioe) {
            throw new JboException(ioe);
        }    
    }  
}
