package oracle.jbo.script.debug.client;

import com.sun.jdi.ThreadReference;

import java.util.List;
import java.util.StringTokenizer;

import oracle.jbo.script.debug.client.bdi.ContextManager;
import oracle.jbo.script.debug.client.bdi.EventRequestSpec;
import oracle.jbo.script.debug.client.bdi.ExecutionManager;
import oracle.jbo.script.debug.client.bdi.NoSessionException;

/**
 * Runs the debugger's text commands against the session of an Environment:
 * <ul>
 * <li>{@code stop at Class:line} makes a breakpoint, {@code clear Class:line} removes it and
 * {@code clear} lists them;</li>
 * <li>{@code step} steps into the next line, {@code step up} runs to the end of the current
 * method, {@code next} steps over the next line;</li>
 * <li>{@code cont} and {@code resume} let the VM run.</li>
 * </ul>
 * Output and errors go to the environment's output sink.
 */
public class CommandInterpreter {

    /**
     * The command words.
     */
    public enum Commands {
        /**
         * Commands are matched with valueOf, so case counts and "Stop" is unknown. "at" and "up"
         * are argument words; typed as commands, they reach the default branch.
         */
        stop, at, clear, step, up, next, cont, resume
    }

    private final Environment mEnv;
    private final ExecutionManager mRuntime;
    private final ContextManager mContext;
    private final boolean mEcho;

    /**
     * @param env the front end's environment
     * @param echo whether each command is written to the output before it runs
     */
    public CommandInterpreter(Environment env, boolean echo) {
        mEnv = env;
        mRuntime = env.getExecutionManager();
        mContext = env.getContextManager();
        mEcho = echo;
    }

    /**
     * Runs one command line. An unknown command or a command that cannot run now is reported to
     * the output.
     */
    public void executeCommand(String command) {
        if (mEcho) {
            // Echoed before parsing, so blank and unknown commands are shown too.
            mEnv.notice("> " + command);
        }
        // The command must not be null. A blank line does nothing; tokens are split on whitespace.
        StringTokenizer t = new StringTokenizer(command.trim());
        if (!t.hasMoreTokens()) {
            return;
        }
        String word = t.nextToken();
        Commands cmd;
        try {
            // valueOf throws IllegalArgumentException for a word that is not a command name.
            cmd = Commands.valueOf(word);
        } catch (IllegalArgumentException e) {
            mEnv.failure("Unrecognized command: '" + word + "'");
            return;
        }
        try {
            switch (cmd) {
            case stop:
                commandStop(t);
                break;
            case clear:
                commandClear(t);
                break;
            case step:
                commandStep(t);
                break;
            case next:
                // "next" has the same preconditions as "step": an interrupted VM and a current
                // thread.
                ThreadReference thread = currentThread();
                if (thread != null) {
                    mRuntime.stepOverLine(thread);
                }
                break;
            case cont:
            case resume:
                mRuntime.go();
                break;
            // Reached by the argument words "at" and "up".
            default:
                mEnv.failure("Unrecognized command: '" + word + "'");
            }
        } catch (NoSessionException e) {
            // Any command that reaches the execution manager without an open session ends here.
            mEnv.failure("No session");
        }
    }

    private ThreadReference currentThread() {
        // Each failure is reported once and null is returned, so callers only need to check for
        // null.
        if (!mRuntime.isInterrupted()) {
            mEnv.failure("Target VM must be in interrupted state.");
            return null;
        }
        ThreadReference thread = mContext.getCurrentThread();
        if (thread == null) {
            mEnv.failure("No current thread.");
        }
        return thread;
    }

    private void commandStep(StringTokenizer t) throws NoSessionException {
        ThreadReference thread = currentThread();
        if (thread == null) {
            return;
        }
        if (t.hasMoreTokens()) {
            // This consumes "up", and further tokens are ignored. Any other word is a usage error,
            // and nothing steps.
            if (Commands.up.toString().equals(t.nextToken())) {
                mRuntime.stepOut(thread);
            } else {
                mEnv.failure("usage: step [up]");
            }
        } else {
            mRuntime.stepIntoLine(thread);
        }
    }

    private void commandStop(StringTokenizer t) {
        // The order of the tests matters: nextToken is called only after hasMoreTokens. "stop" and
        // "stop at" with no location both fail here.
        if (!t.hasMoreTokens() || !Commands.at.toString().equals(t.nextToken()) || !t.hasMoreTokens()) {
            mEnv.failure("usage: stop at <class>:<line>");
            return;
        }
        String[] loc = parseLocation(t.nextToken());
        if (loc == null) {
            mEnv.failure("usage: stop at <class>:<line>");
            return;
        }
        // parseLocation already checked that the line parses, so parseInt does not throw here.
        EventRequestSpec spec = mRuntime.createSourceLineBreakpoint(loc[0], Integer.parseInt(loc[1]));
        mEnv.notice("Breakpoint " + spec.getStatusString() + " at " + spec);
    }

    private void commandClear(StringTokenizer t) {
        if (!t.hasMoreTokens()) {
            // Without an argument, clear only lists breakpoints and deletes none.
            List<EventRequestSpec> specs = mRuntime.eventRequestSpecs();
            if (specs.isEmpty()) {
                mEnv.notice("No breakpoints set.");
            } else {
                mEnv.notice("Current breakpoints set:");
                for (EventRequestSpec spec : specs) {
                    mEnv.notice("\t" + spec);
                }
            }
            return;
        }
        String[] loc = parseLocation(t.nextToken());
        if (loc == null) {
            mEnv.failure("usage: clear <class>:<line>");
            return;
        }
        // A breakpoint is found by the same class and line it was set with. None found is reported
        // as a failure.
        EventRequestSpec spec = mRuntime.findSourceLineBreakpoint(loc[0], Integer.parseInt(loc[1]));
        if (spec == null) {
            mEnv.failure("No breakpoint at " + loc[0] + ":" + loc[1]);
        } else {
            mRuntime.delete(spec);
            mEnv.notice("Breakpoint cleared at " + spec);
        }
    }

    /**
     * "Class:line" as {class, line}, or null when the line is not a number.
     */
    private static String[] parseLocation(String location) {
        // The last colon splits, so "a:b:12" gives {"a:b", "12"}. No colon, or an empty class as
        // in ":12", gives null. "Foo:" fails parseInt and gives null. A negative line such as
        // "Foo:-3" is accepted.
        int idx = location.lastIndexOf(':');
        if (idx <= 0) {
            return null;
        }
        String line = location.substring(idx + 1);
        try {
            Integer.parseInt(line);
        } catch (NumberFormatException e) {
            return null;
        }
        return new String[] { location.substring(0, idx), line };
    }
}
