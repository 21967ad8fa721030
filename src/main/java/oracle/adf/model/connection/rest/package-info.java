/**
 * Applies the Concealed annotation to the REST connection package.
 */
@Concealed
package oracle.adf.model.connection.rest;

import oracle.javatools.annotations.Concealed;
