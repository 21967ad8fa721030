package oracle.jbo.common.xml;

/**
 * A target the rows of a row set are written to as XML elements.
 */
public interface XmlOutput
{
}
