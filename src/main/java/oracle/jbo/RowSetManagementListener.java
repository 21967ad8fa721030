package oracle.jbo;

/**
 * TODO
 */
public interface RowSetManagementListener extends java.util.EventListener
{
}
