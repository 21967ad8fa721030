/*
 * Bundles one debugger front end: its session, current-thread context, script sources and output
 * writer. The constructor creates the ExecutionManager first and passes it to the ContextManager,
 * so both follow the same session. Commands report through notice and failure to whichever writer
 * is current. Sources are stored as strings keyed by source name and wrapped on lookup in a
 * SourceModel that reads from that string.
 */
package oracle.jbo.script.debug.client;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.common.OwnerType;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.debug.client.bdi.ContextManager;
import oracle.jbo.script.debug.client.bdi.ExecutionManager;
import oracle.jbo.script.debug.client.bdi.SourceManager;
import oracle.jbo.script.debug.client.bdi.SourceModel;

/**
 * The parts of one debugger front end: its session (ExecutionManager), current thread and frame
 * (ContextManager), the script sources and the writer its commands report to.
 */
public class Environment {

    private final ExecutionManager mRuntime;
    private final ContextManager mContext;
    private final SourceManager mSourceManager;
    /**
     * Defaults to standard output with autoflush on, so each println appears at once;
     * setTypeScript replaces it for all later output.
     */
    private PrintWriter mTypeScript = new PrintWriter(System.out, true);

    public Environment() {
        mRuntime = new ExecutionManager();
        // Needs mRuntime already built, since the ContextManager constructor registers its
        // listeners on that runtime.
        mContext = new ContextManager(mRuntime);
        mSourceManager = new ScriptSourceManager();
    }

    public ExecutionManager getExecutionManager() {
        return mRuntime;
    }

    public ContextManager getContextManager() {
        return mContext;
    }

    /**
     * The sources of the scripts, as the debug server hands them over when it prepares them.
     */
    public SourceManager getSourceManager() {
        return mSourceManager;
    }

    /**
     * Where command output and errors go.
     */
    public void setTypeScript(PrintWriter typeScript) {
        mTypeScript = typeScript;
    }

    public PrintWriter getOutputSink() {
        return mTypeScript;
    }

    void notice(String message) {
        mTypeScript.println(message);
    }

    void failure(String message) {
        mTypeScript.println(message);
    }

    /**
     * Script sources kept by source name; the debug server names a script's type after its source.
     */
    private class ScriptSourceManager implements SourceManager {
        private final Map<String, String> mSources = new ConcurrentHashMap<String, String>();

        @Override
        public void addSourceString(String sourceName, String source) {
            // A later source with the same name replaces the earlier one; ConcurrentHashMap throws
            // NullPointerException for a null name or source.
            mSources.put(sourceName, source);
        }

        @Override
        public SourceModel sourceForLocation(Location loc) {
            return sourceForClass(loc.declaringType());
        }

        @Override
        public SourceModel sourceForClass(ReferenceType refType) {
            try {
                // A type without source-name information throws AbsentInformationException and
                // gets null, just as a name that was never added does.
                return sourceForSourceName(refType.sourceName());
            } catch (AbsentInformationException e) {
                return null;
            }
        }

        @Override
        public SourceModel sourceForSourceName(String sourceName) {
            final String source = mSources.get(sourceName);
            if (source == null) {
                return null;
            }
            // A new model is built on every lookup, and each sourceReader call starts again at the
            // first character of the stored string.
            return new SourceModel(mRuntime) {
                @Override
                public BufferedReader sourceReader() {
                    return new BufferedReader(new StringReader(source));
                }

                @Override
                public ExprDef lookupExprDef(int linenum) {
                    // These models map no line or path to an expression definition.
                    return null;
                }

                @Override
                public ExprDef lookupExprDef(OwnerType ownerType, String path) {
                    return null;
                }
            };
        }
    }
}
