package oracle.jbo;

/**
 * TODO
 */
public class RowSetManagementEvent extends JboEvent
{
}
