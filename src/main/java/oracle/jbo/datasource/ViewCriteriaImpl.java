package oracle.jbo.datasource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.jbo.AttributeList;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.types.ViewCriteria;
import oracle.jbo.domain.DomainInterface;

/**
 * The filter of a find on an external data source: groups of conditions
 * ({@link ViewCriteriaRowImpl}, or filters of their own) joined by their
 * conjunctions, and nested filters joined by this filter's conjunction.  A
 * data source may hand the filter to its back end or test rows with
 * {@link #matches}.
 */
public class ViewCriteriaImpl implements ViewCriteria {
  /**
   * Joins the nested filters in matches. Any value other than "Or", in any case, acts as And.
   */
  private String mConjunction = "And";
  private List mGroup = new ArrayList();
  private List mNested = new ArrayList();

  public String getConjunction() {
    return mConjunction;
  }

  public void setConjunction(String conjunction) {
    mConjunction = conjunction;
  }

  public List getGroup() {
    return mGroup;
  }

  /**
   * A null list becomes an empty one, so matches never has to test for null.
   */
  public void setGroup(List group) {
    mGroup = group == null ? new ArrayList() : group;
  }

  public List getNested() {
    return mNested;
  }

  public void setNested(List nested) {
    mNested = nested == null ? new ArrayList() : nested;
  }

  /**
   * Adds a group (a row of conditions or a filter) to this filter.
   */
  public void addToGroup(Object group) {
    mGroup.add(group);
  }

  /**
   * Adds a nested filter.
   */
  public void addToNested(ViewCriteriaImpl vc) {
    mNested.add(vc);
  }

  /**
   * Makes the filter of a view criteria: a group per criteria row with data,
   * a condition per item with a value (or an operator that needs none).
   * @param vc the view criteria
   * @param params the query's parameters (unused: criteria items carry their values)
   * @param noUserParams the number of where-clause parameters
   * @return the filter, or null for no criteria
   */
  public static ViewCriteriaImpl convert(oracle.jbo.ViewCriteria vc, Object[] params, int noUserParams) {
    if (vc == null) {
      return null;
    }
    ViewCriteriaImpl res = new ViewCriteriaImpl();
    for (Object o : vc.getRows()) {
      if (!(o instanceof ViewCriteriaRow)) {
        continue;
      }
      ViewCriteriaRow row = (ViewCriteriaRow) o;
      List items = new ArrayList();
      for (Object io : row.getCriteriaItems()) {
        ViewCriteriaItem item = (ViewCriteriaItem) io;
        String op = item.getOperator() == null ? "=" : item.getOperator().trim().toUpperCase();
        // Only these operators are kept when they have no value. Any other item with a null value
        // is dropped instead of matching nothing.
        boolean noValue = op.equals("ISBLANK") || op.equals("ISNOTBLANK") || op.startsWith("IS ");
        if (item.getValue() == null && !noValue) {
          continue;
        }
        ViewCriteriaItemImpl it = new ViewCriteriaItemImpl();
        it.setAttribute(item.getName());
        it.setOperator(op);
        List values = new ArrayList();
        for (int i = 0; i < item.getValueCount(); i++) {
          values.add(item.getValue(i));
        }
        it.setValue(values);
        it.setConjunction("And");
        // Comparison ignores case when either the whole criteria or this row asks for upper-cased
        // columns.
        it.setUpperCaseCompare(vc.getUpperColumnsValue() > 0 || row.getUpperColumnsValue() > 0);
        items.add(it);
      }
      if (!items.isEmpty()) {
        ViewCriteriaRowImpl r = new ViewCriteriaRowImpl();
        // The row is joined by And only when its VC_CONJ_AND bit is set; otherwise it is joined by
        // Or.
        r.setConjunction((row.getConjunction() & ViewCriteriaRow.VC_CONJ_AND) != 0 ? "And" : "Or");
        r.setItem(items);
        res.addToGroup(r);
      }
    }
    // Returns null when no row produced a condition, so callers treat that the same as having no
    // filter.
    return res.getGroup().isEmpty() ? null : res;
  }

  /**
   * Returns true if the row (an attribute list) satisfies this filter.
   */
  public boolean matches(AttributeList row) {
    Boolean res = null;
    for (Object g : mGroup) {
      boolean m;
      String conj;
      if (g instanceof ViewCriteriaImpl) {
        m = ((ViewCriteriaImpl) g).matches(row);
        conj = ((ViewCriteriaImpl) g).getConjunction();
      } else {
        ViewCriteriaRowImpl r = (ViewCriteriaRowImpl) g;
        m = rowMatches(r, row);
        conj = r.getConjunction();
      }
      res = res == null ? Boolean.valueOf(m) : Boolean.valueOf(join(res.booleanValue(), conj, m));
    }
    for (Object n : mNested) {
      boolean m = ((ViewCriteriaImpl) n).matches(row);
      res = res == null ? Boolean.valueOf(m) : Boolean.valueOf(join(res.booleanValue(), mConjunction, m));
    }
    return res == null || res.booleanValue();
  }

