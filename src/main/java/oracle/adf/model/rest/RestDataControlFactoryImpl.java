/*
 * Builds the REST data controls that the ADF adapter framework creates from application metadata.
 * createDataControl always returns a RestDataControl. getDefinitionImplName reads the "ImplDef"
 * entry and falls back to RestDCDefinition. getSourceNode hands back the "RestDCChild" DOM node.
 * createSession lets the superclass build the session, then finishes its setup.
 */
package oracle.adf.model.rest;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControl;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

import org.w3c.dom.Node;

public class RestDataControlFactoryImpl extends DataControlFactoryImpl {

    private static final ADFLogger mLogger = RestDCUtils.getLogger();
    private static final String __THISCLASS__ = RestDataControlFactoryImpl.class.getName();

    @Override
    protected DataControl createDataControl(String name, String def, Object dcInstance, AbstractDefinition dcDef) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Creating a new instance for Rest Data Control with name: " + name);
        }
        return new RestDataControl(name, def, dcInstance, dcDef);
    }

    @Override
    protected String getDefinitionImplName(Map cpxMetaData) {
        String implDefName = (String)cpxMetaData.get("ImplDef");
        if (implDefName == null || implDefName.isEmpty()) {
            implDefName = RestDCDefinition.class.getName();
        }
        return implDefName;
    }

    @Override
    protected Node getSourceNode(Map cpxMetaData) {
        return (Node)cpxMetaData.get("RestDCChild");
    }

    @Override
    @Concealed
    public DataControl createSession(BindingContext ctx, String sName, Map appParams, Map cpxMetaData) {
        // The cast relies on the superclass having created the instance through createDataControl
        // above.
        RestDataControl dc = (RestDataControl)super.createSession(ctx, sName, appParams, cpxMetaData);
        // Session initialization runs only after the superclass has built and registered the
        // instance, passing the same application parameters and metadata.
        dc.internalInitSession(ctx, appParams, cpxMetaData, null, null);
        return dc;
    }
}
