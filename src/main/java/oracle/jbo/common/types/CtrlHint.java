package oracle.jbo.common.types;

/**
 * One control hint: its key (e.g. LABEL) and its value.
 */
public interface CtrlHint
{
  String getKey();

  void setKey(String key);

  /**
   * Typed as Object, so a hint's value need not be a string.
   */
  Object getValue();

  void setValue(Object value);
}
