package oracle.jbo;

/**
 * TODO
 */
public class UpdateEvent extends JboEvent
{
}
