/**
 * Puts the javatools Exported annotation on the config package.
 */
@Exported
package oracle.adf.model.config;

import oracle.javatools.annotations.Exported;
