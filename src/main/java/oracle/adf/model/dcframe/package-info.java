/**
 * Tags the dcframe package with the Concealed annotation from javatools.
 */
@Concealed
package oracle.adf.model.dcframe;

import oracle.javatools.annotations.Concealed;
