package oracle.jbo;

/**
 * TODO
 */
public interface ScrollableDataFilter extends DataFilter
{
}
