package oracle.jbo.datasource;

import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.common.types.AttrCtrlHints;

/**
 * A data source that gives the control hints of its attributes, for a
 * locale, possibly depending on the values of some attributes of a row.
 */
public interface CtrlHintsSupport {
  /**
   * Returns the names of the attributes whose values the hints depend on, or null.
   */
  List<String> getContextKey();

  /**
   * Returns the hints of the attributes for the row, in the locale.
   */
  List<AttrCtrlHints> getControlHints(Row row, String localeName);

  /**
   * Returns the hints of the attributes in the locale.
   */
  List<AttrCtrlHints> getControlHints(String localeName);
}
