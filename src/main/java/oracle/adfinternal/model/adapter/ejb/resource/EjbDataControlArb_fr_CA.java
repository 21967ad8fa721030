/*
 * Supplies the Canadian French texts for the EJB data control messages as an array bundle, in
 * which each message is found by its position. getContents hands back the shared array: index 0
 * holds the communication-failure text and index 1 the text for an unsupported local interface.
 */
package oracle.adfinternal.model.adapter.ejb.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class EjbDataControlArb_fr_CA extends ArrayResourceBundle
{
  public EjbDataControlArb_fr_CA()
  {
  }

  // 
  // EJB Runtime Messages
  //
  public static final int EJB_RUNTIME_COMM_EXC_MSG = 0;
  public static final int EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG = 1;

  protected Object[] getContents()
  {
    return contents;
  }

  // keys start at 0 to match implementation specific
  // java implementation specific constants defined above
  private static final Object[] contents =
  {
    "\n" +
      "*** Une exception de communication s'est produite. Cela survient\n" +
      "*** g\u00e9n\u00e9ralement lorsque le serveur d'applications cible n'est pas en cours d'ex\u00e9cution.", // EJB_RUNTIME_COMM_EXC_MSG
    "Le testeur de contr\u00f4le de donn\u00e9es ne prend pas en charge l'interface locale pour les composants JavaBeans de session",// EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG

  };
}
