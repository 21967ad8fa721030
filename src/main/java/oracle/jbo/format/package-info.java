/**
 * Marks the oracle.jbo.format package with the Exported annotation.
 */
@Exported
package oracle.jbo.format;

import oracle.javatools.annotations.Exported;
