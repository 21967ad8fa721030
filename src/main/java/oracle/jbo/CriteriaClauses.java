package oracle.jbo;

import oracle.jbo.common.CommonCriteriaAdapter;

/**
 * Contains the SQL WHERE clause for the query and, if caching is
 * supported, the WHERE clause for the cache.
 */
public class CriteriaClauses {

    // Fully developed SQL WHERE clause
    private String mClauseForQuery;
  
    // Simplified WHERE clause for client caching
    private String mClauseForCache;

    /**
     * Creates an empty CriteriaClauses instance.
     * @see ViewCriteria#setClauses(oracle.jbo.CriteriaClauses)
     */
    public CriteriaClauses() {
    }

    /**
     * Creates a CriteriaClause with pre-built WHERE clause string(s).
     * @param clauseForCache the given SQL WHERE clause string for client data caching
     * @param clauseForQuery the given full fledged SQL WHERE clause string 
     */
    public CriteriaClauses(String clauseForCache, String clauseForQuery) {
        this.mClauseForCache = clauseForCache;
        this.mClauseForQuery = clauseForQuery;
    }

    /**
     * Returns the cache ready SQL WHERE clause string 
     * @return the cache ready SQL WHERE clause string
     */
    public String getClauseForCache() {
        return mClauseForCache;
    }

    /**
     * Sets the cache ready SQL WHERE clause string
     * @param clause the cache ready SQL WHERE clause string to set
     */
    public void setClauseForCache(String clause) {
        this.mClauseForCache = clause;
    }

    /**
     * Returns the fully fledged SQL WHERE clause string
     * @return the fully fledged SQL WHERE clause string
     */
    public String getClauseForQuery() {
        return mClauseForQuery;
    }

    /**
     * Sets the fully fledged SQL WHERE clause string
     * @param clause the fully fledged SQL WHERE clause string to set
     */
    public void setClauseForQuery(String clause) {
        this.mClauseForQuery = clause;
    }
    
    /**
     * Builds the missing query and cache WHERE clauses of the given criteria,
     * depending on its criteria mode, and stores them back on the criteria
     * unless clause caching is disabled.
     *
     * @param criteria criteria whose clauses are built
     * @param criteriaAdapter criteria adapter to be used during building WHERE clause
     * @return the query and cache SQL WHERE clauses of the criteria, or null if criteria is null
     */
    public static CriteriaClauses buildCriteriaClauses(ViewCriteria criteria,
                                                       CriteriaAdapter criteriaAdapter)
    {
        // Fills in only the clauses that are missing and requested by the mode bits, reusing any
        // already cached on the criteria.
        CriteriaClauses clauses = null;

        // Basic Assert
        if (criteria == null)
        {
            return null;
        }
        
        clauses = criteria.getClauses();
        // Saved so the finally block can restore it; the mode is narrowed temporarily to make the
        // adapter produce one kind of clause at a time.
        int criteriaMode = criteria.getCriteriaMode();
        boolean isChanged = false;
        boolean isNew = false;
        boolean clausesCacheDisabled = criteria.clausesCacheDisabled();
        
        // If clauses is not cached, create it. 
        if (clauses == null)
        {
            // isNew distinguishes a fresh set from a cached one; only a fresh set triggers
            // temporary bind variable cleanup.
            clauses = new CriteriaClauses();
            isNew = true;
        }

        // If the adapter throws, the criteria mode is still restored, but nothing is stored back
        // on the criteria.
        try {
            // If our current set of clauses doesn't have the query
            // clause, and the given criteria has the query flag on,
            // then build and set query string.
            if (clauses.getClauseForQuery() == null &&
                (criteriaMode & ViewCriteria.CRITERIA_MODE_QUERY) != 0)
            {
                // Set mode to just query.
                criteria.doSetCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);
                
                // If this is a brand new CriteriaClauses, then clean up any 
                // temporary Bind Variables.
                if(isNew && criteriaAdapter instanceof CommonCriteriaAdapter )
                    ((CommonCriteriaAdapter)criteriaAdapter).cleanUpTemporaryBindVariables(criteria);
                
                // With the mode set to query only, the adapter builds the full database WHERE
                // clause; a null result leaves the clause missing, so it is rebuilt on the next
                // call.
                String criteriaString = criteriaAdapter.getCriteriaClause(criteria);
                
                clauses.setClauseForQuery(criteriaString);
                
                isChanged = true;
            }  
            
            // If our current set of clauses doesn't have the cache
            // clause, and the given criteria has the cache flag on,
            // then build and set cache string.
            if (clauses.getClauseForCache() == null &&
                (criteriaMode & ViewCriteria.CRITERIA_MODE_CACHE) != 0)
            {
                // Set mode to just cache.
                criteria.doSetCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE);
                
                // Same as above with the mode set to cache only, giving the simplified clause used
                // for client caching.
                String criteriaString = criteriaAdapter.getCriteriaClause(criteria);
                clauses.setClauseForCache(criteriaString);
                
                isChanged = true;
            } 
            
        }
        finally {
            // Reset the criteria mode.
            criteria.doSetCriteriaMode(criteriaMode);
        }

        // If there was an update, and the users has not disabled
        // cache of clauses set the new clauses back to criteria.
        if (isChanged && !clausesCacheDisabled)
        {
            // When caching is disabled, fresh clauses are still returned but rebuilt on every
            // call.
            criteria.setClauses(clauses);
        }
        
        // Finished. Return the clause 
        return clauses;
        
    }
  
}
