package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.Location;

/**
 * Text helpers of the debugger front end.
 */
public class Utils {

    private Utils() {
    }

    /**
     * A location as "Class.method(), line=N".
     */
    public static String locationString(Location loc) {
        // For example "Foo.bar(), line=12"; JDI gives -1 for the line when it is not known.
        return loc.declaringType().name() + "." + loc.method().name() + "(), line=" + loc.lineNumber();
    }
}
