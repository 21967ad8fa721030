package oracle.jbo.uicli.mom.dcext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.ResourceLOV;
import oracle.jbo.AttributeDef;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboStringResourceHelper;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.MetaObject;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Base helper for creating and naming custom extension artifacts.
 * DCExtHelperImpl provides default implementations of the abstract methods.
 */
public abstract class DCExtHelper {    
    
    public final static String ATTR_LOV_NAME_PREFIX = "LOV_For_";
    public final static String ATTR_LOV_VA_NAME_PREFIX = "LOVVA_For_";
    public final static String ATTR_LOV_VC_NAME_PREFIX = "VC_For_LOV_";
    public final static String EXT_PROP_LOGICAL_OBJ_NAME = "ExtLogicalObjectName";      
    public final static String FK_ATTR_LOV_NAME_PREFIX = "FK_LOV_For_";
    public final static String FK_ATTR_LOV_VA_NAME_PREFIX = "FK_LOVVA_For_";
    public final static String FOREIGN_KEY_SUFFIX = "_Id";
    private static final String GLOBAL_JEDI_BUNDLE = 
            "oracle.adf.businesseditor.model.util.BaseRuntimeResourceBundle";
    public final static String LOOKUP_ACCESSOR_SUFFIX = "_Obj";
    public static final String RELATIONSHIP_TO = "To";
    
    public abstract void handleRowFinder(DCExtContext context, String lovViewDefFullName, 
                                         String viewDefFullName,
                                         String attributeName);

    public abstract String attrApiName(String attrName);

    public abstract String attrNameFromApiName(String apiName);

    public abstract String getDataFilterVOInstanceNameFor(String lovViewDefFullName);

    public abstract Locale getLocaleForCustomResourceStrings();

    public abstract boolean isLogSevere();

    public abstract boolean isPicklist(String type);

    public abstract boolean isCheckbox(String type);

    public abstract void logSevere(String msg, Map<String, String> data);

    public abstract String objectApiName(String name);

    public abstract String objectNameFromApiName(String objFullName, String objName);
    
    public AssociationDefImpl addAccessorPDefEOAttribute(PDefEntityObject pEO, String accessorName,
                                                         String assocDefFullName, boolean isOneSide,
                                                         boolean toReplace) {
        // A one-side accessor returns a single Row; the many side returns a RowIterator.
        Class typ = isOneSide ? Row.class : RowIterator.class;
        
        // With toReplace false an existing accessor of the same name is left in place, and
        // addAssocAccessor is then called on it anyway.
        if (toReplace 
            && (pEO.lookupAttributeDef(accessorName)!=null)) {
            pEO.removeAttribute(accessorName);
        }
        return pEO.addAssocAccessor(accessorName, assocDefFullName, typ);
    }

    public ViewAttributeDefImpl addAccessorPDefVOAttribute(PDefViewObject pVO, String accessorName,
                                                        String viewLinkDefFullName, boolean isOneSide,
                                                        boolean toReplace) {
        // A one-side view link accessor returns a single Row; the many side returns a RowIterator.
        Class typ = isOneSide ? Row.class : RowIterator.class;
        if (toReplace && (pVO.lookupAttributeDef(accessorName)!=null)) {
            pVO.removeAttribute(accessorName);
        }
        
        return pVO.addViewLinkAccessor(accessorName, viewLinkDefFullName, typ);
    }

    public String buildGlobalResourceBundleReference(String sId) {
        return JboStringResourceHelper.buildGlobalResourceBundleReference(getGlobalResourceBundleId(), sId);
    }

    /**
     * Returns the existing PDefViewObject, or registers a new empty one under voDefFullName when
     * none exists or the view def lookup throws NoDefException.
     */
    public PDefViewObject eagerlyCreatePDefViewObject(String voDefFullName) {
        boolean create = false;
        PDefViewObject pVO = null;
        try {
             pVO = findPDefViewObject(voDefFullName);
            if (pVO==null) {
                create = true;
            }
        } catch (NoDefException nde) {
            create = true;
        }
        if (create) {
            pVO = new PDefViewObject();
            pVO.setFullName(voDefFullName);
            // Registering makes the new pdef the one found by later lookups of the same full name.
            pVO.registerDefObject();
        }
        return pVO;
    }
    

