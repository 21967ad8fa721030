/*
 * Checked exception with only the default constructor and no state.
 */
package oracle.jbo.script.debug.client.bdi;

public class ParseException extends Exception {
}
