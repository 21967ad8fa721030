/*
 * Starts DebugTarget in a second JVM under the JDWP agent and attaches an ExecutionManager to it
 * through the JDK's socket connector. It then walks one session: a breakpoint set before the class
 * loads, a stop there, a step over one line, an evaluation in the stopped frame, and a resume and
 * detach. A ContextManager on the same manager gives the stopped thread and frame.
 */
package oracle.jbo.script.debug.client.bdi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The front end's session against a JVM started with the JDK's debug agent on this machine.
 */
public class ExecutionManagerTest {

    /**
     * These are lines of DebugTarget.java: 8 is int x = 1, 9 is x = x + 1, and 4 is a Javadoc line
     * with no code.
     */
    private static final int LINE_ASSIGN = 8;
    private static final int LINE_ADD = 9;
    private static final int LINE_COMMENT = 4;

    @Test
    public void deferredBreakpointResolvesStopsAndStepsOver() throws Exception {
        String cp = new File(DebugTarget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // suspend=y holds the target before main until the debugger resumes it, and port 0 lets
        // the agent pick a free port. Error output is merged, so the agent's line and the
        // program's output come from one stream.
        Process target = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
            "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=localhost:0",
            DebugTarget.class.getName()).redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(target.getInputStream()));
            // The first line is the agent's listening message, which ends with the port after its
            // last colon.
            String banner = out.readLine();
            String port = banner.substring(banner.lastIndexOf(':') + 1).trim();

            AttachingConnector socket = null;
            for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors()) {
                if ("com.sun.jdi.SocketAttach".equals(c.name())) {
                    socket = c;
                }
            }
            Map<String, Connector.Argument> args = socket.defaultArguments();
            args.get("hostname").setValue("localhost");
            args.get("port").setValue(port);

            ExecutionManager runtime = new ExecutionManager();
            ContextManager context = new ContextManager(runtime);
            runtime.explictStart(socket, args);

            // The class is not loaded yet: the breakpoint waits for its class prepare.
            EventRequestSpec spec = runtime.createSourceLineBreakpoint("DebugTarget.java", LINE_ASSIGN);
            assertEquals("deferred", spec.getStatusString());
            EventRequestSpec noCode = runtime.createSourceLineBreakpoint("DebugTarget.java", LINE_COMMENT);

            runtime.go();
            waitInterrupted(runtime);
            assertTrue(spec.isResolved());
            // A line without code cannot take a breakpoint once its class is known.
            assertEquals("erroneous", noCode.getStatusString());
            ThreadReference thread = context.getCurrentThread();
            assertEquals(LINE_ASSIGN, context.getCurrentFrame(thread).location().lineNumber());

            runtime.stepOverLine(thread);
            waitInterrupted(runtime);
            StackFrame frame = context.getCurrentFrame(thread);
            assertEquals(LINE_ADD, frame.location().lineNumber());
            assertEquals(1, ((IntegerValue)runtime.evaluate(frame, "x")).value());

            runtime.go();
            // Once resumed, the target prints 2 and then blocks reading standard input, so the
            // detach happens from a running VM.
            assertEquals("2", out.readLine());
            runtime.detach();
        } finally {
            target.destroy();
        }
    }

    /**
     * Polls every 100 ms, at most 100 times (about ten seconds), then fails unless the manager
     * reports the target stopped.
     */
    private static void waitInterrupted(ExecutionManager runtime) throws InterruptedException {
        for (int i = 0; i < 100 && !runtime.isInterrupted(); i++) {
            Thread.sleep(100);
        }
        assertTrue(runtime.isInterrupted());
    }
}
