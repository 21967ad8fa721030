/*
 * Sends the interpreter's step and up command names joined by one space, for example "step up", as
 * a single command string to the debug client.
 */
package oracle.jbo.script.debug.client.commands;

import oracle.jbo.script.debug.client.CommandInterpreter;
import oracle.jbo.script.debug.client.exception.FailoverException;

public class StepOutCommand extends DebuggerCommand {

    @Override
    public void execute() throws FailoverException {
        getDebugClient().executeCommand(CommandInterpreter.Commands.step.toString() +
                                        " " + CommandInterpreter.Commands.up.toString());
    }
}
