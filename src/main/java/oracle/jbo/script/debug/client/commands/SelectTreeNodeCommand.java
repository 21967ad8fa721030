/*
 * Hands the payload to the debug client first, then asks it to update the selected node.
 */
package oracle.jbo.script.debug.client.commands;

public class SelectTreeNodeCommand extends DebuggerCommand {

    @Override
    public void execute() {
        getDebugClient().setDebugPayload(getPayload());
        getDebugClient().updateSelectedDebugNode();
    }
}
