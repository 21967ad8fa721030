/**
 * Marks the whole oracle.jbo.mom package with the imported Exported annotation.
 */
@Exported
package oracle.jbo.mom;

import oracle.javatools.annotations.Exported;
