package oracle.jbo;

import java.util.List;

/**
 * Interface that returns the various components of a data filter that's
 * applied to the current row.
 */
public interface DataFilter {
    /**
     * Returns a list of ViewCriteria objects for use in a data filter.
     * @return
     */
    public List<ViewCriteria> getSearchCriteria();

    /**
     * Returns a list of SortCriteria objects for use in a data filter.
     * @return
     */
    public List<SortCriteria> getSortCriteria();

    /**
     * Returns the list of attribute names used in the posted WHERE clause.
     * @return
     */
    public List<String> getSearchAttributeNames();


    /**
     * Returns the row context in case the current row is needed to apply the filter.
     * @return
     */
    public RowContext getRowContext();

}
