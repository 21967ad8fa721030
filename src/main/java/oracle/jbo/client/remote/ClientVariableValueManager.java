package oracle.jbo.client.remote;

import java.util.ArrayList;

import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.SvcMsgVariable;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.VariableValueManagerImpl;
import oracle.jbo.domain.NullValue;

/**
 * VariableValueManager that handles batch changes.
 * The values of the variables that belong to the variable manager is 
 * lazily populated only when the variable manager is accessed.
 */
public class ClientVariableValueManager extends VariableValueManagerImpl
{
  private static final long serialVersionUID = -5730688032000836143L;
  private ApplicationModuleImpl mAM;
  // Whether the variables and values are in sync with the server
  private boolean         mIsInSync = false;
  // Operations recorded while in batch mode
  private ArrayList mBatchOpers = null;  
  private boolean   mDoBatchOpers = true;

  public ClientVariableValueManager(ApplicationModuleImpl am,
                         VariableManagerOwnerBase  owner, ClientVariableValueManager[] varMgrParents)
  {
    super(owner, varMgrParents);
    mAM = am;
  }

  int getRemoteId()
  {
    VariableManagerOwnerBase varMgrOwner = getVarMgrOwnerBase();
    int remoteId = -1;
    if (varMgrOwner instanceof ClientComponentObject)
    {
      remoteId = ((ClientComponentObject)getVarMgrOwner()).getRemoteId();
    }
    return remoteId;
  }
  

  // Batch mode is when the AppModule is bound to a working set
  boolean isBatchMode()
  {
    return mAM.isBoundToWorkingSet();
  }

  void addBatchOper(int oper, Variable var, String name, Object value)
  {
    if (mDoBatchOpers)
    {
      if (mBatchOpers == null)
      {
        mBatchOpers = new ArrayList(2);
      }
      SvcMsgVariable svcMsgVar = new SvcMsgVariable(oper, getRemoteId(), var, name, value);
      mBatchOpers.add(svcMsgVar);
    }
  }
  

  /**
   * Returns the operations recorded in batch mode
   */
  ArrayList getBatchOpers()
  {
    return mBatchOpers;
  }
  
  /**
   * Clears the recorded batch operations
   */
  void resetBatchOpers()
  {
    mBatchOpers = null;
  }

  public Object getVariableValue(Variable var)
  {
    ensureVariablesRefreshed();
    return super.getVariableValue(var);
  }

  public Object getVariableValue(String name)
  {
    ensureVariablesRefreshed();
    return super.getVariableValue(name);
  }
  
  public Object getVariableValueRaw(Variable var, boolean useDefaultValue)
  {
    ensureVariablesRefreshed();
    return super.getVariableValueRaw(var, useDefaultValue);
  }

  public Object getVariableValueRaw(String name, boolean useDefaultValue)
  {
    ensureVariablesRefreshed();
    return super.getVariableValueRaw(name,useDefaultValue);
  }

  public void setVariableValue(Variable var, Object value)
  {
    ensureVariablesRefreshed();
    super.setVariableValue(var,value);
    // Outside batch mode each set goes straight to the server; in batch mode it is recorded as
    // operation 3 and sent later.
    if (isBatchMode())
    {
      // The variable is passed by name, not as the Variable instance
      addBatchOper(3, 
                   null /* var */, var.getName(), value);
    }
    else
    {
      mAM.setVariableValue(getRemoteId(), var.getName(), value);
    }  
  }
  
  public void setVariableValue(String name, Object value)
  {
    ensureVariablesRefreshed();
    // findVariable may return null for an unknown name, and the overload above then fails on
    // var.getName().
    setVariableValue(findVariable(name),value);
  }
  

  
  /**
   * Populates the variable manager with the variables passed in.
   * This includes clearing the data already in the manager.
   */
  void populateVarMgr(Variable[] vars)
  {
    super.clearVariables();
    if (vars != null)
    {
      for (int j = 0; j< vars.length; j++)
      {
        if (vars[j] instanceof VariableImpl)
        {
          VariableImpl var = (VariableImpl)vars[j];
          ExpressionDef  exprDef = var.getTransientExpressionDef();
          // Clearing before setting the same expression def again appears to reset state that
          // depends on the expression.
          var.setTransientExpressionDef(null); // Remove old ones
          var.setTransientExpressionDef(exprDef);
        }
        super.addVariable(vars[j]);
      }
    }
    // Refreshing from the server discards any batch operations recorded so far.
    mIsInSync = true;
    if (mBatchOpers != null)
    {
      mBatchOpers.clear();
    }
  }
  
