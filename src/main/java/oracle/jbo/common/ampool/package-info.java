/**
 * Application module pooling: the pool managers, session cookies and the hooks a configuration
 * can plug in.
 */
package oracle.jbo.common.ampool;
