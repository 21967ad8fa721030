/**
 * Packages the JSON shape readers, marked with the Concealed annotation.
 */
@Concealed
package oracle.adf.model.rest.json.parser;

import oracle.javatools.annotations.Concealed;
