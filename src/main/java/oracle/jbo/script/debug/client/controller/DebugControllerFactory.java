/*
 * Hands out factory instances, one per debug session id kept in a static concurrent map plus a
 * shared one for null ids. Each remembers the last controller it created, so later calls in the
 * same session can fetch it with getCurrentController.
 */
package oracle.jbo.script.debug.client.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

///*----------------------------------------------------------------------*/
///* Singleton factory for the debug controller                           */
///*----------------------------------------------------------------------*/
public class DebugControllerFactory {

    private static DebugControllerFactory instance = new DebugControllerFactory();
    private static Map<String, DebugControllerFactory> instancePerRequestMap = new ConcurrentHashMap<String, DebugControllerFactory>();
    private DebuggableController currentController;
    
    private DebugControllerFactory() {

    }

    public static DebugControllerFactory getInstance() {
        return instance;
    }

    /**
     * Each session id gets its own factory instance; a null id gets the shared instance.
     */
    public static DebugControllerFactory getInstance(String debugSessionId) {
        if (debugSessionId == null) {
            return getInstance();
        }
        // computeIfAbsent makes concurrent first calls for one id receive the same factory.
        return instancePerRequestMap.computeIfAbsent(debugSessionId, id -> new DebugControllerFactory());
    }

    public DebuggableController createController() {
        // Replaces any earlier controller, whose variable cache is then no longer reachable
        // through this factory.
        this.currentController = new DebugController();
        return this.currentController;
    }

    public DebuggableController getCurrentController() {
        if (currentController == null) throw new IllegalStateException("Current controller has not been created");
        return this.currentController;
    }
}
