package oracle.binding.expr;

import groovy.lang.GroovyInterceptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.adf.model.adapter.AbstractImpl;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCBindingContainerReference;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.ParameterDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlActionDef;
import oracle.jbo.uicli.binding.JUFormDef;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.codehaus.groovy.runtime.wrappers.PojoWrapper;

/**
 * This class is a wrapper around the DCDataControl instance which can be used
 * as a proxy inside a groovy expression. This design avoids exposing all of the
 * DCDataControl methods and forces the consumer to use groovy. Each call to
 * invokeMethod will cause a dc action to be executed for the specified method
 * name.
 */
@Concealed
public class DataControlWrapper extends PojoWrapper implements GroovyInterceptable {
    /**
     * The wrapped data control; every dynamic binding container and action built here is named
     * after it.
     */
    private DCDataControl _dc;
    private ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.businesseditor.log.customization.WebServices"); 

    /**
     * Creates a wrapper for the given data control.
     *
     * @param dc the data control to wrap
     */
    public DataControlWrapper(DCDataControl dc) {
        // PojoWrapper is given the runtime class of dc, so Groovy resolves members against the
        // concrete type rather than DCDataControl.
        super(dc, dc.getClass());
        _dc = dc;
    }

    /**
     * Invokes a dc action for the specified method name and argument. If the
     * action contains a exception while invoking the method then the exception
     * will be wrapped in an ServiceInvocationException and the ServiceInvocationException
     * will be thrown.
     *
     * @param methodName
     *            the name of the method to invoke
     * @param arg
     *            the argument or arguments
     * @return the return value of the JUCtrlActionBinding
     * @throws ServiceInvocationException
     */
    public Object invokeMethod(String methodName, Object arg) {
        // Stays null when invokeOperation returns false, so a call that did not run yields null
        // instead of an exception.
        Object retValue = null;
        JUCtrlActionBinding action = null;

        try {
            if(mLogger.isFine())mLogger.fine("WebServices : DataControlWrapper inside invokeMethod methodName :"+ methodName);
            Object[] args = createArgumentsArray(arg);
            OperationDefinition operationDef = findOperationDefinition(methodName, args);
            // The action is assigned before the invoke call so that the finally block can release
            // its container even when the invocation throws.
            action = createActionBinding(operationDef, methodName, args);

            // Execute the action
            if (_dc.invokeOperation(_dc.getBindingContext(), action)) {
                // Only errors flagged with the groovy composer property are rethrown; any other
                // error is ignored and the result is still returned.
                if (action != null && action.getError() != null) {
                    JboException exception = action.getError();

                    // we need to wrap the exception for the
                    // restful service and groovy
                    if (Boolean.TRUE.equals(exception.getProperty("__%SHOW_IN_GROOVY_COMPOSER%__"))) {
                        mLogger.warning("WebServices : DataControlWrapper inside invokeMethod Exception while invoke operation :"+ exception.getMessage());
                        Throwable cause = null;

                        // The cause is used when present, so the ServiceInvocationException wraps
                        // the underlying failure instead of the JboException shell.
                        if (exception.getCause() != null) {
                            cause = exception.getCause();
                        } else {
                            cause = exception;
                        }

                        ServiceInvocationException svExp = new ServiceInvocationException(cause);
                        // Carries over the nested exception list, which would otherwise be lost
                        // when only the cause is wrapped.
                        svExp.setExceptions(exception.getExceptions());
                        mLogger.warning("WebServices : DataControlWrapper inside invokeMethod Exception while invoke operation ServiceInvocationException:"+ svExp.getMessage());
                        throw svExp;
                    }
                }

                retValue = action.getResult();
                if(mLogger.isFine())mLogger.fine("WebServices : DataControlWrapper inside invokeMethod after retValue :"+ retValue);
            }
        } finally {
            if (action != null) {
                // Each call builds a new binding container, and releasing it here keeps per-call
                // containers from accumulating, whether the call succeeds or fails.
                action.getBindingContainer().release();
            }
        }

        // Get the result
        return retValue;
    }

    private JUCtrlActionBinding createActionBinding(OperationDefinition operationDef, String methodName, Object[] args) {
        // For example, a dc named "Svc" and method "find" give "internaldc.Svc.find"; the same
        // pair always maps to the same name.
        String bindingContainerFullName = "internaldc." + _dc.getName() + "." + methodName;
        DCBindingContainerDef bindingContainerDef = createBindingContainerDefinition(bindingContainerFullName);
        JUCtrlActionDef actionDef = createMethodAction(operationDef, methodName, args);
        bindingContainerDef.addControlDef(actionDef);
        // The definition must be registered before the reference below looks up this name, or no
        // container can be found.
        JUMetaObjectManager.getJUMom().registerDynamicBindingContainerDef(bindingContainerDef);

        // get the reference to the binding container
        DCBindingContainerReference dcref = new DCBindingContainerReference(_dc.getName() + "dynbc", bindingContainerFullName);
        DCBindingContainer bc = dcref.getBindingContainer();

        // Now we can find the control binding we need
        JUCtrlActionBinding action = (JUCtrlActionBinding) bc.findCtrlBinding(actionDef.getName());

        // Parameter values are set on the live binding; the definition only holds types and blank
        // values.
        initializeActionParameters(args, action);
        if(mLogger.isFine())mLogger.fine("WebServices : DataControlWrapper inside createActionBinding");
        return action;
    }

