package oracle.jbo.common.types;

import java.util.List;

/**
 * The control hints a data source gives for one attribute.
 */
public interface AttrCtrlHints
{
  /**
   * The name of the attribute these hints belong to.
   */
  String getAttrName();

  void setAttrName(String attrName);

  /**
   * Returns the live list of hints.
   */
  List<CtrlHint> getCtrlHint();
}