    /**
     * returns the PDefViewObject for the VO definition specified
     * by the fullName argument.
     * @param viewDefFullName
     * @return  the PDefViewObject for the VO definition
     */
    public PDefViewObject findPDefViewObject(String viewDefFullName) {
        // The full name is trimmed before the view def lookup, so a caller may pass either the
        // trimmed or the untrimmed form.
        return findPDefViewObject(ViewDefImpl.findDefObject(
                                    PersDefBase.getTrimmedFullName(viewDefFullName)));
    }

    /**
     * returns the PDefViewObject for the VO definition specified
     * by the viewDef argument.
     * @param viewDef
     * @return the PDefViewObject for the VO definition
     */
    public PDefViewObject findPDefViewObject(ViewDefImpl viewDef) {

        //look up the entity pdefs of all entity usages first;
        //entities without a pdef are skipped:
        EntityReference[] eRefs = viewDef.getEntityUsages();
        if (eRefs!=null && eRefs.length > 0) {
            for (EntityReference eRef : eRefs) {
                try {
                    // The result is discarded; the call only loads each entity pdef so that it is
                    // in place before the view's pdef is read below. Entities with no pdef throw
                    // NoDefException, which is ignored.
                    PDefEntityObject.findDefObject(eRef.getDefFullName());
                }
                catch (NoDefException e) {
                    
                }
            }
        }        
        // This may be null when the view has no pdef; eagerlyCreatePDefViewObject relies on that.
        return (PDefViewObject)viewDef.getPersDef(); 
    }
    
    /**
     * Appends 1, 2, 3... to name until no attribute with that API name exists on the entity,
     * counting pdef attributes too. Example: with "Status" and "Status1" taken, the result is
     * "Status2".
     */
    public String generateUniqueEntityAttrNameIfClashes(String name, String entityDefName) {
        EntityDefImpl e = EntityDefImpl.findDefObject(entityDefName);
        String origName = name;
        try {
            int counter = 0;
            //add number to name if it is already in use in the entity to avoid
            //attr name clashes:
            for (;;) {
                // Throws NoDefException when the name is free, which is the only way out of the
                // loop below.
                e.findAttrDefIncludingPDef(attrApiName(name));
                // The counter always goes onto the original name, so the results are "Name1" and
                // "Name2", never "Name12".
                name = origName + (++counter);
            }
        }
        catch (NoDefException nde) {
            
        }
        return name;
    }

    /**
     * Returns the AttributeType UI hint, except that a "Text Formula" attribute with a non-empty
     * LookupType hint is reported as "Lookup". May return null when the hint is unset.
     */
    public String getDCFieldType(AttributeDefImpl attrDef) {   
        
        LocaleContext locale = getLocaleContext();
        String fieldType = attrDef.getUIHelper().getHintValue(locale,"AttributeType");

        //if hintValue is Text Formula, return "Lookup" if this cust entity attribute LookupType prop has been set,
        //else just return what AttributeType says.
        if (fieldType!=null && fieldType.equals("Text Formula")) {
            String lookupType = attrDef.getUIHelper().getHintValue(locale,"LookupType");
            if (lookupType!=null && lookupType.length() > 0) {
                fieldType = "Lookup";
            }
        }
        return fieldType;
    }

