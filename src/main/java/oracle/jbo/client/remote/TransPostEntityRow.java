/*
 * Presents an entity row held on the middle tier as a Row by forwarding attribute reads, writes
 * and refreshes to the application module, together with the integer handle given at construction.
 * Each remote call passes an operation code, the handle, an attribute index (or -1) and an
 * attribute name (or an empty string). The structure definition is fetched once and cached.
 * Attribute hints and names are built from that cached definition, while getAttributeCount makes
 * its own call each time. Validation, locking and removal do nothing, security hints are null, and
 * the XML and effective-date methods throw InvalidOperException.
 */
package oracle.jbo.client.remote;

import java.util.HashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.SecurityHints;
import oracle.jbo.StructureDef;
import oracle.jbo.common.AttributeDefValue;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Client-side row used by the transaction post processing API.
 * Represents an entity row identified by a handle on the middle tier.
 */
public class TransPostEntityRow implements Row {
    /**
     * Application module through which every remote call on this row is made; it is set only by
     * the constructor.
     */
    ApplicationModuleImpl mAM;
    /**
     * Handle of the row on the middle tier; it is passed in every remote call and is also the only
     * value in the key.
     */
    int mEntityRowHandle;
    /**
     * Filled by the first getStructureDef call and reused afterwards, so the definition is fetched
     * from the middle tier at most once per instance.
     */
    StructureDef mStruct =  null;

    TransPostEntityRow( ApplicationModuleImpl am, int hdl ) {
        mAM = am;
        mEntityRowHandle = hdl;
    }
    
    public Key getKey() {
        // The key has a single part, the handle boxed as an Integer; for example, handle 7 gives a
        // one-element key holding 7.
        return new Key(new Object[] {new Integer(mEntityRowHandle)});
    }

    /**
     * This method, lock and the three remove methods are empty, so calls to them return without
     * contacting the middle tier.
     */
    public void validate() {
        
    }

    public void lock() {
        
    }

    public void remove() {
        
    }

    public void removeFromCollection() {
        
    }

    public void removeAndRetain() {
        
    }

    public void refresh(int refresh) {
        // map the row refresh mode to the transaction post operation code
        int transPostMode = -1;
        // Modes 0, 1 and 10 map to codes 14, 15 and 16. Any other mode leaves -1 and still makes
        // the remote call; for example, refresh(10) sends 16.
        if( refresh == 0 ) {
            transPostMode = 14;
        } else if( refresh == 1 ) {
            transPostMode = 15;
        } else if( refresh == 10 ) {
            transPostMode = 16;
        }
        mAM.transPostRefresh(transPostMode, mEntityRowHandle);
    }

    public boolean isAttributeUpdateable(int idx) {
        // Returns true for every index, without a remote check.
        return true;
    }

    public boolean isDead() {
        return false;
    }

    public void setNewRowState(byte state)
        {}

    public StructureDef getStructureDef() {
        if( mStruct == null ) {
            // Code 20 with index -1 and an empty name returns the attribute definitions, which
            // must be an AttributeDefValue array for the cast to succeed.
            AttributeDefValue[] qInfo = (AttributeDefValue[])mAM.transPostGetAttr(20, mEntityRowHandle, -1 , "");
            mStruct = new StructureDefImpl( null, mAM, -1, qInfo );
        }
        return mStruct;
    }

    public Object getAttribute(int idx) {
        // Indexed reads send the index with an empty name, while named reads send -1 with the
        // name.
        return mAM.transPostGetAttr(101, mEntityRowHandle, idx, "");
    }

    public Object getAttribute(String attrName) {
        return mAM.transPostGetAttr(102, mEntityRowHandle, -1, attrName);
    }

    public void setAttributeValues(List qNames, List vals) {
        // Both lists go to the middle tier in one call rather than one call per attribute.
        mAM.transPostSetAttrValues(mEntityRowHandle, qNames, vals);
    }

    public void setAttribute(int idx, Object val) {
        mAM.transPostSetAttr(111, mEntityRowHandle, idx, "", val);
    }

    public void setAttribute(String attrName, Object val) {
        mAM.transPostSetAttr(122, mEntityRowHandle, -1, attrName, val);
    }

    public int getAttributeCount() {
        Object retVal = mAM.transPostGetAttr(131, mEntityRowHandle, -1 , "");
        // The reply is cast to Integer, so a null reply throws NullPointerException and a reply of
        // any other type throws ClassCastException.
        return ((Integer)retVal).intValue();
    }

    public int getAttributeIndexOf(String attrName) {
        Object retVal = mAM.transPostGetAttr(132, mEntityRowHandle, -1 , attrName);
        return ((Integer)retVal).intValue();
    }

    public AttributeHints getAttributeHints(String attrName) {
        // Costs one remote call to resolve the name; an index of -1 then yields null.
        return getAttributeHints(getAttributeIndexOf(attrName));
    }

    public AttributeHints getAttributeHints(int attrIndex) {
        AttributeDef[] attrs = getStructureDef().getAttributeDefs();
        // Index -1, a null definition array, or an index at or past the array length all give null
        // instead of a hint.
        if( attrIndex != -1 && attrs != null && attrIndex < attrs.length ) {
            AttributeDef attr = attrs[attrIndex];
            return attr != null ? attr.getUIHelper() : null;
        }
        return null;
    }

    public String[] getAttributeNames() {
        // The array is sized by a remote count call, then filled from the cached definitions.
        String[] retVal = new String[getAttributeCount()];
        AttributeDef[] attrs = getStructureDef().getAttributeDefs();
        for( int j= 0; j < attrs.length; j++ ) {
            retVal[j] = attrs[j].getName();
        }
        return retVal;
    }

    public Object[] getAttributeValues() {
        // Makes one call for the count plus one per attribute; for example, 5 attributes cost 6
        // remote calls.
        Object[] retVal = new Object[getAttributeCount()];
        for( int j = 0; j < retVal.length; j++ ) {
            retVal[j] =  getAttribute(j);
        }
        return retVal;
    }

    public Node writeXML(long options, HashMap voAttrMap) {
        // XML reading and writing are not supported for this row, and every variant throws the
        // same unsupported-operation message.
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.writeXML" });
    }

    public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.writeXML" });
    }

    public Node writeXML(int depthCount, long options) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.writeXML" });
    }

    public void readXML(Element elem, int depthCount) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.readXML" });
    }

    public Node writeXML(int depthCount, long options, XSLStylesheet xslt) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.writeXML" });
    }

    public void readXML(Element elem, int depthCount, XSLStylesheet xslt) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.readXML" });
    }
    
    public int getEffectiveDateMode() {
        // Effective-date mode cannot be read or set on this row.
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.getEffectiveDateMode" });
    }

    public void setEffectiveDateMode(int newMode) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, "25221",
                                       new Object[] { "TransPostEntityRow.setEffectiveDateMode" });
    }  
    public SecurityHints getAttributeSecurityHints(String attributeName) {
        // No security hints are kept for this row, by attribute or overall.
        return null;
    }

    public SecurityHints getAttributeSecurityHints(int attributeIndex) {
        return null;
    }

    public SecurityHints getSecurityHints() {
        return null;
    }
}
