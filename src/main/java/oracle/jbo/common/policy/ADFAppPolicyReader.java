/*
 * Reads the policy file META-INF/adf-biz-security.xml through AppPolicyReader, using role, action
 * and target as each grant's key and viewcriteria as its value. getADFPolicyReader keeps one
 * reader per ADF application scope and creates it lazily, while a separate VM-wide reader is built
 * once in the static initializer. The static helpers fetch the scoped reader and turn any failure
 * into an empty or null result. getVCsforRoleAction builds on getPolicyEntriesForRoleAction and
 * reduces the matched value entries to their viewcriteria names.
 */
package oracle.jbo.common.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;

@CodeSharingSafe("StaticInitializer")
public class ADFAppPolicyReader extends AppPolicyReader
{
  /**
     * Returns value stored in single ADFAppPolicyReader in the VM.
     */
  public static synchronized ADFAppPolicyReader getADFPolicyReaderOld()
  {
    return ADFAPPREADER;
  }

  /**
   * Returns the ADFAppPolicyReader stored in the Application Scope.
   * If not found, create a new one and puts it into the ApplicationScope
   */
  public static synchronized ADFAppPolicyReader getADFPolicyReader() throws Exception
  {

    ADFContext adfc = ADFContext.getCurrent();
    if (adfc == null)
        throw new RuntimeException("ADF Context is null");
    Map<String, Object> appMap = adfc.getApplicationScope();
    if (appMap == null)
      appMap = adfc.createScope("applicationScope");

    // The class-level lock on this method means concurrent first calls in one VM build a single
    // reader for the scope.
    ADFAppPolicyReader policyReader = (ADFAppPolicyReader)appMap.get(ADFPOLICYREADERKEY);
    if (policyReader == null)
    {
      policyReader = new ADFAppPolicyReader();           
      appMap.put(ADFPOLICYREADERKEY, policyReader);
      // Writes the map back under the scope name, which also covers a scope just made by
      // createScope.
      adfc.putScope("applicationScope", appMap);
    }

    return policyReader;
  }


  public ADFAppPolicyReader() throws Exception
  {
    super(POLICYFILE, GRANTKEYATTRS, GRANTVALATTRS, POLICYENTRY, GRANTENTRY);
  }

  public static boolean isPolicyEmpty()
  {
    boolean empty = true;
    ADFAppPolicyReader apr = null;
    try
    {

      // Any failure, including a null ADF context, is printed, and the policy is then reported as
      // empty.
      apr = getADFPolicyReader();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (apr != null)
      empty = apr.isEmpty();

    return empty;
  }

  // For one role-id, get a list of the policy entries (contains key=(role,action,target),value=viewcriteria set)
  public static List getPolicyEntriesForRoleAction(String role, String action, String target)
  {
    List pes = null;
    ADFAppPolicyReader apr = null;
    try
    {
      apr = getADFPolicyReader();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (apr == null)
      return null;

    PolicyKeyValue pkv = apr.getPolicyKeyValue();
    if (pkv == null)
      return null;

    // matchesValue skips nulls and compares case-insensitively, so role "manager" with null action
    // and target matches every manager grant.
    Map param = PolicyEntry.createMap(GRANTKEYATTRS, new String[] { role, action, target });
    pes = pkv.getValuesForMatchingKey(param);
    return pes;
  }
  
  public static List getVCsforRoleAction(String role, String action, String target)
  {
    List pes = getPolicyEntriesForRoleAction(role, action, target);
    List pDefNames = null;
    if (pes != null)
    {
      pDefNames = new ArrayList();
      for (int i = 0; i < pes.size(); i++)
      {
        // Each viewcriteria element of a grant is an entry of its own.
        String pDefName = ((PolicyEntry)pes.get(i)).getValue(KEYATTR);
        // A grant without a viewcriteria element is skipped.
        if (pDefName != null)
          pDefNames.add(pDefName);
      }
    }
    return pDefNames;
  }


  static String[] GRANTKEYATTRS = new String[] { "role", "action", "target" };
  static String KEYATTR = "viewcriteria";
  static String[] GRANTVALATTRS = new String[] { KEYATTR };


  static String POLICYENTRY = "apppolicy";
  static String GRANTENTRY = "appgrant";
  static String POLICYFILE = "META-INF/adf-biz-security.xml";
  public static String ADFPOLICYREADERKEY="oracle.jbo.common.policy.ADFAppPolicyReader";
  static ADFAppPolicyReader ADFAPPREADER;
  static
  {
    try
    {
      // If parsing fails, ADFAPPREADER stays null and getADFPolicyReaderOld returns null.
      ADFAPPREADER = new ADFAppPolicyReader();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

}
