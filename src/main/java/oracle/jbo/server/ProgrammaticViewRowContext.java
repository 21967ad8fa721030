/*
 * Supplies the row context for a programmatic view object that serves as a view link accessor. It
 * returns the master row's data provider and the accessor name, both taken from the view object's
 * iterator when that iterator is a ViewLinkAccessorCollectionAdapter; otherwise both methods
 * return null.
 */
package oracle.jbo.server;

import oracle.jbo.Row;
import oracle.jbo.RowContext;
import oracle.jbo.ViewObject;

class ProgrammaticViewRowContext implements RowContext
{

    /**
     * Any ViewObject is accepted, but only a ProgrammaticViewObjectImpl yields non-null results.
     */
    ViewObject mViewObject;
    
    public ProgrammaticViewRowContext(ViewObject vo){
        mViewObject = vo;
    }

    @Override
    public Object getMasterRowDataProvider()
    {
        if(mViewObject instanceof ProgrammaticViewObjectImpl){
            ProgrammaticViewObjectImpl vo = (ProgrammaticViewObjectImpl)mViewObject;
            if(vo.myIterator instanceof ProgrammaticViewObjectImpl.ViewLinkAccessorCollectionAdapter){
                ProgrammaticViewObjectImpl.ViewLinkAccessorCollectionAdapter adapter = (ProgrammaticViewObjectImpl.ViewLinkAccessorCollectionAdapter)vo.myIterator;
                if(adapter.masterVO != null){
                    ProgrammaticViewObjectImpl masterViewObject = adapter.masterVO;
                    // With no foreign key, it logs at severe level and falls back to the master's
                    // current row, and a row that is not a ProgrammaticViewRowImpl gives null.
                    if(adapter.fKey == null){
                      ProgrammaticViewObjectImpl.mProgVOLogger.severe("Foreign key for ViewLinkAccessorVO : "+ mViewObject.getFullName() + ", is NULL ." 
                                    + "As a default behavior, returning the current row's "
                                    + "dataProvider of Master VO : " + masterViewObject.getFullName());
                      Row row = masterViewObject.getCurrentRow();
                      if(row instanceof ProgrammaticViewRowImpl){
                          return ((ProgrammaticViewRowImpl)row).getDataProvider();
                      }
                    }
                    else{
                      // Fetches at most one master row by the foreign key and returns the data
                      // provider of the first match; no match gives null.
                      Row[] masters = masterViewObject.findByKey(adapter.fKey, 1);
                      if(masters != null && masters.length > 0){
                          return ((ProgrammaticViewRowImpl)masters[0]).getDataProvider();
                      }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getMasterAccessorName()
    {
        if(mViewObject instanceof ProgrammaticViewObjectImpl)
        {
            ProgrammaticViewObjectImpl vo = (ProgrammaticViewObjectImpl)mViewObject;
            if(vo.myIterator instanceof ProgrammaticViewObjectImpl.ViewLinkAccessorCollectionAdapter)
                return ((ProgrammaticViewObjectImpl.ViewLinkAccessorCollectionAdapter)vo.myIterator).accName;
        }
        return null;
    }
    
}
