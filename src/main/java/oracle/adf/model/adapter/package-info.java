/**
 * Applies the imported Concealed annotation to the whole package, not single types.
 */
@Concealed
package oracle.adf.model.adapter;

import oracle.javatools.annotations.Concealed;
