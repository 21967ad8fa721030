/*
 * Models one variable shown by a script debugger client: a name, a display type, a runtime type
 * name and a value string, tied to a WebClient and a stack frame index. The value is either fixed
 * when the variable is built or, while no display value is set, fetched on each getValue call by
 * handing the memento string and frame index to client.eval. Helpers read the debug_displayType
 * and debug_displayValue fields of a remote object and decide which fields to hide. Equality and
 * hashing use all seven descriptive fields, while ordering uses only the name.
 */
package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.script.debug.client.WebClient;

@Concealed
public class WebClientVariable implements Comparable {

    protected static final int MAXCHILDREN = 100;

    /**
     * Passed with frameIndex to client.eval by getValue whenever displayValue is null.
     */
    protected String mementoValue;
    protected WebClient client;
    protected String name;
    /**
     * Returned by getType; the field type below holds the runtime class name instead.
     */
    protected String displayType;
    protected String displayValue;
    protected String type;
    protected String shortType;
    /**
     * Index of the stack frame that client.eval runs against.
     */
    protected int frameIndex;

    /**
     * Leaves memento, types and value null, so getValue on such a variable calls client.eval with
     * a null memento.
     */
    WebClientVariable(WebClient client, int frameIndex, String name) {
        this.client = client;
        this.frameIndex = frameIndex;
        this.name = name;
    }

    WebClientVariable(WebClient client, int frameIndex, String name, String displayType, Value value, String memento) {
        this.client = client;
        this.frameIndex = frameIndex;

        this.name = name;
        this.mementoValue = memento;
        this.displayType = displayType;
        // Any value that is not an ObjectReference, including null and primitive values, keeps the
        // literal type string "null", and shortType is then computed from that string.
        String type = "null";
        if (value instanceof ObjectReference &&
            value != null && ((ObjectReference)value).referenceType() != null) {

            type = ((ObjectReference)value).referenceType().name();
        }

        this.type = type;
        // filters for short type;
        if (type != null) {
            this.shortType = JboNameUtil.getLastPartOfName(type);
        }
        // The display value is filled in only for java.lang.String objects and only when
        // client.checkInterrupted() returns true; in every other case it stays null and getValue
        // evaluates the memento later. A remote string abc is stored as "abc" with the quotes
        // included.
        if (client.checkInterrupted()) {
            if (String.class.getName().equals(type)) {
                this.displayValue = "\"" + client.convertValueToString(value) + "\"";
            }
        }
    }

    /**
     * Takes an already formatted value; shortType is not set here and stays null.
     */
    WebClientVariable(WebClient client, int frameIndex, String name, String displayType, String trueType,
                      String displayValue, String memento) {
        this.client = client;
        this.frameIndex = frameIndex;
        this.name = name;
        this.mementoValue = memento;
        this.displayType = displayType;
        this.type = trueType;
        // Only values whose true type is java.lang.String get quotes, so abc becomes "abc" while
        // an int shown as 5 stays 5.
        if (String.class.getName().equals(this.type)) {
            this.displayValue = "\"" + displayValue + "\"";
        } else {
            this.displayValue = displayValue;
        }
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return displayType;
    }

    public String getShortType() {
        return this.shortType;
    }

    /**
     * No caching: while displayValue is null, every call evaluates the memento again.
     */
    public String getValue() {
        if (this.displayValue != null) {
            return this.displayValue;
        } else {
            Value value = client.eval(this.frameIndex, this.mementoValue);
            if (value == null) {
                return "null";
            } else if (value instanceof ObjectReference) {
                // Holds the client's monitor across the check and the conversion, so they do not
                // interleave with other code that synchronizes on the same client; when
                // checkInterrupted() returns false the result is an empty string rather than
                // "null".
                synchronized (this.client) {
                    if (this.client.checkInterrupted()) {
                        return this.client.convertValueToString((ObjectReference)value);
                    }
                    return "";
                }
            } else {
                // Primitive mirrors fall back to their JDI toString form.
                return value.toString();
            }
        }
    }

    /**
     * Returns the shared immutable empty list, so callers must not add to it.
     */
    public List<WebClientVariable> getChildren() {
        return Collections.emptyList();
    }
    
    /**
     * Reads the remote object's debug_displayType field through its reference type; any exception
     * during the lookup, the read or the conversion yields null instead of propagating.
     */
    protected String getDisplayType(ObjectReference objRef) {
        String displayType;
        try {
            displayType =
                    client.convertValueToString(objRef.getValue(objRef.referenceType().fieldByName("debug_displayType")));
        } catch (Exception e) {
            displayType = null;
        }
        return displayType;
    }

    /**
     * Same approach as getDisplayType, but for the debug_displayValue field.
     */
    protected String getDisplayValue(ObjectReference objRef) {
        String displayValue;
        try {
            displayValue =
                    client.convertValueToString(objRef.getValue(objRef.referenceType().fieldByName("debug_displayValue")));
        } catch (Exception e) {
            displayValue = null;
        }
        return displayValue;
    }


    @Override
    public int compareTo(Object other) {
      // Orders by name alone; throws ClassCastException for an argument that is not a
      // WebClientVariable and NullPointerException when this name is null.
      WebClientVariable comparable = (WebClientVariable) other;
      return this.name.compareTo(comparable.getName());
    }

    /**
     * Hides ownerType and the two debug_ fields that getDisplayType and getDisplayValue read on
     * their own.
     */
    protected static boolean shouldSkipField(Field fld) {
        if (fld.name().equals("ownerType")) {
            return true;
        } else if (fld.name().equals("debug_displayType")) {
            return true;
        } else if (fld.name().equals("debug_displayValue")) {
            return true;
        }
        return false;
    }

    /**
     * True when at least one visible field, inherited ones included, survives shouldSkipField; an
     * object whose only fields are the three hidden ones counts as having none.
     */
    static boolean hasUserVisibleFields(ObjectReference objRef) {
        List<Field> fieldList = objRef.referenceType().visibleFields();
        int fldCount = 0;
        for (Field fld : fieldList) {
            if (WebClientVariable.shouldSkipField(fld)) {
                continue;
            }
            fldCount++;
        }
        return fldCount > 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof WebClientVariable))
            return false;
        final WebClientVariable other = (WebClientVariable)object;
        // Each field is compared null-safely: two nulls match, and a null never matches a
        // non-null.
        if (this.mementoValue == null ? other.mementoValue != null :
            !this.mementoValue.equals(other.mementoValue))
            return false;
        if (this.name == null ? other.name != null : !this.name.equals(other.name))
            return false;
        if (this.displayType == null ? other.displayType != null :
            !this.displayType.equals(other.displayType))
            return false;
        if (this.displayValue == null ? other.displayValue != null :
            !this.displayValue.equals(other.displayValue))
            return false;
        if (this.type == null ? other.type != null : !this.type.equals(other.type))
            return false;
        if (this.shortType == null ? other.shortType != null :
            !this.shortType.equals(other.shortType))
            return false;
        if (this.frameIndex != other.frameIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields that equals compares, so equal variables always hash alike.
        final int PRIME = 37;
        int result = 1;
        result = PRIME * result + ((this.mementoValue == null) ? 0 : this.mementoValue.hashCode());
        result = PRIME * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = PRIME * result + ((this.displayType == null) ? 0 : this.displayType.hashCode());
        result = PRIME * result + ((this.displayValue == null) ? 0 : this.displayValue.hashCode());
        result = PRIME * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = PRIME * result + ((this.shortType == null) ? 0 : this.shortType.hashCode());
        result = PRIME * result + frameIndex;
        return result;
    }
}
