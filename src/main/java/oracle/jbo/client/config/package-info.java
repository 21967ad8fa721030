/**
 * Annotates the configuration package itself with Exported, declared once here for the package.
 */
@Exported
package oracle.jbo.client.config;

import oracle.javatools.annotations.Exported;