    /**
     * Name of the data filter LOV view criteria for an attribute of the given view definition. 
     * @param viewDefFullName the View definition FullName
     * @param attributeName the attribute name in viewDefFullName
     * @return name of the data filter LOV view criteria
     * 
     */
    public String getDataFilterViewCriteriaNameFor( String viewDefFullName,String attributeName) {
    
        // This is the logical name, not the full name. For view "Order" and attribute "Status" the
        // result is "LOVVC_DataFilter_Order_Status".
        String voDefLogicalName = getLogicalObjectName(viewDefFullName);
        return "LOVVC_DataFilter_"+voDefLogicalName +"_"+ attributeName;    
    }
    
    public String getEntityAttrNameForViewAttributeName(String viewDefFullName,
                                                        String viewAttrName) {
        // Assumes the view attribute is entity-based; a transient attribute has no entity
        // attribute def here.
        return ((ViewAttributeDefImpl)ViewDefImpl.findDefObject(viewDefFullName).
                                                                findAttributeDef(viewAttrName)).
                                                                getEntityAttributeDef().getName();
    }

    /**
     * returns Foreign Key LOV name for the lookup transient attribute 
     * @param transientLookupAttribute - name of the lookup attribute for which LOV name is desired
     * @return returns Foreign Key LOV name for the lookup transient attribute
     */
    public String getFKLOVNameForTransientLookupAttribute(String transientLookupAttribute) {
        return FK_ATTR_LOV_NAME_PREFIX+transientLookupAttribute;
    }

    /**
     * returns name of the Foreign Key LOV variable accessor for the lookup transient attribute accessor given by 
     * the attrName argument
     * @param attrName name of the transient lookup attribute accessor
     * @return the corresponding name of the lookup LOV ViewAccessor variable
     */
    public String getFkLOVVANameForObjectAttribute(String attrName) {
        return FK_ATTR_LOV_VA_NAME_PREFIX + attrName;
    }

    /**
     * returns foreign key attribute name
     * @param origAttrName the attribute name to derive the foreign key name from
     * @return origAttrName with the foreign key suffix appended
     */
    public String getForeignKeyAttrName(String origAttrName) {
        return ( origAttrName + FOREIGN_KEY_SUFFIX );
    }

    public String getGlobalResourceBundleId() {
        return GLOBAL_JEDI_BUNDLE;
    }

    /**
     * Splits on single spaces only, so tabs and commas stay inside tokens. Runs of spaces give no
     * empty items. A null input returns null; an empty string returns an empty list.
     */
    public List<String> getListFromString(String filterString){
        if (filterString == null)
            return null;

            StringTokenizer st = new StringTokenizer(filterString, " ");
            List<String> selectedVCs = new ArrayList<String>(10);
            while (st.hasMoreTokens()) {
                selectedVCs.add(st.nextToken());
            }

            return selectedVCs;
        }

    public String getLOVNameForTransientLookupAttribute(String transientLookupAttribute) {
        return ATTR_LOV_NAME_PREFIX + transientLookupAttribute;
    }

    /**
     * returns name of the LOV variable accessor for the lookup transient attribute accessor given by 
     * the attrName argument
     * @param attrName name of the transient lookup attribute accessor
     * @return the corresponding name of the lookup LOV ViewAccessor variable
     */
    public String getLOVVANameForObjectAttribute(String attrName) {
        return ATTR_LOV_VA_NAME_PREFIX + attrName;
    }

    /**
     * returns name of the LOV's instance VC for the object attribute given by the attrName argument
     * @param objectShortName short name of the object owning the attribute
     * @param attrName
     * @return name of the LOV's instance VC for the object attribute
     */
    public String getLOVVCNameForObjectAttribute(String objectShortName, String attrName) {
        return ATTR_LOV_VC_NAME_PREFIX + objectShortName + "_" + attrName;
    }

    public LocaleContext getLocaleContext() {
        return new DefLocaleContext(getLocaleForCustomResourceStrings());
    }

