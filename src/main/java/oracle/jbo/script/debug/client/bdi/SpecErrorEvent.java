/*
 * Spec event that also carries an exception given as the reason, returned by getReason.
 */
package oracle.jbo.script.debug.client.bdi;

public class SpecErrorEvent extends SpecEvent {
    private Exception mReason;
    
    public SpecErrorEvent(EventRequestSpec eventRequestSpec, Exception reason) {
        super(eventRequestSpec);
        mReason = reason;
    }

    public Exception getReason() {
        return mReason;
    }
}
