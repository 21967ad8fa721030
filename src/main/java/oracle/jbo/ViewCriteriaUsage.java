package oracle.jbo;

/**
 * TODO
 */
public class ViewCriteriaUsage implements java.io.Serializable
{
}
