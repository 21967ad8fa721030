/*
 * Supplies default behaviour for the abstract hooks of DCExtHelper. API names pass through
 * unchanged, field types map to "Number", "Date" or "Text", and new association names are found by
 * probing the metadata registry until a lookup fails. Methods that read or write the attribute
 * being edited cast the context to DCExtContextImpl, so they need that implementation. Several
 * hooks return null or do nothing, so callers get no data filter, REST LOV entry or row finder
 * handling from this class.
 */
package oracle.jbo.uicli.mom.dcext;

import java.util.Locale;
import java.util.Map;

import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.ResourceLOV;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.MetaObject;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;

public class DCExtHelperImpl extends DCExtHelper {
    
    public DCExtHelperImpl() {}

    /**
     * Identity mapping, so the base class's clash-avoiding loops
     * (generateUniqueEntityAttrNameIfClashes, generatePKInfo) probe the plain names, e.g.
     * "Dept_Id" then "Dept_Id1".
     */
    public String attrApiName(String attrName) {
        return attrName;
    }
    
    public String attrNameFromApiName(String apiName) {
        return apiName;
    }
    
    /**
     * Name of the instance view object used as the data filter of the LOV.
     *  
     * @param lovViewDefFullName
     * @return the fixed name "LOV_DATA_FILTER"
     */
    public String getDataFilterVOInstanceNameFor(String lovViewDefFullName) {
        return "LOV_DATA_FILTER";
    }    
    
    public Locale getLocaleForCustomResourceStrings() {
        return Locale.ROOT;
    }
    
    public boolean isLogSevere() {
        return true;
    }
    
    public boolean isCheckbox(String type) {
        return "Checkbox".equals(type);
    }
    
    public boolean isPicklist(String type) {
        boolean isPicklist = "Picklist".equals(type);
        return isPicklist;
    }
    
    /**
     * The data map is ignored; only msg is printed to standard output.
     */
    public void logSevere(String msg, Map<String, String> data) {
        System.out.println(msg);
    }
    public String objectApiName(String name) {
        return name;
    }
    
    public String objectNameFromApiName(String objFullName, String objName) {
        return objName;
    }
    
    /**
     * Numeric is checked before date, and String must match exactly; any other class, such as
     * Boolean, throws JboException, which then also reaches getPKInfo and getExtLogicalType
     * callers.
     */
    public String convertToSimpleTypeName(DCExtContext context, Class attrClassType) {
        if (isNumericType(attrClassType.getName())) {
            return "Number";
        } else if (isDateType(attrClassType.getName())) {
            return "Date";
        } else if (String.class.equals(attrClassType)) {
            return "Text";
        } else {
            throw new JboException("Unsupported conversion: " + 
                                              attrClassType.getName());
        }
    }
    
    public String defNameForNewAssociation(DCExtContext context, String srcShortName, String dstShortName,
                                           String attrName) {
        DCExtContextImpl dcExtContext = (DCExtContextImpl)context;
        String assocPackageName = dcExtContext.getAssociationPackageName();
        
        // With attrName "Mgr", srcShortName "Emp" and dstShortName "Dept" the base is
        // "Mgr_EmpToDept"; with a null or empty attrName it is "EmpToDept".
        String prefix = ((attrName != null && attrName.length() != 0) ? attrName + "_" : "");
        String assocNameBase = prefix + srcShortName + DCExtHelper.RELATIONSHIP_TO + dstShortName;
        
        String basePkg =  assocPackageName + ".";
        String candidateName = basePkg + objectApiName(assocNameBase);
        
        // The loop relies on findDefObject throwing NoDefException for an unknown name, caught
        // below as the sign that candidateName is free; if "pkg.EmpToDept" exists,
        // "pkg.EmpToDept1" is tried next, then "pkg.EmpToDept2". Other exceptions propagate.
        try {
            int counter = 0;
            //add number to name if an association with that name
            //already exists:
            for (;;) {
                EntityAssociation.findDefObject(candidateName);
                candidateName = basePkg + objectApiName(assocNameBase  + (++counter));
            }
        }
        catch (NoDefException nde) {
            
        }
        return candidateName;
    }

    /**
     * The result is assocDefFullName plus "_Link", e.g. "pkg.EmpToDept" gives
     * "pkg.EmpToDept_Link", so the view link keeps the association's package.
     */
    public String defNameForNewViewLinkFromAssociation(DCExtContext context, String assocDefFullName) {
        DCExtContextImpl dcExtContext = (DCExtContextImpl)context;
        String assocPackageName = dcExtContext.getAssociationPackageName();
        String vlPackageName = dcExtContext.getViewLinkPackageName();
        String vlDefFullName = assocDefFullName + "_Link";
        return vlDefFullName;
    }
    
