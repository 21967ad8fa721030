package oracle.jbo;

/**
 * TODO
 */
public interface RangePagingDataFilter extends DataFilter
{
}
