package oracle.jbo.script.debug.client.util;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import oracle.jbo.script.debug.server.Debugger;

public class ScriptDebuggerUtils {
    
    /**
     * Header name that carries the debug session ID.
     */
    public static final String DEBUG_SESSION_ID = "debugSessionId";
    
    // Script debugger timeout
    private static final long SCRIPT_DEBUGGER_TIME = 60 * 60 * 1000;    // 60 minutes

    /**
     * Retrieves the {@code debugSessionId} from the request header variables.
     * This session ID identifies a debug session for the ADF application in context.
     * 
     * @param requestHeaders List of raw request header variables  
     * @return the {@code debugSessionId}, or {@code null} if it is not present
     * @throws RuntimeException if the {@code debugSessionId} is not a valid UUID
     * @see #DEBUG_SESSION_ID
     */
    public static String getDebugSessionId(Map<String, List<String>> requestHeaders) {
        // Extract the debugSessionId from the request headers.
        // If present, the script debugger is "enabled" for this debugging session.
        List<String> possibleDebugSessionId = requestHeaders.get(DEBUG_SESSION_ID);
        // Only the first header value is read. A missing or empty value means no session.
        if (possibleDebugSessionId != null) {
            String debugSessionId = possibleDebugSessionId.get(0);
            if (debugSessionId != null && debugSessionId.length() > 0) {
                try {
                    // check that debugSessionId is a valid UUID
                    UUID.fromString(debugSessionId);
                } catch (IllegalArgumentException ex) {
                    // A value that is present but is not a UUID aborts the request instead of
                    // disabling debugging.
                    throw new RuntimeException(ex);
                }
                return debugSessionId;
            }
        }
        return null;
    }
    
    public static void stopDebuggerIfEnabled(Debugger debugger) {
        if (debugger != null) {
            try {
                debugger.stop();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }
    
    /**
     * True only when the header holds a valid UUID. An invalid one throws instead.
     */
    public static boolean isScriptDebuggerEnabled(Map<String, List<String>> requestHeaders) {
        String debugSessionId = getDebugSessionId(requestHeaders);
        return debugSessionId != null;
    }

    public static long getScriptDebuggerTimeout() {
        return SCRIPT_DEBUGGER_TIME;
    }

}
