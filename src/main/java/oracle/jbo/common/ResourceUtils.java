package oracle.jbo.common;

import java.awt.event.KeyEvent;

/**
 * Helpers for user interface resources.
 */
final class ResourceUtils
{
  private ResourceUtils()
  {
  }

  /**
   * Returns the key code of a mnemonic resource: the character after an
   * '&amp;' in a label ("&amp;File" gives F), a KeyEvent constant name
   * ("VK_F"), or else the first character. Null or empty gives 0.
   */
  static int getMnemonicKeyCode(String resource)
  {
    if (resource == null || resource.length() == 0)
    {
      return 0;
    }
    // An '&' as the last character is ignored and the checks fall through, so "File&" gives F from
    // the first character.
    int amp = resource.indexOf('&');
    if (amp >= 0 && amp + 1 < resource.length())
    {
      return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(resource.charAt(amp + 1)));
    }
    if (resource.startsWith("VK_"))
    {
      try
      {
        // An unknown VK_ name gives 0.
        return KeyEvent.class.getField(resource).getInt(null);
      }
      catch (Exception e)
      {
        return 0;
      }
    }
    return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(resource.charAt(0)));
  }
}
