package oracle.jbo.common.types;

import java.util.List;

/**
 * A filter handed to a data source: a group of criteria rows joined by a
 * conjunction, and nested criteria joined the same way.
 */
public interface ViewCriteria
{
  /**
   * Returns the conjunction ("And" or "Or") that joins the rows.
   */
  String getConjunction();

  /**
   * Takes "And" or "Or". The same conjunction also joins the nested criteria.
   */
  void setConjunction(String conjunction);

  /**
   * Returns the criteria rows.
   */
  List getGroup();

  void setGroup(List group);

  /**
   * Returns the nested criteria.
   */
  List getNested();

  void setNested(List nested);
}
