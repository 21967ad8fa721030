/*
 * Holds a reference to either a view row set or a single view row, so that it can be written as an
 * XML text node and resolved again later from that text. Constructors taking a live row set or row
 * set accessor type 6 or 2. A constructor taking a saved name picks the type from whether the name
 * ends with ".Row". getRowSet with arguments rebuilds a row set from the saved name through the
 * application module.
 */
package oracle.jbo.server;

import java.io.PrintWriter;
import java.util.Hashtable;

import oracle.jbo.common.JboStringUtil;
import oracle.jbo.domain.XMLDomainInterface;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RetainAccessorDomain implements XMLDomainInterface {
    String   mRowSetFullName;
    ViewRowSetImpl   mRowSet;
    ViewRowImpl  mRow;
    byte mAccessorType;

    public RetainAccessorDomain(ViewRowSetImpl vrs) {
        mRowSet = vrs;
        mAccessorType=(byte)6;
        calcFullName();
    }
    public RetainAccessorDomain(ViewRowImpl  row) {
        mRow = row;
        mAccessorType=(byte)2;
    }

    public RetainAccessorDomain(String rowSetFullName) {
        mRowSetFullName = rowSetFullName;
        // For example, "DeptVO.Row" gives type 2 and any other name gives type 6, which matches
        // the text that toString writes.
        mAccessorType = (rowSetFullName.endsWith(".Row")?(byte)2:(byte)6);
    }
 
    public final String getRowSetName() {
        // Without a saved name, the name is recomputed on each call as the view object's full
        // name, ".", and the row set name.
        return (mRowSetFullName != null)?mRowSetFullName:calcFullName();
    }
    
    public String toString() {
        if (mAccessorType==6)
            return getRowSetName();
        else
            return (mRow !=null && !mRow.isDead())?mRow.getViewObject().getName() + ".Row":null;
    }

    String calcFullName() {
        return (mRowSet != null) ? JboStringUtil.concat(mRowSet.getViewObject().getFullName(),".",  mRowSet.getName()).toString():null;
    }

    // Lazy loading RowSet from the RowSetName
    ViewRowSetImpl getRowSet(ViewObjectImpl vo, ViewAttributeDefImpl attrDef, ViewRowImpl masterRow) {
        // The row set is resolved only once, and only when a name was saved and no row set is
        // held.
        if (mRowSet == null && mRowSetFullName != null) {
            ApplicationModuleImpl am = (ApplicationModuleImpl)vo.getApplicationModule();
            mRowSet = am.getPassivatableRowSet(vo, attrDef,masterRow, mRowSetFullName);
            // We do not need to be maintained in the Map of RowSet's
            am.removeFromActivatedRSMap(mRowSet);
        }
        return mRowSet;
    }

    ViewRowSetImpl getRowSet() {
        return mRowSet;
    }

    ViewRowImpl getRow() {
        // The row is returned only while it is alive and its query collection is open, otherwise
        // null.
        return mRow != null &&  !mRow.isDead() && !mRow.getQueryCollection().isClosed() ? mRow: null;
    }

    byte getAccessorType() {
        return mAccessorType;
    }

    public Node getXMLContentNode(Document xmlDoc) {
        // For row sets, text is written only when a saved name exists or the row set has state to
        // passivate. Otherwise no node is produced.
        if (mAccessorType==6)
            if (mRowSetFullName != null || (mRowSet != null && mRowSet.hasStateToPassivate()))
                return (Node)(xmlDoc.createTextNode(toString()));
            else
                return null;
        else
            return (mRow == null || mRow.isDead())?null:
                (Node)(xmlDoc.createTextNode(toString()));
    }   
    
    public String printXMLDefinition(Hashtable allDefs, PrintWriter pw, boolean bContainees) {
        return "#PCDATA"; // Text node
    }
}
