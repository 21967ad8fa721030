/**
 * Applies the javatools Exported annotation to the bean handler package.
 */
@Exported
package oracle.adf.model.adapter.bean.handler;

import oracle.javatools.annotations.Exported;
