package oracle.jbo.script.debug.client.bdi;

import java.util.EventListener;

/**
 * Told of the life of each EventRequestSpec: set (resolved at once), deferred (its class is not
 * loaded yet), resolved later, deleted, or in error.
 */
public interface SpecListener extends EventListener {

    /**
     * ExecutionManager calls only the five breakpoint methods; the watchpoint and exception
     * methods come from elsewhere or not at all.
     */
    void breakpointSet(SpecEvent e);
    void breakpointDeferred(SpecEvent e);
    void breakpointDeleted(SpecEvent e);
    void breakpointResolved(SpecEvent e);
    /**
     * The event carries the exception that put the spec in error.
     */
    void breakpointError(SpecErrorEvent e);

    void watchpointSet(SpecEvent e);
    void watchpointDeferred(SpecEvent e);
    void watchpointDeleted(SpecEvent e);
    void watchpointResolved(SpecEvent e);
    void watchpointError(SpecErrorEvent e);

    void exceptionInterceptSet(SpecEvent e);
    void exceptionInterceptDeferred(SpecEvent e);
    void exceptionInterceptDeleted(SpecEvent e);
    void exceptionInterceptResolved(SpecEvent e);
    void exceptionInterceptError(SpecErrorEvent e);
}
