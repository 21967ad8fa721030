/*
 * Parses an in-memory policy document with two grants on the same action and target that differ
 * only by role, then looks each grant up by its full key. The check is that a grant with two
 * viewcriteria entries yields both values, not only the first, and that a grant with one entry
 * yields exactly that one. The reader is given a resource path that does not exist, so the result
 * depends only on the element passed to parse.
 */
package oracle.jbo.common.policy;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AppPolicyReaderTest
{
  /**
   * Child tags whose text together makes up a grant's key; the lookup maps below give their values
   * in this same order.
   */
  private static final String[] KEYS = { "role", "action", "target" };

  @Test
  void everyViewCriteriaOfAGrantIsKept() throws Exception
  {
    String xml = "<adf-biz-security><apppolicy>"
      + "<appgrant><role>manager</role><action>view</action><target>EmpView</target>"
      + "<viewcriteria>EmpViewCriteria</viewcriteria><viewcriteria>ProjectViewCriteria</viewcriteria></appgrant>"
      + "<appgrant><role>clerk</role><action>view</action><target>EmpView</target>"
      + "<viewcriteria>OwnEmps</viewcriteria></appgrant>"
      + "</apppolicy></adf-biz-security>";
    // The XML is parsed into a DOM element here because the reader's parse method takes an element
    // rather than a file.
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    // no policy file of that name: only the parsed element counts
    AppPolicyReader reader =
      new AppPolicyReader("META-INF/no-such-policy.xml", KEYS, new String[] { "viewcriteria" }, "apppolicy", "appgrant");
    PolicyKeyValue pkv = reader.parse(root);

    List manager = pkv.getValuesForMatchingKey(PolicyEntry.createMap(KEYS, new String[] { "manager", "view", "EmpView" }));
    // Both sides are compared as sets, so the order in which the two criteria come back is not
    // checked.
    assertEquals(new HashSet(Arrays.asList("EmpViewCriteria", "ProjectViewCriteria")),
                 new HashSet(PolicyKeyValue.getValuesForKey(manager, "viewcriteria")));
    List clerk = pkv.getValuesForMatchingKey(PolicyEntry.createMap(KEYS, new String[] { "clerk", "view", "EmpView" }));
    // The clerk grant has a single criterion, so a one-element list compares directly.
    assertEquals(Arrays.asList("OwnEmps"), PolicyKeyValue.getValuesForKey(clerk, "viewcriteria"));
  }
}
