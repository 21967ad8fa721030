/*
 * Responds to definition-object load events by registering a DCLAttributeDef high-level definition
 * for each attribute that the helper classifies as a dynamic choice list. defObjLoadHLDefs
 * dispatches on the kind of definition. Entity definitions and persistable entity objects are
 * scanned attribute by attribute, while the two view handlers register nothing.
 */
package oracle.jbo.uicli.mom.dcext;

import oracle.jbo.AttributeDef;
import oracle.jbo.mom.DefObjectEvent;
import oracle.jbo.mom.DefaultDefObjectListener;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

public class DCExtDefObjectListener extends DefaultDefObjectListener
{
    private DCExtHelper mDCExtHelper;

    public DCExtDefObjectListener(DCExtHelper dcExtHelper)
    {
        mDCExtHelper = dcExtHelper;
    }

    void loadDCLAttrDef(PersistableDefObject attrOwner, AttributeDefImpl attrDef)
    {
        attrDef.getDef();

        // The attribute's ExprValueSupplier, LookupType and ListDisplayAttribute properties supply
        // the view object name, list info and display attribute for the new definition.
        String voFullName = (String)attrDef.getProperty("ExprValueSupplier");
        String listInfo = (String)attrDef.getProperty("LookupType");
        String listDisplayAttribute = (String)attrDef.getProperty("ListDisplayAttribute");

        DCLAttributeDef dclAttrDef = new DCLAttributeDef(voFullName, attrDef.getName(), listInfo, listDisplayAttribute, null, null);

        // The definition is prepared against the existing attribute and then marked neither new
        // nor dirty, so it registers as loaded metadata rather than as a pending change.
        dclAttrDef.prepareForDiffMerge(attrOwner, attrDef);
        dclAttrDef.setNew(false);
        dclAttrDef.setDirty(false);
        attrOwner.registerHLDef(dclAttrDef);
    }

    void checkForDCLAttrDefs(PersistableDefObject attrOwner, AttributeDef[] attrDefs)
    {
        if (attrDefs != null)
        {
            for (int j = 0; j < attrDefs.length; j++)
            {
                AttributeDefImpl attrDef = (AttributeDefImpl)attrDefs[j];             
                String fieldType = mDCExtHelper.getDCFieldType(attrDef);
                // Only attributes whose field type equals DYNAMIC_CHOICE_LIST ("Lookup") are
                // loaded; a null type is skipped.
                if (fieldType != null && fieldType.equals(DCExtFieldTypes.DYNAMIC_CHOICE_LIST))
                {
                    loadDCLAttrDef(attrOwner, attrDef);
                }
            }
        }
    }
    
    public void loadHLDefsPDefEntity(PDefEntityObject pEO)
    {
        checkForDCLAttrDefs(pEO, pEO.getAttributeDefs2());
    }
  
    public void loadHLDefsEntity(EntityDefImpl entDef)
    {
        checkForDCLAttrDefs(entDef, entDef.getAttributeDefs());
    }
    
    public void loadHLDefsPDefView(PDefViewObject pVO)
    {
    }

    public void loadHLDefsView(ViewDefImpl viewDef)
    {
    }

 
    @Override
    public void defObjLoadHLDefs(DefObjectEvent event)
    {
        PersistableDefObject defObj = (PersistableDefObject)event.getDefObject();

        // EntityDefImpl is tested before PDefEntityObject, and ViewDefImpl before PDefViewObject.
        // The first matching branch wins, and any other definition type is ignored.
        if (defObj instanceof EntityDefImpl)
            loadHLDefsEntity((EntityDefImpl)defObj);
        else if (defObj instanceof PDefEntityObject)
            loadHLDefsPDefEntity((PDefEntityObject)defObj);
        else if (defObj instanceof ViewDefImpl)
            loadHLDefsView((ViewDefImpl)defObj);
        else if (defObj instanceof PDefViewObject)
            loadHLDefsPDefView((PDefViewObject)defObj);
    }
}
