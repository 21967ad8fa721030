package oracle.jbo;

/**
 * TODO
 */
public interface RowSetListener extends java.util.EventListener
{
}
