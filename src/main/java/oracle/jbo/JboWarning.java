package oracle.jbo;

/**
 * Marks an exception that is reported as a warning: it is collected and shown
 * but does not stop the operation that raised it.
 */
public interface JboWarning
{
}
