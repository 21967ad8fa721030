/**
 * Applies the Concealed annotation once to the whole package instead of to each class.
 */
@Concealed
package oracle.adf.model.connection.url;

import oracle.javatools.annotations.Concealed;
