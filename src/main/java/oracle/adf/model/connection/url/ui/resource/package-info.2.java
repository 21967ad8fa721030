/**
 * Marks the whole resource package with the Concealed annotation.
 */
@Concealed
package oracle.adf.model.connection.url.ui.resource;

import oracle.javatools.annotations.Concealed;
