package oracle.adf.model.rest.core.serializer;

import java.util.HashMap;

/**
 * Framework bookkeeper class to store information related to the ValueSerializer implemented.
 * Do not implement the map interface directly.
 * <p>Framework bookkeeper class that serves as a container of information
 * corresponding to a ValueSerializer. It is basically a {@link java.util.Map}
 * with {@link String} for key and {@link Object} for value.</p>
 * <p>Access to this map instance is done via specialized accessor methods
 * that are specific to the ValueSerializer framework.
 * These framework-specific accessor methods should not be called for a ValueSerializer
 * that isn't managed by that framework.</p>
 * <p>Implementers should not implement {@link java.util.Map} directly but extend or
 * create a subclass of this class.</p>
 */
public abstract class ValueSerializerInfo
        extends HashMap<String, Object> {
    public ValueSerializerInfo() {
        // Capacity 1 keeps the empty map small, since most serializers store few entries; the map
        // grows on demand.
        super(1);
    }

    /**
     * Keep this value fixed so instances serialized earlier can still be read back after
     * compatible changes to subclasses.
     */
    private static final long serialVersionUID = -7234406701320130343L;
}
