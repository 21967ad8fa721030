/*
 * Builds view rows in memory from the cross product of other row sets instead of from a SQL
 * result. setSelectFromSources stores per-collection state as collection user data, and also sets
 * view-wide fields for the select attribute mapping, from-source names and where expression.
 * executeQueryForCollection then opens one iterator per from source. hasNextForCollection and
 * createRowFromResultSet pull rows through getNextMatchingRow, which filters the rows that
 * getNextRow combines. Each built row keeps its contributing base rows in a hidden dynamic
 * attribute, which expression-variable lookups read.
 */
package oracle.jbo.server;

import java.sql.ResultSet;

import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowValueSupplier;
import oracle.jbo.expr.JIEvalException;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.expr.JIValueSupplier;

public class ViewObjectOnRowSets extends ViewObjectImpl
{
  /**
   * Per-collection state: the sources, the outer value supplier, one iterator per from source, and
   * a row looked ahead by hasNextForCollection but not yet handed out.
   */
  class QCInfo
  {
    RowSet[]             mFromSources;
    RowSet[]             mSelectSources;
    JIValueSupplier      mOuterValSupp;
    RowSetIterator[]     mIters;
    ViewRowImpl          mNext;
  }
 
  int getFromSourceIndex(String nam)
  {
    for (int j=0; j<mFromSourceNames.length; j++)
      if (nam.equals(mFromSourceNames[j]))
         return j;
    return -1;    
  }
    
  private String[] mFromSourceNames;
  private AttributeDefImpl[] mSelectBaseAttrDefs;
  private JIParserNode mWhereParserNode;
  
  // This method looks for expr variables only in 1st base row which is having requested expr variable.
  Object getExprVarValFromBaseRow(Row row, int baseRowIndex, String varName)
  {
    // A non-negative index asks only that base row, and an index past the end falls through to the
    // exception. A negative index tries the base rows in order and returns the first value that
    // doesn't throw JIEvalException.
    Object val = null;
    Row[] baseRows = (Row[]) row.getAttribute(mBaseRowsIndex);
    if(baseRows != null)
    {
      if(baseRowIndex >= 0)
      {
        if(baseRowIndex < baseRows.length)
        {
          ViewRowImpl baseRow = (ViewRowImpl) baseRows[baseRowIndex];
          return baseRow.getExprVarVal(varName);
        }
      }
      else
      {
        for(int j = 0; j < baseRows.length; j++)
        {
          ViewRowImpl baseRow = (ViewRowImpl) baseRows[j];
          try
          {
            return baseRow.getExprVarVal(varName);
          }
          catch (JIEvalException e)
          {
            // Here just to iterate to next row and wait for desired value found. 
            // It may also throw due to parse exception.
          }
        }
      }
    }
    throw new JIEvalException(CSMessageBundle.class, "25077", new Object[]{varName, row});
  }

  /**
   * Index of the hidden base-rows attribute; -1 until create() runs.
   */
  private int mBaseRowsIndex = -1;
  /**
   * getNextRow copies values for every attribute def except the last this many, leaving the
   * base-rows attribute alone.
   */
  private static final int NO_INTERNAL_ATTRS = 1;
  @Override
  protected void create()
  {
    super.create();
    String specialAttrName = "__BaseRows__";
    AttributeDef attrDef = addDynamicAttribute(specialAttrName);
    mBaseRowsIndex = attrDef.getIndex();
  }
  
  public JIValueSupplier getOuterValSupplier(QueryCollection qc)
  {
    QCInfo qcInfo = (QCInfo) getUserDataForCollection(qc);
    return qcInfo.mOuterValSupp;
  }

