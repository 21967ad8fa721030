/*
 * Stores the payload's object as the view definition full name on the tree handler.
 */
package oracle.jbo.script.debug.client.commands;

public class SelectObjectCommand extends DebuggerCommand {

    @Override
    public void execute() {
        // populate selected object
        getTreeState().setViewDefFullName(getPayload().getObject());
    }
}
