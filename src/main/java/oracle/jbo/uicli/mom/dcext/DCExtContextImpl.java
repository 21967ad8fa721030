/*
 * Carries the entity and view attribute definitions, their persistable owners and the association
 * and view-link package names for DC extension use. One constructor takes these values directly.
 * The other derives them for an entity attribute with a lookup: it follows the attribute's
 * __LookupAccessor__ property to the association, then to the view-link accessor of the same name
 * on the view object.
 */
package oracle.jbo.uicli.mom.dcext;

import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

public class DCExtContextImpl extends DCExtContext
{
    private PDefEntityObject mPEOAttrOwner;
    private PDefViewObject mPVOAttrOwner;
    private AttributeDefImpl mEOAttrDef;
    private ViewAttributeDefImpl mVOAttrDef;
    private String mAssociationPackageName;
    private String mViewLinkPackageName;
    private String mEOAccessorName;
    private AssociationDefImpl mEOAccessorDef;
    private String mVLAccessorName;
    private ViewAttributeDefImpl mVLAccessorDef;


    public DCExtContextImpl(ViewAttributeDefImpl voAttrDef, AttributeDefImpl eoAttrDef, String associationPackageName,
                            String viewLinkPackageName)
    {
        super(new DCExtHelperImpl());
        // Each owner is found by the full name of the definition that the attribute belongs to.
        mPEOAttrOwner = PDefEntityObject.findDefObject(eoAttrDef.getDef().getFullName());
        mPVOAttrOwner = PDefViewObject.findDefObject(voAttrDef.getDef().getFullName());

        mEOAttrDef = eoAttrDef;
        mVOAttrDef = voAttrDef;
        mAssociationPackageName = associationPackageName;
        mViewLinkPackageName = viewLinkPackageName;
    }

    public DCExtContextImpl(PersistableDefObject attrOwner, AttributeDefImpl attrDef,String voFullName)
    {
        super(new DCExtHelperImpl());

        //For ViewEntity Based DCL
        mPEOAttrOwner = (PDefEntityObject)attrOwner;
        mPVOAttrOwner = PDefViewObject.findDefObject(voFullName);
        mEOAttrDef = attrDef;
        // The view attribute is matched to the entity attribute by name on the view object named
        // by voFullName.
        mVOAttrDef = (ViewAttributeDefImpl)mPVOAttrOwner.findAttributeDef(attrDef.getName());
        mEOAccessorName = (String)mEOAttrDef.getProperty("__LookupAccessor__");
        mEOAccessorDef = (AssociationDefImpl)mPEOAttrOwner.findAttributeDef(mEOAccessorName);
        String assocName = mEOAccessorDef.getEntityAssociationName();
        // Only the container part of the association's full name is kept as the package name; the
        // view-link package below is derived the same way.
        mAssociationPackageName = JboNameUtil.getContainerPartOfName(assocName);

        // The view object's view-link accessor is looked up under the same name as the entity's
        // lookup accessor.
        mVLAccessorName = mEOAccessorName;
        mVLAccessorDef = (ViewAttributeDefImpl)mPVOAttrOwner.findAttributeDef(mVLAccessorName);
        ViewLinkDefImpl vlDef = mVLAccessorDef.findViewLinkDefImpl();
        String vlName = vlDef.getFullName();
        mViewLinkPackageName = JboNameUtil.getContainerPartOfName(vlName);

    }
    AttributeDefImpl getEOAttrDef()
    {
        return mEOAttrDef;
    }

    ViewAttributeDefImpl getVOAttrDef()
    {
        return mVOAttrDef;
    }

    String getAssociationPackageName()
    {
        return mAssociationPackageName;
    }

    String getViewLinkPackageName()
    {
        return mViewLinkPackageName;
    }
}
