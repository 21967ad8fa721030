/*
 * Sends the interpreter's next command name as text to the debug client; client failures surface
 * as FailoverException.
 */
package oracle.jbo.script.debug.client.commands;

import oracle.jbo.script.debug.client.CommandInterpreter;
import oracle.jbo.script.debug.client.exception.FailoverException;

public class StepOverCommand extends DebuggerCommand {

    @Override
    public void execute() throws FailoverException {
        getDebugClient().executeCommand(CommandInterpreter.Commands.next.toString());
    }
}
