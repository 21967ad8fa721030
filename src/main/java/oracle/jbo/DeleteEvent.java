package oracle.jbo;

/**
 * TODO
 */
public class DeleteEvent extends JboEvent
{
}
