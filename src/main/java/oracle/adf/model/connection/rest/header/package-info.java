/**
 * Applies the Concealed annotation to the whole header package.
 */
@Concealed
package oracle.adf.model.connection.rest.header;

import oracle.javatools.annotations.Concealed;