    /**
     * Returns the logical short name of the def indicated by defFullName.
     * If the def has a String property named "ExtLogicalObjectName", that value is
     * validated and returned. Otherwise the name given by objectNameFromApiName is returned.
     * If no def is found, the last part of defFullName is returned.
     * @param defFullName the object's API name
     * @return the logical object name, or null if defFullName is null.
     */
    public String getLogicalObjectName(String defFullName) {
        // Lookup order: the ExtLogicalObjectName property, then the helper's name mapping, then
        // the last segment of the full name when no def is registered.
        if (defFullName==null) {
            return null;
        }
        MetaObject defObj =
            (MetaObject)MetaObjectManager.getSingleton().lookupAnyDefObject(defFullName);
        if ( defObj != null ) {
            String logicalObjectName =
                (String)defObj.getProperty(EXT_PROP_LOGICAL_OBJ_NAME);
            if (logicalObjectName!=null) {
                // An invalid stored name throws instead of falling back, so a bad property never
                // produces generated artifact names.
                if (!JboNameUtil.isNameValid(logicalObjectName)) {
                    //def type code reported by the exception: 11 for views, 21 for entities
                    int typ = 11;
                    if (defObj instanceof EntityDefImpl) {
                        typ = 21;
                    }
                    throw new InvalidDefNameException(typ,logicalObjectName);
                }
                return logicalObjectName;
            } else {
                return objectNameFromApiName(defFullName, defObj.getName());
            }
        } else {
            return JboNameUtil.getLastPartOfName(defFullName);
        }
    }   
    
    public String getLookupAccessorName(String origAttrName) {
        return origAttrName + LOOKUP_ACCESSOR_SUFFIX;
    }

    public boolean isDateType(String className) {
        return JboTypeMap.isDateType(JboTypeMap.javaTypeToSQLTypeId(className));
    }

    public boolean isNumericType(String className) {
        return JboTypeMap.isNumericType(JboTypeMap.javaTypeToSQLTypeId(className));
    }

    /**
     * Removes all properties stored in the dataFilter, as long as the
     * dataFilter has any properties defined at the time this method is called. 
     * @param dataFilter
     */
    public void removeAllDataFilterProperties(ViewCriteria dataFilter) {
        // Clears the property map in place, so this only works while getProperties returns the
        // live map.
        Map properties = dataFilter.getProperties();
        if (properties!=null && properties.size() > 0) {
            properties.clear();
        }
    }

    public String toCSV(List<String> list) {
        return toCSV(list,false);
    }

    /**
     * Returns null for a null or empty list, not "". Items are not escaped, so a quote or comma
     * inside an item carries into the output. Example: [a,b] quoted gives "'a','b'".
     */
    public String toCSV(List<String> list, boolean quoted) {
        if (list == null || list.size()==0)
            return null;

            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (String item : list) {
                if (i > 0)
                    sb.append(",");

                i++;
                if (quoted)
                    sb.append("'");
                sb.append(item);
                if (quoted)
                    sb.append("'");
            }
            return sb.toString();
        }

    public abstract String convertToSimpleTypeName(DCExtContext context, Class attrClassType);

    /**
     * Builds FK names from fkNameBase plus "_Id". A single key attribute gets no number; several
     * get 1, 2, ... Example: base "Dept" with two keys gives Dept_Id1 and Dept_Id2.
     */
    public List<DCExtKeyAttrInfo> generatePKInfo(DCExtContext context, String lookupViewDefFullName,
                                                 String fkOwnerEntDefFullName,
                                                 String fkNameBase, boolean forNewAttrs) {
        
        List<AttributeDefImpl> lookupKeyAttrs =
            getKeyAttributes(context, lookupViewDefFullName);
        int baseCount = 0;
        int numAttrs = lookupKeyAttrs.size();
        //use fkNameBase as the basename for the generated
        //foreign key attribute name:
        String fkAttrNameBase = getForeignKeyAttrName(fkNameBase);
        List<String> fkNameList = new ArrayList<String>(numAttrs);

        for (int i = 0; i < numAttrs; i++) {
            String fkAttrCandidateName =
                attrApiName(fkAttrNameBase + ((baseCount == 0 && numAttrs == 1) ?
                                            "" :
                                            ++baseCount));
            if (forNewAttrs) {
                // The uniqueness check only runs for new attributes; with forNewAttrs false the
                // names are taken as computed, even if they are already in use.
                while (!isUniquePDefAttrName(context,
                                             fkOwnerEntDefFullName,
                                             fkAttrCandidateName)) {
                    // Once a clash occurs, even the single-key case goes on to a numbered name
                    // such as "Dept_Id1".
                    fkAttrCandidateName =
                            attrApiName(fkAttrNameBase + ++baseCount);
                }
            }
            fkNameList.add(fkAttrCandidateName);
        }
        // fkNameList holds exactly one name per key attribute, in key order, which getPKInfo
        // depends on when it indexes by position.
        return getPKInfo(context, lookupViewDefFullName,
                         fkNameList,fkNameBase);

    }
    
   
    public abstract String defNameForNewAssociation(DCExtContext context, String srcShortName, String dstShortName,
                                                    String attrName);

