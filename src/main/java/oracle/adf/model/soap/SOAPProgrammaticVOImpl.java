/*
 * Exposes web service operations as methods callable on a programmatic view object. During
 * initialization it loads a WSProvider, either from the class name stored in the view definition
 * or SOAPProvider by default. It then initializes that provider with the definition's WSDefinition
 * and a new SecurityModel. invokeMethod matches the method name and argument count against the
 * operations in the WSDL structure, maps the positional arguments to parameter names and hands
 * them to the provider, converting JboExceptions into ServiceInvocationException.
 */
package oracle.adf.model.soap;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.adfinternal.model.adapter.webservice.provider.WSProvider;
import oracle.adfinternal.model.adapter.webservice.provider.soap.SOAPProvider;
import oracle.adfinternal.model.adapter.webservice.security.SecurityModel;
import oracle.binding.expr.ServiceInvocationException;
import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.JboException;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class SOAPProgrammaticVOImpl extends ProgrammaticViewObjectImpl implements SOAPProgrammaticVO{

  
  /**
   * Set by initEnv during initFromDef; invokeMethod depends on that having run first.
   */
  private WSProvider mProvider = null;
  private SecurityModel mSecurity = null;
  private static final ADFLogger mLogger = SOAPProgrammaticVODefImpl.mLogger;

  @Override
  public Object invokeMethod(String methodName, Object... arg) {
    try {
    // A null varargs array counts as zero arguments, so it matches only operations without
    // parameters.
    if (arg == null) {
      arg = new Object[0];
    }
    WSDefinition definition = getViewDefInternal().getWSDefinition();
    OperationDefinition operation = findOperationDefinition(methodName, definition.getStructure(), arg);
    // When no operation has this name and argument count, the call returns null instead of
    // failing.
    if(operation == null) return null;
    
    Map params = prepareParamMap(operation, arg);
    return mProvider.execute(methodName, params);
    }
    catch (JboException ex) {
      if (mLogger.isWarning())
        mLogger.warning(ex);
      
      // Unwraps one level so the service exception carries the underlying cause, while the detail
      // exceptions are copied over by setExceptions.
      Throwable cause = null;
      if(ex.getCause() != null) cause = ex.getCause();
      else cause = ex;
      
      ServiceInvocationException svExp = new ServiceInvocationException(cause);
      svExp.setExceptions(ex.getExceptions());
      throw svExp;
    }
  }
  
 
  @Override
  protected void initFromDef() {
      super.initFromDef();

      // Runs after the superclass has bound the view definition, which initEnv reads through
      // getViewDefInternal.
      initEnv();
  }
  
  private void initEnv(){
    Map environment = new HashMap(3);
    // Fetching the definition here triggers the lazy connection lookup, so a missing connection
    // surfaces as a JboException during initialization.
    environment.put("dcDefinition", getViewDefInternal().getWSDefinition());
    loadProvider(getViewDefInternal().getProvider());
    mSecurity = new SecurityModel();
    mProvider.init(environment);
    mProvider.setSecurityModel(mSecurity);
  }
  
  private SOAPProgrammaticVODefImpl getViewDefInternal()
  {
      return (SOAPProgrammaticVODefImpl)super.getViewDef();
  }
  
  /**
   * Arguments are matched by position: for parameters (city, days) and arguments ("Oslo", null),
   * the map holds only city=Oslo, because null arguments are left out.
   */
  private Map prepareParamMap(OperationDefinition operation, Object[] args) {
    ArrayListDefinitionContainer parameters = (ArrayListDefinitionContainer)operation.getOperationParameters();
    if(parameters != null) {
      int paramsSize = parameters.getSize();    
      int count =  Math.min(paramsSize, args.length);
      Map paramsMap = new HashMap(count*2);
      for(int i = 0; i < count; i++) {
        if(args[i] != null)
          paramsMap.put(((NamedDefinition)parameters.item(i)).getName(),args[i]);
      }
      return paramsMap;
    }
    // Operations whose parameter container is null get the immutable empty map.
    return Collections.EMPTY_MAP;
  }
  
  /**
   * A null name selects SOAPProvider directly; otherwise the class is loaded through the thread
   * context class loader and created with its public no-arg constructor.
   */
  private void loadProvider(String providerClassName) {
    if(providerClassName == null) {
      mProvider = new SOAPProvider();
    }
    else {
     try {
         if(mLogger.isFine()) mLogger.fine("Attempting to load provider : " + providerClassName);
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         Class providerClass = classLoader.loadClass(providerClassName);
         Constructor constructor = providerClass.getConstructor ();
         mProvider = (WSProvider)constructor.newInstance ();          
       }
     catch (Throwable e) {
         // Any failure, such as a missing class, no public no-arg constructor or a class that is
         // not a WSProvider, falls back to SOAPProvider with a warning instead of stopping
         // initialization.
         if(mLogger.isWarning()) mLogger.warning(String.format("Failed to load the provider:%s. Defaulting to SOAPProvider ",providerClassName));
         mProvider = new SOAPProvider();
       }
    }
  }
  /**
   * Returns the first operation whose name equals methodName and whose parameter count equals
   * args.length; argument types are not compared, so same-name operations with equal counts
   * resolve to whichever the iterator yields first.
   */
  private OperationDefinition findOperationDefinition(String methodName, StructureDefinition structureDef, Object[] args) {
    if(structureDef == null) return null;
    DefinitionContainer operationDefs =  structureDef.getOperationDefinitions();
    if(operationDefs.isEmpty()) return null;
    
    Iterator operationDefinitions = operationDefs.iterator();
    while(operationDefinitions.hasNext()) {
      OperationDefinition operation = (OperationDefinition)operationDefinitions.next();
      if(operation.getName().equals(methodName)){
        ArrayListDefinitionContainer parameters = (ArrayListDefinitionContainer)operation.getOperationParameters();
        if(parameters != null && 
           parameters.getSize() == args.length) return operation;
        else if((parameters == null || parameters.isEmpty()) && args.length == 0) return operation;
        else {
          if(mLogger.isFine()) mLogger.fine("Method name "+methodName+" found with a different parameter set.");
        }
      }
    }
    return null;
  }
}
