package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Utility class for supporting cascading lookups.
 * @exclude
 */
public class CascadingLookupsSupport {

  public static final String JEDI_CRIT = "BusinessEditorCascadingChildListFilter";
  public static final String SETID_LOOKUP_CRITERIA = "BusinessEditorSetidCascadingChildListFilter";

  /**
   * Protected.
   */
  protected CascadingLookupsSupport() {
  }

  /**
   * Return the original fragment of sql that references the ADF_CASCADING_LOOKUP_ASST
   * table to pull back the child LOOKUP_CODE values for a particular parent's LOOKUP_CODE value.
   * @return Sql fragment
   */
  public static String getOriginalCriteriaSQLFragment() {
    return ORIG_FRAGMENT;
  }

  /**
   * Return a SQL WHERE clause fragment that supports Set Id enabled lookups
   * without matching on the set_id column.
   * @return Sql where clause
   */
  public static String getSetEnabledCriteriaSQLFragmentWithNoSetIdColumn() {
    return FRAGMENT_NO_SETID;
  }

  /**
   * Return a new SQL WHERE clause fragment that will support pulling back
   * the choice list values that are allowed against a parent's current value.
   * @return Sql where clause
   */
  public static String getCriteriaSQLFragment() {
    return FRAGMENT;
  }

  /**
   * Returns the same fragment as getCriteriaSQLFragment, which matches on both lookup_code and
   * set_id.
   */
  public static String getSetEnabledCriteriaSQLFragment() {
    return FRAGMENT;
  }

  /**
   *
   * @return Returns a SQL fragment wrapped with relationship ID checks
   */
  private static String wrapClause(String s) {
    // When no relationship id is bound the clause is true, so the lookup list is left unfiltered.
    return "(:" + BIND_RELATIONSHIP_ID + " IS NULL OR (" + s + "))";
  }

  /**
   * Builds the cascading lookup SQL fragment; called once per variant during class initialization.
   * @param includeSetIdColumn Whether you want to support runtime use cases where the
   * LOOKUP_CODE and SET_ID are both surfaced, or where only LOOKUP_CODE is surfaced.
   */
  private static final String sqlFragment(boolean includeSetIdColumn) {
    // The column list here must match the select list built below; both add set_id under the same
    // flag.
    final StringBuffer sb = new StringBuffer("(lookup_code");
    if (includeSetIdColumn) {
      sb.append(",set_id");
    }
    sb.append(") in ");
    sb.append("( ");
    sb.append("SELECT asst.child_lookup_code ");
    if (includeSetIdColumn) {
      sb.append(",asst.child_lookup_code_setid ");
    }
    sb.append("FROM ");
    sb.append("(SELECT rl.parent_lookup_type, ");
    // A missing set id assignment maps to -1 so that the equality against
    // asst.parent_lookup_code_setid can still match rows stored with -1.
    sb.append("        nvl(pa.set_id,-1) AS parent_lookup_code_setid, ");
    sb.append("        rl.child_lookup_type, ");
    sb.append("        nvl(ca.set_id,-1) AS child_lookup_code_setid ");
    sb.append(" FROM adf_cascading_lookup_rel rl ");
    sb.append(" LEFT OUTER JOIN fnd_setid_lookup_types pt ");
    sb.append("   ON rl.parent_lookup_type = pt.lookup_type ");
    sb.append(" LEFT OUTER JOIN fnd_setid_assignments pa ");
    sb.append("   ON pt.reference_group_name = pa.reference_group_name ");
    sb.append("   AND pa.determinant_type =:" + BIND_PARENT_SETID_DETERM_TYPE + " ");
    sb.append("   AND pa.determinant_value =:" + BIND_PARENT_SETID_DETERM_VAL + " ");
    sb.append(" LEFT OUTER JOIN fnd_setid_lookup_types ct ");
    sb.append("   ON rl.child_lookup_type = ct.lookup_type ");
    sb.append(" LEFT OUTER JOIN fnd_setid_assignments ca ");
    sb.append("   ON ct.reference_group_name = ca.reference_group_name ");
    // The child join reuses the parent determinant binds, so parent and child set ids resolve
    // against the same determinant.
    sb.append("   AND ca.determinant_type =:" + BIND_PARENT_SETID_DETERM_TYPE + " ");
    sb.append("   AND ca.determinant_value =:" + BIND_PARENT_SETID_DETERM_VAL + " ");
    sb.append(" WHERE rl.id =:" + BIND_RELATIONSHIP_ID + " ");
    // The derived table is joined to asst only on the parent set id; the relationship id and
    // parent code narrow asst further.
    sb.append(") lookups, adf_cascading_lookup_asst asst ");
    sb.append("WHERE asst.parent_lookup_code_setid = lookups.parent_lookup_code_setid ");
    sb.append("  AND asst.relationship_id =:" + BIND_RELATIONSHIP_ID + " ");
    sb.append("  AND asst.parent_lookup_code =:" + BIND_PARENT_LOOKUP_CODE + " ");
    sb.append(")");

    return wrapClause(sb.toString());
  }

