/**
 * Applies the Concealed annotation to the exception package.
 */
@Concealed
package oracle.adf.model.connection.rest.exception;

import oracle.javatools.annotations.Concealed;
