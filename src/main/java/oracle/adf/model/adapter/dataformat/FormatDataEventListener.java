package oracle.adf.model.adapter.dataformat;

/**
 * Receives the events a {@link FormatDataHandler} sends while it reads data.
 */
public interface FormatDataEventListener {
    /**
     * Called for each event.
     */
    void onDataEvent(FormatDataEvent event);
}
