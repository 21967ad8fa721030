package oracle.jbo;

/**
 * TODO
 */
public class NameValuePairs implements AttributeList, java.io.Serializable
{
}
