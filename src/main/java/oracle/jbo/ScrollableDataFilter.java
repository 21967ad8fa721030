package oracle.jbo;

/**
 * A data filter for a scrollable fetch.
 */
public interface ScrollableDataFilter extends DataFilter
{
}
