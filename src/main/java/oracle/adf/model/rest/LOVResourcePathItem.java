package oracle.adf.model.rest;

/**
 * One step of the path to the REST resource that serves a list of values: a resource, and
 * optionally the finder that filters it.
 */
public class LOVResourcePathItem {
    private final String mResource;
    private final String mFinder;

    /**
     * @param resource the resource (collection) name.
     */
    public LOVResourcePathItem(String resource) {
        this(resource, null);
    }

    /**
     * @param resource the resource (collection) name.
     * @param finder the finder filtering the resource, may be null.
     */
    public LOVResourcePathItem(String resource, String finder) {
        mResource = resource;
        mFinder = finder;
    }

    public String getResource() {
        return mResource;
    }

    public String getFinder() {
        return mFinder;
    }

    @Override
    public String toString() {
        // E.g. resource "Emps" with finder "ByDept" gives "Emps?finder=ByDept"; without a finder,
        // just "Emps".
        return mFinder == null ? mResource : mResource + "?finder=" + mFinder;
    }
}
