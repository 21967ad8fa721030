package oracle.jbo;

/**
 * A data filter for a fetch of a range page.
 */
public interface RangePagingDataFilter extends DataFilter
{
}
