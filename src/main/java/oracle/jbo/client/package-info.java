/**
 * Annotates the client package itself with Exported, declared once here for the package.
 */
@Exported
package oracle.jbo.client;

import oracle.javatools.annotations.Exported;
