/*
 * Update event for view rows whose mark-QC-dirty flag is kept in the base event's own-update flag.
 * It also lists the accessor names to refresh after foreign-key attributes change.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.UpdateEvent;

class ViewRowUpdateEvent extends UpdateEvent
{

  ViewRowUpdateEvent(RowSetIterator rsi, Row row, boolean qcflag) {
    // Uses row index -1 and null attribute indices; the boolean only sets the dirty flag.
    super( rsi, row, -1 , null );
    setMarkQCDirty(qcflag);
  }

  ViewRowUpdateEvent(RowSetIterator source, Row row,
                int rowIndex, int[] attrIndices) {
        super(source,row,rowIndex,attrIndices);
  }

  public boolean isMarkQCDirty() { 
        return isOwnUpdate();
  }

  public void setMarkQCDirty(boolean markqcdirty) { 
        setOwnUpdate(markqcdirty);
  }

    private static final long serialVersionUID = -6172219352465468203L;


    @Override
    protected List<String> calcRefreshAccessorNames() {
        // Reads the view object's map from an AttributeDef to a List of accessor AttributeDefs,
        // and answers null when there is no map or it is empty. Accessor names are collected once
        // each, in first-seen order, so two changed attributes that lead to one accessor add its
        // name only once.
        ViewObjectImpl vo = (ViewObjectImpl)((RowSetIterator)getSource()).getRowSet().getViewObject();
        Map fkMap = vo.getAttrToFKAttrNameMap();
        if (fkMap == null || fkMap.isEmpty())
            return null;
        ArrayList<String> accList = new ArrayList<String>(fkMap.size());
        int[] attrs = getChangedAttrIndices();
        for (int i : attrs) {
            AttributeDef ad = vo.getAttributeDef(i);
            List list = (List)fkMap.get(ad);
            if (list != null) {

                for (Iterator iter = list.iterator();
                     iter.hasNext(); ) {
                    AttributeDef accDef =
                        (AttributeDef)iter.next();
                    if (!accList.contains(accDef.getName()))
                        accList.add(accDef.getName());
                }
            }
        }
        return accList;
    }

}
