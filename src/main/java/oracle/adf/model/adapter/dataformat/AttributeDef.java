package oracle.adf.model.adapter.dataformat;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;

/**
 * A mutable attribute definition of a {@link StructureDef}. Its property map is created on
 * first use, so subclasses can fill it lazily ({@link #isPropertyMapNull()},
 * {@link #initPropertyMap()}).
 */
public class AttributeDef implements AttributeDefinition {
    private String mName;
    private Definition mParent;
    private String mJavaType;
    private boolean mReadOnly;
    private boolean mKey;
    /**
     * A Hashtable takes no null keys or values, and is created only when first needed.
     */
    private Hashtable mProperties;

    /**
     * Creates an updateable, non-key attribute.
     */
    public AttributeDef(String name, Definition parent, String javaType) {
        this(name, parent, javaType, false, false);
    }

    /**
     * Creates an attribute.
     * @param name attribute name.
     * @param parent owning structure.
     * @param javaType the Java type name of the value.
     * @param isReadOnly whether the value can not be changed.
     * @param isKey whether the attribute is part of the key.
     */
    public AttributeDef(String name, Definition parent, String javaType, boolean isReadOnly, boolean isKey) {
        mName = name;
        mParent = parent;
        mJavaType = javaType;
        mReadOnly = isReadOnly;
        mKey = isKey;
    }

    public String getName() {
        return mName;
    }

    /**
     * Renames the attribute.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getFullName() {
        // Recomputed on every call, so renaming or reparenting changes the full name.
        return StructureDef.childFullName(mParent, mName);
    }

    public int getDefinitionType() {
        return TYPE_ATTRIBUTE;
    }

    public Definition getDefinitionParent() {
        return mParent;
    }

    /**
     * Sets the owning definition.
     */
    public void setParent(Definition parent) {
        mParent = parent;
    }

    public String getJavaTypeString() {
        return mJavaType;
    }

    /**
     * Sets the Java type name of the value.
     */
    public void setJavaTypeString(String javaType) {
        mJavaType = javaType;
    }

    public boolean isKey() {
        return mKey;
    }

    /**
     * Marks the attribute as (not) part of the key.
     */
    public void setKey(boolean key) {
        mKey = key;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    /**
     * Marks the attribute as read only or updateable.
     */
    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }

    protected boolean isPropertyMapNull() {
        return mProperties == null;
    }

    protected void initPropertyMap() {
        // Repeated calls keep the existing map.
        if (mProperties == null) {
            mProperties = new Hashtable();
        }
    }

    /**
     * Puts a property straight into the map; a null value removes it.
     */
    protected void putProperty(String name, Object value) {
        initPropertyMap();
        // A Hashtable rejects null values, so null means removal.
        if (value == null) {
            mProperties.remove(name);
        } else {
            mProperties.put(name, value);
        }
    }

    public Object getProperty(String propertyName) {
        // Reading does not create the map.
        return mProperties == null ? null : mProperties.get(propertyName);
    }

    public Hashtable getProperties() {
        // Returns the live map, so changes made to it change this attribute.
        initPropertyMap();
        return mProperties;
    }

    /**
     * Adds a property; a null value removes it.
     */
    public void addProperty(String name, Object value) {
        putProperty(name, value);
    }

    /**
     * Same as {@link #addProperty(String, Object)}.
     */
    public void setProperty(String name, Object value) {
        putProperty(name, value);
    }

    /**
     * Adds all the entries of the map as properties.
     */
    public void addProperties(Map props) {
        if (props == null) {
            return;
        }
        for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            // Every key must be a String or the cast throws. A null value removes its key, and
            // entries put before a failure stay.
            putProperty((String)e.getKey(), e.getValue());
        }
    }

    @Override
    public String toString() {
        return mName;
    }
}
