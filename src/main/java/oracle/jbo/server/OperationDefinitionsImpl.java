/*
 * Holds a set of operation definitions keyed by operation id in insertion order, filled from
 * Method and ScriptMethod XML children or added in code, and presents the Groovy ones to the
 * expression engine as one script. The script text joins each Groovy operation's method text. The
 * compiled script, the evaluator and the cache id are built lazily and reset by clearScript
 * whenever operations, the full name or the global flag change. Adding a Groovy operation checks
 * its signature against operations with other ids: a non-overridable match throws, and an
 * overridable one is replaced. Saving compiles first so that broken scripts fail before any XML is
 * written, and the diff/merge methods compare and apply the child operation lists under the
 * operation type tag.
 */
package oracle.jbo.server;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.script.CompiledScript;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ComponentObject;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.OperationContainer;
import oracle.jbo.OperationDefinitions;
import oracle.jbo.Row;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OperationDefinitionsValues;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprDuplicateSignatureException;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.ExceptionMessage;

/**
 * Acts as its own ExprDef, so the Groovy engine reads script text, class name and cache key from
 * this object. The fixed answers below (not overridable, public, trusted, resolved, no path, code
 * source or function name) apply to the whole operation set.
 */
public final class OperationDefinitionsImpl
  extends DefObject
  implements OperationDefinitions, ExprDef
{
  private static final long serialVersionUID = 20110429L;
  /**
   * XML tag of this container, the child tag read by loadOperationDefinitionsFromXML, the elements
   * removed on a name mismatch, and the key of the child list in diffs.
   */
  private String mOperType;
  /**
   * The LinkedHashMap keeps insertion order, which is the order of methods in the script text and
   * of written children. A replacement is removed before it is put, so it moves to the end.
   */
  private HashMap<String, OperationDefinitionImpl> operationDefs = new LinkedHashMap<String, OperationDefinitionImpl>();
  /**
   * Selects the util owner name, the GlobalFunction owner type and the global logger, and is
   * passed to each operation's getMethodText.
   */
  private boolean mGlobal = false;
  /**
   * Set by loadXMLContents when the element's Name differs from the last part of the name given by
   * the parent. It makes writing remove existing elements of this tag and write each operation on
   * its own.
   */
  private boolean mIsNameMismatch = false;
  /**
   * Transient caches, all dropped together by clearScript. mCacheId is redrawn there, so the key
   * from getCacheKey changes whenever the script may have changed.
   */
  transient private ExprEval groovyExpr = null;
  transient private CompiledScript mScript = null;
  transient private Long mCacheId = null;
  /**
   * Shared by all instances, so every construction and every clearScript gets an id no other
   * instance holds.
   */
  private static final AtomicLong mCacheIdSequence = new AtomicLong();
  transient ExprEval.TypeCheckedMode mTypeCheckedMode =
      ExprEval.TypeCheckedMode.defer;

  /**
   * Compile and duplicate-signature errors go to whichever of these two loggers matches mGlobal.
   */
  private static final ADFLogger _functionLogger = ADFLogger.createADFLogger("oracle.adf.model.log.GroovyFunctions");
  private static final ADFLogger _globalLogger = ADFLogger.createADFLogger("oracle.adf.model.log.GlobalGroovyFunctions");

  @Concealed
  public static final String RESERVED_OFFSETS = "__RESERVED_OFFSETS";
  @Concealed
  public static final String RESERVED_FLATNAME = "__RESERVED_FLATNAME";
  @Concealed
  public static final String RESERVED_DISPLAYNAME = "__RESERVED_DISPLAYNAME";

  /**
   * Delegates the signature format so that a reflected Method can be compared with stored
   * operation signatures in findParameterNames.
   */
  public static String getSignature(Method m) {
      return OperationDefinitionsValues.getSignature(m);
  }

  /**
   * Returns null unless the component is a ComponentObjectImpl whose def is an OperationContainer.
   */
  @Concealed
  public static OperationDefinitions findOperationDefinitions(ComponentObject componentObject) {
    if (componentObject instanceof ComponentObjectImpl) {
        DefObject defObject = ((ComponentObjectImpl)componentObject).getDef();
        if (defObject instanceof OperationContainer) {
            return ((OperationContainer) defObject).getOperationDefinitions();
        }
    }
    return null;
  }

  /**
   * Looks up the row's structure def by full name through the MetaObjectManager singleton. Returns
   * null for other row types, or when the def found is not a RowDef.
   */
  @Concealed
  public static OperationDefinitions findOperationDefinitions(Row componentObject) {
    if (componentObject instanceof RowImpl) {
        String defName = ((RowImpl)componentObject).getStructureDef().getDefFullName();
        DefObject defObject = (DefObject)MetaObjectManager.getSingleton().findDefinitionObject(defName,0,DefObject.class, true);
        if (defObject instanceof RowDef) {
            return ((RowDef) defObject).getRowOperationDefinitions();
        }
    }
    return null;
  }

  /**
   * The element's own tag becomes the operation type. Returns null when no operations were loaded,
   * so callers can treat an empty set as absent.
   */
  @Concealed
  public static OperationDefinitions loadOperationDefinitions( DefElement xmlElement, String name) {
     OperationDefinitionsImpl defs =  new OperationDefinitionsImpl(xmlElement.getTagName(),name);
     defs.loadXMLContents(xmlElement,null);
     if ( defs.getOperations() != null && defs.getOperations().size() != 0 ) {
       return defs;
     }
     return null;
  }

  /**
   * Loads the operations of the element, with no name; null when it has none.
   */
  @Concealed
  public static OperationDefinitions loadOperationDefinitions(DefElement xmlElement) {
    return loadOperationDefinitions(xmlElement, null);
  }

  /**
   * Returns a Groovy script object of the operations' script text, whose methods are the
   * operations; null when there are no Groovy operations.
   */
  @Concealed
  public groovy.lang.Script getGroovyScript() {
    if (!hasGroovy()) {
      return null;
    }
    // A new Script is parsed on every call with this class's loader. Nothing is cached here,
    // unlike getScript.
    return new groovy.lang.GroovyShell(OperationDefinitionsImpl.class.getClassLoader()).parse(getScriptText());
  }

  @Concealed
  static OperationDefinitionsImpl loadOperationDefinitionsFromXML(String operType, DefElement xmlElement) {
      return loadOperationDefinitionsFromXML(operType, xmlElement, null);
  }

  /**
   * Reads every child tagged operType and merges each child's methods into one container. It
   * returns null only when there are no such children, so the result can still hold no operations.
   */
  @Concealed
  static OperationDefinitionsImpl loadOperationDefinitionsFromXML(String operType,
                                                                 DefElement xmlElement, String name) {
    ArrayList list = xmlElement.getChildrenList(operType);
    OperationDefinitionsImpl operDefs = null;
    if ( list != null && list.size() > 0 ) {
        operDefs = new OperationDefinitionsImpl(operType, name);
        for (DefElement def:(ArrayList<DefElement>)list) {
          operDefs.loadXMLContents(def,name);
        }
    }
    return operDefs;
  }

  @Concealed
  public OperationDefinitionsImpl(String operType) {
      this(operType,null);
  }

  @Concealed
  public OperationDefinitionsImpl(String operType, String fullName) {
    super(1);
    this.mOperType = operType;
      setFullName( fullName    );
    // setFullName above has already called clearScript, so this draws a second id; only the latest
    // one is used.
    mCacheId = mCacheIdSequence.getAndIncrement();
  }

  public String getPath() {
    return null;
  }

  public OverrideMode getOverrideMode() {
    return ExprDef.OverrideMode.NotOverridable;
  }

  public Visibility getVisibility() {
    return Visibility.Public;
  }

  public Reader getScriptReader() {
    return new StringReader( getScriptText() );
  }

  public String getScriptText() {
    return getScriptStr();
  }

  public String getFunctionName() {
    return null;
  }

  public boolean isResolved() {
    return true;
  }

  public ExprEval.TrustMode getTrustMode() {
    return ExprEval.TrustMode.trusted;
  }

  public boolean hasReturn() {
    return true;
  }

  /**
   * The full name, or "Operations" when none is set. getExpressionClassName flattens this value.
   */
  public String getExprIdentifier() {
    return getFullName() == null?"Operations":getFullName();
  }

  /**
   * Ignores exprStr. The key is full name, owner name and cache id, e.g. "A.B:util:3" for a global
   * set named A.B with cache id 3, so after clearScript the old key no longer matches.
   */
  public Object getCacheKey(String exprStr) {
    StringBuilder key = new StringBuilder(String.valueOf(getFullName()));
    key.append( ':' ).append( getOwnerName() );
    key.append( ':' ).append( mCacheId);
    return key.toString();
  }

  public String getScriptClassName(String exprStr) {
    return getExpressionClassName();
  }

  /**
   * Joins the ExprDefUtils prefix, the flattened identifier and the postfix; either affix is
   * skipped when null.
   */
  public String getExpressionClassName() {
    StringBuilder name = new StringBuilder();
            
    String namePrefix = ExprDefUtils.getNamePrefix(this);
    if ( namePrefix != null ) {
      name.append(namePrefix);
    }
    name.append(JboNameUtil.flattenName(getExprIdentifier()));

    String namePostfix = ExprDefUtils.getNamePostfix( this );
    if ( namePostfix != null ) {
      name.append(namePostfix);
    }
    return name.toString();
  }

  public ExprEval.TypeCheckedMode getTypeCheckedMode() {
    return mTypeCheckedMode;
  }

  /**
   * returns if this is as expression that represents
   * user declared Operations, or a pure expression for evaluation (default)
   */
  public boolean isOperationsExpression() {
    return true;
  }

  public OwnerType getOwnerType() {
    if ( isGlobal() ) {
        return OwnerType.GlobalFunction;
    } else {
      return OwnerType.ObjectFunction;
    }
  }

  public ExprCodeSource getCodeSource(){ return null; }
  public String getCodeSourceName(){ return null; }
  public String getTriggerType(){ return null; }

  public boolean supportsAnnotation() { return false; }
  
  public String getContentType() {
      return "application/x-adf-groovy";
  }

  @Override
  @Concealed
  public String[] findParameterNames(Method method) {
    return findParameterNames(getSignature(method));
  }

  /**
   * Scans linearly with exact string equality and returns the first match's parameter names.
   * Returns null for a null or unknown signature.
   */
  @Concealed
  public String[] findParameterNames(String signature) {
    String[] names = null;
    if (signature == null) {
        return names;
    }
    for (OperationDefinitionImpl opDef:operationDefs.values()) {
      String sig = opDef.getSignature();
      if (signature.equals(sig)) {
         return opDef.getParameterNames();
      }
    }
    return names;
  }
  
  /**
   * Takes a snapshot of signature to parameter names for every operation, Groovy or not, in map
   * order.
   */
  public OperationDefinitions getOperDefValues() {
    OperationDefinitionsValues operDefValues = new OperationDefinitionsValues();
    for (OperationDefinitionImpl opDef:operationDefs.values()) {
      String sig = opDef.getSignature();
      operDefValues.addOperDef(sig, opDef.getParameterNames());
    }
    return operDefValues;
  }
  
  
 
  /**
   * Returns the live map. Changes made through it skip clearScript and dirty marking.
   */
  @Concealed
  public HashMap<String,OperationDefinitionImpl> getOperations()
  {
    return operationDefs;
  }

  
  /**
   * Sorts a copy by the operations' natural ordering; the map's own order is left unchanged.
   */
  public List<OperationDefinitionImpl> getSortedOperations() {
    Collection operationCollection = operationDefs.values();
    List<OperationDefinitionImpl> operationList = new ArrayList<OperationDefinitionImpl>(operationCollection);
    Collections.sort(operationList);
    return operationList;
  }
  
  /**
   * The script getters return null when this is false.
   */
  protected boolean hasGroovy(){
    for (OperationDefinitionImpl op : operationDefs.values()) {
       if ( op.isGroovy() ) {
         return true;
       }
    }
    return false;
  }
  
  /**
   * hasGroovy is checked first, so the result is null when there are no Groovy operations, even if
   * an evaluator is still cached.
   */
  @Concealed
  public ExprEval getGroovyExpr() {
    if ( !hasGroovy() ) {
      return null;
    }
    if ( groovyExpr != null ) {
      return groovyExpr;
    }
    groovyExpr = createExprEval();

    return groovyExpr;
  }

  @Concealed
  public CompiledScript getScript() {
    return getScript(getOwnerDef());
  }

  /**
   * Compiles once and caches the result until clearScript; source goes into the compile context
   * and may be null. On compile errors it logs at severe with the name and owner, then rethrows.
   * mScript stays null, so the next call compiles again. Returns null when there are no Groovy
   * operations.
   */
  CompiledScript getScript(Object source) {
    if ( mScript == null && hasGroovy() ) {
        try {
           ExprEval exprEval = createExprEval();  
           mScript =  exprEval.compileOperations(new EvaluateExprCompileContextImpl(this,source,null,null));
        } catch (MultipleCompilationErrorsException mcee) {
            ADFLogger currentLogger = mGlobal?_globalLogger:_functionLogger;
            String message = null;
            if (currentLogger.isSevere()) {
              message = "Attempt to run OperationDefintions with non-compiling scripts "+"\n"; 
              message += "with name "+ getFullName();
              if (getOwnerName()!=null) {
               message += "\n with owner "+ getOwnerName();
               }
            }
            currentLogger.severe(message,mcee);
           throw mcee;
        }
    }
    
  	return mScript;
  }
  private ExprEval createExprEval() {
    return new ExprEval(this);
  }

  /**
   * Each Groovy operation adds its method text and a newline, in map order; non-Groovy operations
   * add nothing.
   */
  private String getScriptStr() {
    final StringBuilder scriptStr = new StringBuilder();
    for (OperationDefinitionImpl op : operationDefs.values()) {
      if ( op.isGroovy() ) {
        scriptStr.append(op.getMethodText(0,mGlobal)).append("\n");
      }
    }
    return scriptStr.toString();
  }
  
  
  /**
   * Copies the type, name, global flag, scope and parent, then adds a clone of each operation
   * through addOperation. The copy starts with fresh caches, a new cache id and the dirty flag
   * set, and the cloned operations are parented to it.
   */
  @Concealed
  public OperationDefinitionsImpl clone()
  {
    OperationDefinitionsImpl ret = new OperationDefinitionsImpl( mOperType, mFullName );
    ret.mGlobal = mGlobal;
    ret.setDefScope(getDefScope());
    ret.setParent(getParent());    
    for (OperationDefinitionImpl op : operationDefs.values()) {
      ret.addOperation(op.clone());
    }
    return ret;
  }

  // appends newOpDefs operations to this instance
  @Concealed
  public void addOperations(OperationDefinitionsImpl newOpDefs) {
        // Each operation goes through addOperation, so the signature checks apply and the same
        // operation objects are re-parented to this container.
        if (newOpDefs != null) {
            HashMap<String,OperationDefinitionImpl> newOps = newOpDefs.getOperations();
            for (OperationDefinitionImpl op : newOps.values()) {
                addOperation(op);
            }
        }
  }

  /**
   * When an existing operation has the same name but a different signature, the new one is renamed
   * to its signature with . , ( ) [ ] < > replaced by underscores. For example, a signature
   * foo(int) would give foo_int_, so the two names no longer clash.
   */
  OperationDefinitionImpl addOperation(DefElement xmlElement) {
    OperationDefinitionImpl opDef = OperationDefinitionImpl.loadFromXML(xmlElement);
    String newSig = opDef.getSignature();

    //Must check all method signatures for matching names.
    Collection<OperationDefinitionImpl> ops = getOperations().values();
    for (OperationDefinitionImpl op:ops) {
        String sig = op.getSignature();
        if (op.getName().equals(opDef.getName()) &&
            !sig.equals(newSig)) {
            // rename to function name to signature, friendlier for lookup.
            //ensure the match will occur with the opdef name
            opDef.setName( opDef.getSignature().replaceAll("[.,()\\[\\]<>]","_") );
            // The first clash is enough; the name is set only once.
            break;
        }
    }
    addOperation(opDef);
    return opDef;
  }

  /**
   * Null when there is no owner name or its def is not found. Compiling then goes ahead with a
   * null source.
   */
  private DefObject getOwnerDef() {
    DefObject def = null;
    if (getOwnerName()!=null) { 
      try {
    def = (DefObject)MetaObjectManager.getSingleton().findDefinitionObject(getOwnerName(),0,
                                                                               DefObject.class,false,false);
      } catch (NoDefException e) {
          //failed to look up owner def, we try to compile anyhow.
      }
    }
    return def;
  }

  /**
   * The id is the key. For a Groovy operation, another id with the same signature either throws
   * ExprDuplicateSignatureException (message 25187, logged at fine) when that one is not
   * overridable, or is removed and replaced under the new id. In every case that returns, the
   * operation is re-parented, the caches are cleared and this set is marked dirty.
   */
  @Concealed
  public OperationDefinitionImpl addOperation(OperationDefinitionImpl opDef) {
     String key = opDef.getId();
     boolean skipCheck = false;
     if (opDef.isGroovy()) {
       OperationDefinitionImpl match = checkSignatureMatch(opDef);
       if (match!=null) {
            if (!match.isOverridable() ) {
                Object[] args = new Object[2];
                args[0] = opDef.getSignature();
                args[1] = JboNameUtil.getLastPartOfName(getFullName());
                ExprDuplicateSignatureException dupex = new ExprDuplicateSignatureException(CSMessageBundle.class,
                                                                                            "25187",args);
                ADFLogger currentLogger = mGlobal?_globalLogger:_functionLogger;
                if (currentLogger.isFine()) {
                    String message = "Attempt to add method with duplicate signature "+args[0]+" to";
                    message += (mGlobal ?"Global function" : "Row function")+"\n";
                    message += " with already existing method id "+match+"\n";
                    message += " with name "+getFullName();
                    if (getOwnerName()!=null) {
                        message = message +"\n with owner "+getOwnerName();
                    }
                    currentLogger.fine(message,dupex);
                }
            throw dupex;
            }
            // Replace this with the new Definition
            operationDefs.remove(match.getId());
            operationDefs.put(key, opDef);
            opDef.setNew(false);
            opDef.setDirty(true);
            skipCheck = true;
      }
     }
     // skipCheck stops the same-id replace from running again after a signature replacement. A
     // replaced entry is marked not new but dirty.
     if (operationDefs.containsKey(key) && !skipCheck) {
         operationDefs.remove(key);
         operationDefs.put(key, opDef);
         opDef.setNew(false);
         opDef.setDirty(true);
     } else {
         operationDefs.put(key, opDef);
     }
     opDef.setParent(this);
     clearScript();
     setDirty(true);
     return opDef;
   }

   /**
    * Must follow any change to script text, name, owner or global flag. It drops the compiled
    * script and the evaluator and draws a new cache id, so getCacheKey gives a different key.
    */
   void clearScript() {
       mScript = null;
       mCacheId = mCacheIdSequence.getAndIncrement();
       groovyExpr = null;
   }

  /*
   * used for checking overriding
   *
   */
  private OperationDefinitionImpl checkSignatureMatch(OperationDefinitionImpl newOp) {
      // OTHER_ID ignores an operation with the same id, so re-adding the same id is not a clash;
      // addOperation handles that case by key.
      return findMatchingSignature(newOp, SignatureMatchMode.OTHER_ID);
  }
  
  /**
   * ANY_ID accepts any Groovy operation with the signature; OTHER_ID accepts only one whose id
   * differs from the probe's.
   */
  enum SignatureMatchMode {
      ANY_ID,
      OTHER_ID
  }
  
  boolean signatureExists(String name, String returnType, Class[] paramTypes) {
      return findMatchingSignature(name, returnType, paramTypes, SignatureMatchMode.ANY_ID) != null;
  }

    
  OperationDefinitionImpl findMatchingSignature(String name, String returnType, Class[] paramTypes) {
    return findMatchingSignature(name, returnType, paramTypes, SignatureMatchMode.ANY_ID);
  }
  
  OperationDefinitionImpl findMatchingSignature(String name, String returnType, 
                                                Class[] paramTypes, SignatureMatchMode mode) {
    // Builds a throwaway operation only to get a signature in the same format as the stored ones.
    OperationDefinitionImpl opToFind = new OperationDefinitionImpl(name, returnType,paramTypes,null);
    return findMatchingSignature(opToFind,mode);
  }

  /**
   * Only Groovy operations are compared, and the first match in map order wins; returns null when
   * none matches.
   */
  OperationDefinitionImpl findMatchingSignature(OperationDefinitionImpl opToFind, SignatureMatchMode mode) {
    String sigToFind = opToFind.getSignature();
    Collection<OperationDefinitionImpl> ops = getOperations().values();
    for (OperationDefinitionImpl op:ops) {
        if (op.isGroovy()) {
          String sig = op.getSignature();
          boolean sigMatches = sig.equals(sigToFind);
          if (sigMatches) {
            if ( mode == SignatureMatchMode.ANY_ID || !opToFind.getId().equals(op.getId()) ) {
                // lookup any signature
                return op;
            } 
          }
        }
    }
    return null;
  }

  /**
   * The new operation takes this container's def scope, then goes through addOperation with its
   * checks and replacement.
   */
  @Concealed
  public OperationDefinitionImpl addGroovyOperation( String id, String name, String returnType,
                                                            LinkedHashMap<String, String> params, String body ) {
    OperationDefinitionImpl opDef = new OperationDefinitionImpl( id, name, returnType, params, body );
    opDef.setDefScope(getDefScope());
    return addOperation( opDef );
  }

  @Concealed
  public OperationDefinitionImpl removeOperation(String id) {
    OperationDefinitionImpl oldObj;
    if (operationDefs.containsKey(id)) {
        clearScript();
        oldObj=operationDefs.remove(id);
        setDirty(true);
    } else {
      throw new JboException("Attempt to remove non-existant operation "+ id);
    }
    return oldObj;
  }

  OperationDefinitionImpl lookupOperationDefinition(String id) {
    return operationDefs.get(id);
  }

  @Concealed
  public String getDefXMLElementTag() {
    return mOperType;
  }

  @Concealed
  public String getXMLElementTag() {
      return getDefXMLElementTag();
  }

  @Concealed
  public String getDefXMLNameSpace() {
    return "http://xmlns.oracle.com/bc4j";
  }

    /**
     * Overridden to call clearScript, because the full name is part of the cache key and of the
     * script class name.
     */
    @Concealed
    public void setFullName(String fullName) {
        super.setFullName(fullName);
        clearScript();
    }

    /**
     * Global sets use "util". Otherwise the owner comes from a ComponentOperations or
     * PDefComponentOperations parent; any other parent, or none, gives null.
     */
    @Concealed
    public String getOwnerName()
    {
      //owner name for global functions is the fixed string "util"
      if (isGlobal()) {
        return "util";
      }
      oracle.jbo.common.NamedObjectImpl parent = getParent();
      String ownerName = null;
      if (parent instanceof ComponentOperations) {
        ownerName = ((ComponentOperations) parent).getOwnerName();
      } else if (parent instanceof PDefComponentOperations) {
        ownerName = ((PDefComponentOperations)parent).getOwnerName();
      }
      return ownerName;
    }

  @Concealed
  public void setGlobal(boolean global) {
     // Clearing is needed because the flag changes the owner name, the method text and the cache
     // key.
     mGlobal = global;
     clearScript();
   }

  @Concealed
  public boolean isGlobal() {
     return mGlobal;
   }

  /**
   * Before saving, compiles the Groovy operations when no compiled script is cached and discards
   * the result, so a non-compiling script makes the save throw. When the first compile error wraps
   * a JboException, that exception is logged and thrown instead of the Groovy one.
   */
  @Concealed
  public void writeObject(DefWriter jos) {
    //ensure it's ok to save this methoddef.
    //the code is parsed.
    if ( mScript == null && hasGroovy()) {
      try {
        createExprEval().compileOperations(null);
      } catch (MultipleCompilationErrorsException mcee) {

            ADFLogger currentLogger = mGlobal ? _globalLogger : _functionLogger;
            String message = null;
            if (currentLogger.isSevere()) {
                message = "Attempt to save OperationDefintions with non-compiling scripts ";
                message += "with name " + getFullName();
                if (getOwnerName()!=null) {
                    message += " with owner "+ getOwnerName();
                }
              }
          //log the error.
        List le = mcee.getErrorCollector().getErrors();
        if (le!=null && !le.isEmpty()) {
           Object o = le.get(0);
           if (o instanceof ExceptionMessage) {
             ExceptionMessage em = (ExceptionMessage) o;
             Exception e = em.getCause();
             if (e instanceof JboException) {
               currentLogger.severe(message,e);
               throw (JboException)e;
             }
           }
         }

        currentLogger.severe(message,mcee);
        throw mcee;
      } 
    }
    // On a name mismatch, existing elements with this tag are removed first, to match
    // writeChildren writing each operation on its own.
    if (mIsNameMismatch) {
      jos.removeElements(mOperType);
    }
    jos.writeObject(this);
  }

  public int getDefTypeId() {
    return 94;
  }

  protected void setDefForComponent(ComponentObjectImpl comp)
  {
  }

  protected void unsetDefForComponent(ComponentObjectImpl comp)
  {
  }

  public ResourceBundleDef getResourceBundleDef() {
    return null;
  }

  public Class getMessageBundleClass() {
      return null;
  }

  /**
   * When an edit object exists, only it writes its children and this method returns early.
   * Otherwise, on a name mismatch each operation writes itself; if not, updateChildrenList
   * compares the current operations with the original object's, using null when either side has
   * none.
   */
  @Concealed
  public void writeChildren(DefWriter jos) {
    checkEditable();
    OperationDefinitionsImpl pEdit = (OperationDefinitionsImpl)getEditObject();
    if (pEdit != null) {
      // this writes the main doc objects only -- not objects edited for minscn
      // These are flushed using writeObject which calls the minimize code up the hierarchy for this
      //and child objects.
      pEdit.writeChildren(jos);
      return;
    }
    if ( mIsNameMismatch ) {
        // Write out each operation individually
        Iterator<OperationDefinitionImpl> vals = operationDefs.values().iterator();
        while (vals.hasNext()) {
          OperationDefinitionImpl op = vals.next();
          op.writeObject(jos);
        }
    } else {
        final OperationDefinitionsImpl origObject = (OperationDefinitionsImpl) getOrigObject();
        List editOps = operationDefs == null ? null :
                         new ArrayList<OperationDefinitionImpl>(operationDefs.values());
        List orgOps = origObject == null || origObject.operationDefs == null ?
                            null : new ArrayList<OperationDefinitionImpl>(origObject.operationDefs.values());
        updateChildrenList( jos,
                                      editOps,
                                      orgOps,
                                      false, false,
                                      false /* overrideOnly*/ );

    }
    super.writeChildren(jos);
  }

  /**
   * Methods come before ScriptMethods, each through addOperation(DefElement) with its overload
   * renaming and signature checks. The closing setDirty(false) undoes the dirty flag that each add
   * sets, so a freshly loaded set counts as unchanged.
   */
  public void loadXMLContents( DefElement xmlElement,
                                    String fullNameFromParent )
  {
    setFullName(fullNameFromParent);
    String fullName = xmlElement.readString("Name");
    // The check runs only when both names exist, and mIsNameMismatch is only ever set here, never
    // cleared.
    if (fullNameFromParent!= null && fullName !=null ) {
      String name = JboNameUtil.getLastPartOfName(fullNameFromParent);
      // if tag is same as method name then don't consider this error case.
      if (!name.equals(fullName)) {
       mIsNameMismatch = true;
      }
    }
    ArrayList list =  xmlElement.getChildrenList("Method");
    for (Object o: list) {
       if (o instanceof DefElement){
         addOperation((DefElement)o); 
       }
    } 
   
    list =  xmlElement.getChildrenList("ScriptMethod");
    for (Object o: list) {
       if (o instanceof DefElement){
         addOperation((DefElement)o); 
       }
    } 
    
    setNew(false);
    setDirty(false);
  
  }

    /* @return a unique id with the prefix given in parameter */
    @Concealed
  public String getUniqueID(String prefix) {
    long largestNum = 0;
    for (String id : operationDefs.keySet()) {
      if (id.startsWith(prefix)) {
        try {
          long num = Long.parseLong(id.substring(prefix.length()));
          if (num > largestNum) {
            largestNum = num;
          }
        }
        catch (Exception ex) {
          // leave as-is
        }
      }
    }

      largestNum++;
      return prefix+Long.toString(largestNum);
    }


  /**
   * After the base diff, compares the operation lists under the mOperType key. This step is
   * skipped when both lists are null.
   */
  @Override
    public DifferDetails diffChildren( DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails )
    {
        difDetails = super.diffChildren( docDef, orgDef, difDetails );
        // do a delete/insert diff on the List of child objects...
        OperationDefinitionsImpl orgOperDefs = (OperationDefinitionsImpl)orgDef;
        List editOps = operationDefs == null ? null : new ArrayList<OperationDefinitionImpl>(operationDefs.values());
        List orgOps = orgOperDefs == null || orgOperDefs.operationDefs == null ?
                        null : new ArrayList<OperationDefinitionImpl>(orgOperDefs.operationDefs.values());
        if (  editOps != null || orgOps != null ) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, mOperType, editOps, orgOps, difDetails);
        }
        return difDetails;
    }

    /**
     * Replays changes through a merge callback. Inserts and updates both add the operation marked
     * new, though addOperation marks a same-id replacement not new. Removes go through
     * removeOperation, which throws for unknown ids. Nested changes are applied to the current
     * operation with that id when one exists.
     */
    @Override
    public void applyDiffChildren( DifferDetails dif, DiffResolver resolver )
    {
        super.applyDiffChildren( dif, resolver );
        DifferChangeMap detailMap = dif.getDetailMap();

        if ( detailMap != null ) {
            DifferChildren difOp = (DifferChildren)detailMap.getValue( mOperType );
            if ( difOp != null ) {
                DiffChildrenMerge dm = new DiffChildrenMerge() {
                    public void insertChild( Object id, Object value ) {
                        OperationDefinitionImpl op = (OperationDefinitionImpl)value;
                        op.setNew( true );
                        addOperation( op );
                    }
                    public void updateChild( Object id, Object value, Object oldValue ) {
                        insertChild( id, value );
                    }
                    public void removeChild( Object id ) {
                        removeOperation( (String)id );
                    }
                    public void applyDiffChanges( Object id, DifferDetails difDetails, DiffResolver res ) {
                        OperationDefinitionImpl oper = lookupOperationDefinition( (String)id );
                        if ( oper != null ) {
                            difDetails.setDef( oper );
                        }
                        difDetails.applyDiffChanges( res );
                    }
                };
                difOp.applyDiffChanges( dm, resolver );
            }
        }
    }

}
