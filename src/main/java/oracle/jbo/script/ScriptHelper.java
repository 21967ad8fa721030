package oracle.jbo.script;

import groovy.lang.GString;

import java.lang.reflect.Method;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.JBOClass;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

/**
 * This class contains helper methods for ADF Groovy script internal use only.
 */
@Concealed
public class ScriptHelper
{
  @Concealed
  public static OperationDefinitionImpl getOperationDefinitionForMethod(OperationDefinitionsImpl operDefs, Method method) {
    return getOperationDefinitionForName(operDefs, method.getName(), method.getParameterTypes());
  }

  @Concealed
  public static OperationDefinitionImpl getOperationDefinitionForName(OperationDefinitionsImpl operDefs, String name, 
                                                                      String... params) {
    Class[] paramClasses = null;
    if (params != null) {
      paramClasses = new Class[params.length];
      for (int i=0; i<params.length; i++) {
        // This placeholder type text becomes UnknownTypeMarker, which matches any declared
        // parameter type.
        if ("<unknown parameter type>".equals(params[i])) {
          paramClasses[i] = UnknownTypeMarker.class;
        } else { 
          // An unloadable type name falls back to Object, which only matches declared Object
          // parameters unless the declared type is null.
          try {
            paramClasses[i] = JBOClass.forName(params[i]);
          } catch (ClassNotFoundException cnfe) {
            // if the class cannot be found then default 
            // to Object for the param class
            paramClasses[i] = Object.class; 
          }
        }
      }
    }
    return getOperationDefinitionForName(operDefs, name, paramClasses);
  }

  @Concealed
  public static OperationDefinitionImpl getOperationDefinitionForName(OperationDefinitionsImpl operDefs, String name, 
                                                                      Class... params) {
    OperationDefinitionImpl rtn = null;
    if (operDefs == null) {
      return null;
    }
    Map<String, OperationDefinitionImpl> ops = operDefs.getOperations();
    if (ops == null) {
      return null;
    }
    for (OperationDefinitionImpl operDef: ops.values()) {
      if (!operDef.getMethodName().equals(name)) {
        continue;
      }
      Class[] operParams = operDef.getParameterTypes();
      // A null and a non-null parameter array never match, and two null arrays match.
      if ((operParams == null && params != null) || (params == null && operParams != null) 
        || (params != null && params.length != operParams.length)) {
          continue;
      }
      boolean match = true;;
      for (int i=0; operParams != null && i<operParams.length; i++) {
        // A parameter matches when the declared type is null, a GString is passed for a String,
        // the type is unknown, or the passed type is assignable to the declared one.
        if (operParams[i] != null && !(String.class.isAssignableFrom(operParams[i]) 
             && GString.class.isAssignableFrom(params[i])) 
          && params[i] != UnknownTypeMarker.class && !operParams[i].isAssignableFrom(params[i])) {
          match = false;
          break;
        }
      }
      // The first match in the map's iteration order wins, so overloads both accepting the given
      // types can resolve either way.
      if (match) {
        rtn = operDef;
        break;
      }

    }
    return rtn;
  }

  /**
   * Returns the method of a script class that implements an operation (the
   * script engine's rule: same name, parameters of the operation's types).
   */
  @Concealed
  public static org.codehaus.groovy.ast.MethodNode getMethodNodeForOperation(org.codehaus.groovy.ast.ClassNode node,
                                                                              OperationDefinitionImpl operDef) {
    return oracle.jbo.script.groovy.ScriptHelper.getMethodNodeForOperation(node, operDef);
  }

  /**
   * Marks a parameter whose type is unknown; it matches any operation parameter type.
   */
  public static class UnknownTypeMarker { } 
}
