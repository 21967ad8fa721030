package oracle.jbo;

/**
 * TODO
 */
public class ScrollEvent extends JboEvent
{
}
