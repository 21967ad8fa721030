package oracle.jbo;

import oracle.jbo.common.OwnerType;

/**
 * Definition of an expression.
 *
 */
public interface ExprDef {
    
    /**
     * Returns the path of the ExprDef.
     */
    public String getPath();

    /**
     * Returns the trust mode of this expression.
     * @return see ExprEval.TrustMode
     */
    public ExprEval.TrustMode getTrustMode();
    
    /**
     * Returns true if this expression has a 'return' statement somewhere in the code.
     */
    public boolean hasReturn();
    
    /**
     * Expression's identifier.
     */
    public String getExprIdentifier();
    
    /**
     * Returns an object that can be used by applications that wish to maintain    
     * the compile-time representation of the script in a cache.
     * @param languageName - the expression language name
     * @return the cache key.  
     */
    public Object getCacheKey(String languageName);

    /**
     * Returns true if this is an operations expression.
     */
    public boolean isOperationsExpression();

    /**
     * Returns the full name of the generated class for this expression.
     */
    public String getScriptClassName(String languageName);
    /**
     * Unlike getScriptClassName, this does not depend on a language name.
     */
    public String getExpressionClassName();

    public ExprEval.TypeCheckedMode getTypeCheckedMode();
    public OwnerType getOwnerType();
    public String getTriggerType();
    
    /**
     * Does this expr def support annotations such as description and message type?
     */
    public boolean supportsAnnotation();
    

    /**
     * Generic property lookup by key for attributes not covered by the typed getters above.
     */
    public Object getProperty(String  key);
}
