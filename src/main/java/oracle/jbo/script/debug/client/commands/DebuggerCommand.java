/*
 * Base for the debugger commands: the request's payload and a stateless debug client are set
 * through setters, and subclasses read them back through the getters inside execute, so both
 * setters must run before execute.
 */
package oracle.jbo.script.debug.client.commands;

import oracle.jbo.script.debug.client.exception.FailoverException;
import oracle.jbo.script.debug.client.model.DebugPayload;
import oracle.jbo.script.debug.client.model.ExpressionBrowserTreeHandler;
import oracle.jbo.script.debug.client.model.StatelessDebugClient;
import oracle.jbo.script.debug.client.util.DebugClientFactory;

public abstract class DebuggerCommand {

    private DebugPayload payload;
    private StatelessDebugClient debugClient;

    public abstract void execute() throws FailoverException;

    public StatelessDebugClient getDebugClient() {
        return debugClient;
    }

    public void setDebugClient(StatelessDebugClient debugClient) {
        this.debugClient = debugClient;
    }

    /**
     * Fetched from DebugClientFactory on every call rather than kept in a field.
     */
    ExpressionBrowserTreeHandler getTreeState() {
        return DebugClientFactory.createStatelessDebugClientTree();
    }

    public void setPayload(DebugPayload payload) {
        this.payload = payload;
    }

    public DebugPayload getPayload() {
        return payload;
    }
}
