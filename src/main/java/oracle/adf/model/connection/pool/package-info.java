/**
 * Puts the javatools Concealed annotation on the connection pool package.
 */
@Concealed
package oracle.adf.model.connection.pool;

import oracle.javatools.annotations.Concealed;
