/*
 * Enumerates the live referents of a list of WeakReference entries. As it goes, it removes from
 * that shared list each null entry or cleared reference it meets.
 */
package oracle.jbo.common;

import com.sun.java.util.collections.ArrayList;

import java.lang.ref.WeakReference;
import java.util.Enumeration;

class WeakVectorImplEnumerator implements Enumeration 
{
  WeakVectorImplEnumerator(ArrayList list)
  {
    mList = list;
  }

  public synchronized boolean hasMoreElements()
  {
    boolean retval = nextElement() != null;

    if (retval)
    {
      // nextElement has already moved past the item it found, so stepping back leaves that item
      // for the next call.
      mIndex--;
    }
    return retval;
  }

  public synchronized Object nextElement()
  {
    Object retval;
    WeakReference wrObj;

    while (mIndex < mList.size())
    {
      if (((wrObj = (WeakReference)(mList.get(mIndex))) != null) &&
          ((retval = wrObj.get()) != null))
      {
        mIndex++;
        return retval;
      }
      else
      {
        mList.remove(mIndex);
      }
    }
    return null;
  }
  
  ArrayList mList;
  int        mIndex;
}