  /**
   * Refreshes local state with the data from the server
   */
  void refreshVariables()
  {
    Object[]            retVal = mAM.refreshVariables(getRemoteId());
    if ( (retVal == null) || (retVal.length < 2) || (retVal[0] == null) || (retVal[1] == null) )
    {
      return;
    }
    // Element 0 holds the variables and element 1 holds their values, in the same index order.
    Variable[] vars = (Variable[])retVal[0];
    populateVarMgr(vars);
    Object[] vals = (Object[])retVal[1];
    for (int i = 0; i < vars.length; i++)
    {
      if (vals[i] != null)
      {
         // NullValue marks an explicit null from the server, while a plain null entry leaves the
         // variable's value unset.
         if(vals[i] instanceof NullValue)
         {
           populateVariableValue(vars[i], null);
         }
         else
         {
          populateVariableValue(vars[i], vals[i]);
         }
      }
    }
  }
  
  /**
   * Marks the variables as out of sync so they are refreshed on next access
   */
  void setNeedsRefresh()
  {
    mIsInSync = false;
  }

  /**
   * Refreshes the local manager state if we think we are out of sync with the remote definitions.
   * Uses knowledge about the remote env to limit the number of trips it does - for example
   * if we have switched to the batch-model, it won't bother hitting the server.
   */
  void ensureVariablesRefreshed()
  {
    if (!mIsInSync && !isBatchMode())
    {
      refreshVariables();
    }
  }
  
  public Variable[] getVariables()
  {
    ensureVariablesRefreshed();
    return super.getVariables();
  }

  public Variable[] getVariablesOfKind(String kind)
  {
    ensureVariablesRefreshed();
    return super.getVariablesOfKind(kind);
  }

  public int getVariableCount()
  {
    ensureVariablesRefreshed();
    return super.getVariableCount();
  }

  public Variable findVariable(String name)
  {
    ensureVariablesRefreshed();
    return super.findVariable(name);
  }

  public Variable lookupVariable(String name)
  {
    ensureVariablesRefreshed();
    return super.lookupVariable(name);
  }

  
  /**
   *
   * Add a variable to the var manager. Used internally only
   */
  Variable doAddVariable(Variable var, String name)
  {
    boolean isBatch = isBatchMode();
    if (!isBatch)
    {
      // The server returns the full variable list in element 0 and the added variable in element
      // 1. The list replaces local state only when out of sync, and retVar is used when the
      // variable was added by name.
      Object[] retArr = mAM.addVariable(getRemoteId(), var, name, mIsInSync);
      Variable[] vars = (Variable[])retArr[0];
      Variable   retVar = (Variable)retArr[1];
      if (!mIsInSync)
      {
        populateVarMgr(vars);
      }
      if (var == null)
      {
        var = retVar;
      }
      super.addVariable(var);
    }
    else
    {
      // In batch mode only a Variable instance is recorded as operation 1; adding by name stays
      // local.
      if (var != null)
      {
        super.addVariable(var);
        addBatchOper(1, var, null, null);
      }
      else
      {
        var = super.addVariable(name);
      }
    }         
    return var;
    
  }

  public void addVariable(Variable var)
  {
    doAddVariable(var, null);
  }

  public Variable addVariable(String name)
  {
    return doAddVariable(null, name);
  }

  
  public Variable removeVariable(String name)
  {
    boolean isBatch = isBatchMode();
    if (!isBatch)
    {
      Object[] retArr = mAM.removeVariable(getRemoteId(), name, mIsInSync);
      Variable[] vars = (Variable[])retArr[0];
      if (!mIsInSync)
      {
        populateVarMgr(vars);
      }
    }
    // Local removal happens after the server call, so a failed remote removal leaves the local
    // variable in place.
    Variable removedVar = super.removeVariable(name);
    if (isBatch)
    {
      addBatchOper(2, null, name, null);
    }
    return removedVar;
  }

  public void clearVariables()
  {
    super.clearVariables();
    if (isBatchMode())
    {
      addBatchOper(4, null, null, null);
    }
    else
    {
      // A null name asks the server to remove all variables.
      mAM.removeVariable(getRemoteId(), null, mIsInSync);
    }
  }

  
  public void variableChanged(Variable v)
  {
    super.variableChanged(v);
    if (isBatchMode())
    {
      addBatchOper(0, v, null, null);
    }
    else
    {
      mAM.variableChanged(getRemoteId(), new Variable[]{v});
    }
  }
  
  /**
   * Merges the variable values, recording batch operations only if
   * doBatchOpers is set
   */
  void mergeVariableValues(Variable[] vars, Object[] varVals, boolean doBatchOpers)
  {
    boolean oldDoBatchOpers = mDoBatchOpers;
    try
    {
      // The flag is restored in finally so an exception during the merge cannot leave batch
      // recording switched off.
      mDoBatchOpers = doBatchOpers;
      mergeVariableValues(vars, varVals);
    }
    finally
    {
      mDoBatchOpers = oldDoBatchOpers;
    }
  }
  

}
