/**
 * Annotates the oracle.adf.model.placeholder package with Exported from
 * oracle.javatools.annotations.
 */
@Exported
package oracle.adf.model.placeholder;

import oracle.javatools.annotations.Exported;
