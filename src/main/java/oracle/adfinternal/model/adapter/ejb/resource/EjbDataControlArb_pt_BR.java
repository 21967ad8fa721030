package oracle.adfinternal.model.adapter.ejb.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Brazilian Portuguese messages, indexed by position in the contents array.
 */
public final class EjbDataControlArb_pt_BR extends ArrayResourceBundle
{
  public EjbDataControlArb_pt_BR()
  {
  }

  // 
  // EJB Runtime Messages
  //
  public static final int EJB_RUNTIME_COMM_EXC_MSG = 0;
  public static final int EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG = 1;

  /**
   * The index constants below must match positions in this array; reordering the entries changes
   * which message a caller gets.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // keys start at 0 to match implementation specific
  // java implementation specific constants defined above
  private static final Object[] contents =
  {
    "\n" +
      "*** Foi gerada uma CommunicationException. Geralmente isso\n" +
      "*** ocorre quando o servidor de aplicativos alvo n\u00e3o est\u00e1 em execu\u00e7\u00e3o.", // EJB_RUNTIME_COMM_EXC_MSG
    "O testador de Controle de Dados n\u00e3o suporta Interface Local para Beans da Sess\u00e3o",// EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG

  };
}
