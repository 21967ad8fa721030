package oracle.jbo.common.policy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * PolicyEntry stores key value pairs. Each attr-name is a key and attr-value is a value.
 * <e.g>
 * <appgrant>
 *  <role>manager</role>
 *  <viewcriteria>EmpViewCriteria</viewcriteria>
 *  <viewcriteria>EmpViewCriteria</viewcriteria>
 * </appgrant>
 *
 * Above elements are represented as (role,manager) key and (viewcriteria,EmpViewCriteria),(viewcriteria,EmpViewCriteria) value.
 */

public class PolicyEntry
{

  public PolicyEntry(Map keyValMap)
  {
    setKeyValues(keyValMap);
  }

  /**
   * Keys without a matching value get null; a null or empty keys array leaves the map null.
   */
  public PolicyEntry(String[] keys, String[] values)
  {
    this(createMap(keys, values));
  }

  /**
    * Replaces the key/value map of this entry with the provided map.
    */
  public void setKeyValues(Map keyValMap)
  {
    mKeyValMap = keyValMap;
  }

  public void setValue(String key, String val)
  {
    mKeyValMap.put(key, val);
  }

  public String getValue(String key)
  {
    return (String)mKeyValMap.get(key);
  }

  public Set getKeys()
  {
    return mKeyValMap.keySet();
  }

  public Collection getValues()
  {
    return mKeyValMap.values();
  }

  public void addKeyValues(Map m)
  {
  }

  public Map getKeysValues()
  {
    return mKeyValMap;
  }

  /**
   * Checks if the PolicyEntry is exactly equal to pPolicy. Returns false if the same key is associated to
   * defferent values.
   *
   */
  public boolean equals(PolicyEntry pPolicy)
  {
    return equals(pPolicy.getKeysValues());
  }

  /**
     * Returns true if for every key in this object, the value in pKeyVals for that key is the same. This method also
     * matches if pKeyVals is a super set of the key-value map in this object.
     *
     */
  public boolean equals(Map pKeyVals)
  {
    boolean ret = true;
    if (pKeyVals == null)
      return false;

    Set thisKeyNames = getKeys();
    for (Iterator iterator = thisKeyNames.iterator(); iterator.hasNext(); )
    {
      String thisKeyName = (String)iterator.next();
      String paramVal = (String)pKeyVals.get(thisKeyName);
      String thisVal = this.getValue(thisKeyName);
      if ((paramVal != null && !paramVal.equals(thisVal)) || (paramVal == null && paramVal != thisVal))
      {
        ret = false;
        break;
      }
    }
    return ret;
  }

  /**
   * Value order follows HashMap iteration; nulls are written as NULLVAL, and each value is
   * followed by VALSEP, so values a and null give "a::N::".
   */
  String getValueString()
  {
    String ret = null;
    StringBuffer valBuf = null;
    Collection vals = getValues();

    if (vals == null)
      return NULLVAL;

    valBuf = new StringBuffer();
    for (Iterator iterator = vals.iterator(); iterator.hasNext(); )
    {
      String value = (String)iterator.next();
      if (value == null)
        value = NULLVAL;
      valBuf.append(value);
      valBuf.append(VALSEP);
    }
    ret = valBuf.toString();
    return ret;
  }

  /**
   * Equal value sets give the same hash, but equality is still identity, so equal entries stay
   * distinct map keys.
   */
  public int hashCode()
  {
    return getValueString().hashCode();
  }

  /**
     * Returns true if the value for the same key in this object matches with the value in 'pKeyVals'. Note that null
     * values will not be counted for mismatch. e.g: if this object has (A,null) and pKeyVal has (A,AA) then it would
     * return true.
     *
     */
  public boolean matchesValue(PolicyEntry pKeyVals)
  {
    return matchesValue(pKeyVals.getKeysValues());
  }

  public boolean matchesValue(Map pKeyVals)
  {
    boolean ret = true;
    if (pKeyVals == null)
      return false;

    Set thisKeyNames = getKeys();
    for (Iterator iterator = thisKeyNames.iterator(); iterator.hasNext(); )
    {
      String thisKeyName = (String)iterator.next();
      String paramVal = (String)pKeyVals.get(thisKeyName);
      String thisVal = this.getValue(thisKeyName);
      // Case-insensitive; a null on either side never causes a mismatch, so a null query value
      // acts as a wildcard.
      if ((paramVal != null && thisVal != null && !paramVal.equalsIgnoreCase(thisVal)))
      {
        ret = false;
        break;
      }

    }
    return ret;
  }

  public String toString()
  {
    StringBuffer strb = new StringBuffer();
    String ret = null;
    Set keys = getKeys();
    if (keys != null)
    {
      strb.append("PolicyEntry:");
      strb.append(LINESEP);
      for (Iterator iterator = keys.iterator(); iterator.hasNext(); )
      {
        String key = (String)iterator.next();
        strb.append(TAB);
        strb.append(key);
        strb.append(":");
        strb.append(this.getValue(key));
        strb.append(LINESEP);
      }
    }
    return strb.toString();
  }

  /**
   * Repeats what createMap does; setValue fails if keys is empty, since the map is then null.
   */
  public static PolicyEntry createPolicyEntry(String[] keys, String[] vals)
  {
    Map keyVal = createMap(keys, vals);
    PolicyEntry entry = new PolicyEntry(keyVal);
    for (int i = 0; i < keys.length; i++)
    {
      String val = null;
      if (i < vals.length)
        val = vals[i];
      entry.setValue(keys[i], val);
    }
    return entry;
  }

  public static Map createMap(String[] keys, String[] vals)
  {
    Map ret = null;
    if (keys != null && keys.length > 0)
    {
      ret = new HashMap(keys.length);
      for (int i = 0; i < keys.length; i++)
      {
        // A vals array shorter than keys fills the remaining keys with null; vals must not be
        // null.
        if (i >= vals.length)
        {
          ret.put(keys[i], null);
        }
        else
        {
          ret.put(keys[i], vals[i]);          
        }
        
      }
    }
    return ret;
  }

  public static Map createMap(String[][] keyVals)
  {
    // Expects a two-row array: row 0 holds the keys and row 1 the values.
    return createMap(keyVals[0], keyVals[1]);
  }

  public static String NULLVAL = ":N:";
  Map mKeyValMap;
  static String VALSEP = ":";
  static String LINESEP = "\n";
  static String TAB = "   ";
}
