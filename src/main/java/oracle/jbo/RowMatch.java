package oracle.jbo;

/**
 * TODO
 */
public class RowMatch implements java.io.Serializable
{
}
