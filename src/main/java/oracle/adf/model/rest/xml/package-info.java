/**
 * Applies the package-level Concealed annotation to this package.
 */
@Concealed
package oracle.adf.model.rest.xml;

import oracle.javatools.annotations.Concealed;
