/**
 * Applies the Concealed annotation to the whole common package.
 */
@Concealed
package oracle.adf.model.rest.core.common;

import oracle.javatools.annotations.Concealed;
