package oracle.jbo;

/**
 * The data of a session passed to a pool on activation.
 */
public interface SessionData
{
}
