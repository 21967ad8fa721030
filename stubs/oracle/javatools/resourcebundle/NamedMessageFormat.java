// Stand-in for the maker's named message format: fills {name} placeholders of a message from a map.
package oracle.javatools.resourcebundle;

import java.util.Map;

/**
 * Formats messages with named placeholders.
 */
public final class NamedMessageFormat
{
  private NamedMessageFormat()
  {
  }

  /**
   * Replaces each {name} of msg with the value of name in values; a placeholder without value is
   * kept as it is. No other syntax (quotes, formats) is applied.
   */
  public static String formatMsgPlain(String msg, Map<String, ?> values)
  {
    if (msg == null || values == null)
    {
      return msg;
    }
    StringBuilder sb = new StringBuilder(msg.length());
    int i = 0;
    while (i < msg.length())
    {
      char c = msg.charAt(i);
      int end = c == '{' ? msg.indexOf('}', i + 1) : -1;
      if (end > i)
      {
        String name = msg.substring(i + 1, end).trim();
        if (values.containsKey(name))
        {
          sb.append(values.get(name));
          i = end + 1;
          continue;
        }
      }
      sb.append(c);
      i++;
    }
    return sb.toString();
  }
}
