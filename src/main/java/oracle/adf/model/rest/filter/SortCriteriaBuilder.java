package oracle.adf.model.rest.filter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.rest.RestURLEncoder;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.SortCriteria;
import oracle.jbo.ViewObject;

@Concealed
public class SortCriteriaBuilder {
    private static final String DESCENDING_ORDER = "desc";

    /**
     * Builds the desc,asc sort criteria order by string and then URL encode
     * 
     * @param vo
     * @param sortItemsDelimiter
     * @param orderPrefix
     * @return Encoded string of combination of both sort and default db sort.
     */
    public static String getEncodedOrderByString(ViewObject vo, char sortItemsDelimiter, char orderPrefix) {
        String orderBy = getOrderByString(vo, sortItemsDelimiter, orderPrefix);

        // A null order-by string passes straight through, so the caller must handle the no-sort
        // case.
        return null != orderBy ? RestURLEncoder.encodeSegment(orderBy) : orderBy;
    }

    /**
     * Builds the desc,asc sort criteria order by string from vo. When you have both sort-criteria and default db sort it
     * merges both and returns the order by string.
     * 
     * @param vo
     * @param sortItemsDelimiter
     * @param orderPrefix
     * @return the order by string, or null when there is no sort criteria
     */
    public static String getOrderByString(ViewObject vo, char sortItemsDelimiter, char orderPrefix) {
        // When both explicit sort criteria and DB sort criteria are present, they are merged.
        // Otherwise whichever one is non-empty is used, with explicit criteria preferred.
        SortCriteria[] sortCriteria = vo.getSortCriteria();
        SortCriteria[] dbSortCriteria = vo.getDBSortCriteria();

        if (sortCriteria != null && sortCriteria.length > 0 && dbSortCriteria != null && dbSortCriteria.length > 0) {
            return getMergedSortCriteriaString(sortCriteria, dbSortCriteria, sortItemsDelimiter, orderPrefix);
        }

        sortCriteria = sortCriteria == null || sortCriteria.length == 0 ? dbSortCriteria : sortCriteria;

        if (sortCriteria != null && sortCriteria.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (SortCriteria sc : sortCriteria) {
                prepareIndividualSortCriteriaString(sb, sc, sortItemsDelimiter, orderPrefix);
            }
            // Each item is written with a leading delimiter, so substring(1) drops the first one.
            // For example, delimiter ',' and prefix ':' give "A,B:desc". The loop always appends
            // at least one item, so the builder is never empty here.
            return sb.substring(1);
        }
        return null;
    }

    /**
     * This returns null for a null or empty list, and otherwise uses the same item format as
     * getOrderByString.
     */
    public static String getSortCriteriaStringForFilter(List<SortCriteria> sortCriteriaList, char sortItemsDelimiter,
                                                        char orderPrefix) {
        if (sortCriteriaList != null && sortCriteriaList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SortCriteria sc : sortCriteriaList) {
                prepareIndividualSortCriteriaString(sb, sc, sortItemsDelimiter, orderPrefix);
            }
            return sb.substring(1);
        }
        return null;
    }

    private static void prepareIndividualSortCriteriaString(StringBuilder sb, SortCriteria sc,
                                                            char sortItemsDelimiter, char orderPrefix) {
        // Ascending order adds no suffix. Only descending order appends the prefix followed by
        // "desc".
        sb.append(sortItemsDelimiter).append(sc.getAttributeName());
        if (sc.isDescending()) {
            sb.append(orderPrefix).append(DESCENDING_ORDER);
        }
    }

    /**
     * Merge sort criteria and default db sort criteria and returns the order by string.
     * 
     * @param sortCriteria
     * @param dbSortCriteria
     * @param sortItemsDelimiter
     * @param orderPrefix
     * @return the merged order by string, or null when nothing was merged
     */
    public static String getMergedSortCriteriaString(SortCriteria[] sortCriteria, SortCriteria[] dbSortCriteria,
                                                      char sortItemsDelimiter, char orderPrefix) {

        // Keying by attribute name removes duplicates. Because explicit criteria are put first,
        // they lead the order and their direction wins for any attribute that appears in both.
        Map<String, Boolean> mergedSortCriteria = new LinkedHashMap<String, Boolean>(8);

        // Add explicitly defined sort criteria first so that they take precedence.
        for (SortCriteria sc : sortCriteria) {
            mergedSortCriteria.put(sc.getAttributeName(), sc.isDescending());
        }
        // DB sort columns not named already follow.
        for (SortCriteria sc : dbSortCriteria) {
            mergedSortCriteria.putIfAbsent(sc.getAttributeName(), sc.isDescending());
        }

        if (!mergedSortCriteria.isEmpty()) {
            // Iterate over map and build the order by string
            StringBuilder sb = new StringBuilder();
            // LinkedHashMap keeps insertion order, so the columns follow the order of the input
            // arrays, with explicit columns first.
            for (Map.Entry<String, Boolean> entry : mergedSortCriteria.entrySet()) {
                sb.append(sortItemsDelimiter).append(entry.getKey());
                if (entry.getValue()) {
                    sb.append(orderPrefix).append(DESCENDING_ORDER);
                }
            }
            return sb.substring(1);
        }
        return null;
    }

}
