package oracle.jbo.server;

import oracle.jbo.common.JBOClass;
import oracle.jbo.common.PropertyMetadata;

/**
 * Gives the SQL builder of a SQL flavor: "SQL92" (also for a flavor with no
 * builder of its own), "DB2", or the class name of a builder.
 */
public class SQLBuilderFactory {
  private SQLBuilderFactory() {
  }

  /**
   * Returns the builder of the flavor configured by jbo.SQLBuilder.
   */
  public static SQLBuilder create() {
    return create(null);
  }

  /**
   * Returns the builder of the flavor.
   * @param flavor the flavor, or null for the configured one
   */
  public static SQLBuilder create(String flavor) {
    if (flavor == null) {
      flavor = System.getProperty(PropertyMetadata.PN_SQLBUILDERIMPL.getName());
    }
    // An unset property and the flavor "Oracle" both give the SQL92 builder, so create() never
    // fails when jbo.SQLBuilder is not configured.
    if (flavor == null || flavor.equalsIgnoreCase("SQL92") || flavor.equalsIgnoreCase("Oracle")) {
      return SQL92SQLBuilderImpl.getInterface();
    }
    if (flavor.equalsIgnoreCase("DB2")) {
      return DB2SQLBuilderImpl.getInterface();
    }
    // Any other flavor is taken as a class name whose static getInterface() returns the builder.
    try {
      Class c = JBOClass.forName(flavor);
      return (SQLBuilder) c.getMethod("getInterface").invoke(null);
    } catch (Exception e) {
      return SQL92SQLBuilderImpl.getInterface();
    }
  }
}
