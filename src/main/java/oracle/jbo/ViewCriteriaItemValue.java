package oracle.jbo;

/**
 * TODO
 */
public class ViewCriteriaItemValue implements java.io.Serializable
{
}
