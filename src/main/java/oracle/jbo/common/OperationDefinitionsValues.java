package oracle.jbo.common;

import java.io.Serializable;
import java.lang.reflect.Method;

import java.util.HashMap;

import oracle.jbo.OperationDefinitions;

/**
 * The parameter names of a component's operations, by signature: a
 * serializable copy of its operation definitions that a client can ask for
 * the names of a method's parameters.
 */
public class OperationDefinitionsValues implements OperationDefinitions, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Keyed by signature; adding the same signature again replaces its names.
   */
  private final HashMap<String, String[]> mNames = new HashMap<String, String[]>();

  public OperationDefinitionsValues()
  {
  }

  /**
   * Returns the signature of a method: its name and the class names of its
   * parameters, "name(java.lang.String,int)".
   */
  public static String getSignature(Method m)
  {
    return signature(m, false);
  }

  private static String signature(Method m, boolean simple)
  {
    StringBuilder sb = new StringBuilder(m.getName()).append('(');
    Class[] types = m.getParameterTypes();
    for (int i = 0; i < types.length; i++)
    {
      if (i > 0)
      {
        sb.append(',');
      }
      // Simple names apply only to non-array types, since an array's simple name ("String[]")
      // differs in form from its class name ("[Ljava.lang.String;").
      sb.append((simple && !types[i].isArray()) ? types[i].getSimpleName() : types[i].getName());
    }
    return sb.append(')').toString();
  }

  /**
   * Records the parameter names of the operation of the signature.
   */
  public void addOperDef(String signature, String[] paramNames)
  {
    mNames.put(signature, paramNames);
  }

  /**
   * Returns the parameter names of the method, found by its signature with
   * full or with simple type names; null when it is not an operation here.
   */
  public String[] findParameterNames(Method method)
  {
    String[] names = mNames.get(signature(method, false));
    // Falls back to the simple form, e.g. "find(String,int)", for definitions recorded that way.
    // The full-name form wins when both exist.
    return (names != null) ? names : mNames.get(signature(method, true));
  }
}
