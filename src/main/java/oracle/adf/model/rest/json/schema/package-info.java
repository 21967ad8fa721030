/**
 * Applies the Concealed annotation to the whole JSON schema package.
 */
@Concealed
package oracle.adf.model.rest.json.schema;

import oracle.javatools.annotations.Concealed;
