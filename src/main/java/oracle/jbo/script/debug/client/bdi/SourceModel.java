package oracle.jbo.script.debug.client.bdi;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.OwnerType;
import oracle.jbo.script.ExprDef;

/**
 * The text of one script source, read once from sourceReader and then served by line number
 * (1 based), with the expression definitions its lines belong to.
 */
public abstract class SourceModel {

    private final ExecutionManager mRuntime;
    /**
     * Null until the first lines() call; after it, changes in what sourceReader would give are not
     * seen.
     */
    private List<String> mLines = null;

    protected SourceModel(ExecutionManager runtime) {
        mRuntime = runtime;
    }

    /**
     * A reader over the whole source text.
     */
    public abstract BufferedReader sourceReader();

    /**
     * The expression definition the given line belongs to.
     */
    public abstract ExprDef lookupExprDef(int linenum);

    /**
     * The expression definition of the given owner type at the given path in this source.
     */
    public abstract ExprDef lookupExprDef(OwnerType ownerType, String path);

    public ExecutionManager getRuntime() {
        return mRuntime;
    }

    /**
     * The text of line linenum (1 based), or null past either end.
     */
    public String sourceLine(int linenum) {
        List<String> lines = lines();
        if (linenum < 1 || linenum > lines.size()) {
            return null;
        }
        return lines.get(linenum - 1);
    }

    /**
     * The number of lines.
     */
    public int getSize() {
        // Reads the whole source on first call.
        return lines().size();
    }

    /**
     * Synchronized so concurrent first calls read the source once.
     */
    private synchronized List<String> lines() {
        if (mLines == null) {
            List<String> lines = new ArrayList<String>();
            try (BufferedReader reader = sourceReader()) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // Wrapped unchecked; mLines stays null, so the next call reads again.
                throw new RuntimeException(e);
            }
            mLines = lines;
        }
        return mLines;
    }
}
