package oracle.adf.model.rest;

import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCDataVO;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Base of the view objects of the REST data control (describe and OData services): the steps
 * that both build their view definitions with, on top of the bean data control's view object.
 */
public abstract class AbstractRestDCDataVO extends DCDataVO {
    static final String CREATE_ACTION_ENABLED = "createActionEnabled";
    static final String DELETE_ACTION_ENABLED = "deleteActionEnabled";
    private static final String HIDDEN = "hidden";

    /**
     * Returns a view definition name made unique with the running instance count, e.g.
     * "Emps" gives "Emps7".
     */
    protected static String getUniqueViewDefName(String name) {
        // The counter is shared by all instances and only grows, so repeated names get distinct
        // suffixes.
        return name + mStaticInstanceCount++;
    }

    /**
     * A structure of non-scalar elements without a key gets the row number marker, which turns
     * into a hidden key attribute when the view object is created.
     */
    protected static void processRowNumAttribute(boolean notScalarType, ViewDefImpl viewDef,
                                                 boolean needsKey) {
        // Both conditions must hold. Scalar elements, and structures that do not need a key, get
        // no marker.
        if (needsKey && notScalarType) {
            viewDef.setProperty(ROWNUMATTR, Boolean.TRUE);
        }
    }

    /**
     * Each master key attribute gets a hidden, non-queriable "_fk_" copy in the detail
     * definition, tagged with the master attribute.
     */
    protected static void processForeignKeyAttrs(AttributeDef[] fkAttrs, ViewDefImpl viewDef) {
        // A null array adds nothing.
        if (fkAttrs == null) {
            return;
        }
        for (AttributeDef ad : fkAttrs) {
            // The copy keeps the master attribute's Java type and is appended after the existing
            // attributes.
            ViewAttributeDefImpl vad =
                viewDef.addViewAttribute(FKPREFIX + ad.getName(), null,
                                                               ad.getJavaType());
            vad.setQueriable(false);
            JboUtil.setAttributeDisplayHintToHide(vad);
            // The master AttributeDef itself is stored, so the detail can tell which master
            // attribute the copy mirrors.
            vad.setProperty("_fk_", ad);
        }
    }

    /**
     * Copies whether the service allows creating and deleting items of the accessor's
     * collection onto the view definition, where the data control reads them.
     */
    protected static void setOperationEnabledProperties(Map accessorProperties,
                                                        ViewDefImpl viewDef) {
        // Absent or null entries leave the view definition's property as it was.
        // accessorProperties must not be null.
        Object create = accessorProperties.get(CREATE_ACTION_ENABLED);
        if (create != null) {
            viewDef.setProperty(CREATE_ACTION_ENABLED, create);
        }
        Object delete = accessorProperties.get(DELETE_ACTION_ENABLED);
        if (delete != null) {
            viewDef.setProperty(DELETE_ACTION_ENABLED, delete);
        }
    }

    /**
     * Ties the view definition to its structure: the structure's name and properties, the
     * data control's record of the definition, and the structure's named criteria.
     */
    protected static void processStructureDefImpl(DCBeanDataControl dc, StructureDef sd,
                                                  StructureDefImpl sdImpl, ViewDefImpl viewDef) {
        // Without a StructureDefImpl nothing is tied, not even the name or properties of sd.
        if (sdImpl == null) {
            return;
        }
        viewDef.setProperty("_STRUCTURE_DEF_NAME_", sd.getDefFullName());
        // The cast requires sd to be a NamedObjectImpl.
        cloneProperties((NamedObjectImpl)sd, viewDef);
        dc.putViewDefName(sdImpl, viewDef.getFullName());
        Map criterias = sdImpl.getAllViewCriteriasMapInternal();
        if (criterias != null) {
            Iterator iter = criterias.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                // A criteria of the same name already on the view definition is replaced.
                viewDef.putViewCriteria(key, (ViewCriteria)criterias.get(key));
            }
        }
    }

    /**
     * Hides the attributes that the structure marks hidden and those added after the
     * structure's own (the foreign key copies).
     */
    protected static void processHiddenAttrs(StructureDef sd, ViewDefImpl viewDef) {
        int sdCount = sd.getAttributeCount();
        // View attributes are matched to structure attributes by position, so both must keep the
        // same order. Extra view attributes have no match and are hidden.
        for (int i = 0; i < viewDef.getAttributeCount(); i++) {
            ViewAttributeDefImpl vad = (ViewAttributeDefImpl)viewDef.getAttributeDef(i);
            AttributeDef sdAttr = i < sdCount ? sd.getAttributeDef(i) : null;
            // A missing property gives String.valueOf(null), i.e. "null", which parses as false.
            // Only a value whose text is "true", in any case, hides the attribute.
            if (sdAttr == null || Boolean.parseBoolean(String.valueOf(sdAttr.getProperty(HIDDEN)))) {
                JboUtil.setAttributeDisplayHintToHide(vad);
            }
        }
    }
}
