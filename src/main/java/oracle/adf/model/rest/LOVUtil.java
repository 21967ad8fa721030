package oracle.adf.model.rest;

import java.util.Collections;
import java.util.Map;

import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Helpers for the lists of values of REST resources.
 */
public final class LOVUtil {
    /**
     * Attribute property holding the finder parameters given explicitly in an LOV resource path;
     * when set, the finder parameters are not looked up from the list's bindings.
     */
    public static final String SKIP_FINDER_PARAMETER_LOOKUP = "__SKIP_FINDER_PARAMETER_LOOKUP__";

    private LOVUtil() {
    }

    /**
     * Records that the finder parameters of the attribute's list are given explicitly.
     * @param attrDef the attribute with the list of values.
     * @param finderParams the parameter values given in the path (name to value), may be empty.
     */
    public static void setSkipFinderParameterLookUp(ViewAttributeDefImpl attrDef, Map finderParams) {
        // Null is stored as an empty map because a missing property means "look the parameters
        // up". An empty map still means the lookup is skipped.
        attrDef.setProperty(SKIP_FINDER_PARAMETER_LOOKUP,
                            finderParams == null ? Collections.emptyMap() : finderParams);
    }

    /**
     * @return the finder parameters given explicitly for the attribute's list, or null when they
     *         are to be looked up.
     */
    public static Map getSkipFinderParameters(ViewAttributeDefImpl attrDef) {
        // Any non-null result, even an empty map, means the lookup is skipped. The cast fails if
        // something other than a Map was stored under the name.
        return (Map)attrDef.getProperty(SKIP_FINDER_PARAMETER_LOOKUP);
    }

    /**
     * What a describer is told of the list of values of the attribute it describes: the LOV
     * resource and the attribute it serves.
     */
    public static class LOVResourceInfo {
        private final LOVResource mResource;
        private final String mAttributeName;

        /**
         * @param resource the REST resource of the list.
         * @param attributeName the attribute the list serves.
         */
        public LOVResourceInfo(LOVResource resource, String attributeName) {
            mResource = resource;
            mAttributeName = attributeName;
        }

        public LOVResource getLOVResource() {
            return mResource;
        }

        public String getAttributeName() {
            return mAttributeName;
        }
    }
}
