/*
 * Checked exception with no message or cause; only its type informs callers.
 */
package oracle.jbo.script.debug.client.bdi;

public class VMLaunchFailureException extends Exception
{
    public VMLaunchFailureException()
    {
        super();
    }

}
