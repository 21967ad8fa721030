/**
 * Exported marks this package as public API for the handler interfaces.
 */
@Exported
package oracle.adf.model.adapter.bean.handler;

import oracle.javatools.annotations.Exported;
