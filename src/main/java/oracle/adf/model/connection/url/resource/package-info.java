/**
 * Marks this resource package with the Concealed annotation from oracle.javatools.annotations.
 */
@Concealed
package oracle.adf.model.connection.url.resource;

import oracle.javatools.annotations.Concealed;
