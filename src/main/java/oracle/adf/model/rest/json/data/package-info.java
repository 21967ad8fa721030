/**
 * Packages the inferred JSON shape types under the Concealed annotation.
 */
@Concealed
package oracle.adf.model.rest.json.data;

import oracle.javatools.annotations.Concealed;
