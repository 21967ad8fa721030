package oracle.jbo.server.util;

// A runnable thread that waits for an external process to end. SafeExec joins
// this thread for at most its timeout: if the process is still alive then, it
// is terminated.
class TimedMonitor implements Runnable {

    private final Process m_proc;
    /**
     * The flag is volatile so that the joining thread sees it once the monitor thread sets it.
     */
    private volatile boolean m_running = false;

    public TimedMonitor(Process proc) {
        m_proc = proc;
    }

    /**
     * True once the monitor has started waiting; it stays true after the process ends.
     */
    public boolean isRunning() {
        return m_running;
    }

    @Override
    public void run() {
        m_running = true;
        try {
            m_proc.waitFor();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the thread's owner can see it. The monitor then
            // ends without waiting further.
            Thread.currentThread().interrupt();
        }
    }
}
