/*
 * Runs one debugger request: CommandFactory turns the payload's command name into a command
 * object, the command receives the payload and debug client, and then it is executed. One instance
 * is shared through getInstance and keeps no per-request state.
 */
package oracle.jbo.script.debug.client.controller;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.script.debug.client.commands.CommandFactory;
import oracle.jbo.script.debug.client.commands.DebuggerCommand;
import oracle.jbo.script.debug.client.exception.FailoverException;
import oracle.jbo.script.debug.client.model.DebugPayload;
import oracle.jbo.script.debug.client.model.StatelessDebugClient;

///*----------------------------------------------------------------------*/
///* Method to detect the type of command and invoke the correct call     */
///* to the Debug Client                                                  */
///*----------------------------------------------------------------------*/
public class CommandProcessor {
    
    private static final ADFLogger _logger =
        ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    private static CommandProcessor instance = new CommandProcessor();

    private CommandProcessor() {
    }

    public static CommandProcessor getInstance() {
        return instance;
    }


    public void processCommand(DebugPayload payload, StatelessDebugClient debugClient) throws FailoverException {
        // A missing payload is a no-op rather than a poll.
        if (payload == null) {
            return;
        }
        
        CommandFactory commandFactory = CommandFactory.getInstance();

        String commandString = payload.getCommand();
        _logger.finest("Processing command " + commandString);

        DebuggerCommand command = commandFactory.createCommand(commandString);
        // Both setters must run before execute, because every command reads its payload or client
        // through the getters; an unsupported name has already thrown from createCommand.
        command.setPayload(payload);
        command.setDebugClient(debugClient);        
        command.execute();
    }
}
