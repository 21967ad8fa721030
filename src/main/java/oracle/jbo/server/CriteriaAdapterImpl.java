/*
 * Supplies the server-side hooks that the shared criteria adapter calls while turning view
 * criteria into a SQL WHERE clause. Most hooks look up the criteria's view object. When it is a
 * ViewObjectImpl they delegate to it or to its view definition; otherwise they return null or
 * their input unchanged. SQL dialect details go to a builder obtained from SQLBuilderFactory on
 * each call. setupBindVarExtendedData post-processes a finished clause: it records the ordinal
 * positions of each named bind variable and, for binding style 0, rewrites the names to JDBC '?'
 * markers.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.RowSet;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewObject;
import oracle.jbo.common.CommonCriteriaAdapter;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.format.Formatter;

public class CriteriaAdapterImpl extends CommonCriteriaAdapter implements ViewCriteriaAdapter {

    /**
     * Parses the entered string with the attribute's UI hints in the session locale. For
     * character-typed SQL columns that have format information, it then reformats the parsed value
     * with the formatter's default pattern. Any exception is swallowed, including one from a
     * missing view object or hints, and the value reached so far is returned: the raw string if
     * parsing failed.
     */
    protected Object formatAttributeValue(ViewCriteria vc, AttributeDef curDef, String valString) {
        Object val = valString;
        try {
            AttributeHints adImpl = curDef.getUIHelper();
            LocaleContext lctx =
                vc.getViewObject(true).getApplicationModule().getSession().getLocaleContext();
            val = adImpl.parseFormattedAttribute(valString, lctx);
            if (adImpl.hasFormatInformation(lctx) && JboTypeMap.isCharType(curDef.getSQLType())) {
                Formatter formatter = adImpl.getFormatter(lctx);
                val = formatter.format(formatter.getDefaultFormatString(), val);
            }
        } catch (Exception e) {
        }

        return val;
    }

    protected String getWhereFragmentFromVO(ViewCriteria criteria, ViewCriteriaItem critItem) {
        // The root criteria's view object is used, so nested criteria get their item clauses from
        // the top-level view object.
        ViewObject vo = criteria.getRootViewCriteria().getViewObject();
        //Ask the VO to get the critItem clause
        if (vo != null && vo instanceof ViewObjectImpl) {
            // skip the effective dated transient criteria
            if ((((ViewObjectImpl)vo).isEffectiveDated())) {
                // Identity comparison: only the definition object of the effective-date transient
                // attribute is matched, and for it null is returned instead of a clause from the
                // view object.
                AttributeDef attr = critItem.getAttributeDef();
                AttributeDef effDate =
                    ((ViewObjectImpl)vo).getViewDef().getEffectiveDateTransientAttr();
                if (attr == effDate)
                    return null;
            }
            return ((ViewObjectImpl)vo).getCriteriaItemClause(critItem);
        }
        return null;
    }

    /**
     * Returns null both when the root criteria has no ViewObjectImpl and when that view object has
     * no SQL-generation row set.
     */
    protected RowSet getRowSetForSqlGen(ViewCriteria vc) {
        ViewObject vo = vc.getRootViewCriteria().getViewObject();
        if (vo != null && vo instanceof ViewObjectImpl) {
            RowSet rs = ((ViewObjectImpl)vo).getRowSetForSqlGen();
            if (rs != null) {
                return rs;
            }
        }
        return null;
    }

    /**
     * Same lookup as above, for the bind values map; returns null without a ViewObjectImpl.
     */
    protected HashMap getBindValsForSqlGen(ViewCriteria vc) {
        ViewObject vo = vc.getRootViewCriteria().getViewObject();
        if (vo != null && vo instanceof ViewObjectImpl) {
            return ((ViewObjectImpl)vo).getBindValsForSqlGen();
        }
        return null;
    }
    
    /**
     * Calls the superclass version directly, so the range-finder branch of this class's
     * getCriteriaClause override is not taken here.
     */
    public String getViewCriteriaClause(ViewObject vo, ViewCriteria criteria) {
        return super.getCriteriaClause(vo.getAttributeDefs(), criteria);
    }

    // Overridden so that criteria on outer-joined, non kind-1 attributes are optional
    protected boolean isLHSFragmentOptional(ViewCriteria vc, AttributeDef attrDef, String lhs) {
        //check for join criteria to be in query
        if ((vc.isAppliedIfJoinSatisfied()) && (vc.isCriteriaForRowMatch())) {
            //condition for testing outer join
            if (isCriteriaItemOuterJoined(attrDef) &&
                (attrDef.getAttributeKind() != 1))
                return true;
        }
        return false;
    }

    /**
     * Walks from the criteria item to its attribute definition and then to the entity reference.
     * Any missing link gives false, so only items on entity-backed view attributes can count as
     * outer-joined.
     */
    protected static boolean isCriteriaItemOuterJoined(AttributeDef attrDefViewCriteria) {
        if (!(attrDefViewCriteria instanceof ViewCriteriaItem))
            return false;

        ViewCriteriaItem vcItem = (ViewCriteriaItem)attrDefViewCriteria;
        if (!(vcItem.getAttributeDef() instanceof ViewAttributeDefImpl))
            return false;

        ViewAttributeDefImpl vAttrDef = (ViewAttributeDefImpl)vcItem.getAttributeDef();
        EntityReference eRef = vAttrDef.getEntityReference();
        if (eRef == null)
            return false;

        // join types 2 and 4 are the outer join kinds
        return (eRef.getJoinType() == 2 ||
            eRef.getJoinType() == 4);
    }

    protected String setupBindVarExtendedData(ViewCriteria criteria, String criteriaClause) {

        // The builder's default binding style is replaced by the view object's style when one
        // exists. Style 2 returns the clause untouched and skips position tracking.
        int bindingStyle = this.getSQLBuilder().getDefaultBindingStyle();
        boolean bVarsExist = false;
        // Matches a colon followed by zero or more word characters, so a bare ':' also matches; it
        // yields an empty name, which is ignored below.
        String bindVarPattern = ":\\w*";

        // use the binding style of the vo when one is available
        ViewObject vo = criteria.getViewObject(true);
        if (vo != null && vo instanceof ViewObjectImpl) {
            bindingStyle = ((ViewObjectImpl)vo).getBindingStyle();
        }
        if (bindingStyle == 2)
            return criteriaClause;

        //               setup VariableValueManager to hold the values
        VariableValueManager varMgr = criteria.ensureVariableManager();
        if (varMgr != null) {
            // Incremented only for matches naming a variable the manager knows, giving each such
            // occurrence a 0-based ordinal. For example, ":a = x OR :b = y OR :a IS NULL" with a
            // and b defined gives a -> [0, 2] and b -> [1].
            int index = 0;
            Pattern pattern = Pattern.compile(bindVarPattern);
            Matcher bindVarMatcher = pattern.matcher(criteriaClause);
            HashMap<String, ArrayList<Integer>> posMap = new HashMap<String, ArrayList<Integer>>();
            while (bindVarMatcher.find()) {
                String variableName =
                    criteriaClause.substring(bindVarMatcher.start() + 1, bindVarMatcher.end());
                if ((variableName != null) && (variableName.length() > 0)) {
                    // Set for any non-empty name, whether or not the variable manager knows it.
                    bVarsExist = true;
                    Variable var = varMgr.lookupVariable(variableName);
                    if (var != null) {
                        ArrayList<Integer> positions = posMap.get(variableName);
                        if (positions == null) {
                            positions = new ArrayList<Integer>();
                            posMap.put(variableName, positions);
                        }
                        positions.add(index++);
                    }
                }
            }
            // Converts each position list to an int[]. Temporary variables hold the array
            // themselves; other variables have it stored on the criteria under the variable name.
            for (Map.Entry<String, ArrayList<Integer>> entry : posMap.entrySet()) {
                ArrayList<Integer> positions = entry.getValue();
                int[] data = new int[positions.size()];
                index = 0;
                for (Integer position : positions) {
                    data[index++] = position.intValue();
                }
                Variable var = varMgr.lookupVariable(entry.getKey());
                if (ViewCriteria.isTemporaryVariable(var)) {
                    var.setExtendedData(data);
                } else {
                    criteria.setExtendedDataForVarName(entry.getKey(), data);
                }
            }
        }
        // replace all occurrences of bindvars
        if (bindingStyle == 0 && bVarsExist) {
            // Every match of the pattern, known variable or not, becomes a positional '?' marker.
            return criteriaClause.replaceAll(bindVarPattern, "?");
        }

        return criteriaClause;
    }

    protected String getStringConcatOper(boolean bIncludeSpaces) {
        return this.getSQLBuilder().getStringConcatOper(bIncludeSpaces);
    }

    protected String getFormattedLHSCompareFragment(ViewCriteria vc, AttributeDef attrDef,
                                                    int sqlType, String lhs, Object rhs) {
        // Passes the criteria's own view object to the builder, not the root criteria's.
        return this.getSQLBuilder().getFormattedLHSCompareFragment(vc.getViewObject(), vc, attrDef,
                                                                   sqlType, lhs, rhs);
    }

    protected String getFormattedRHSCompareFragment(ViewCriteria vc, AttributeDef attrDef,
                                                    int sqlType, String rhs) {
        return this.getSQLBuilder().getFormattedRHSCompareFragment(vc.getViewObject(), vc, attrDef,
                                                                   sqlType, rhs);
    }

    /**
     * Returns a String representing a SQL expression for comparsion in criteria where clause.
     * Table alias references in the expression are rewritten for use in a subquery.
     */
    protected String replaceSQLDerivedAttrTableAlias(ViewCriteria vc, String sqlExpr,
                                                     String aliasSuffix) {
        EntityReference[] eRefs = null;
        // Single-element array that receives the builder's modified flag; the flag is not read
        // here.
        boolean[] isModified = new boolean[1];
        ViewObject vo = vc.getViewObject();
        if (vo != null && vo instanceof ViewObjectImpl) {
            ViewDefImpl viewDef = ((ViewObjectImpl)vo).getViewDef();
            if (viewDef != null)
                eRefs = viewDef.getEntityReferences();
        }
        // With no entity references there is nothing to rewrite, so the expression is returned as
        // given. This covers a non-ViewObjectImpl view object and a missing view definition.
        if (eRefs == null)
            return sqlExpr;
        return this.getSQLBuilder().processClauseForSubQuery(sqlExpr, eRefs, aliasSuffix, true,
                                                             isModified);
    }

    private SQLBuilder getSQLBuilder() {
        // A builder is requested from the factory on every call; this class keeps no reference to
        // it.
        return SQLBuilderFactory.create();
    }
    
    protected String getWildCardEscapeVal(String val, boolean isBindVarVal, boolean forQuery) {
        return this.getSQLBuilder().getWildCardEscapeVal(val, isBindVarVal, forQuery);
    }
    
    protected String getEscapeClause(boolean forQuery) {
        return this.getSQLBuilder().getEscapeClause(forQuery);
    }
    
    protected String getCriteriaClause(AttributeDef[] attrDefs, ViewCriteria criteria) {

        //fetch criteria property which says that this viewcriteria have been created for querying plsql rangefinder
        //if so use the effective date range query, else call the super version of this.

        if (criteria.getProperty("_RANGE_FINDER_VC_") != null) {
            // Any non-null "_RANGE_FINDER_VC_" property routes generation to the effective-date
            // range query; the property's value itself is not examined.
            return EffectiveDateRangeOperation.getEffectiveDateRangeQuery(criteria);
        } else {
            return super.getCriteriaClause(attrDefs, criteria);
        }
    }

    /**
     * Generate the SQL to apply the Criteria object.
     * Gives calling code performing custom SQL generation the opportunity to apply additional or custom
     * restrictions of their own to the generated SQL.
     * @param vc The ViewCriteria to be applied
     * @return The generated SQL
     */
    public String getCriteriaClause(ViewCriteria vc) {
        ViewObject vo = vc.getViewObject();
        if (vo instanceof ViewObjectImpl) {
            ViewDefImpl viewDef = ((ViewObjectImpl)vo).getViewDef();
            // The view definition's criteria trigger gets the first say. A non-null result
            // replaces the generic clause entirely; null falls back to the superclass, as does any
            // view object that is not a ViewObjectImpl.
            String criteriaClause =
                viewDef.invokeCriteriaTrigger((ViewObjectImpl)vo, vc);
            if (criteriaClause != null)
                return criteriaClause;
        }
        return super.getCriteriaClause(vc);
    }
}
