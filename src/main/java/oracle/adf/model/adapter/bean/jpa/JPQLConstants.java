package oracle.adf.model.adapter.bean.jpa;

/**
 * JPQL Constants and Delimiters
 */
public interface JPQLConstants {
    /**
     * JPQL Select Statement String
     */  
    String SELECT_S = "SELECT";
    /**
     * JPQL From String
     */  
    String FROM_S = "FROM";
    /**
     * JPQL As String
     */  
    String AS_S = "AS";
    /**
     * JPQL Where String
     */  
    String WHERE_S = "WHERE";
    /**
     * Used only inside the join regular expressions, where it is followed by whitespace and JOIN.
     */
    String INNER_S = "INNER";
    /**
     * JPQL Inner Join String
     */      
    String INNER_JOIN_S = "INNER JOIN";
    /**
     * JPQL Join String
     */      
    String JOIN_S = "JOIN";
    /**
     * Used only inside the left and left outer join regular expressions, where it is followed by
     * whitespace and JOIN or OUTER JOIN.
     */
    String LEFT_S = "LEFT";
    /**
     * JPQL Left Join String
     */      
    String LEFT_JOIN_S = "LEFT JOIN";
    /**
     * JPQL Left Outer Join String
     */      
    String LEFT_OUTER_JOIN_S = "LEFT OUTER JOIN";
    /**
     * JPQL Join Fetch String
     */      
    String JOIN_FETCH_S = "JOIN FETCH";
    /**
     * JPQL Order By String
     */      
    String ORDER_BY_S = "ORDER BY";
    /**
     * JPQL Group By String
     */      
    String GROUP_BY_S = "GROUP BY";
    /**
     * JPQL Having String
     */      
    String HAVING_S = "HAVING";
    /**
     * JPQL Asc String
     */      
    String ASC_S = "ASC";
    /**
     * JPQL Desc String
     */      
    String DESC_S = "DESC";
    /**
     * JPQL And String
     */      
    String AND_S = "AND";
    /**
     * JPQL Or String
     */      
    String OR_S = "OR";
    /**
     * JPQL Like String
     */      
    String LIKE_S = "LIKE";
    /**
     * JPQL Not Like String
     */      
    String NOT_LIKE_S = "NOT LIKE";
    /**
     * JPQL Between String
     */      
    String BETWEEN_S = "BETWEEN";
    /**
     * JPQL Not Between String
     */      
    String NOT_BETWEEN_S = "NOT BETWEEN";
    /**
     * JPQL Is Null String
     */      
    String IS_NULL_S = "IS NULL";
    /**
     * JPQL Is Not Null String
     */      
    String IS_NOT_NULL_S = "IS NOT NULL";
    /**
     * JPQL Distinct String
     */      
    String DISTINCT_S = "DISTINCT";
    /**
     * JPQL Abs String
     */      
    String ABS_S = "ABS";
    /**
     * JPQL Avg String
     */      
    String AVG_S = "AVG";
    /**
     * JPQL Concat String
     */      
    String CONCAT_S = "CONCAT";
    /**
     * JPQL Count String
     */      
    String COUNT_S = "COUNT";
    /**
     * JPQL Length String
     */      
    String LENGTH_S = "LENGTH";
    /**
     * JPQL Locate String
     */      
    String LOCATE_S = "LOCATE";
    /**
     * JPQL Lower String
     */      
    String LOWER_S = "LOWER";
    /**
     * JPQL Max String
     */      
    String MAX_S = "MAX";
    /**
     * JPQL Min String
     */      
    String MIN_S = "MIN";
    /**
     * JPQL Mod String
     */      
    String MOD_S = "MOD";
    /**
     * JPQL Upper String
     */      
    String UPPER_S = "UPPER";
    /**
     * JPQL SubString String
     */      
    String SUBSTRING_S = "SUBSTRING";
    /**
     * JPQL Sqrt String
     */      
    String SQRT_S = "SQRT";
    /**
     * JPQL Sum String
     */      
    String SUM_S = "SUM";
    /**
     * JPQL Trim String
     */      
    String TRIM_S = "TRIM";
    /**
     * JPQL In String
     */      
    String IN_S = "IN";
}
