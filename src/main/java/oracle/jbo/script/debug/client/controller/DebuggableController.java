/*
 * Contract for a request-handling debug controller, implemented by DebugController; setPayload
 * comes before handleRequest, and variable ids are matched against node hashCodes there.
 */
package oracle.jbo.script.debug.client.controller;

import java.util.List;

import oracle.jbo.script.debug.client.model.DebugPayload;
import oracle.jbo.script.debug.client.model.StatelessDebugClient;
import oracle.jbo.script.debug.client.model.json.VariablesModel;

public interface DebuggableController {

    public void handleRequest();
    
    public void captureState();

    public void setPayload(final DebugPayload payload);

    public DebugPayload getPayload();

    public StatelessDebugClient getClient();


    List<VariablesModel> getChildrenForParentVariable(int variableId);

    public VariablesModel getVariable(int variableId);
}
