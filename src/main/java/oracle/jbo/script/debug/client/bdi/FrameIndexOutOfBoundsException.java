/*
 * Unchecked index exception type with no extra state and only default construction.
 */
package oracle.jbo.script.debug.client.bdi;

public class FrameIndexOutOfBoundsException extends IndexOutOfBoundsException {
}