  public void setSelectFromSources(RowSet rs, AttributeDefImpl[] baseAttrDefs,
                                   RowSet[] selectSources, String[] fromSourceNames, RowSet[] fromSources,
                                   JIParserNode whereParserNode,
                                   JIValueSupplier valueSupplier)
  {
    // A view object is swapped for its default row set so the ViewRowSetImpl casts below hold.
    if (rs instanceof ViewObjectImpl)
    {
      rs = ((ViewObjectImpl) rs).getDefaultRowSet();
    }
    
    if(valueSupplier instanceof RowValueSupplier)
    {
      Object origValSupp = ((RowValueSupplier)valueSupplier).getValueSupplier();
      if(origValSupp instanceof Row)
      {
        // The value supplier wraps a row: pass it as the row set's parameter value.
        ((ViewRowSetImpl)rs).setParamValues(new Object[]{origValSupp});
      }
    }
    
    ((ViewRowSetImpl)rs).ensureStorage();
    QueryCollection qc = ((ViewRowSetImpl)rs).getQueryCollection();
    // Sources and the outer supplier are kept per collection, but the select mapping, from names
    // and where expression are fields shared by every collection of this view object, so each call
    // sets them for all.
    QCInfo qcInfo = new QCInfo();
    mSelectBaseAttrDefs = baseAttrDefs;
    qcInfo.mSelectSources = selectSources;
    mFromSourceNames = fromSourceNames;
    qcInfo.mFromSources = fromSources;
    mWhereParserNode = whereParserNode;
    qcInfo.mOuterValSupp = valueSupplier;
    
    setUserDataForCollection(qc, qcInfo);
  }

  /**
   * Overridden to do nothing, so the superclass behaviour is not run here.
   */
  @Override
  protected void setDefaultAssocConsistent(boolean isEquiJoin)
  {
    // NO OP
  }  
  
