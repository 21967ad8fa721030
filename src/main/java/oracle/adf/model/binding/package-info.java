/**
 * Applies the Exported annotation to the whole oracle.adf.model.binding package.
 */
@Exported
package oracle.adf.model.binding;

import oracle.javatools.annotations.Exported;
