/**
 * Marks the package as internal to the framework.
 */
@Concealed
package oracle.adf.model.dcframe;

import oracle.javatools.annotations.Concealed;
