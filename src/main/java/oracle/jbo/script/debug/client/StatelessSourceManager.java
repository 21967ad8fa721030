package oracle.jbo.script.debug.client;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.debug.client.util.DebugClientFactory;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewDefImpl;

public class StatelessSourceManager {

    private static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    public static final String GLOBALS_FULLNAME = "GlobalFunctions";
    
    /**
     * Convenience method to facilitate retrieval of source object by instance of named source.
     * @param viewDefFullName full view def name
     * @param className to lookup expression from by
     * @param lineNumber to lookup exprdef by
     * @return ExprDef corresponding to view defined by view full name, located at the source file
     * with the named lineNumber, and contained within a class with the same className. Return null if none are found.
     */
    public static ExprDef getExprDefByLineNumber(String viewDefFullName, String className, int lineNumber) {
        
        try {
            CodeSourceImpl codeSource = null;
            // Row-operations classes take their code source from the view def, named after the
            // last part of the class name with underscores read as dots, e.g. a_b_XRowOperations
            // gives XRowOperationsCodeSource.
            if(className.endsWith("RowOperations")){
                ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewDefFullName);
                String codeSourceName = JboNameUtil.getLastPartOfName(className.replace('_', '.'));
                codeSourceName = codeSourceName + "CodeSource";
                
                codeSource = (CodeSourceImpl)viewDef.lookupCodeSource(codeSourceName);;
            } else {
                // get primary entity for view
                EntityDefImpl entityDef = DebugClientFactory.getPrimaryEntityDefForViewDef(viewDefFullName);
                // A view with no primary entity has no personalization code source to search.
                if (entityDef == null) {
                    return null;
                }
                String entityDefFullName = entityDef.getFileName();
                // Get personalization def
                PDefEntityObject pDefEntity = PDefEntityObject.findDefObject(entityDefFullName);
                if (pDefEntity == null) {
                    // Caught by the handler below, so the caller still gets null and only a log
                    // entry.
                    throw new RuntimeException("Unable to find pDef for entity: " + entityDefFullName);
                }
                
                // Get codesource in which class is contained
                codeSource = (CodeSourceImpl) pDefEntity.lookupCodeSource("PersonalizationCodeSource");
            }
            if(codeSource == null){
                _logger.severe("Unable to find Code Source for " + className);
            }
            // The code source is searched by line number only; className served only to pick the
            // code source.
            return codeSource != null ? codeSource.lookupExprDef(lineNumber) : null;
        } catch (Exception ex) {
            // Any failure, including a missing view def or a failed cast, yields null rather than
            // propagating.
            _logger.severe("Exception while getting code source for view: " + viewDefFullName);
        }

        return null;
    }
    
    /**
     * look up the debuggable definition of an attribute expression or a validation rule
     * @param entityDefFullName name of entity which owns the expression
     * @param attrName name of attribute which contains the expression, if applicable
     * @param validationRuleName name of validator which contains the expression, if applicable
     * @param ownerType type of the owner, expression, or validation rule
     * @return the expression definition, or null if none is found
     */
    public static DebugExprDef getExprDef(String entityDefFullName, String attrName,
                                          String validationRuleName, OwnerType ownerType) {
        
        if (ownerType == OwnerType.Expression) {
            // Throws NullPointerException if the entity or the attribute is not found.
            AttributeDefImpl attrDefImpl =
                (AttributeDefImpl)EntityDefImpl.findDefObject(entityDefFullName).lookupAttributeDef(attrName);
            ExpressionDef expressionDef = attrDefImpl.getTransientExpressionDef();
            // The expression is switched to untrusted mode before it is handed to the debugger.
            expressionDef.setTrustMode(ExprEval.TrustMode.untrusted);
            return (DebugExprDef)expressionDef;
        } else if (ownerType == OwnerType.ValidationRule) {
            return (DebugExprDef)getObjectValidatorByName(entityDefFullName, validationRuleName);
        }
            
        // Any other owner type has no debuggable expression.
        return null;
    }
    
    /**
     * search for triggers of type in entity
     * @param entityDefFullName name of entity for which triggers are sought
     * @param triggerType type of script trigger for which to search
     * @return list of expressions
     */
    public static List<JboExpressionValidator> getTriggersOfType(String entityDefFullName, String triggerType){
        
        List<JboExpressionValidator> triggers = new ArrayList<>();
        EntityDefImpl entityDef = EntityDefImpl.findDefObject(entityDefFullName);

        // todo load pDefEO, getValidators triggers returning groovy expressions 
        PDefEntityObject pdefEO = (PDefEntityObject)entityDef.getPersDef();
        
        for(TriggerType tt : TriggerType.values()){
            
        }
        
        // Always returns an empty list; nothing is added to it.
        return triggers;
    }
    
    /**
     * gather list of expressions used for validation, both from the pdef, and from the def, not compiled
     * @param entityDefFullName name of entity from which to retrieve validators
     * @return a list of validators from both pdef and def (our retrieve validator semantics)
     */
    public static List<JboExpressionValidator> getObjectValidatorsForEntity(String entityDefFullName) {
        List<JboExpressionValidator> objectValidators = new ArrayList<>();
        EntityDefImpl entityDef = EntityDefImpl.findDefObject(entityDefFullName);
        // TODO add source link for object validators
        PDefEntityObject pdefEO = (PDefEntityObject)entityDef.getPersDef();
        
        // Base def validators come first, then personalization validators, so a name lookup
        // prefers the base def.
        objectValidators.addAll(getExpressionValidators(entityDef.getValidators()));
        // An entity with no personalization def contributes only its base def validators.
        if (pdefEO != null) {
            objectValidators.addAll(getExpressionValidators(pdefEO.getValidators()));
        }

        return objectValidators;
    }
    
    /**
     * gather list of expressions used for validation
     * @param validators -- list of validators to be evaluated
     * @return a list of the validators that are instances of JboExpressionValidator
     */
     private static List<JboExpressionValidator> getExpressionValidators(ArrayList<JboValidatorHints> validators){
        List<JboExpressionValidator> expressionValidators = new ArrayList<>();
        // A null validator list contributes nothing instead of failing.
        if (validators != null){
            for (JboValidatorHints validator : validators) {
                if (validator instanceof JboExpressionValidator) {
                    JboExpressionValidator exprval = (JboExpressionValidator)validator;
                    expressionValidators.add(exprval);
                }
            }
        }
        
        return expressionValidators;
    }
     
     /**
      * lookup an expressions by name
      * @param entityDefName entity full name for which to locate validators
      * @param valName -- name of validator
      * @return expressionDef associated with validator if valName found on entity. Otherwise, return null.
      */
     public static ExpressionDef getObjectValidatorByName(String entityDefName, String valName){
         
         List<JboExpressionValidator> validators = getObjectValidatorsForEntity(entityDefName);
         
         for( JboExpressionValidator validator : validators ){
             // First match wins; valName must be non-null or this throws.
             if(valName.equals(validator.getName())){
                 return validator.getExpressionDef(); 
             }
         }
         return null;
     }

}
