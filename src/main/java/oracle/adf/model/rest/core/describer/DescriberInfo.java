package oracle.adf.model.rest.core.describer;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.rest.LOVUtil;

/**
 * Framework bookkeeper class to store information related to the Describer implemented.
 * Do not implement the map interface directly.
 * <p>Framework bookkeeper class that serves as a container of information
 * corresponding to a Describer. It is basically a {@link java.util.Map}
 * with {@link String} for key and {@link Object} for value.</p>
 * <p>Access to this map instance is done via specialized accessor methods like
 * {@link #setLOVInfo(oracle.adf.model.rest.LOVUtil.LOVResourceInfo)} and
 * {@link #getLOVResourceInfo()} that are specific to the Describer framework.
 * These framework-specific accessor methods should not be called for a Describer
 * that isn't managed by that framework.</p>
 * <p>Implementers should not implement {@link java.util.Map} directly but extend or
 * create a subclass of this class.</p>
 */
public abstract class DescriberInfo
        extends HashMap<String, Object> {
    /**
     * Constructs an instance of <tt>DescriberInfo</tt>
     * with the specified initial capacity.
     * @param initialCapacity The initial capacity of the hash map.
     * @throws IllegalArgumentException if the initial capacity is negative
     */
    public DescriberInfo(int initialCapacity) {
        // A negative capacity is rejected by HashMap with IllegalArgumentException.
        super(initialCapacity);
    }

    /**
     * Constructs an instance of <tt>DescriberInfo</tt>
     * with the specified initial capacity and load factor.
     * @param  initialCapacity The initial capacity of the hash map.
     * @param  loadFactor      The load factor of the hash map.
     * @throws IllegalArgumentException if the initial capacity is negative
     *         or the load factor is non-positive.
     */
    public DescriberInfo(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    /**
     * Constructs an instance of <tt>DescriberInfo</tt>
     * with the same mappings as the specified <tt>Map</tt>.  The
     * <tt>DescriberInfo</tt> is created with default load factor
     * (0.75) and an initial capacity sufficient to hold the mappings in
     * the specified <tt>Map</tt>.
     * @param m The map whose mappings are to be placed in this map.
     * @throws NullPointerException if the specified map is null
     */
    public DescriberInfo(Map<? extends String, ? extends Object> m) {
        // Copies the entries of m; later changes to m do not show in this map.
        super(m);
    }

    /**
     * Method for specifying that the corresponding <tt>Describer</tt> class
     * also implements the interface for describing a lookup resource and storing static
     * lookup information.
     * @param lovInfo Lookup related resource (and data) information.
     * @see #getLOVResourceInfo()
     */
    public final void setLOVInfo(LOVUtil.LOVResourceInfo lovInfo) {
        // Stored under a plain map key, so a put of "LOVInfo" through the Map API replaces this
        // value, and a value of another type there makes getLOVResourceInfo throw
        // ClassCastException.
        put("LOVInfo" /* strictly inside the Describer framework */, lovInfo);
    }

    /**
     * Accessor for {@link LOVUtil.LOVResourceInfo} set previously via
     * {@link #setLOVInfo(oracle.adf.model.rest.LOVUtil.LOVResourceInfo)}.
     * @return null if no lookup related resource and data information is associated
     *         with the corresponding described resource.
     */
    public final LOVUtil.LOVResourceInfo getLOVResourceInfo() {
        // Returns null both when nothing was set and when null was stored explicitly; the two
        // cases cannot be told apart here.
        return (LOVUtil.LOVResourceInfo)get("LOVInfo" /* strictly inside the Describer framework */);
    }

}
