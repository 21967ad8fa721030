/**
 * Applies the Exported annotation to the oracle.binding package, which holds the core binding
 * interfaces.
 */
@Exported
package oracle.binding;

import oracle.javatools.annotations.Exported;