  private static boolean join(boolean a, String conj, boolean b) {
    return "Or".equalsIgnoreCase(conj) ? a || b : a && b;
  }

  private static boolean rowMatches(ViewCriteriaRowImpl r, AttributeList row) {
    Boolean res = null;
    for (Object o : r.getItem()) {
      ViewCriteriaItemImpl it = (ViewCriteriaItemImpl) o;
      boolean m = itemMatches(it, row);
      res = res == null ? Boolean.valueOf(m) : Boolean.valueOf(join(res.booleanValue(), it.getConjunction(), m));
    }
    return res == null || res.booleanValue();
  }

  private static boolean itemMatches(ViewCriteriaItemImpl it, AttributeList row) {
    // An attribute that is missing from the row counts as null, so IS NULL matches it.
    int index = row.getAttributeIndexOf(it.getAttribute());
    Object v = index < 0 ? null : plain(row.getAttribute(index));
    String op = it.getOperator().toUpperCase();
    if (op.equals("ISBLANK") || op.equals("IS NULL")) {
      return v == null || "".equals(v);
    }
    if (op.equals("ISNOTBLANK") || op.equals("IS NOT NULL")) {
      return v != null && !"".equals(v);
    }
    List values = it.getValue();
    // An IN with no values matches nothing.
    if (op.equals("IN")) {
      for (Object want : values) {
        if (compare(v, want, it.isUpperCaseCompare()) == 0) {
          return true;
        }
      }
      return false;
    }
    Object want = values.isEmpty() ? null : values.get(0);
    // Apart from the blank tests above, a null on either side never matches, and that includes
    // "<>".
    if (v == null || want == null) {
      return false;
    }
    String s = it.isUpperCaseCompare() ? v.toString().toUpperCase() : v.toString();
    String w = it.isUpperCaseCompare() ? want.toString().toUpperCase() : want.toString();
    if (op.equals("STARTSWITH")) {
      return s.startsWith(w);
    }
    if (op.equals("ENDSWITH")) {
      return s.endsWith(w);
    }
    if (op.equals("CONTAINS")) {
      return s.contains(w);
    }
    if (op.equals("DOESNOTCONTAIN")) {
      return !s.contains(w);
    }
    if (op.equals("LIKE")) {
      // The pattern must match the whole text. "%" stands for any run of characters and "_" for
      // exactly one. Everything else is taken literally.
      return s.matches(Pattern.quote(w).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
    }
    if (op.equals("BETWEEN")) {
      // With only one value, BETWEEN works as equality.
      Object hi = values.size() > 1 ? values.get(1) : want;
      return compare(v, want, it.isUpperCaseCompare()) >= 0 && compare(v, hi, it.isUpperCaseCompare()) <= 0;
    }
    int c = compare(v, want, it.isUpperCaseCompare());
    if (op.equals("<>") || op.equals("!=")) {
      return c != 0;
    }
    if (op.equals("<")) {
      return c < 0;
    }
    if (op.equals(">")) {
      return c > 0;
    }
    if (op.equals("<=")) {
      return c <= 0;
    }
    if (op.equals(">=")) {
      return c >= 0;
    }
    // Any operator not listed here is treated as equality.
    return c == 0;
  }

  private static Object plain(Object v) {
    return v instanceof DomainInterface ? ((DomainInterface) v).getData() : v;
  }

  private static int compare(Object a, Object b, boolean upper) {
    a = plain(a);
    b = plain(b);
    if (a == null || b == null) {
      return a == b ? 0 : a == null ? -1 : 1;
    }
    // Numbers are compared by value through BigDecimal, so 5 and 5.0 count as equal. If either
    // side does not parse as a number, both are compared as text.
    if (a instanceof Number || b instanceof Number) {
      try {
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
      } catch (NumberFormatException e) {
        // not both numbers: compare their texts
      }
    }
    // Strings that are compared ignoring case go to the upper-cased text comparison below. Other
    // values fall back to text when the two classes differ.
    if (a instanceof Comparable && a.getClass().isInstance(b) && !(upper && a instanceof String)) {
      return ((Comparable) a).compareTo(b);
    }
    String s = upper ? a.toString().toUpperCase() : a.toString();
    String t = upper ? b.toString().toUpperCase() : b.toString();
    return s.compareTo(t);
  }
}
