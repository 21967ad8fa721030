/**
 * Puts the javatools Concealed annotation on the adfmf connection package.
 */
@Concealed
package oracle.adf.model.connection.adfmf;

import oracle.javatools.annotations.Concealed;