  @Override
  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams)
  {
    // The iterator array is sized from mFromSourceNames but filled from mFromSources, so both must
    // have the same length.
    super.executeQueryForCollection(qc, params, noUserParams);
    
    QCInfo qcInfo = (QCInfo) getUserDataForCollection(qc);
    qcInfo.mIters = new RowSetIterator[mFromSourceNames.length];
    for (int j=0; j<qcInfo.mFromSources.length; j++)
    {
      qcInfo.mIters[j] = qcInfo.mFromSources[j].createRowSetIterator(null);
    }
    setUserDataForCollection(qc, qcInfo);
  }
  
  @Override
  protected boolean hasNextForCollection(Object qc)
  {
    QCInfo qcInfo = (QCInfo) getUserDataForCollection(qc);
    // Also false when setSelectFromSources never ran for this collection.
    if (((QueryCollection) qc).isFetchComplete() || qcInfo == null)
      return false;

    // The match is computed once and cached, so repeated calls don't advance the iterators;
    // createRowFromResultSet consumes it.
    if (qcInfo.mNext == null)
    {
      qcInfo.mNext = getNextMatchingRow(qc);
    }
    return qcInfo.mNext != null;
  }

  // Get next row from cross-product matching the where clause
  protected ViewRowImpl getNextMatchingRow(Object qc)
  {
    ViewRowImpl vRow;
    // With no where expression every combination matches; null means the cross product is used up.
    while ((vRow = getNextRow(qc)) != null)
    {
      if (mWhereParserNode != null)
      {
        Object val = mWhereParserNode.evaluate(new VOOnRSValSupplier((QueryCollection)qc, vRow));
        if (JIParserNode.convertIntoBoolean(val))
          break;
      }
      else
        break;
    }
    return vRow;
  }

  protected ViewRowImpl getNextRow(Object qc)
  {
    QCInfo qcInfo = (QCInfo) getUserDataForCollection(qc);
    if (qcInfo == null)
      return null;
    
    RowSetIterator[] iters = qcInfo.mIters;
    Row[] rows = null;
    // Works like an odometer. For sources A(a1,a2) and B(b1,b2), calls yield (a1,b1), (a1,b2).
    // Then B runs out, so A advances to a2 and B is reset, giving (a2,b1), (a2,b2), then null.
    // With no sources, rows stays null and null is returned without marking fetch complete.
    for (int j=0; j<iters.length; j++)
    {
      Row row;
      // Only the last iterator moves on every call; earlier ones keep their current row and take
      // their first row on the first call.
      if (j == iters.length-1)
        row = iters[j].next();
      else
      {
        row = iters[j].getCurrentRow();
        if (row == null)
          row = iters[j].next();
      }
      if (row == null)
      {
        // When an iterator runs out, the nearest earlier iterator that still has rows is advanced;
        // all later iterators are reset so they start over.
        while (row == null && j > 0)
        {
          j--;
          row = iters[j].next();
        }
        // Every iterator is exhausted, so all are closed and the fetch is marked complete, which
        // stops hasNextForCollection.
        if (row == null)
        {
          // All done. 
          for (int k=0; k<iters.length; k++)
          {
            iters[k].closeRowSetIterator();
          }
          setFetchCompleteForCollection(qc, true);
          return null;
        }
        for (int k=j+1; k<iters.length; k++)
        {
          iters[k].reset();
        }  
      }
      if (rows == null)
      {
        rows = new Row[iters.length];
      }    
      rows[j] = row;
    }
    ViewRowImpl vRow = null;
    if (rows != null)
    {
      vRow = createNewRowForCollection(qc);
      
      // Copy all the attribute values into view row from contributing base rows.
      AttributeDef[] attrDefs = getAttributeDefs();
      for (int j=0; j<attrDefs.length-NO_INTERNAL_ATTRS; j++)
      {
        AttributeDefImpl baseAttrDef = mSelectBaseAttrDefs[j];
        if (baseAttrDef != null)
        {
          // Find the source row set for the base row.
          for (int k=0; k<qcInfo.mFromSources.length; k++)
          {
            // Sources are matched by identity. A select attribute whose source isn't a from source
            // stays unset, and a source listed twice is written once per match, the last one
            // winning.
            if (qcInfo.mFromSources[k] == qcInfo.mSelectSources[j])
            {
              populateAttributeForRow(vRow, j, rows[k].getAttribute(baseAttrDef.getName()));
            }
          }
        }
      }
      // Stored in from-source order for getExprVarValFromBaseRow.
      vRow.setAttribute(mBaseRowsIndex, rows);
    }
    return vRow;
  }
  
  @Override
  protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet)
  {
    // Find next matching row cached earlier or compute again.
    QCInfo qcInfo = (QCInfo) getUserDataForCollection(qc);
    // The cached lookahead is returned and cleared first; the result set is never read.
    if (qcInfo != null)
    {
      ViewRowImpl vRow = qcInfo.mNext;
      if (vRow != null)
      {
        qcInfo.mNext = null;
        return vRow;
      }
    }
    return getNextMatchingRow(qc);
  }

  @Override
  protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows, boolean skipWhere)
  {
    // Fetch the rows before looking them up by key.
    rs.getRowCount();

    // Rows exist only once fetched from the sources, so the row count call above forces the fetch
    // before findByKey searches them.
    return rs.findByKey(key, maxNumOfRows, skipWhere);
  }  
  
  @Override
  public long getQueryHitCount(ViewRowSetImpl viewRowSet)
  {
    return (getQueryHitCount(viewRowSet, null));
  }

  @Override
  public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows)
  {
    // Counting fetches every row; masterRows is ignored.
    return viewRowSet.getRowCount();    
  }  

  @Override
  public Object getRowMatchBindValue(Row row, String varName)
  {
    // Get param1
    QueryCollection qc = ((ViewRowImpl)row).getQueryCollection();
    // The first parameter is the master row set in setSelectFromSources; null is returned when it
    // is absent or not a ViewRowImpl.
    Object[] paramVals = qc.getRowFilter().getParamValues();
    Object retVal = null;
    if (paramVals != null && paramVals.length > 0)
    {
      Object obj = paramVals[0];
      if (obj instanceof ViewRowImpl)
      {
        ViewRowImpl masterRow = (ViewRowImpl) obj;
        try
        {
          retVal = masterRow.getExprVarVal(varName);
        }
        catch (JboException ex)
        {
          // An undefined or unevaluable variable falls back to the master's own view object; other
          // JboExceptions propagate.
          if (!(ex instanceof NoDefException) && !(ex instanceof JIEvalException))
            throw ex;
          retVal = masterRow.getViewObject().getRowMatchBindValue(masterRow, varName);
        }
      }
    }
    return retVal;
  }
}
