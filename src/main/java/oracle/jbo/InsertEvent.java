package oracle.jbo;

/**
 * TODO
 */
public class InsertEvent extends JboEvent
{
}
