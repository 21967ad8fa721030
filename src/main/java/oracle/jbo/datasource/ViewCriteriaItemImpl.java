package oracle.jbo.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * One condition of a filter: an attribute, an operator (=, &lt;&gt;, &lt;, &gt;,
 * &lt;=, &gt;=, IN, LIKE, STARTSWITH, CONTAINS, ISBLANK, ISNOTBLANK), its
 * values, and how it joins the condition before it (And, Or).
 */
public class ViewCriteriaItemImpl {
  /**
   * Defaults to And, "=" and no values, so a new condition tests equality.
   */
  private String mConjunction = "And";
  private String mAttribute;
  private String mOperator = "=";
  private List mValue = new ArrayList();
  private boolean mUpperCaseCompare;

  public String getConjunction() {
    return mConjunction;
  }

  public void setConjunction(String conjunction) {
    mConjunction = conjunction;
  }

  public String getAttribute() {
    return mAttribute;
  }

  public void setAttribute(String attribute) {
    mAttribute = attribute;
  }

  public String getOperator() {
    return mOperator;
  }

  public void setOperator(String operator) {
    mOperator = operator;
  }

  public List getValue() {
    return mValue;
  }

  /**
   * A null list becomes an empty one, which lets itemMatches call isEmpty without a null check.
   */
  public void setValue(List value) {
    mValue = value == null ? new ArrayList() : value;
  }

  public boolean isUpperCaseCompare() {
    return mUpperCaseCompare;
  }

  public void setUpperCaseCompare(boolean b) {
    mUpperCaseCompare = b;
  }
}
