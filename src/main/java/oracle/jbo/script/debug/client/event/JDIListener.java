/*
 * Callback interface with one method per kind of wrapped JDI event set. Event-set classes such as
 * ThreadStartEventSet call the matching method from their notify(listener), so an implementer gets
 * a typed wrapper rather than a raw JDI EventSet.
 */
package oracle.jbo.script.debug.client.event;

import java.util.EventListener;

/**
 * JDI event listener
 */

public interface JDIListener extends EventListener {

    /**
     * Implementers must supply all eleven methods, because none has a default.
     */
    public void accessWatchpoint(AccessWatchpointEventSet eventSet);

    public void classPrepare(ClassPrepareEventSet eventSet);

    public void classUnload(ClassUnloadEventSet eventSet);

    public void exception(ExceptionEventSet eventSet);

    public void locationTrigger(LocationTriggerEventSet eventSet);

    public void modificationWatchpoint(ModificationWatchpointEventSet eventSet);

    public void threadDeath(ThreadDeathEventSet eventSet);

    public void threadStart(ThreadStartEventSet eventSet);

    public void vmDeath(VMDeathEventSet eventSet);

    public void vmDisconnect(VMDisconnectEventSet eventSet);

    public void vmStart(VMStartEventSet eventSet);

}
