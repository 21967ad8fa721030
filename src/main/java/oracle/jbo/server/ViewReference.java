package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;

/**
 * A reference to a view definition inside a parent view definition. When an augmented view object
 * is set, it answers attribute, query, where-clause and criteria lookups in place of the
 * definition.
 */
public class ViewReference extends RowReference
{
  ViewReference()
  {
    
  }

  /**
   * Returns view definition for this view reference.
   */
  public ViewDefImpl getViewDef()
  {
    return (ViewDefImpl)getRowDef();
  }

  /**
   * Returns augmented view object for this view reference.
   */
  public ViewObject getViewObjectAug()
  {
    return mViewObjectAug;
  }

  /**
   * Sets augmented view object for this view reference.
   * @param vo of type ViewObject
   */
  public void setViewObjectAug(ViewObject vo)
  {
    mViewObjectAug = (ViewObjectImpl)vo;
    // The reference is marked dirty so that anything built from it is rebuilt against the new view
    // object.
    setDirty(true);
  }

  /**
   * Returns number of attributes in this view reference.
   */
  @Override
  public int getAttributeCount()
  {
    int attrCount;
    if (mViewObjectAug != null)
    {
      attrCount = mViewObjectAug.getAttributeCount();
    }
    else
    {
      attrCount = getViewDef().getAttributeCount();
    }
    return attrCount;
  }

  /**
   * Returns attribute definitions array in this view reference.
   */
  public AttributeDef[] getAttributeDefs()
  {
    AttributeDef[] attrDefs;
    if (mViewObjectAug != null)
    {
      attrDefs = mViewObjectAug.getAttributeDefs();
    }
    else
    {
      attrDefs = getViewDef().getAttributeDefs();
    }
    return attrDefs;
  }

  /**
   * Returns Attribute definition for the specified attribute name.
   * @param attrName name of attribute definition to lookup.
   */
  public AttributeDef findAttributeDef(String attrName)
  {
    AttributeDef attrDef;
    if (mViewObjectAug != null)
    {
      attrDef = mViewObjectAug.findAttributeDef(attrName);
    }
    else
    {
      attrDef = getViewDef().findAttributeDef(attrName);
    }
    return attrDef;
  }
  
  /**
   * Builds the query statement for this view reference.
   * @param forcedSelectAttrs Attributes to forcefully select over-rriding transient, effdated etc. flags.
   * Null means do not forcefully select any attribute.
   * @param addClause Query clause to append at the end.
   * @return query statement.
   */
  String buildQueryStmt(ViewAttributeDefImpl[] forcedSelectAttrs, HashSet<String> vcAttrs,
                        String addClause, boolean bGenerateEffDtClauses)
  {
    String qry;
    if (mViewObjectAug != null)
    {
      if (forcedSelectAttrs != null && forcedSelectAttrs.length > 0)
      {
        String[] attrNames = new String[forcedSelectAttrs.length];
        for (int j=0; j<forcedSelectAttrs.length; j++)
          attrNames[j] = forcedSelectAttrs[j].getName();
      
        // This changes which attributes the augmented view object selects, and the change stays
        // after the query is built.
        mViewObjectAug.selectAttributeDefs(attrNames);
      }
      ViewCriteria[] vcs = mViewObjectAug.getViewCriteriaManager()
                                                     .getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
      boolean[] bindVarFlags = null;
      
      if (vcs != null && vcs.length > 0)
      {
        try
        {
          // Each criterion's flag is saved and restored in finally, so turning off bind variables
          // for literals affects only this one query text.
          bindVarFlags = new boolean[vcs.length];
          for (int k=0; k<vcs.length; k++)
          {
            ViewCriteria vc = vcs[k];
            bindVarFlags[k] = vc.isUseBindVarsOnly();
            // Literals are placed in the query text itself; the returned string is used without
            // bind values.
            vc.setUseBindVarsForLiterals(false);
          }
          qry = mViewObjectAug.getQuery();
        }
        finally
        {
          for (int k=0; k<vcs.length; k++)
          {
            ViewCriteria vc = vcs[k];
            vc.setUseBindVarsForLiterals(bindVarFlags[k]);
          }
        }
      }
      else
      {
        qry = mViewObjectAug.getQuery();
      }
    }
    else
    {
      /*bind variable names are NOT needed for string passed out*/
      StmtWithBindVars qryStmt = 
        getViewDef().buildQueryStmt(this, 0, null, true,
                                    false, true, forcedSelectAttrs,
                                    vcAttrs, addClause, bGenerateEffDtClauses, true);
      qry = qryStmt.mStmt;
    }

    return qry;
  }
  