    private void initializeActionParameters(Object[] args, JUCtrlActionBinding action) {
        // Because createArgumentsArray never returns null, this only skips an empty array passed
        // in by the caller.
        if (args != null && args.length > 0) {
            ArrayList paramsArray = new ArrayList();
            for (Object obj : args) {
                paramsArray.add(obj);
            }
            action.setParams(paramsArray);
        }
    }

    private Object[] createArgumentsArray(Object arg) {
        Object[] args;

        // An Object[] is treated as the full argument list, while any other value, including null,
        // becomes a single argument.
        if (arg instanceof Object[]) {
            args = (Object[]) arg;
        } else {
            // Create the object array.
            args = new Object[1];
            args[0] = arg;
        }
        return args;
    }

    private DCBindingContainerDef createBindingContainerDefinition(String fullName) {
        JUMetaObjectManager mom = JUMetaObjectManager.getJUMom();

        // Check for binding container def
        DCBindingContainerDef def = (DCBindingContainerDef) DCBindingContainerDef.findSessionDefObject(fullName);
        // Any earlier session definition under this name is removed, so that every call registers
        // a fresh one.
        if (def != null) {
            mom.removeSessionDefObject(fullName);
        }
        def = (JUFormDef) mom.getControlDefFactory().createControlDef("DCPanel");
        def.setFullName(fullName);

        return def;
    }

    private JUCtrlActionDef createMethodAction(OperationDefinition operationDef, String name, Object[] args) {
        HashMap initVals = new HashMap(15);
        initVals.put("id", name);
        // Hardcoded for now
        initVals.put("Action", new Integer(999));
        initVals.put("MethodName", name);
        initVals.put("IsViewObjectMethod", Boolean.FALSE);
        initVals.put("InstanceName", "data." + _dc.getName() + ".dataProvider");
        initVals.put("ReturnName", "data." + _dc.getName() + ".methodResults." + name + "_result");
        // Argument types are taken from the runtime classes of the values; a null argument is
        // typed as java.lang.Object.
        if (args != null && args.length > 0) {
            String[] typeList = new String[args.length];
            String[] namesList = null;
            String[] valuesList = new String[args.length];
            Iterator params = null;
            if(operationDef != null){
                params = operationDef.getOperationParameters().iterator();
            }

            for (int i = 0; i < args.length; i++) {
                // Names are filled only while the operation definition has parameters left, so
                // with more args than parameters the trailing names stay null.
                if(params != null){
                    if(params.hasNext()){
                        if(namesList == null){
                            namesList = new String[args.length];
                        }
                        ParameterDefinition paramDef = (ParameterDefinition) params.next();
                        namesList[i] = paramDef.getName(); 
                    }
                }
                typeList[i] = (args[i] != null) ? (args[i].getClass()).getName() : Object.class.getName();
                valuesList[i] = "";
            }
            // ArgNames is omitted when no operation definition was found or it declares no
            // parameters.
            if(namesList != null){
               initVals.put("ArgNames", namesList); 
            }
            initVals.put("ArgTypes", typeList);
            initVals.put("ArgValues", valuesList);
        }
        initVals.put("DataControl", _dc.getName());
        JUCtrlActionDef action =
            (JUCtrlActionDef) JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
        action.init(initVals);
        return action;
    }

    /** If the dc was created via javacode, 
     *  use JboBeanUtils to set the output properties
     */
    public void setProperty(String name, Object value) {        
        // An adapter data control forwards property access to the adapted object; any other data
        // control uses the Groovy wrapper.
        if(_dc instanceof AdapterDCService){
            AdapterDCService dcService = (AdapterDCService)_dc;
            JboBeanUtils.setProperty(dcService.getAdaptedDC(),name,value);
        }else{
            super.setProperty(name,value);
        }
    }

    /** If the dc was created via javacode,
     *  use JboBeanUtils to get the output properties
     */
    public Object getProperty(String name) {
        if(_dc instanceof AdapterDCService){
            AdapterDCService dcService = (AdapterDCService)_dc;
            return JboBeanUtils.getProperty(dcService.getAdaptedDC(), name);
        }
        return super.getProperty(name);
    }

    private OperationDefinition findOperationDefinition(String methodName, Object[] args) {
        OperationDefinition operationDef = null;
        if(_dc instanceof AdapterDCService){
            AdapterDCService dcService = (AdapterDCService)_dc;
           // A definition is found only for adapter data controls whose adapted object is an
           // AbstractImpl; in every other case null is returned.
           if( dcService.getAdaptedDC() instanceof AbstractImpl){
               AbstractImpl impl = (AbstractImpl)dcService.getAdaptedDC();
               StructureDefinition structureDef = impl.getDefinition().getStructure();
               if(structureDef==null){
                   return null;
               }
               // When no operation has this name, the result is null and createMethodAction leaves
               // out ArgNames.
               operationDef = (OperationDefinition) structureDef.getOperationDefinitions().find(methodName); 
           }
        }
        return operationDef;
    }
}
