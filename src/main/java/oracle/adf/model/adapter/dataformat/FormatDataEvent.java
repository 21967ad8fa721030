package oracle.adf.model.adapter.dataformat;

/**
 * An event a {@link FormatDataHandler} sends while it reads data: a name and a value.
 */
public class FormatDataEvent {
    private final String mName;
    /**
     * The event cannot be changed once created.
     */
    private final Object mValue;

    /**
     * @param name the event name.
     * @param value the value carried, may be null.
     */
    public FormatDataEvent(String name, Object value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * Sends this event to the listener; a null listener gets nothing.
     */
    public void sendEvent(FormatDataEventListener listener) {
        // A null listener is allowed and simply gets nothing.
        if (listener != null) {
            listener.onDataEvent(this);
        }
    }
}
