/**
 * Applies the Concealed annotation to every type in this package.
 */
@Concealed
package oracle.adf.model.bc4j.meta;

import oracle.javatools.annotations.Concealed;
