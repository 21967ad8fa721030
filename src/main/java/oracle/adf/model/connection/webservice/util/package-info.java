/**
 * Applies the Concealed annotation to the whole webservice utility package.
 */
@Concealed
package oracle.adf.model.connection.webservice.util;

import oracle.javatools.annotations.Concealed;
