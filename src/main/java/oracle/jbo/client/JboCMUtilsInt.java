package oracle.jbo.client;

import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * The IDE-dependent part of {@link JboCMUtils}: reads URLs out of the IDE's connection
 * descriptors.
 */
public interface JboCMUtilsInt
{
  /**
   * Returns the JDBC URL of a database connection.
   */
  String getJdbcUrl(ConnectionDescriptor desc) throws CMException;

  /**
   * Returns the IIOP URL of an application server connection.
   */
  String getIiopUrl(ConnectionDescriptor desc) throws CMException;
}
