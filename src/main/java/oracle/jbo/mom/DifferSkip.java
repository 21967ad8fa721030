/*
 * Records which diff details to skip: string, integer and boolean detail keys each go into their
 * own set, and child values go into a set per element name. Each collection is created on its
 * first add, so every query returns false until an entry of that kind exists.
 */
package oracle.jbo.mom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is for skipping diff
 */
public class DifferSkip
{
  private boolean mSkipThis;
  private Set<String> mSkipStrings;
  private Set<String> mSkipIntegers;
  private Set<String> mSkipBooleans;
  private Map<String, Set> mSkipChildValues;

  public boolean isSkipString(String dtlKey) {
    return mSkipStrings != null && mSkipStrings.contains(dtlKey);
  }

  public void addSkipString(String diffKey) {
    if(mSkipStrings == null) {
      mSkipStrings = new HashSet<String>(10);
    }
    mSkipStrings.add(diffKey);
  }

  public boolean isSkipInteger(String dtlKey) {
    return mSkipIntegers != null && mSkipIntegers.contains(dtlKey);
  }

  public void addSkipInteger(String diffKey) {
    if(mSkipIntegers == null) {
      mSkipIntegers = new HashSet<String>(10);
    }
    mSkipIntegers.add(diffKey);
  }

  public boolean isSkipBoolean(String dtlKey) {
    return mSkipBooleans != null && mSkipBooleans.contains(dtlKey);
  }

  public void addSkipBoolean(String diffKey) {
    if(mSkipBooleans == null) {
      mSkipBooleans = new HashSet<String>(10);
    }
    mSkipBooleans.add(diffKey);
  }
  
  public boolean isSkipChildValue(String elem, Object dtlKey) {
    // Two-level lookup, first by element name and then by value; an element with no added values
    // yields false.
    Set valueSet = mSkipChildValues == null? null : mSkipChildValues.get(elem);
    return valueSet != null && valueSet.contains(dtlKey);
  }

  public void addSkipChildValue(String elem, Object diffValue) {
    Set valueSet = null;
    // A newly created map cannot hold the element yet, so the lookup runs only on an existing map.
    if(mSkipChildValues == null)
    {
      mSkipChildValues = new HashMap<String, Set>(20);
    }
    else
    {
      valueSet = mSkipChildValues.get(elem);
    }
    if(valueSet == null)
    {
      valueSet = new HashSet(10);
      mSkipChildValues.put(elem, valueSet);
    }
    valueSet.add(diffValue);
  }
}
