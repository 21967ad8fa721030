package oracle.jbo.script.debug.client.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

///*----------------------------------------------------------------------*/
///* Singleton factory for the debug controller                           */
///*----------------------------------------------------------------------*/
public class DebugControllerFactory {

    /**
     * One shared factory; it holds a single current controller for all callers.
     */
    private static DebugControllerFactory instance = new DebugControllerFactory();
    private static Map<String, DebugControllerFactory> instancePerRequestMap = new ConcurrentHashMap<String, DebugControllerFactory>();
    private DebuggableController currentController;
    
    private DebugControllerFactory() {

    }

    public static DebugControllerFactory getInstance() {
        return instance;
    }

    /**
     * The session id is not used; every session gets the same shared instance.
     */
    public static DebugControllerFactory getInstance(String debugSessionId) {
        return getInstance();
    }

    /**
     * Replaces the current controller, so later getCurrentController() calls return this new one.
     */
    public DebuggableController createController() {
        this.currentController = new DebugController();
        return this.currentController;
    }

    public DebuggableController getCurrentController() {
        // Calling before createController() throws instead of returning null.
        if (currentController == null) throw new IllegalStateException("Current controller has not been created");
        return this.currentController;
    }
}
