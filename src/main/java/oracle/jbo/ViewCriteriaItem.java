package oracle.jbo;

/**
 * TODO
 */
public class ViewCriteriaItem implements java.io.Serializable
{
}
