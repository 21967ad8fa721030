/**
 * Tags the events package with the Exported annotation from javatools.
 */
@Exported
package oracle.adf.model.events;

import oracle.javatools.annotations.Exported;
