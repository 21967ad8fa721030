/*
 * Callback interface that receives text one string per call.
 */
package oracle.jbo.script.debug.client.bdi;

public interface OutputListener {
     void putString(String s);
}