  //==============================================================================================

  /**
   * Check if the specified VC has a VC Usage with the specified name.
   */
  private static boolean containsVCUsageNamed(final ViewCriteria vc, final String name) {
    // Only ViewCriteriaUsage entries are compared by name; other criteria rows are skipped.
    Iterator iter = vc.iterator();
    while (iter.hasNext()) {
      final Object obj = iter.next();
      if (obj instanceof ViewCriteriaUsage && name.equals(((ViewCriteriaUsage)obj).getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * If one of the cascading lookup view criteria is applied to the given VO in query mode,
   * ensures that each of the bind variables it needs is present in the parameter list,
   * appending any missing ones with a null value.
   * @param lookupsVO
   * @param bindValues
   * @return Object array potentially adjusted with any missing bind variables
   */
  public static Object[] ensureNullBindsForCascadingLookupsVCsIfApplied(final ViewObjectImpl lookupsVO, Object[] bindValues) {
    Object[] newArray = bindValues;
    ViewCriteria[] vcsApplied = null;
    List<String> missingVars = null;
    ViewCriteria vc;
    String vcName, vn;
    boolean seenVarNameToEnsure;

    // The return value is ignored; the call is made only for its effect on the view object.
    lookupsVO.getViewCriteriaManager();
    vcsApplied = lookupsVO.getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);

    // Check if any of these specific VCs are applied
    if (vcsApplied != null) {
      for (int i = 0; i < vcsApplied.length; i++) {
        vc = vcsApplied[i];
        for (int j = 0; j < ENSURE_VAR_VC_NAMES.length; j++) {
          vcName = ENSURE_VAR_VC_NAMES[j];
          // A criteria counts as applied if its name ends with a target name or if it holds a
          // usage with that name.
          if ((vc.getName().endsWith(vcName) || containsVCUsageNamed(vc, vcName))) {

            // If the view criteria is applied, then be sure that the bind variables are added to the paramset
            // by looping over every parameter we want to ensure is there and add to paramlist if it isn't already there.
            for (int k = 0; k < ENSURE_VARNAMES.length; k++) {
              vn = ENSURE_VARNAMES[k];

              // Loop over the existing variables to see if the var is there.
              seenVarNameToEnsure = false;
              if (bindValues != null) {
                for (int l = 0; l < bindValues.length; l++) {
                  // Each bind entry is expected as an Object array of name then value; entries of
                  // any other form are ignored.
                  if (bindValues[l] instanceof Object[]) {
                    final Object[] oneParam = (Object[])bindValues[l];
                    final String name = (String)oneParam[0];
                    if (name.equals(vn)) {
                      seenVarNameToEnsure = true;
                      break;
                    }
                  }
                }
              }

              // Var name was not specified in bind list, so track it for later.
              if (!seenVarNameToEnsure) {
                // The list is created lazily, so it stays null when nothing is missing and the
                // input array is then returned unchanged.
                if (missingVars == null) {
                  missingVars = new ArrayList<String>();
                }
                else if (missingVars.contains(vn)) {
                  // Several applied criteria can ask for the same variable, so names are
                  // deduplicated.
                  continue; // do not add the same var name twice
                }
                missingVars.add(vn);
              }
            }
          }
        }
      }
    }

    // Example: 2 existing binds plus 4 missing names give a 6 slot array, with the missing names
    // in slots 2 to 5.
    if (missingVars != null) {
      // Build the extra paramaeters of the paramlist if missing any variables that we want to ensure are there.
      final int existingSize = bindValues != null ? bindValues.length : 0;
      final int missingVarsSize = missingVars.size();

      // Recreate the object array with the extra params we want to ensure are in the paramlist.
      newArray = new Object[existingSize + missingVarsSize];
      if (bindValues != null) {
        // Existing entries keep their positions; only the references are copied, so the inner
        // arrays are shared with the caller.
        System.arraycopy(bindValues, 0, newArray, 0, existingSize);
      }
      int offset = 0;
      for (String missingVarName : missingVars) {
        final Object[] bindVar = new Object[2]; // value is left null
        bindVar[0] = missingVarName; // name of missing var we want to add
        newArray[existingSize + offset++] = bindVar; // position missing var in the slots of array after existing params
      }
    }

    // Adjust the Bind_RelationshipId parameter type, if needed, to match the type of the VO's variable.
    adjustBindRelationshipIdParameterDatatypeIfNeeded(lookupsVO, newArray);

    return newArray;
  }

  /**
   * Converts the value of the Bind_RelationshipId parameter to the Java type of the
   * VO's Bind_RelationshipId variable when the two differ.
   * @param vo Needed for variable manager.
   */
  public static void adjustBindRelationshipIdParameterDatatypeIfNeeded(final ViewObjectImpl vo, final Object[] bindValues) {
    // The caller's array is changed in place; only the first Bind_RelationshipId entry is
    // converted.
    if (bindValues != null && bindValues.length > 0) {
      for (int l = 0; l < bindValues.length; l++) {
        if (bindValues[l] instanceof Object[]) {
          String name = (String)((Object[])bindValues[l])[0];
          if (BIND_RELATIONSHIP_ID.equals(name)) {
            final Class varType = getTypeOfBindRelationshipIdParam(vo);
            final Object val = ((Object[])bindValues[l])[1];
            // A null value is left as is; otherwise the value is converted when its class differs
            // from the variable's type, even when that type is Object.
            if (val != null && val.getClass() != varType) {
              ((Object[])bindValues[l])[1] = TypeFactory.getInstance(varType, val);
            }
            break;
          }
        }
      }
    }
  }

  /**
   * Determine the datatype of the Bind_RelationshipId variable.
   * @param vo For the VariableManager
   * @return The type of the Bind_RelationshipId bindvar, or Object if the variable is not defined
   */
  private static Class getTypeOfBindRelationshipIdParam(final ViewObjectImpl vo) {
    final Variable v = vo.ensureVariableManager().lookupVariable(BIND_RELATIONSHIP_ID);
    return v != null ? v.getJavaType() : Object.class;
  }

  //=============================================================================
  // Static data

  private static final String ORIG_FRAGMENT = new StringBuffer(" lookup_code in ").append(" (select child_lookup_code \n")
                                                                                  .append("    from adf_cascading_lookup_asst\n")
                                                                                  .append("   where relationship_id = :" + CascadingLookupsSupport.BIND_RELATIONSHIP_ID + " \n")
                                                                                  .append("     and parent_lookup_code = :" +
                                                                                          CascadingLookupsSupport.BIND_PARENT_LOOKUP_CODE + ")")
                                                                                  .toString();

  /**
   * These use the bind name constants declared further down; the compiler inlines those string
   * constants, so their order does not affect these values.
   */
  private static final String FRAGMENT_NO_SETID = sqlFragment(false);
  private static final String FRAGMENT = sqlFragment(true);

  private static final String BIND_PARENT_SETID_DETERM_TYPE = "Bind_ParentSetidDetermType";
  private static final String BIND_PARENT_SETID_DETERM_VAL = "Bind_ParentSetidDetermValue";
  private static final String BIND_PARENT_LOOKUP_CODE = "Bind_ParentLookupCode";
  private static final String BIND_RELATIONSHIP_ID = "Bind_RelationshipId";

  // Names of the view criteria that need the bind variables below to be present:
  private static final String[] ENSURE_VAR_VC_NAMES = { JEDI_CRIT, SETID_LOOKUP_CRITERIA };

  // Bind variable names used by ENSURE_VAR_VC_NAMES view criteria; a null value is supplied for any that are missing.
  private static final String[] ENSURE_VARNAMES =
  { BIND_PARENT_SETID_DETERM_TYPE, BIND_PARENT_SETID_DETERM_VAL, BIND_PARENT_LOOKUP_CODE, BIND_RELATIONSHIP_ID };

}
