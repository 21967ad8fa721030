/*
 * Maps a data control reference id to a new DataControlWrapper for use in expressions, looking it
 * up inside a data control frame that belongs to this map. The first lookup creates that frame,
 * with the context's current frame as its parent if there is one, and every lookup then makes it
 * current. If a service resource container path was given, the search is limited to that
 * application definition; otherwise the default scripting lookup is used. releaseResources is
 * meant to run after the lookups: it releases the frame and makes the earlier frame current again.
 * Lookups return null when there is no binding context or no matching data control.
 */
package oracle.binding.expr;

import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControlFrame;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.uicli.mom.JUApplicationDefImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * This class is a Map representation of all the active data controls in the
 * context of a transaction. The key for the map is the name of the data control
 * for which a DataControlWrapper will be returned. If a dc is not found based on
 * the specified key then null will be returned.
 */
public class DataControlsExprMap extends JboAbstractMap {
    /**
     * Frame name set once at construction from hashCode(); both internalGet and releaseResources
     * find this map's frame by this name.
     */
    private final String frameName = "frame" + hashCode();
    /**
     * Set only when internalGet creates the frame while another frame is current; it stays null
     * otherwise.
     */
    private String parentFrameName = null;
    /**
     * When non-null, lookups are limited to the application definition at this path instead of
     * using the default scripting lookup.
     */
    private String mServiceResourceContainerPath = null;
    private ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.businesseditor.log.customization.WebServices");
    
    /**
     * With no container path, every lookup goes through findDataControlForScripting.
     */
    public DataControlsExprMap() {
        this(null);
    }
    
    public DataControlsExprMap(String serviceResourceContainerPath) {
        super();
        mServiceResourceContainerPath = serviceResourceContainerPath;
        if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside DataControlsExprMap mServiceResourceContainerPath :"+ mServiceResourceContainerPath);
    }
    /**
     * @see oracle.jbo.common.JboAbstractMap#internalGet(java.lang.String)
     */
    protected Object internalGet(String dataControlReferenceId) {
        // If there is no current binding context, nothing is looked up and the method falls
        // through to return null.
        BindingContext ctx = BindingContext.getCurrent();

        if(ctx==null){            
            if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside DataControlsExprMap internalGet Binding context is null ");
        }
        if (ctx != null) {
            DataControlFrame frame = ctx.findDataControlFrame(frameName);

            // The frame is created only once per map; later lookups reuse it and skip the search
            // for a parent frame.
            if (frame == null) {
          // check for parent dc frame
                DataControlFrame parentFrame = null;
                if (ctx.getCurrentDataControlFrame() != null) {
                    parentFrame = ctx.findDataControlFrame(ctx.getCurrentDataControlFrame());
                    parentFrameName = parentFrame.getName();
                }

                // The parent stays null when no frame was current at creation time.
                frame = ctx.createDataControlFrame(frameName, parentFrame, null, null);
            }

            // This runs on every lookup, even when the frame already exists, so each data control
            // is resolved while this map's frame is current.
            ctx.setCurrentDataControlFrame(frameName);
        
            DCDataControl dc = null;
            // invoke web service directly through dot op for ResourceContainerPath
            if(mServiceResourceContainerPath != null) {
                if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet calling findDataControlUsingAppDefname dataControlReferenceId :"+ dataControlReferenceId);
                if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet calling findDataControlUsingAppDefname mServiceResourceContainerPath :"+ mServiceResourceContainerPath);
                // Limited lookup: the reference id is searched for only in the application
                // definition at the container path.
                dc= ctx.findDataControlUsingAppDefname(dataControlReferenceId, mServiceResourceContainerPath);
                // Add main app and load DC location cpx if not loaded,
                // special for the rest service case by doing a ws call via groovy
                if(dc == null && JUMetaObjectManager.getClientCpxName().endsWith(".rpx")) {   
                    if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet case where REST service calling a WS via groovy :"+ dataControlReferenceId);
                    // Fallback used only when the limited lookup failed and the client cpx name
                    // ends in ".rpx". The context's "_def_" entry is saved here because adding the
                    // application definition replaces it, and it is put back after the retry.
                    JUApplicationDefImpl mainApp = (JUApplicationDefImpl)ctx.get("_def_");
                    mainApp.addAppDefAndEnsureLoadedAppDef(ctx, mServiceResourceContainerPath);
                    if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet case where REST service calling a WS via groovy, application (cpx) is loaded:"+ mServiceResourceContainerPath);
                    // Second attempt, made after the application definition at the path has been
                    // added and loaded.
                    dc= ctx.findDataControlUsingAppDefname(dataControlReferenceId, mServiceResourceContainerPath);
                    //_def_ of ctx got replaced when adding the current applicationDef, restore back
                    ctx.put("_def_", mainApp);
                }
                if (dc == null) {
                    if(mLogger.isWarning())mLogger.warning("ServiceResourceContainerPath is used for lookup of DC used for WS connection, but still the DC is not found. Please make sure that customized cpx is accessible.");
                }else{
                    if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet after calling findDataControlUsingAppDefname dc is found");
                }
            }
            else {
                if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet calling findDataControlForScripting dataControlReferenceId :"+ dataControlReferenceId);
                if(mLogger.isInfo())mLogger.info("ServiceResourceContainerPath is not set for lookup of WS connection, using default application for lookup. Incase ServiceResourceContainerPath is used in adf-settings, please check the corresponding BO which is using the current groovy expression if it has ServiceResourceContainerPath set as a custom property");
                // Default lookup by reference id alone; the info message above is logged on every
                // call that takes this branch.
                dc = ctx.findDataControlForScripting(dataControlReferenceId);
                
                if (dc == null) {
                    if(mLogger.isWarning())mLogger.warning("ServiceResourceContainerPath is not set for lookup of WS connection, using default application for lookup. DC used for WS connection is not found");
                    }else{
                        if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet after calling findDataControlForScripting dc is found");
                    }
            }
            // Each successful lookup builds a new wrapper and nothing is cached, so repeated gets
            // of the same key return separate wrappers.
            if (dc != null) {
                if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet dc is not null ");
                DataControlWrapper wrapper = new DataControlWrapper(dc);
                if(mLogger.isFine())mLogger.fine("WebServices : DataControlsExprMap inside internalGet after creating DataControlWrapper");
                return wrapper;
            }
        }

        // Reached when there is no binding context or when no data control matched the key.
        return null;
    }

    /**
     * This method will release any memory hold by the DataControlsExprMap.
     */
    public void releaseResources() {
        // Without a current binding context, nothing is released and the current frame is left
        // unchanged.
        BindingContext ctx = BindingContext.getCurrent();

        if (ctx != null) {
            DataControlFrame frame = ctx.findDataControlFrame(frameName);

            if (frame != null) {
                // The frame is released only if an earlier internalGet created it.
                frame.release();
            }

            // Makes current again the frame that was current when this map's frame was created; if
            // there was none, the current frame name still points to this map's released frame.
            if (parentFrameName != null) {
                ctx.setCurrentDataControlFrame(parentFrameName);
            }
        }
    }
}
