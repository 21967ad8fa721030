/**
 * Puts the javatools Concealed annotation on the connection package.
 */
@Concealed
package oracle.adf.model.connection;

import oracle.javatools.annotations.Concealed;
