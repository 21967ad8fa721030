/*
 * Serves one debugger request per handleRequest call: it builds a fresh stateless client, connects
 * it when the payload enables debugging, runs the payload's command through CommandProcessor, then
 * copies position, stack and variables back into the same payload. setPayload must come first,
 * since handleRequest reads the payload at once. The variable tree built while paused stays on the
 * controller across requests, and the lookup methods find nodes in it by hashCode. Failures end up
 * as the payload's error message.
 */
package oracle.jbo.script.debug.client.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.JboException;
import oracle.jbo.script.debug.client.WebClient;
import oracle.jbo.script.debug.client.WebClientStack;
import oracle.jbo.script.debug.client.exception.FailoverException;
import oracle.jbo.script.debug.client.model.DebugPayload;
import oracle.jbo.script.debug.client.model.StatelessDebugClient;
import oracle.jbo.script.debug.client.model.json.StackModel;
import oracle.jbo.script.debug.client.model.json.VariablesModel;
import oracle.jbo.script.debug.client.util.DebugClientFactory;
import oracle.jbo.script.debug.client.variables.WebClientVariable;

public class DebugController implements DebuggableController {
    private static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");

    /**
     * Nodes at depth 0 and 1 get their children, so a tree holds at most three levels: top
     * variables, their children and grandchildren.
     */
    private static final int MAX_RECURSION_DEPTH = 2;

    private StatelessDebugClient debugClient;
    private DebugPayload payload;
    private List<VariablesModel> variablesCache;
    private int variablesCacheFrameIndex;

    public void handleRequest() {

        // A new client is made per request, while the variable cache on this controller survives
        // across requests.
        debugClient = DebugClientFactory.createStatelessDebugClient();
        if (payload.isDebuggingEnabled()) {
            debugClient.initializeRESTClient(payload);
        }

            try {
                CommandProcessor commandProcessor = CommandProcessor.getInstance();
                commandProcessor.processCommand(payload, debugClient);
                // Runs only if the command succeeded; exceptions from either step, including the
                // RuntimeException thrown by captureState, land in the catch below.
                captureState();
            } catch (Exception ex) {
                _logger.severe(ex);
                payload.setErrorMessage(ex.getLocalizedMessage());
            } finally {
                // Disconnects under the same condition used to initialize the REST client; a
                // disconnect failure is only logged so it cannot replace the error message already
                // set.
                if (payload.isDebuggingEnabled()) {
                    try {
                        debugClient.disconnectClient();
                    } catch (Exception ex) {
                        _logger.severe(ex);
                    }
                }
            }
    }
    
    public StatelessDebugClient getClient() {
        return this.debugClient;
    }

    /**
     * Always copies code, class name, line, interrupted flag and current object; the stack and
     * variables are filled only when the client reports an interrupt.
     */
    public void captureState() {


                payload.setCode(debugClient.getCurrentCode());
                payload.setClassName(debugClient.getCurrentClassName());
                payload.setLine(debugClient.getCurrentLine());
                payload.setInterrupted(this.debugClient.isInterrupted());
                payload.setObject(this.debugClient.getCurrentObject());

                if (this.payload.isInterrupted()) {
                    payload.setObject(this.debugClient.getCurrentObject());

                    WebClient client = this.debugClient.getClient();

                    List<StackModel> stackItems = new ArrayList<>();
                    List<WebClientStack> stackRows = client.getStack();
                    for (WebClientStack stack : stackRows) {
                        StackModel stackModel = new StackModel(stack);
                        stackItems.add(stackModel);
                    }
                    payload.setStackItems(stackItems);

                    try {
                        // The variable tree is built once per pause and frame; later calls reuse the
                        // cache until execution resumes or another frame is selected.
                        int currentFrameIndex = 0;
                        if (payload != null) {
                            currentFrameIndex = payload.getCurrentFrameIndex();
                        }
                        // A reused cache may also hold child nodes appended by
                        // getChildrenForParentVariable, and those are sent back in the payload
                        // too.
                        if (this.variablesCache == null || currentFrameIndex != this.variablesCacheFrameIndex) {
                            this.variablesCache = new ArrayList<>();
                            this.variablesCacheFrameIndex = currentFrameIndex;

                            List<WebClientVariable> variables = getVariableList(client, currentFrameIndex);
                            for (WebClientVariable variable : variables) {
                                VariablesModel variablesNode = writeVariable(variable, 0);
                                this.variablesCache.add(variablesNode);
                            }
                        }
                        payload.setVariables(variablesCache);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    // Dropping the cache once execution runs makes the next pause rebuild the tree
                    // from scratch.
                    this.variablesCache = null;
                }
    }

    /**
     * Builds a model node and recurses into children while depth is below the limit; failures are
     * rethrown as JboException, and since this catch also sees deeper JboExceptions, a failure is
     * wrapped once per level.
     */
    private VariablesModel writeVariable(WebClientVariable node, int depth) throws IOException {
        try {
            VariablesModel variableNode = new VariablesModel(node, depth);

            if (depth < MAX_RECURSION_DEPTH) {
                List<WebClientVariable> children = node.getChildren();
                for (WebClientVariable child : children) {
                    VariablesModel childNode = writeVariable(child, depth + 1);
                    variableNode.addChild(childNode);
                }
            }
            return variableNode;
        } catch (Exception ex) {
            throw new JboException(ex);
        }

    }

    /**
     * Returns nothing when the client is not paused; otherwise the fields from getThis for the
     * frame come first, followed by the frame's own variables.
     */
    public List<WebClientVariable> getVariableList(WebClient client, int currentFrameIndex) throws FailoverException {

        if (!client.isInterrupted()) {
            return Collections.emptyList();
        }
        List<WebClientVariable> variables = new ArrayList<WebClientVariable>();

        List<WebClientVariable> fields = client.getThis(currentFrameIndex);
        if (!fields.isEmpty()) {
            variables.addAll(fields);
        }
        variables.addAll(client.getVariables(currentFrameIndex));
        return variables;
    }    

    public void setPayload(final DebugPayload payload) {
        this.payload = payload;
    }
    
    public DebugPayload getPayload() {
        return this.payload;
    }


    /**
     * Returns the children of the first cached node whose hashCode equals the id, appending any
     * not yet cached so later lookups can find them by id; no cache, no match or no children give
     * an empty list.
     */
    public List<VariablesModel> getChildrenForParentVariable(int variableId) {
        if (this.variablesCache == null || this.variablesCache.isEmpty()) {
            return Collections.emptyList();
        }
        for (VariablesModel variable : this.variablesCache) {
            if (variable.hashCode() == variableId) {
                if (variable.hasChildren()) {
                    List<VariablesModel> children = variable.getChildren();
                    for (VariablesModel child : children) {
                        if (!this.variablesCache.contains(child)) {
                            this.variablesCache.add(child);
                        }
                    }
                    return children;
                } else {
                    return Collections.emptyList();
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Linear scan by hashCode; only top-level nodes and children already added through
     * getChildrenForParentVariable can be found, and null means no cache or no match.
     */
    public VariablesModel getVariable(int variableId) {
        if (this.variablesCache == null) {
            return null;
        }
        for (VariablesModel variable : this.variablesCache) {
            if (variable.hashCode() == variableId) {
                return variable;
            }
        }
        return null;
    }

}
