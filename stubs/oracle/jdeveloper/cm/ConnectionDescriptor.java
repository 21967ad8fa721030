// Stand-in for the IDE connection manager's descriptor of a named connection (no IDE here: only
// the type that the connection helpers take).
package oracle.jdeveloper.cm;

/**
 * A connection of the IDE.
 */
public class ConnectionDescriptor
{
}
