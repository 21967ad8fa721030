package oracle.jbo;

/**
 * TODO
 */
public class Key implements java.io.Serializable, Comparable
{
}
