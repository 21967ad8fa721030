/*
 * Maps a command name taken from a debug payload to a new DebuggerCommand, which the caller then
 * fills with a payload and client and executes. One eagerly built instance is shared through
 * getInstance. Each createCommand call returns a fresh command, so commands carry no state between
 * requests.
 */
package oracle.jbo.script.debug.client.commands;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.script.debug.client.exception.CommandNotSupportedException;

///*----------------------------------------------------------------------*/
///* Method to detect the type of command and return the corresponding    */
///* command object                                                       */
///*----------------------------------------------------------------------*/
public class CommandFactory {

    /**
     * Names must match the constant names exactly and case-sensitively, because comparison goes
     * through toString, which these constants do not override.
     */
    public enum Commands {
        poll, start, stop,
        stepOver, stepInto, stepOut,
        run,
        setBreakpoint, clearBreakpoint,
        selectTreeNode, selectObject;


        /**
         * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
         * static type is String.
         */
        public boolean equals(String name) {
            return toString().equals(name);
        }

    }
    
    private static CommandFactory instance = new CommandFactory();
    private static final ADFLogger _logger =
        ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");

    private CommandFactory() {
        
    }
    
    public static CommandFactory getInstance() {
        return instance;
    }

    public DebuggerCommand createCommand(String command) {
        _logger.finest("CommandFactory#createCommand: creating Command object for string: " + command);
        // A null name falls back to polling, as do start and stop below, so a request without a
        // command still refreshes state.
        if (command == null || Commands.poll.equals(command)) {
            return new PollCommand();
        } else if (Commands.start.equals(command) ||
                   Commands.stop.equals(command)) {
            return new PollCommand();
        } else if (Commands.stepOver.equals(command)) {
            return new StepOverCommand();
        } else if (Commands.stepInto.equals(command)) {
            return new StepIntoCommand();
        } else if (Commands.stepOut.equals(command)) {
            return new StepOutCommand();
        } else if (Commands.run.equals(command)) {
            return new RunCommand();
        } else if (Commands.selectTreeNode.equals(command)) {
            return new SelectTreeNodeCommand();
        } else if (Commands.selectObject.equals(command)) {
            return new SelectObjectCommand();
        } else {
            // Any name not matched above is logged at severe level and rejected with
            // CommandNotSupportedException.
            _logger.severe("Command " + command + " is not supported");
            throw new CommandNotSupportedException(command);
        }
    }
}
