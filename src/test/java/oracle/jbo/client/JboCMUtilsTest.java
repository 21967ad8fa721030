/*
 * Checks how JboCMUtils takes the host and the port from ormi and t3 server URLs, and what it
 * gives back for other input.
 */
package oracle.jbo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JboCMUtilsTest
{
  @Test
  void hostAndPortComeFromServerUrls()
  {
    assertEquals("appsrv", JboCMUtils.getHostNameFromUrl("ormi://appsrv:23791/app"));
    assertEquals(7001, JboCMUtils.getPortFromUrl("t3://localhost:7001"));
    assertEquals(23791, JboCMUtils.getPortFromUrl("ormi://appsrv:23791/app"));
  }

  @Test
  void unknownProtocolOrMissingPortGivesUrlOrMinusOne()
  {
    // For a protocol it does not handle, the whole URL comes back as the host name.
    assertEquals("http://h:80", JboCMUtils.getHostNameFromUrl("http://h:80"));
    assertEquals(-1, JboCMUtils.getPortFromUrl("t3://localhost"));
    // only the last path step is cut, so a deeper path leaves no number
    assertEquals(-1, JboCMUtils.getPortFromUrl("ormi://h:23791/a/b"));
  }
}
