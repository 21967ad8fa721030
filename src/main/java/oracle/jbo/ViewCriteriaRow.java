package oracle.jbo;

/**
 * TODO
 */
public class ViewCriteriaRow implements java.io.Serializable
{
}
