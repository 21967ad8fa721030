/*
 * Checked exception carrying an optional message; it has no other state or behavior.
 */
package oracle.jbo.script.debug.client.bdi;

public class AmbiguousMethodException extends Exception
{    
    public AmbiguousMethodException()
    {
    }

    public AmbiguousMethodException(String s)
    {
        super(s);
    }
}
