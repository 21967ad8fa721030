/**
 * Package of event dispatch support for binding containers, annotated as exported.
 */
@Exported
package oracle.adf.model.binding.events;

import oracle.javatools.annotations.Exported;
