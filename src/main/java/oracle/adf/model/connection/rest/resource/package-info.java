/**
 * Applies the Concealed annotation to the whole resource package.
 */
@Concealed
package oracle.adf.model.connection.rest.resource;

import oracle.javatools.annotations.Concealed;
