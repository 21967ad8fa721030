/*
 * Checked exception with no message constructor and no added state.
 */
package oracle.jbo.script.debug.client.bdi;

public class NoThreadException extends Exception {
}
