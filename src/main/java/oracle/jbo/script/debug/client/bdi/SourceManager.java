package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

/**
 * Finds the source of the scripts the debugger shows, by location, type or source name.
 */
public interface SourceManager {

    /**
     * The three lookups are the only abstract members; implementations need not override
     * addSourceString.
     */
    SourceModel sourceForLocation(Location loc);

    SourceModel sourceForClass(ReferenceType refType);

    SourceModel sourceForSourceName(String sourceName);

    /**
     * Called by the debug server as it prepares a script: the script's text under its source name.
     * A manager that finds its sources elsewhere ignores it.
     */
    default void addSourceString(String sourceName, String source) {
    }
}
