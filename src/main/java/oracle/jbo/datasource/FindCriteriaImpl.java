/*
 * Setters store each value and the FindCriteria getters return it unchanged, which is what a
 * ViewDataSource's retrieveData and estimateCount read.
 */
package oracle.jbo.datasource;

import java.util.List;

import oracle.jbo.common.types.SortOrder;
import oracle.jbo.common.types.ViewCriteria;

/**
 * The criteria of a find on an external data source, as a view object fills them.
 */
public class FindCriteriaImpl implements FindCriteria {
  private String mSQL;
  private List mParameters;
  private ViewCriteria mFilter;
  private SortOrder mSortOrder;
  private List mFindAttribute;
  /**
   * Starts at 0, the first row.
   */
  private int mFetchStart;
  /**
   * Starts at -1, which FindCriteria reads as all rows, so a find that never sets a size puts no
   * limit on the rows.
   */
  private int mFetchSize = -1;

  public String getSQL() {
    return mSQL;
  }

  public void setSQL(String sql) {
    mSQL = sql;
  }

  public List getParameters() {
    return mParameters;
  }

  public void setParameters(List parameters) {
    mParameters = parameters;
  }

  public ViewCriteria getFilter() {
    return mFilter;
  }

  public void setFilter(ViewCriteria filter) {
    mFilter = filter;
  }

  public SortOrder getSortOrder() {
    return mSortOrder;
  }

  public void setSortOrder(SortOrder sortOrder) {
    mSortOrder = sortOrder;
  }

  public List getFindAttribute() {
    return mFindAttribute;
  }

  /**
   * Keeps the caller's list itself, so later changes to it show through getFindAttribute.
   */
  public void setFindAttribute(List attrs) {
    mFindAttribute = attrs;
  }

  public int getFetchStart() {
    return mFetchStart;
  }

  public void setFetchStart(int start) {
    mFetchStart = start;
  }

  public int getFetchSize() {
    return mFetchSize;
  }

  public void setFetchSize(int size) {
    mFetchSize = size;
  }
}
