/**
 * Applies the Concealed annotation to the whole describe package.
 */
@Concealed
package oracle.adf.model.rest.describe;

import oracle.javatools.annotations.Concealed;