    public abstract String defNameForNewViewLinkFromAssociation(DCExtContext context, String assocDefFullName);

    public abstract void ensureParametersForVA(DCExtContext context, String vaName, PDefViewObject pVO);

    public abstract LOVResource ensureRESTLOVEntryForCustomField(DCExtContext context, String viewDefFullName, String viewAttributeName,
                                                                 String lovName);

    public abstract void setLOVPVODirty(DCExtContext context, String viewDefBeingEdited, String lovViewDef);

    public abstract ResourceLOV createResourceLOVForCustomField(DCExtContext context, String viewDefFullName, 
                                                                String lovName);

    public abstract String generateAccessorName(DCExtContext context, String attrName);

    public abstract ViewCriteria getDataFilterViewCriteriaFor(DCExtContext context, String lovViewDefFullName,
                                                              String viewDefFullName, String attributeName);

    public abstract ViewObject getDataFilterViewObjectForViewDef(DCExtContext context, String lovViewDefFullName);

    public abstract int getDynamicChoiceListRangeSize(DCExtContext context);

    public abstract String getExtLogicalType(DCExtContext context, LocaleContext locale, AttributeDef attrDef);

    public abstract EntityReference getPrimaryEntityReferenceForViewDef(DCExtContext context, String viewDefFullName);

    public abstract boolean isRESTWebServiceEnabled(DCExtContext context);

    public abstract boolean isUniquePDefAttrName(DCExtContext context, String entDefFullName, 
                                                 String attrName);

    public abstract void saveDefs(DCExtContext context, Object[] defs);

    public abstract void setEOAttrProperty(DCExtContext context, String name, Object value);

    /**
     * Sets the LOV name of the view attribute being edited, so that the
     * attribute's UI list is computed from that list of values usage.
     * @param context the custom extension context
     * @param lovName name of the list of values usage in the VO being
     *                extended that is meant to drive this attribute's
     *                drop down list.
     */
  
    public abstract void setVOAttrLOVName(DCExtContext context, String lovName);

    public abstract void setVOAttrProperty(DCExtContext context, String name, Object value);
    
    /**
     * Keeps only the alternate-key attributes that come from the primary entity usage. On
     * effective-dated views the date-range key attributes are dropped as well.
     */
    public List<AttributeDefImpl> getKeyAttributes(DCExtContext context, String viewDefFullName) {
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewDefFullName);
        String primaryEOForCust = 
            getPrimaryEntityUsageForViewDef(context, viewDefFullName);
        AttributeDefImpl[] keyAttrs = viewDef.getAltKeyAttrDefs(null);
        ArrayList<AttributeDefImpl> list = new ArrayList<AttributeDefImpl>(keyAttrs.length);
        
        boolean isEffDt = viewDef.isEffectiveDated();
        