  public String getWhereClause()
  {
    String whereClause = null;
    if (mViewObjectAug != null)
    {
      whereClause = mViewObjectAug.getWhereClause();
    }
    if (whereClause == null)
    {
      ViewDefImpl viewDef = getViewDef();
      // Bit 1 of the where clause flags suppresses the definition's where clause, so null is
      // returned.
      whereClause = (viewDef.getWhereClauseFlags() & 1) != 0? null :
       viewDef.getWhereClause();
    }
    return whereClause;
  }
  
  /**
   * Returns View criteria which is required for this view object.
   * @return required View Criteria.
   */
  public ViewCriteria getReqdVC()
  {
    ViewCriteria vc = null;
    if (mViewObjectAug != null)
    {
      vc = mViewObjectAug.getReqdVC();
    }
    if (vc == null)
    {
      ViewDefImpl viewDef = getViewDef();
      vc = viewDef.getReqdVC();
    }
    return vc;
  }

  /**
   * Returns true if query from for this view reference is a full sql.
   * @return true if query from for this view reference is a full sql.
   */
  public boolean isFullSql()
  {
    if (mViewObjectAug != null)
    {
      return mViewObjectAug.isFullSql();
    }
    else
    {
      return getViewDef().isFullSql();
    }
  }
  
  /**
   * Returns true if the row is effective dated.
   */
  @Override
  public boolean isEffectiveDated()
  {
    if (mViewObjectAug != null)
    {
      return mViewObjectAug.isEffectiveDated();
    }
    else
    {
      return getViewDef().isEffectiveDated();
    }
  }

  /**
   * Returns true if apply view criteria names are specified.
   * @return true if apply view criteria names are specified. 
   */
  public boolean hasApplyViewCriteriaNames()
  {
    return (mApplyViewCriteriaNames != null) && 
            (mApplyViewCriteriaNames.length > 0);
  }
  
  public String[] getApplyViewCriteriaNames()
  {
    return mApplyViewCriteriaNames;
  }

  public void setApplyViewCriteriaNames(String[] applyViewCriteriaNames)
  {
    mApplyViewCriteriaNames = applyViewCriteriaNames;
  }
  
  /**
   * Returns view criteria clause for this view reference.
   * @param forQuery true if the sqlbuilder is for query otherwise it's for (sql building of) create/modify.
   * @param inclReqdVC true to include the required view criteria.
   * @return view criteria clause to be used in query.
   */
  public String getViewCriteriaClause(SQLBuilder builder, boolean forQuery, boolean inclReqdVC)
  {
    return getVCClauseProcAttrs(builder, forQuery, inclReqdVC, null);
  }
  
  /**
   * Where variables are copied up only when both this definition and its parent use binding style
   * 2, so that the parent's query can bind them.
   */
  void addWhereVarsToParent()
  {
    // adding any where-variables to parent
    ViewDefImpl parentViewDef = (ViewDefImpl)getParent();
    ViewDefImpl viewDef = getViewDef();

    // only do this if the child and the parent both use binding style 2
    if (viewDef.getBindingStyle() == 2 && 
        parentViewDef.getBindingStyle() == 2)
    {
      VariableValueManager varMgr = viewDef.getVariableManager();
      if (varMgr != null)
      {
        Variable vars[] = varMgr.getVariablesOfKind("where");
        if (vars != null && vars.length > 0)
        {
          VariableValueManager parentViewDefVarMgr = parentViewDef.ensureVariableManager();
          parentViewDefVarMgr.addVariables(vars);
        }
      }
    }
  }
  
  void addVCVarsToParent(ViewCriteria vc)
  {
    // adding any variables in the view criteria to the parent
    ViewDefImpl parentViewDef = (ViewDefImpl)getParent();
    ViewDefImpl viewDef = getViewDef();

    // only do this if the child and the parent both use binding style 2
    if (viewDef.getBindingStyle() == 2 && 
        parentViewDef.getBindingStyle() == 2)
    {
      Collection<Variable> vars = vc.getAllBindVariables(); 
      for (Variable var : vars)
      {
        // only do this for viewCriteria variables
        if ("viewcriteria".equals(var.getVariableKind()))
        {
          // clone it and make it a where variable
          Variable varCloned = (Variable)var.clone();
          VariableValueManager parentViewDefVarMgr = parentViewDef.ensureVariableManager();
          varCloned.setVariableKind("where");
          
          // replace an existing variable of the same name
          if (parentViewDefVarMgr.lookupVariable(var.getName()) != null)
          {
            parentViewDefVarMgr.replaceVariable(varCloned);
          }
          else
          {
            parentViewDefVarMgr.addVariable(varCloned); 
          }
        }
      }
    }
  }

