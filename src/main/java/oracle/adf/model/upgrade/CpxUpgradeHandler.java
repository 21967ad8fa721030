/*
 * Reads the MDS session and instance from the current ADF context and passes them to
 * CpxUpgradeHelper, which removes DataBindings.cpx.xml customization entries whose page
 * definitions no longer exist.
 */
package oracle.adf.model.upgrade;

import oracle.adf.share.ADFContext;
import oracle.adfinternal.share.upgrade.ADFMetadataUpgradeHandler;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;

public class CpxUpgradeHandler extends ADFMetadataUpgradeHandler {
    
    public CpxUpgradeHandler() {
    }
    
    public Object upgradeMetadata(String siteLayerCustomizationClassNames)throws Exception {
        ADFContext adfCtx = ADFContext.findCurrent();
        MDSSession mdsSession = (MDSSession) adfCtx.getMDSSessionAsObject();
        MDSInstance mdsInstance = (MDSInstance) adfCtx.getMDSInstanceAsObject();
        // Boxes the helper's count of modified documents; the helper returns 0 after any failure
        // and rollback.
        return CpxUpgradeHelper.upgradePropertiesMetadata(mdsSession, mdsInstance);
    }
}
