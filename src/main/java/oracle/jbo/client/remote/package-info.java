/**
 * Marks the client remote package as exported through the Exported annotation.
 */
@Exported
package oracle.jbo.client.remote;

import oracle.javatools.annotations.Exported;
