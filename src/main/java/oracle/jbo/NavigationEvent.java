package oracle.jbo;

/**
 * TODO
 */
public class NavigationEvent extends JboEvent
{
}
