package oracle.jbo.server;

import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.datasource.EntityDataSource;

/**
 * An entity row whose entity reads its rows from an external data source.
 */
public class DSEntityImpl extends EntityImpl {
  /**
   * Makes the data source the definition names.
   */
  public static EntityDataSource getDataSourceInstance(DataSourceDef def) {
    // The definition must name an EntityDataSource; any other kind of data source fails this cast
    // with a ClassCastException.
    return (EntityDataSource) def.getNewDataSourceInstance();
  }
}
