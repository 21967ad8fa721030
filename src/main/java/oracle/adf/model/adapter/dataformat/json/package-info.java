/**
 * Marks this whole package with the Concealed annotation.
 */
@Concealed
package oracle.adf.model.adapter.dataformat.json;

import oracle.javatools.annotations.Concealed;
