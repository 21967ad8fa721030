package oracle.jbo.mom.xml;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Collects the design-time attributes of the definition being written (those whose name starts
 * with '_') so that the writer puts them into one &lt;DesignTime&gt; block, which run-time copies
 * of the file drop.
 */
public class DTAttrsHolder
{
  /**
   * Created on first insert, so getObjects returns null rather than an empty map until then.
   * Insertion order is kept, and the Attr lines are written in that order.
   */
  private LinkedHashMap mObjects;

  /**
   * Keeps a design-time value; iterators and enumerations are read into lists first.
   */
  public void insert(String name, Object value)
  {
    if (mObjects == null)
      mObjects = new LinkedHashMap();
    // Iterators and enumerations can be read only once, so they are drained now for printing
    // later. Arrays are wrapped so String.valueOf shows their elements.
    if (value instanceof Iterator)
    {
      java.util.ArrayList l = new java.util.ArrayList();
      for (Iterator it = (Iterator)value; it.hasNext(); )
        l.add(it.next());
      value = l;
    }
    else if (value instanceof Enumeration)
    {
      value = java.util.Collections.list((Enumeration)value);
    }
    else if (value instanceof Object[])
    {
      value = Arrays.asList((Object[])value);
    }
    mObjects.put(name, value);
  }

  /**
   * @return the design-time values by name, or null if there are none.
   */
  public HashMap getObjects()
  {
    return mObjects;
  }

  /**
   * Writes the values as a &lt;DesignTime&gt; child element into a text buffer writer, inside the
   * element being written (its start tag is closed by then).
   */
  public void writeToXML(XMLOutputStream out)
  {
    if (mObjects == null || mObjects.isEmpty())
      return;
    StringBuffer buf = out.mBuffer;
    // Only buffer writers are handled; without a buffer nothing is written.
    if (buf == null)
      return;
    buf.append(out.mIndentStr).append("<DesignTime>").append(XMLOutputStream.NEW_LINE);
    // One level deeper for the Attr lines, then back before the closing tag.
    out.setIndentation();
    for (Iterator it = mObjects.keySet().iterator(); it.hasNext(); )
    {
      String name = (String)it.next();
      Object val = mObjects.get(name);
      buf.append(out.mIndentStr).append("<Attr Name=\"").append(name).append("\" Value=\"")
         .append(XMLOutputStream.createEscapes(String.valueOf(val), false)).append("\" />")
         .append(XMLOutputStream.NEW_LINE);
    }
    out.resetIndentation();
    buf.append(out.mIndentStr).append("</DesignTime>").append(XMLOutputStream.NEW_LINE);
  }
}
