package oracle.jbo.common.policy;

import java.io.InputStream;
import java.util.List;

import oracle.adf.share.common.ClassUtils;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads from ADF application level policy file and allows client to retrieve a particular grant from the policy.
 * Grants are policy entries containing entry for one or more roles.
 * e.g. <apppolicy>
 *        <appgrant>
 *            <role>manager</role>
 *            <viewcriteria>EmpViewCriteria</viewcriteria>
 *            <viewcriteria>ProjectViewCriteria</viewcriteria>
 *        </appgrant>
 *      </apppolicy>
 */

public class AppPolicyReader
{

  /**
  * Creates a reader that parses the provided policy file using the provided grant key and value attributes.
  */
  public AppPolicyReader(String policyFile, String[] grantKeyAttrs, String[] grantValAttrs, String policyEntry, String grantEntry) throws Exception
  {
    m_policyFile = policyFile;
    m_keyAttrs = grantKeyAttrs;
    m_valAttrs = grantValAttrs;
    m_policyEntry = policyEntry;
    m_grantEntry = grantEntry;
    // Parses during construction, so all configuration fields must be set before this line.
    m_pkv = parseFromResource();
  }

  /**
     * Returns the PolicyKeyValue object that represents all the grants with keys and values from the file.
     */
  public PolicyKeyValue getPolicyKeyValue()
  {
    return m_pkv;
  }
  
  public boolean isEmpty()
  {
    return getPolicyKeyValue()==null?true:getPolicyKeyValue().isEmpty();    
  }

  /**
   * Returns null when no resource is found; otherwise merges all resources, and a later file
   * replaces values for equal keys.
   */
  public  PolicyKeyValue parseFromResource() throws Exception
  {
    PolicyKeyValue pkv = null;
    List<InputStream> ios = PolicyUtil.getResourcesAsStreams(m_policyFile);
    if (ios==null || ios.isEmpty())
      return pkv;
    
    pkv = new PolicyKeyValue();
    for (InputStream is:ios)
    {
      DOMParser dp = new DOMParser();
      dp.setPreserveWhitespace(false);
      // The stream is closed only after a successful parse; if parsing throws, this stream and the
      // rest are left open.
      dp.parse(is);
      Element rootElement = dp.getDocument().getDocumentElement();
      pkv.putPolicyKeyValue(parseElem(rootElement));
      is.close();
    }
    return pkv;
  }

  public PolicyKeyValue parseFromFile() throws Exception
  {
    ClassLoader cl = ClassUtils.getClassLoader();
    InputStream is = ClassUtils.getResourceAsStream(cl, m_policyFile);
    if (is == null)
      System.out.println("what the heck");
    DOMParser dp = new DOMParser();
    dp.setPreserveWhitespace(false);
    dp.parse(is);
    Element rootElement = dp.getDocument().getDocumentElement();
    return parseElem(rootElement);
  }

  public PolicyKeyValue parse(Element rootElement) throws Exception
  {
    return parseElem(rootElement);
  }

  /**
   * When several policy elements appear under the root, only the last one is returned.
   */
  public PolicyKeyValue parseElem(Element rootElement) throws Exception
  {
    PolicyKeyValue pkv = null;
    if (rootElement.hasChildNodes())
    {
      NodeList nodeList = rootElement.getChildNodes();
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Node node = nodeList.item(i);
        // Node type 1 is an element node; text and comment children are skipped.
        if (node.getNodeType() == 1)
        {
          Element element = (Element)node;
          if (isTagElement(element, m_policyEntry))
          {
            pkv = processPolicyEntry(element);
          }
        }
      }
    }
    return pkv;
  }

  PolicyKeyValue processPolicyEntry(Element elem)
  {
    PolicyKeyValue pkv = null;
    if (elem != null)
    {
      pkv = new PolicyKeyValue();
      // Grants are searched at any depth below the policy element, not only among its direct
      // children.
      NodeList nl = elem.getElementsByTagName(m_grantEntry);
      if (nl != null)
      {
        for (int i = 0; i < nl.getLength(); i++)
        {
          Node node = nl.item(i);
          if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
          {
            PolicyEntry[] pkes = processGrantEntry((Element)node);
            // Holds key and value entries in turn: each key entry is followed by its value entry.
            for (int j = 0; pkes != null && j + 1 < pkes.length; j += 2)
            {
              pkv.addKeyVal(pkes[j], pkes[j + 1]);
            }
          }
        }
      }
    }
    return pkv;
  }

  /**
     * Returns policy key/entry pairs for the specified grant entry, one pair for each value element the grant
     * lists (e.g. each viewcriteria), key first. Returns null if the element is null.
     */
  PolicyEntry[] processGrantEntry(Element elem)
  {
    PolicyEntry pkv[] = null;
    if (elem != null)
    {
      int n = 1;
      for (int i = 0; m_valAttrs != null && i < m_valAttrs.length; i++)
        n = Math.max(n, elem.getElementsByTagName(m_valAttrs[i]).getLength());
      pkv = new PolicyEntry[2 * n];
      String[] kVals = getValues(elem, m_keyAttrs, 0);
      for (int j = 0; j < n; j++)
      {
        pkv[2 * j] = new PolicyEntry(m_keyAttrs, kVals);
        String[] vVals = getValues(elem, m_valAttrs, j);
        pkv[2 * j + 1] = new PolicyEntry(m_valAttrs, vVals);
      }
    }
    return pkv;
  }

  /**
   * Returns an array parallel to keys holding the index-th element of each tag; a missing tag
   * leaves null in that slot.
   */
  static String[] getValues(Element elem, String[] keys, int index)
  {
    String[] vals = null;
    if (keys != null)
    {
      vals = new String[keys.length];
      for (int i = 0; i < keys.length; i++)
      {
        vals[i] = getTextValue(elem, keys[i], index);
      }
    }
    return vals;
  }

  static boolean isTagElement(Element elem, String tag)
  {
    boolean ret = false;
    // The tag name comparison ignores case.
    if (elem != null)
      ret = tag.equalsIgnoreCase(elem.getTagName());
    return ret;
  }

  private static String getTextValue(Element ele, String tagName, int index)
  {
    String textVal = null;
    NodeList nl = ele.getElementsByTagName(tagName);
    if (nl != null && nl.getLength() > index)
    {
      Element el = (Element)nl.item(index);
      // Takes the first child's node value; an empty element has no child, and this throws
      // NullPointerException.
      textVal = el.getFirstChild().getNodeValue();
    }
    return textVal;
  }

  
  String[] m_keyAttrs;
  String[] m_valAttrs;
  String m_policyEntry;
  String m_grantEntry;
  String m_policyFile;


  PolicyKeyValue m_pkv;

}
