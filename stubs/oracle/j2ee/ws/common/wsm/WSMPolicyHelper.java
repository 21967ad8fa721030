// Stand-in for the maker's web-service runtime: resource patterns of web-service connections and
// the registry of policy subjects, which a host's policy manager fills: a plain JVM has none.
package oracle.j2ee.ws.common.wsm;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.wsm.policy.util.ResourcePattern;

public class WSMPolicyHelper
{
  private WSMPolicyHelper()
  {
  }

  /** The pattern of a web-service connection of an application. */
  public static ResourcePattern createWSConnectionResourcePattern(String appName, String connectionName,
                                                                  QName serviceQName, String portName)
  {
    Map<String, String> terms = new LinkedHashMap<>();
    terms.put(ResourcePattern.Term.SUBJECT_TYPE.toString(), ResourcePattern.SubjectType.WS_CONNECTION.toString());
    if (appName != null)
    {
      terms.put(ResourcePattern.Term.APPLICATION.toString(), appName);
    }
    terms.put(ResourcePattern.Term.MODULE.toString(), connectionName);
    if (serviceQName != null)
    {
      terms.put(ResourcePattern.Term.SERVICE.toString(), serviceQName.toString());
    }
    if (portName != null)
    {
      terms.put(ResourcePattern.Term.PORT.toString(), portName);
    }
    return new ResourcePattern(terms);
  }

  /** Whether the policy manager knows the subject: never without a host. */
  public static boolean isPolicySubjectRegistered(ResourcePattern pattern)
  {
    return false;
  }
}