  /**
   * Returns view criteria clause for this view reference.
   */
  String getVCClauseProcAttrs(SQLBuilder builder, boolean forQuery, boolean inclReqdVC, HashSet<String> attrs)
  {
    String stmtFromApplyVCs = null;
    String[] applyVCNames = getApplyViewCriteriaNames();
    if (mViewObjectAug != null)
    {
      // Combine this reference's apply view criteria names with the view object's.
      if (applyVCNames != null && applyVCNames.length > 0)
      {
        String applyVCNamesAug[] = mViewObjectAug.getViewCriteriaManager().getApplyViewCriteriaNames();
        List arr = null;
        if (applyVCNamesAug != null && applyVCNamesAug.length > 0)
        {
          arr = new ArrayList(Arrays.asList(applyVCNamesAug));
        }
        else
        {
          arr = new ArrayList(applyVCNames.length);
        }

        for (int j = 0; j < applyVCNames.length; j++)
        {
          String vcName = applyVCNames[j];
          if (!arr.contains(vcName))
          {
            arr.add(vcName);
          }
        }        
        String[] combApplyVCNames = (String[]) arr.toArray(new String[arr.size()]);
        mViewObjectAug.setApplyViewCriteriaNames(combApplyVCNames);
      } 
        
      // Reread after the merge, so the traversal below covers the combined names.
      applyVCNames = mViewObjectAug.getViewCriteriaManager().getApplyViewCriteriaNames();
      if (applyVCNames != null && applyVCNames.length > 0)
      {
         for (int j = 0; j < applyVCNames.length; j++)
         {
           ViewCriteria vc = mViewObjectAug.getViewCriteriaManager().
                                          getViewCriteria(applyVCNames[j]);
           if (attrs != null)
             mViewObjectAug.traverseViewCriteria(vc, attrs);
         }
      }
    }
    else
    {
      ViewDefImpl viewDef = getViewDef();
      ViewCriteria reqdVC = viewDef.getReqdVC();
      ViewCriteriaManager vcMgr = null;
      String reqdVCName = null;
      
      addWhereVarsToParent();
      
      if (reqdVC != null && reqdVC.hasData())
      {
        reqdVCName = reqdVC.getName();
      }

      if (viewDef != null && hasApplyViewCriteriaNames())
      {
        // A fresh manager is built on every call, so criteria applied here never change the
        // definition's own manager.
        vcMgr = new ViewCriteriaManagerImpl(viewDef);
        // Register all view criteria of the view definition with the manager.
        ViewCriteria[] vcs = viewDef.getAllViewCriterias();
        if (vcs != null && vcs.length > 0)
        {
          for (int j = 0; j < vcs.length; j++)
          {
            ViewCriteria vc = viewDef.getViewCriteria(vcs[j].getName());
            vcMgr.putViewCriteria(vc.getName(), vc);
          }
        }
        
        for (int j = 0; j < applyVCNames.length; j++)
        {
          ViewCriteria vc = viewDef.getViewCriteria(applyVCNames[j]);
          
          // The required criterion is emitted at most once: it is skipped when not wanted, and
          // when it appears among the applied names inclReqdVC is cleared so the block below does
          // not add it again.
          if (reqdVCName != null && reqdVCName.equals(vc.getName()))
          {
            if (!inclReqdVC)
              continue;
            else
              inclReqdVC = false;
          }
          
          addVCVarsToParent(vc);
          
          /* VC can have compound and group VCs (linked recursively thru their parent VC)
          * We need to walk thru the VC to traverse the attribute.
          */
           if (attrs != null)
          {
            ViewDefImpl.traverseViewCriteria(viewDef, vc, attrs, null);
          }
        }
        
      }
      /* Check if the requird view criteria is to be applied. */
      if (inclReqdVC && reqdVCName != null)
      {
        if (vcMgr == null)
        {
          vcMgr = new ViewCriteriaManagerImpl(viewDef);
        }

        if (applyVCNames == null || applyVCNames.length == 0)
        {
          applyVCNames = new String[] {reqdVCName};
        }
        else
        {
          String[] newApplyVCNames = new String[applyVCNames.length + 1];
          System.arraycopy(applyVCNames, 0, newApplyVCNames, 0, applyVCNames.length);
          newApplyVCNames[applyVCNames.length] = reqdVCName;
          applyVCNames = newApplyVCNames;
        }
    
        vcMgr.putViewCriteria(reqdVCName, reqdVC);

        addVCVarsToParent(reqdVC);

        if (attrs != null)
         {
           ViewDefImpl.traverseViewCriteria(viewDef, reqdVC, attrs, null);
         }
      }
      // Without a manager or any applied names, null is returned and no criteria clause is added.
      if (vcMgr != null && applyVCNames != null && applyVCNames.length > 0)
      {
        vcMgr.setApplyViewCriteriaNames(applyVCNames);
        stmtFromApplyVCs = vcMgr.getViewCriteriaClause(forQuery);        
      }
    }
    return stmtFromApplyVCs;
  }

  private String[] mApplyViewCriteriaNames;
  private ViewObjectImpl mViewObjectAug;
}
