// Stand-in for the maker's message keys of the shared layer, with their English texts.
package oracle.adf.share;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Message keys of {@link ADFShareException}s and their texts.
 */
public final class ResourceKey
{
  /** {0} merged document, {1} element, {2} key, {3} value. */
  public static final String MERGE_UPD_ELEM_UPD_BY_ANOTHER = "SHARE-MERGE-001";
  public static final String MERGE_INS_ELEM_INS_BY_ANOTHER = "SHARE-MERGE-002";
  public static final String MERGE_INS_ELEM_DEL_BY_ANOTHER = "SHARE-MERGE-003";
  public static final String MERGE_UPD_ELEM_DEL_BY_ANOTHER = "SHARE-MERGE-004";
  /** {0} the object whose changes could not be merged. */
  public static final String MERGE_CONFLICT = "SHARE-MERGE-005";

  private static final Map<String, String> sTexts = new HashMap<String, String>();
  static
  {
    sTexts.put(MERGE_UPD_ELEM_UPD_BY_ANOTHER,
               "Cannot merge {0}: element {1} with key {2} was updated by another user (value {3}).");
    sTexts.put(MERGE_INS_ELEM_INS_BY_ANOTHER,
               "Cannot merge {0}: element {1} with key {2} was also inserted by another user ({3}).");
    sTexts.put(MERGE_INS_ELEM_DEL_BY_ANOTHER,
               "Cannot merge {0}: element {1} with key {2} was inserted but its parent was deleted by another user ({3}).");
    sTexts.put(MERGE_UPD_ELEM_DEL_BY_ANOTHER,
               "Cannot merge {0}: element {1} with key {2} was updated but deleted by another user (value {3}).");
    sTexts.put(MERGE_CONFLICT, "Conflicting changes of {0} could not be merged.");
  }

  private ResourceKey()
  {
  }

  /** The text of key with params filled in; key itself if it has no text. */
  static String format(String key, Object[] params)
  {
    String text = sTexts.get(key);
    if (text == null)
    {
      return key;
    }
    return key + ": " + MessageFormat.format(text, params == null ? new Object[0] : params);
  }
}