        for (AttributeDefImpl attr : keyAttrs) {
            //filter out the Start and End Dates if this View is effective dated, since we only need the non-EffDt dependent key attrs:
            if (!isEffDt || !attr.isEffectiveDateRelated()) {
                EntityReference attrEntRef = 
                    ((ViewAttributeDefImpl)attr).getEntityReference();
                // primaryEOForCust must not be null here, or this call throws;
                // getPrimaryEntityUsageForViewDef returns null when there is no primary reference.
                if (attrEntRef != null && primaryEOForCust.equals(attrEntRef.getName())) {
                    list.add(attr);
                }
            }
        }
        return list;
    }
    
    public List<DCExtKeyAttrInfo> getPKInfo(DCExtContext context, 
                                    String viewDefFullName, 
                                    List<String> fkNames, String baseName) {
        List<AttributeDefImpl> attrs = getKeyAttributes(context, viewDefFullName);
        int numAttrs = attrs.size();
        // Caller names are used only when non-empty. They must contain at least as many entries as
        // there are key attributes, or the get below goes out of range.
        List<String> fkNameList = 
            (fkNames != null && fkNames.size() > 0) ? fkNames : getDefaultFKAttrNames(numAttrs, baseName);
        List<DCExtKeyAttrInfo> info = new ArrayList<DCExtKeyAttrInfo>(numAttrs);
        for (int i = 0; i < numAttrs; i++) {
            AttributeDefImpl attrDef = attrs.get(i);
            Class javaType = attrDef.getJavaType();
            info.add(new DCExtKeyAttrInfo(i, attrDef.getName(), 
                                          convertToSimpleTypeName(context, javaType), 
                                          javaType.getName(), attrDef.getPrecision(), attrDef.getScale(), fkNameList.get(i)));
        }
        return info;
    }
     
    public List<String> getDefaultFKAttrNames(int numNames, String baseName) {
        List<String> names = new ArrayList<String>(numNames);
        for (int i = 0; i < numNames; i++) {
            // Unlike generatePKInfo, this does no uniqueness check. Three keys on base "Emp" give
            // Emp_Id1, Emp_Id2 and Emp_Id3.
            names.add(attrApiName(getForeignKeyAttrName(baseName) + (numNames == 1 ? "" : (i + 1))));
        }
        return names;
    }
    
    /**
     * Returns null only for a null name. A view without entity usages throws JboException, and an
     * unknown view throws from the lookup.
     */
    public static EntityReference staticPrimaryEntityReferenceForViewDef(String viewDefFullName) {
        if (viewDefFullName == null) {
            return null;
        }
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(PersDefBase.getTrimmedFullName(viewDefFullName));
        EntityReference[] entityUsages = viewDef.getEntityUsages();
        if (entityUsages == null || entityUsages.length == 0) {
            String msg = "Unexpected error: view definition " + viewDefFullName + " has no entity usage";
            throw new JboException(msg);
        } else {
            //the first entity usage is the primary one
            EntityReference entRef = viewDef.getEntityUsages()[0];
            return entRef;
        }
    }
    
    public static EntityDefImpl staticPrimaryEntityDefForViewDef(String viewDefFullName) {
        EntityReference eRef = 
            staticPrimaryEntityReferenceForViewDef(viewDefFullName);
        if (eRef !=null) {
            return (EntityDefImpl)eRef.getDef();
        } else {
            return null;
        }
    }
    
    public EntityDefImpl getPrimaryEntityDefForViewDef(DCExtContext context, String viewDefFullName) {
        EntityReference eRef = 
            getPrimaryEntityReferenceForViewDef(context, viewDefFullName);
        if (eRef !=null) {
            return (EntityDefImpl)eRef.getDef();
        } else {
            return null;
        }
    }
    
    public String getPrimaryEntityUsageForViewDef(DCExtContext context, String viewDefFullName) {
        EntityReference eRef = 
            getPrimaryEntityReferenceForViewDef(context, viewDefFullName);
        if (eRef !=null) {
            return eRef.getName();
        } else {
            return null;
        }
    }
}
