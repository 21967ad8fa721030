/**
 * Applies the Exported annotation to the oracle.binding.expr package, which holds the expression
 * map and wrapper.
 */
@Exported
package oracle.binding.expr;

import oracle.javatools.annotations.Exported;
