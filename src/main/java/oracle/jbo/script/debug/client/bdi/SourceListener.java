package oracle.jbo.script.debug.client.bdi;

/**
 * Notified of a change in the sourcepath or the 
 * availability of a source file.
 */
public interface SourceListener {
    /**
     * Called when the source path changes.
     */
    void sourcepathChanged(SourcepathChangedEvent e);
}
