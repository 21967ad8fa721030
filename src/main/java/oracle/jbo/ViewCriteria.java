package oracle.jbo;

/**
 * TODO
 */
public class ViewCriteria implements java.io.Serializable
{
}
