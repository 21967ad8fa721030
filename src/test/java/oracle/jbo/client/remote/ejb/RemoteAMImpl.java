package oracle.jbo.client.remote.ejb;

import java.math.BigDecimal;

import oracle.jbo.Key;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * The middle-tier module of the remote client test, with a method exported to the client.
 */
public class RemoteAMImpl extends ApplicationModuleImpl {
  /**
   * Exported to the client as setSal(int, int). The key holds only empno, the one primary key
   * column of RT_EMP.
   */
  public void setSal(int empno, int sal) {
    findViewObject("Emps").getRow(new Key(new Object[] { empno })).setAttribute("Sal", new BigDecimal(sal));
  }
}
