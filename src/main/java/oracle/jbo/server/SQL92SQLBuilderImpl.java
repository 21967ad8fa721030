package oracle.jbo.server;

/**
 * The SQL builder of a database that speaks SQL-92 (and of the database in
 * compatibility mode that stands in for the vendor's).
 */
public class SQL92SQLBuilderImpl extends BaseSQLBuilderImpl {
  /** The shared builder of the class. */
  protected static SQLBuilder mSQLBuilderInterface;

  public SQL92SQLBuilderImpl() {
  }

  /**
   * Returns the shared builder, made on first use.
   */
  public static synchronized SQLBuilder getInterface() {
    // Synchronized, so concurrent first calls still make only one shared builder.
    if (sSQL92 == null) {
      sSQL92 = new SQL92SQLBuilderImpl();
    }
    return sSQL92;
  }

  /**
   * Declared after getInterface, but as a static field it starts null before any call.
   */
  private static SQL92SQLBuilderImpl sSQL92;

  public String getVersion() {
    return "SQL92 SQLBuilder version 1.0";
  }

  public String getDbType() {
    return "SQL92";
  }

  public String getPersistManagerClassName() {
    return oracle.jbo.pcoll.pmgr.DB2PersistManager.class.getName();
  }

  /**
   * Returns the trailer that locks the rows a query reads.
   */
  protected String getSqlVariantLockTrailer() {
    return "FOR UPDATE";
  }
}
