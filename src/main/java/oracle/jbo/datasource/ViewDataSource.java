package oracle.jbo.datasource;

import java.util.List;

import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * An external source of the rows of a view object (a service, a file, a
 * collection), used in place of its SQL query.
 */
public interface ViewDataSource {
  /**
   * Tells the source which view definition and view object it serves.
   */
  void setViewInfo(ViewDefImpl viewDef, ViewObjectImpl vo);

  /**
   * Returns the rows matching the criteria, each an attribute list by view attribute name.
   */
  List retrieveData(FindCriteria criteria);

  /**
   * Returns the number of rows matching the criteria's filter.
   */
  long estimateCount(FindCriteria criteria);
}
