/*
 * Supplies the Korean texts for the EJB data control messages as an array bundle, in which each
 * message is found by its position. getContents returns the shared array, where index 0 holds the
 * communication-failure text and index 1 the text for an unsupported local interface.
 */
package oracle.adfinternal.model.adapter.ejb.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class EjbDataControlArb_ko extends ArrayResourceBundle
{
  public EjbDataControlArb_ko()
  {
  }

  // 
  // EJB Runtime Messages
  //
  public static final int EJB_RUNTIME_COMM_EXC_MSG = 0;
  /**
   * These indexes must stay in step with the order of the array below, because callers ask for a
   * message by its number, not by a key.
   */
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
      "*** CommunicationException\uc774 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc774 \uc608\uc678\uc0ac\ud56d\uc740\n" +
      "*** \ub300\uc0c1 \uc560\ud50c\ub9ac\ucf00\uc774\uc158 \uc11c\ubc84\uac00 \uc2e4\ud589 \uc911\uc774 \uc544\ub2cc \uacbd\uc6b0\uc5d0 \ubc1c\uc0dd\ud569\ub2c8\ub2e4.", // EJB_RUNTIME_COMM_EXC_MSG
    "\ub370\uc774\ud130 \uc81c\uc5b4 \ud14c\uc2a4\ud130\ub294 \uc138\uc158 Bean\uc5d0 \ub300\ud55c \ub85c\uceec \uc778\ud130\ud398\uc774\uc2a4\ub97c \uc9c0\uc6d0\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",// EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG

  };
}
