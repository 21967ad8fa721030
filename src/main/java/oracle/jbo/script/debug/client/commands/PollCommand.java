/*
 * Forwards the request payload to the debug client's stateless poll, leaving all work to the
 * client.
 */
package oracle.jbo.script.debug.client.commands;

import oracle.jbo.script.debug.client.exception.FailoverException;

public class PollCommand extends DebuggerCommand {

    @Override
    public void execute() throws FailoverException {
        getDebugClient().statelessPoll(getPayload());
    }
}
