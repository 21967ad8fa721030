/*
 * Presents a removed entity row to the expression engine as if it were a row of a view definition
 * or view object, translating view attribute names to the entity's attributes at read time.
 * Variable lookups go through getExprVarVal, which checks a few reserved names, then maps the name
 * through resolveEntityAttr, and finally falls back to ExprEval.getRowVal. Reads are delegated to
 * the wrapped entity, while writes, XML I/O and lifecycle operations throw InvalidOperException
 * through raiseExc. Script method calls need a view object, taken from the wrapper or found or
 * created by the entity under the view definition's full name.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.List;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeHints;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.SecurityHints;
import oracle.jbo.StructureDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprMethodReturn;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.RowExprEvalSupplier;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a removed entity so that expressions can be evaluated against it
 * using the attribute names of a view definition (or view object).
 * View attribute names are mapped to the entity's attributes on the fly.
 * Modifying operations are not supported and raise an InvalidOperException.
 **/
@AllowUntrustedScriptAccess(methodNames = { "getAttributeHints",
                             "getKey",
                             "isAttributeUpdateable",
                             "isAttributeChanged",
                             "getAttribute",
                             "isDead",
                             "getOriginalAttributeValue"})
@Concealed
class RemovedEntityVOAttrNameValueSupplier 
       implements ExprValueSupplier, ExprScriptRunner, RowExprEvalSupplier, Row {
    // The removed entity that every attribute value is read from.
    EntityImpl     mWrapEO;
    // View definition whose name appears in error messages and whose full name locates a view
    // object when none is wrapped.
    ViewDefImpl    mWrapVD;
    // Optional view object, which takes precedence over mWrapVD as the structure definition
    // whenever it is non-null.
    ViewObjectImpl mWrapVO;
    String         mExprVOName;

    // rvo may be null. The diagnostic line is printed only when both the entity and the view
    // definition are non-null.
    RemovedEntityVOAttrNameValueSupplier(EntityImpl  rent, ViewDefImpl  rvd, ViewObjectImpl rvo) {
        if ((Diagnostic.isOn()) && (rent != null) && (rvd != null))
            Diagnostic.println("Using Removed Entity wrap over VO attribute names from :" + 
                               rvd.getName() + " for entity with key:" + rent.getKey());
        mWrapEO = rent; 
        mWrapVD = rvd;
        mWrapVO = rvo;
    }

    // Looks the name up in getStructureDef() and returns the backing entity attribute. It returns
    // null when the name is unknown, when the view attribute has no entity attribute, or when that
    // attribute belongs to a different entity definition than the wrapped entity's.
    private AttributeDefImpl resolveEntityAttr(String varName) {
        ViewAttributeDefImpl va =
            (ViewAttributeDefImpl)getStructureDef().lookupAttributeDef(varName);
        AttributeDefImpl      ea = null;

        if (va != null) {
            ea = va.getEntityAttributeDef();
            if ((ea != null) && (ea.getEntityDef() != mWrapEO.getEntityDef())) {
                if (Diagnostic.isOn())
                    Diagnostic.println("Cannot remap view attribute:" + varName + ", to an " + 
                                       "attribute in entity:" + 
                                       mWrapEO.getEntityDef().getName());
                ea = null;
            }
        } 
        return ea;
    }

    // ViewDef attribute name maps to entity def attribute late bound on the fly
    public Object getExprVarVal(String varName) {
        // These reserved names return the wrapper itself and are checked before attribute mapping,
        // so a view attribute with either name cannot shadow them.
        if ("__customGroovy__".equals(varName) ||
            "source".equals(varName))
            return this;
        // The names "struct", "__userBCSession__" and "DBTransaction" are tested only after
        // mapping fails, so a mapped view attribute with one of those names wins. Values are read
        // by the entity attribute's index, not by the view index.
        AttributeDefImpl ea = resolveEntityAttr(varName);

        // ViewDef attribute name maps to entity def attribute              
        if (ea != null) 
            return mWrapEO.getAttribute(ea.getIndex());
        else if ("struct".equals(varName))
            return getStructureDef();
        else if ("__userBCSession__".equals(varName))
            return mWrapEO.getDBTransactionImpl().getRootApplicationModule().getSession();
        else if ("DBTransaction".equals(varName))
            return getDBTransaction();
        else 
            return ExprEval.getRowVal(this, varName);
    }

    // Always throws. The second message argument is the entity definition name plus the method, so
    // raiseExc("lock") on an entity definition named Emp yields "Emp.lock()".
    private void raiseExc(String method) {
        throw new InvalidOperException(oracle.jbo.CSMessageBundle.class, 
                                       "25036", 
                                       new Object[] { mWrapVD.getName(), 
                                                      mWrapEO.getEntityDef().getName() + 
                                                      "." + method + "()" });
    }

    // Setting values through this wrapper is not supported
    public void setExprVarVal(String varName, Object val) {
        raiseExc("setExprVarVal");
    }

    // Row methods
    public Key getKey() {
        // This is the entity's own key, not a key built from view attributes.
        return mWrapEO.getKey();
    }
    
    public DBTransaction getDBTransaction() {
        return mWrapEO.getDBTransactionImpl();
    }

    /**Returns the view object if there is one, otherwise the view definition. */
    public StructureDef getStructureDef() {
        return (mWrapVO != null) ? mWrapVO : mWrapVD;
    }

    // The wrapped entity has been removed, so this row is always reported as dead.
    public boolean isDead() {
        return true;
    }


    // Entity methods
    public final boolean isAttributeChanged(String attrName) {
        // attrName must map to an attribute of the wrapped entity. The changed check uses the
        // entity attribute's name.
        return mWrapEO.isAttributeChanged(resolveEntityAttr(attrName).getName());
    }

    public Object getAttribute(String attrName) {
        // The view attribute name is translated to the entity attribute index before the value is
        // read.
        return mWrapEO.getAttribute(resolveEntityAttr(attrName).getIndex());
    }

    public Object getOriginalAttributeValue(String attrName) {
        // Same mapping as getAttribute(String), but it calls the entity's two-argument
        // getAttribute with the byte flag 1.
        return mWrapEO.getAttribute(resolveEntityAttr(attrName).getIndex(),
                                  (byte)1);
    }
    // Unsuppported methods
    public void validate() { raiseExc("validate"); }
    public void lock() { raiseExc("lock"); }
    public void remove() { raiseExc("remove"); }
    public void removeFromCollection() { raiseExc("removeFromCollection"); }
    public void removeAndRetain() { raiseExc("removeAndRetain"); }
    public void refresh(int refreshMode) { raiseExc("refresh"); }
    public void setNewRowState(byte state) { raiseExc("setNewRowState"); }
    // Every index is reported as not updateable.
    public boolean isAttributeUpdateable(int index) { return false; }
    public AttributeHints getAttributeHints(String attrName) { return mWrapEO.getAttributeHints(attrName); }
    public AttributeHints getAttributeHints(int attrIndex) { return mWrapEO.getAttributeHints(attrIndex); }
    public void setAttributeValues(List names, List values) { raiseExc("setAttributeValues"); }
    public void setEffectiveDateMode(int mode) { raiseExc("setEffectiveDateMode"); }
    public int getEffectiveDateMode() { return mWrapEO.getEffectiveDateMode(); }
    public SecurityHints getAttributeSecurityHints(String attrName) { return mWrapEO.getAttributeSecurityHints(attrName); }
    public SecurityHints getAttributeSecurityHints(int attrIndex) { return mWrapEO.getAttributeSecurityHints(attrIndex); }

    public SecurityHints getSecurityHints() { return mWrapEO.getSecurityHints(); }
    // Returns null for every index. Reads by name go through getAttribute(String) instead.
    public Object getAttribute(int index) { return null; }
    public void setAttribute(int index, Object value) { raiseExc("setAttribute"); }
    public void setAttribute(String name, Object value) { raiseExc("setAttribute"); }
    // The count and index numbering come from the view structure, not from the entity.
    public int getAttributeCount()    { return getStructureDef().getAttributeCount(); }
    public int getAttributeIndexOf(String name) { return getStructureDef().getAttributeIndexOf(name); }
    // raiseExc always throws, so the trailing return null only satisfies the compiler.
    public String[] getAttributeNames() { raiseExc("getAttributeNames"); return null; }
    public Object[] getAttributeValues() { raiseExc("getAttributeValues"); return null; }
    public Node writeXML(int depthCount, long options) {raiseExc("writeXML"); return null;}
    public Node writeXML(int depthCount, long options, XSLStylesheet xslt) {raiseExc("writeXML"); return null;}
    public void readXML(Element elem, int depthCount){raiseExc("readXML");}
    public void readXML(Element elem, int depthCount, XSLStylesheet xslt){raiseExc("readXML");}
    public Node writeXML(long options, HashMap voAttrMap) {raiseExc("writeXML"); return null; }
    public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt) {raiseExc("writeXML"); return null; }

    // The diagnostic line calls mWrapEO.getKey().toString(), so it needs a key while diagnostics
    // are on.
    public ExprMethodReturn invokeMethod(String methodName, Object[] args, ExprEval.TrustMode trusted) {
        if (Diagnostic.isOn())
            Diagnostic.println("Using Row level operations with Removed Entity wrap over VO attribute names from :" + 
                               mWrapVD.getName() + " for entity with key:" + mWrapEO.getKey().toString());
        getViewObjectWrapper(); // makes sure the wrapper view object exists
        // This wrapper is passed in both wrapper arguments of invokeScriptMethod.
        return ViewRowImpl.invokeScriptMethod(methodName,
                                              args,
                                              trusted,
                                              this,
                                              this);
    }

    // Global operations come from the entity, while row operations come from the view object.
    public ExprEval getGlobalOperations() { return mWrapEO.getGlobalOperations(); }

    @Concealed
    public ExprEval getRowOperations() {
        // A new ExprEval is built on each call. It returns null when the view object has no row
        // operation definitions.
        ExprDef exprDef = getViewObjectWrapper().getRowOperationDefinitions();
        if (exprDef != null) {
            return new ExprEval(exprDef);
        }
        return null;
    }
    private ViewObjectImpl getViewObjectWrapper() {
        // The found or created view object is not stored in mWrapVO, so each call without a
        // wrapped view object goes back through the entity lookup.
        return mWrapVO != null ? mWrapVO : mWrapEO.findOrCreateExprValueSupplierVO(null, mWrapVD.getFullName());
    }
}
