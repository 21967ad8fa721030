/**
 * Applies the Exported annotation to the oracle.binding.criteria package, which holds the search
 * criteria types.
 */
@Exported
package oracle.binding.criteria;

import oracle.javatools.annotations.Exported;
