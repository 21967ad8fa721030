package oracle.jbo.common.policy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PolicyKeyValue contains mapping from one PolicyEntry to another PolicyEntry.
 * 
 */

public class PolicyKeyValue
{
  public PolicyKeyValue()
  {

  }

  public void addKeyVal(PolicyEntry key, PolicyEntry val)
  {
    // Keys are stored by identity because PolicyEntry does not override equals(Object), so equal
    // keys from two grants both stay in the map.
    mKeyVal.put(key, val);
  }

  public Map getKeyVal()
  {
    return mKeyVal;
  }

  /**
   * An incoming map with a key identical to one already here replaces that value; with identity
   * keys, separate files never collide.
   */
  protected void putKeyValMap(Map kvMap)
  {
    if (kvMap != null)
    {
      Map thiskv = getKeyVal();
      if (thiskv != null)
        thiskv.putAll(kvMap);
    }
  }

  /**
     * Overrides the content of this object with provided pkv. If this object previously had a mapping with a 'key'
     * which exists in the passed pkv, then its value will be replaced by the entry in the pkv.
     *
     */
  public void putPolicyKeyValue(PolicyKeyValue pkv)
  {
    if (pkv != null)
      putKeyValMap(pkv.getKeyVal());
  }

  public Collection getKeys()
  {
    if (mKeyVal == null)
      return null;
    else
      return mKeyVal.keySet();
  }

  public Collection getValues()
  {
    if (mKeyVal == null)
      return null;
    else
      return mKeyVal.values();
  }

  /**
     * Returns the Keys whose values match with pKeyVals. For example if this object has is
     * 
     * <(A1,B1)->(c,d)> <(A1,B2)->(c,d)> <(A2,B3)->(c,d)>
     * 
     * and if pKeyVal is (A1,B1), then returns ((A1,B1),(A1,B2))
     * 
     */
  public List getMatchingKeysOld(Map pKeyVal)
  {
    List ret = null;
    if (pKeyVal == null || pKeyVal.size() == 0)
    {
      return ret;
    }

    Map keyVals = getKeyVal();
    if (keyVals != null && keyVals.size() > 0)
    {
      ret = new ArrayList();
      for (Iterator iterator = keyVals.entrySet().iterator(); iterator.hasNext(); )
      {
        Map.Entry keyVal = (Map.Entry)iterator.next();
        PolicyEntry lVal = (PolicyEntry)keyVal.getKey();
        if (lVal.matchesValue(pKeyVal))
        {
          ret.add(lVal);
        }
      }
    }
    return ret;
  }

  public List getMatchingKeys(Map pKeyVal)
  {
    // Every key is tested, so the result holds all matches in HashMap order.
    return findMatchingEntries(pKeyVal, getKeys());
  }

  public List getMatchingValues(Map pKeyVal)
  {
    return findMatchingEntries(pKeyVal, getValues());
  }

  /**
   * 
   * This method returns all entries in the argument that "match" the argument Map. For eg:
   * PMap 
   * "role":"admin","myvar":"myvar-val"
   * entList 
   * [role:admin],[role:admin,myvar:myval],[role:role1],[role:admin,myvar:myval2],[role:intvar1]
   * 
   * would return 
   * [role:admin],[role:admin,myvar:myval],[role:admin,myvar:myval2]
   * 
   * 
   * @param pKeyVal - Map to use for matching
   * @param entList - the entries to match
   * @return - List of entries that match the criteria
   */
  public static List findMatchingEntries(Map pKeyVal, Collection entList)
  {
    List ret = null;
    if (pKeyVal == null || entList == null || entList.size() == 0)
    {
      return null;
    }
    ret = new ArrayList();
    for (Iterator iterator = entList.iterator(); iterator.hasNext(); )
    {
      PolicyEntry oneEnt = (PolicyEntry)iterator.next();
      if (oneEnt.matchesValue(pKeyVal))
        ret.add(oneEnt);
    }
    return ret;
  }

  public List getMatchingKeys(PolicyEntry pEntry)
  {
    if (pEntry == null)
      return null;
    else
      return getMatchingKeys(pEntry.getKeysValues());
  }

  /**
   * Looks up values by matching keys, then collects the values whose key has exactly the same
   * values.
   */
  public List getValuesForMatchingKeyNP(PolicyEntry pEntryKey)
  {
    return getValuesForExactKeys(getMatchingKeys(pEntryKey));
  }

