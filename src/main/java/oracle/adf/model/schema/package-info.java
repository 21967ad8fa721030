/**
 * Puts the Concealed annotation on this package through its package-info declaration.
 */
@Concealed
package oracle.adf.model.schema;

import oracle.javatools.annotations.Concealed;
