/**
 * Applies the Concealed annotation to the whole REST data control package.
 */
@Concealed
package oracle.adf.model.rest;

import oracle.javatools.annotations.Concealed;