    public void ensureParametersForVA(DCExtContext context, String vaName, PDefViewObject pVO) {
        //NOOP
    }
    
    public LOVResource ensureRESTLOVEntryForCustomField(DCExtContext context, String viewDefFullName, String viewAttributeName, String lovName) {
        return null;
    }

    public ResourceLOV createResourceLOVForCustomField(DCExtContext context, String viewDefFullName, 
                                                       String lovName) {
        return null;
    }
    
    public String generateAccessorName(DCExtContext context, String attrName) {
        return getLookupAccessorName(attrName);
    }
    
    public ViewCriteria getDataFilterViewCriteriaFor(DCExtContext context, String lovViewDefFullName,
                                                     String viewDefFullName, String attributeName) {
        return null;
    }
    
    public ViewObject getDataFilterViewObjectForViewDef(DCExtContext context, String lovViewDefFullName) {
        return null;
    }
    
    /**
     * A fixed range size of 25 rows, whatever the context.
     */
    public int getDynamicChoiceListRangeSize(DCExtContext context) {
        return 25;
    }
    
    /**
     * The locale is not consulted; attributes of types convertToSimpleTypeName does not handle
     * make this throw.
     */
    public String getExtLogicalType(DCExtContext context, LocaleContext locale, AttributeDef attrDef) {
        return convertToSimpleTypeName(context, attrDef.getJavaType());
    }
    
    /**
     * The static helper returns null for a null name, the first entity usage otherwise, and throws
     * JboException when the view definition has no entity usage.
     */
    public EntityReference getPrimaryEntityReferenceForViewDef(DCExtContext context, String viewDefFullName) {
        return staticPrimaryEntityReferenceForViewDef(viewDefFullName);
    }
    
    public boolean isRESTWebServiceEnabled(DCExtContext context) {
        return false;
    }
    
    /**
     * True only when the name is absent from the base entity definition and also from its
     * persistent definition, if one exists; generatePKInfo keeps incrementing its suffix until
     * this returns true.
     */
    public boolean isUniquePDefAttrName(DCExtContext context, String entDefFullName, 
                                                 String attrName) {
        EntityDefImpl entDef = EntityDefImpl.findDefObject(entDefFullName);
        if (entDef.lookupAttributeDef(attrName)==null) {
            PDefEntityObject pEO = (PDefEntityObject)entDef.getPersDef();
            if (pEO==null || pEO.lookupAttributeDef(attrName)==null) {
                return true;    
            }
        }
        return false;
    }
    
    /**
     * A null array is a no-op and elements that are neither PersDefBase nor MetaObject are
     * skipped. Each def is resolved before its XML contents are written and then saved; an object
     * matching both types takes the PersDefBase branch.
     */
    public void saveDefs(DCExtContext context, Object[] defs) {
        if (defs != null) {
            for (int j = 0; j < defs.length; j++) {
                Object obj = defs[j];
                if ( obj instanceof PersDefBase) {
                    PersDefBase pDef = (PersDefBase)obj;
                    pDef.resolveDefObject();
                    pDef.writeXMLContents();
                    pDef.saveXMLContents();
                }
                else if (obj instanceof MetaObject) {
                    MetaObject defObj = (MetaObject)obj;
                    defObj.resolveDefObject();
                    defObj.writeXMLContents();
                    defObj.saveXMLContents();
                }
            }
        }        
    }
    
    /**
     * Sets the property on the entity attribute definition held by the context; a context that is
     * not a DCExtContextImpl causes a ClassCastException.
     */
    public void setEOAttrProperty(DCExtContext context, String name, Object value) {
        DCExtContextImpl dcExtContext = (DCExtContextImpl)context;
        AttributeDefImpl attrDef = dcExtContext.getEOAttrDef();
        attrDef.setProperty(name, value);
    }
    
    public void setLOVPVODirty(DCExtContext context, String viewDefBeingEdited, String lovViewDef) {
        //NOOP
    }
    
    /**
     * Targets the view attribute definition held by the context, so the list of values usage named
     * lovName drives that attribute's list.
     */
    public void setVOAttrLOVName(DCExtContext context, String lovName) {
        DCExtContextImpl dcExtContext = (DCExtContextImpl)context;
        AttributeDefImpl attrDef = dcExtContext.getVOAttrDef();
        attrDef.setLOVName(lovName);
    }
    
    public void setVOAttrProperty(DCExtContext context, String name, Object value) {
        DCExtContextImpl dcExtContext = (DCExtContextImpl)context;
        ViewAttributeDefImpl attrDef = dcExtContext.getVOAttrDef();
        attrDef.setProperty(name, value);
    }
    
    public void handleRowFinder(DCExtContext context, String lovViewDefFullName, String viewDefFullName,
                                String attributeName) {
        //NOOP
    }
}
