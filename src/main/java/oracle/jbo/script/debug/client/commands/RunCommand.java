/*
 * Sends the interpreter's cont command name as text to the debug client; a FailoverException from
 * the client passes straight to the caller.
 */
package oracle.jbo.script.debug.client.commands;

import oracle.jbo.script.debug.client.CommandInterpreter;
import oracle.jbo.script.debug.client.exception.FailoverException;

public class RunCommand extends DebuggerCommand {

    @Override
    public void execute() throws FailoverException {
        getDebugClient().executeCommand(CommandInterpreter.Commands.cont.toString());
    }
}
