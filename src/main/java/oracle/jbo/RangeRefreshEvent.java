package oracle.jbo;

/**
 * TODO
 */
public class RangeRefreshEvent extends JboEvent
{
}
