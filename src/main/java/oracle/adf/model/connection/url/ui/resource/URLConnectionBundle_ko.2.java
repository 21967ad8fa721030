package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Korean labels for the URL connection screens; each int constant is the position of its string in
 * contents, shared in order with all other locales.
 */
public class URLConnectionBundle_ko extends ArrayResourceBundle {
  private static final String nullString = "(null)";
  /**
   * Twelve keys, 0 to 11; inserting or removing one shifts every later lookup unless all bundles
   * change together.
   */
  public static final int namePanelTitle = 0;
  public static final int namePanelInstrcution = 1;
  public static final int authPanelTitle = 2;
  public static final int authPanelInstruction = 3;
  public static final int urlPrompt = 4;
  public static final int namePrompt = 5;
  public static final int authPrompt = 6;
  public static final int usernamePrompt = 7;
  public static final int passwordPrompt = 8;
  public static final int realmPrompt = 9;
  public static final int hostPrompt = 10;
  public static final int portPrompt = 11;

  public URLConnectionBundle_ko() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * Mnemonics appear as a trailing "(&U)" style suffix, since the access key is a Latin letter not
   * found in the Korean label text.
   */
  private static final Object[] contents = {
    "\uc811\uc18d \uc138\ubd80\uc815\ubcf4",
    "\uc774 \uc811\uc18d\uc5d0 \ub300\ud55c \uace0\uc720 \uc774\ub984 \ubc0f URL \ub05d\uc810\uc744 \uc785\ub825\ud558\uc2ed\uc2dc\uc624.",
    "\uc778\uc99d \uc138\ubd80\uc815\ubcf4",
    "\uc774 \uc811\uc18d\uc5d0 \ub300\ud55c \uc778\uc99d \uc138\ubd80\uc815\ubcf4\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624.",
    "URL \uc785\ub825(&U):", "\uc811\uc18d \uc774\ub984(&N):",
    "\uc778\uc99d \uc720\ud615 \uc9c0\uc815(&T):",
    "\uc0ac\uc6a9\uc790 \uc774\ub984(&U):",
    "\ube44\ubc00\ubc88\ud638(&P):", "\uc601\uc5ed(&R):",
    "\ud504\ub85d\uc2dc \ud638\uc2a4\ud2b8 \uc81c\uacf5(&H):",
    "\ud504\ub85d\uc2dc \ud3ec\ud2b8 \uc81c\uacf5(&P):"
  };
}
