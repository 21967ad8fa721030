/*
 * Holds the client-side side of a view link instance: its names, its source and destination view
 * objects, and the id under which it registers with the application module. Construction adds the
 * link to both view usages and then registers it. remove drops it through the application module
 * and then clears client state, while clearClientSide clears only the client side. After clearing,
 * the id is -1 and every name and reference is null. Properties are fetched again from the
 * application module on each request.
 */
package oracle.jbo.client.remote;

import java.util.Hashtable;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.StructureDefHelper;

/**
 * Client-side holder used by the client ApplicationModule 
 * for information about a View Link instance.
 */
public class ViewLinkImpl extends ComponentHintsHelper implements ViewLink {
    
    private static final long serialVersionUID = 7673987420625922881L;
    protected ApplicationModuleImpl mAM;
    protected int mId;
    protected String mName;
    protected String mFullName;
    protected String mDefName;
    protected String mDefFullName;
    protected ViewObject mSrc;
    protected ViewObject mDest;
    
    ViewLinkImpl( ApplicationModuleImpl appModule, int id, String name, String fullName, String defName, String defFullName, ViewObject src, ViewObject dest ) {
        mAM = appModule;
        mId = id;
        mName = name;
        mFullName = fullName;
        mDefName = defName; 
        mDefFullName = defFullName; 
        mSrc = src;
        mDest = dest;
        ((ViewUsageImpl)mSrc).addViewLink(this);
        ((ViewUsageImpl)mDest).addViewLink(this);
        // Registration comes last, after both view usages already hold the link.
        mAM.registerObject( mId, this );    
    }
    
    public String getName() {
        return mName;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getImageLoc(boolean bOpen) {
        // The same image is returned whether bOpen is true or false.
        return "viewLinkInstance.png";
    }

    public String getDefName() {
        return mDefName;
    }

    public String getDefFullName() {
        return mDefFullName;
    }

    void detach() {
    }
    
    public void remove() {
        // look up the accessor on the client side before the link is cleared
        AttributeDef accr = mSrc != null ? mSrc.findViewLinkAccessor(this) : null;        
        // Clearing mAM here makes the later clearClientSide call skip unregisterObject, because
        // removeAndUnregisterObject has already unregistered the id.
        if( mAM != null ) {
            mAM.removeAndUnregisterObject(mId);
            mAM = null;
        }
        clearClientSide(accr);
    }

    public ViewObject getSource() {
        return mSrc;
    }

    public ViewObject getDestination() {
        return mDest;
    }

    public Hashtable refreshProperties() {
        // Refreshing and getting are the same operation: both query the application module by id
        // and overwrite the inherited mProperties.
        return this.getProperties();
    }

    public Hashtable getProperties() {
        mProperties = mAM.getVLProperties(mId);
        return mProperties;
    }
    
    public String getLabel( LocaleContext ctx ) {
        String label = getHintValue(ctx,"LABEL");
        // Falls back to the instance name when no LABEL hint exists for the locale.
        if( label == null) {
             label = getName();
        }
        return label;
    }

    ApplicationModule getApplicationModule() {
        return mAM;
    }
    
    protected int getRemoteId() {
        return mId;
    }
    
    protected void clearClientSide() {
        AttributeDef accr = mSrc != null ? mSrc.findViewLinkAccessor(this) : null;
        clearClientSide(accr);
    }

    void clearClientSide(AttributeDef accr) {
        if( mAM != null ) {
            mAM.unregisterObject(mId, this);
            mAM = null;
        }
        if( mSrc != null ) {
            // The accessor is removed from the source's structure definition before the link is
            // detached from the source; a null accessor skips this step.
            if( accr != null ) {
                StructureDef sDef = ((ViewUsageImpl)mSrc).getStructDef();
                ((StructureDefHelper)sDef).removeViewLinkAccessor(accr);
            }
            ((ViewUsageImpl)mSrc).removeViewLink(this);
            mSrc = null;
        }
        if( mDest != null ) {
            ((ViewUsageImpl)mDest).removeViewLink(this);
            mDest = null;
        }   
        // An id of -1 marks the link as cleared.
        mId = -1;
        mName = null;
        mFullName = null;
        mDefName = null;
        mDefFullName = null;
    }

    @Concealed
    public String getFullNameForPersDef() {
        // Returns the definition's full name, not the instance's full name.
        return this.mDefFullName;
    }
    
}
