/**
 * Applies the Concealed annotation to this whole package.
 */
@Concealed
package oracle.adf.model.connection.url.resource;

import oracle.javatools.annotations.Concealed;