  public List getValuesForMatchingKey(PolicyEntry pEntryKey)
  {
    if (pEntryKey == null)
      return null;
    else
      return getValuesForMatchingKey(pEntryKey.getKeysValues());
  }

  /**
     * 
     * Similar to getMatchingKeys above. Here it returns the entries matching key values as it finds. For example if
     * this object contains
     * 
     * <(A1,B1)->(c,d)> <(A1,B2)->(c,d)> <(A2,B3)->(c,d)>
     * 
     * and if pKeyVal is (A1,B1), then this will only return (c,d) second (c,d) will not be added.
     * 
     */
  public List getValuesForMatchingKey(Map pKeyVal)
  {
    List ret = null;
    if (pKeyVal == null || pKeyVal.size() == 0)
    {
      return ret;
    }

    Map keyVals = getKeyVal();
    if (keyVals != null && keyVals.size() > 0)
    {
      ret = new ArrayList();
      for (Iterator iterator = keyVals.entrySet().iterator(); iterator.hasNext(); )
      {
        Map.Entry keyVal = (Map.Entry)iterator.next();
        PolicyEntry lKey = (PolicyEntry)keyVal.getKey();
        if (lKey.matchesValue(pKeyVal))
        {
          ret.add((PolicyEntry)keyVal.getValue());
        }
      }
    }
    return ret;
  }

  /**
     * Returns the exactly matching entries from the keyvalues.
     * 
     */

  public List getValuesForExactKeys(List pEntryKey)
  {
    List ret = null;
    if (pEntryKey != null && pEntryKey.size() > 0)
    {
      ret = new ArrayList();
      for (Iterator iterator = pEntryKey.iterator(); iterator.hasNext(); )
      {
        PolicyEntry lEntry = (PolicyEntry)iterator.next();
        // getValuesForExactKey returns null when this map is empty, and addAll then throws
        // NullPointerException.
        ret.addAll(getValuesForExactKey(lEntry));
      }
    }
    return ret;
  }

  public List getValuesForExactKey(PolicyEntry pEntryKey)
  {
    if (pEntryKey == null)
      return null;
    else
      return getValuesForExactKey(pEntryKey.getKeysValues());
  }

  public List getValuesForExactKey(Map pEntryKey)
  {
    List ret = null;
    if (pEntryKey == null)
    {
      return null;
    }

    Map keyVals = getKeyVal();
    if (keyVals != null && keyVals.size() > 0)
    {
      ret = new ArrayList();
      for (Iterator iterator = keyVals.entrySet().iterator(); iterator.hasNext(); )
      {
        Map.Entry keyVal = (Map.Entry)iterator.next();
        PolicyEntry lKey = (PolicyEntry)keyVal.getKey();
        // Uses equals(Map), which also accepts keys whose values are a subset of the given map.
        if (lKey.equals(pEntryKey))
        {
          ret.add((PolicyEntry)keyVal.getValue());
        }
      }
    }
    return ret;
  }

  /**
     * Returns Value associated with Key from the provided list of PolicyEntries.
     * 
     */
  public static List getValuesForKey(List pEntries, String pKey)
  {
    List ret = null;
    if (pEntries != null && pEntries.size() > 0)
    {
      ret = new ArrayList();
      for (Iterator iterator = pEntries.iterator(); iterator.hasNext(); )
      {
        PolicyEntry pe = (PolicyEntry)iterator.next();
        String val = pe.getValue(pKey);
        if (val != null)
          ret.add(val);
      }
    }
    return ret;
  }

  public String toString()
  {
    Map keyVal = getKeyVal();
    // Returns null rather than an empty string when there are no pairs.
    if (keyVal == null || keyVal.size() == 0)
      return null;
    StringBuffer strb = new StringBuffer();
    strb.append("Total Key,Val pairs:");
    strb.append(keyVal.size());
    strb.append(PolicyUtil.LINESEP);
    int i = 1;
    for (Iterator iterator = keyVal.entrySet().iterator(); iterator.hasNext(); )
    {
      Map.Entry me = (Map.Entry)iterator.next();
      strb.append("KEY");
      strb.append(i);
      strb.append(":");
      strb.append((PolicyEntry)me.getKey());
      strb.append("VALUE");
      strb.append(i++);
      strb.append(":");
      strb.append((PolicyEntry)me.getValue());
    }
    return strb.toString();
  }

  public boolean isEmpty()
  {
    return getKeyVal()==null?true:getKeyVal().isEmpty();         
  }

  /**
   * Created here and never replaced, so the null checks on the map never fire.
   */
  Map mKeyVal = new HashMap();
}
