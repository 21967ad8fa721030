package oracle.jbo.common;

/**
 * The personalization document that holds the layout (control hints) of a
 * view criteria, as the binding layer loads it.
 */
public interface PDefViewObjectLayoutInterface extends PDefViewObjectInterface
{
}
