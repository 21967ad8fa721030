package oracle.jbo.script.debug.client;

import java.io.Serializable;
import java.util.HashMap;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.script.debug.client.model.ClassInfo;

/**
 * Caches script source and class info so that they remain available when the server cannot be reached.
 */
public class OfflineCacheLookup implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    
    /**
     * Keyed by class name; an entry stays when the server reports a source name for that class,
     * so it can still be returned once the server is unreachable.
     */
    private HashMap<String, String> cachedScriptSource = null;
    
    private HashMap<String, String> classNameToSourceName = null;
    
    private HashMap<String, ClassInfo> classInfo = null;

    /**
     * Constructor.
     */
    public OfflineCacheLookup() {
        
        cachedScriptSource = new HashMap<>();
        classNameToSourceName = new HashMap<>();
        classInfo = new HashMap<>();
    }

    /**
     * Cache the script source of a class.
     * @param className class name now associated with an executed script
     * @param source Script source code to be associated with className
     */
    public void addSource(String className, String source) {
        
        // A second call for the same class replaces the earlier source.
        cachedScriptSource.put(className, source);
    }

    /**
     * Invoked when a class is prepared and served from the server in a ClassPrepareEvent.
     * @param className class name of a script class
     * @param sourceName name of the class served from the server
     */
    public void mapSourceNameToClass(String className, String sourceName) {
        
        // Both names are required; with either one null nothing is stored, only a
        // warning is logged.
        if (className != null && sourceName != null) {
            // Once a source name is known the source is fetched live; the cached copy is kept
            // for lookupSource to fall back on if the live fetch fails.
            classNameToSourceName.put(className, sourceName);
        } else {
            // We should get source and className other than null, hence log
            // a warning.
            if (className == null) {
                _logger.warning("SourceCacheLookup mapSourceNameToClass className is null");
            }
            if (sourceName == null) {
                _logger.warning("SourceCacheLookup mapSourceNameToClass sourceName is null");
            }
        }
    }

    /**
     * Look up the script source of a class, live from the server if possible, otherwise from the cache.
     * @param client WebClient object currently fetching script source
     * @param className class name of a script class
     * @return the script source, or null if none is found
     */
    public String lookupSource(WebClient client, String className) {
        
        // Stays null when the mapping is unknown, the client is null, or the fetch throws, which
        // routes to the cache below.
        String source = null;
        try {
            // Check if we already know the mapping between sourceName and className
            String sourceName = classNameToSourceName.get(className);
            // If the sourceName of the className is known, try to fetch it live first.
            if (sourceName != null && client != null) {
                // Attempt to get the source live from the server.
                source = client.fetchSourceByName(sourceName);
            }
        } catch (Exception ex) {
            // The live fetch failed, e.g. because the connection to the
            // server was lost. In such cases, just retrieve source from
            // cache.
            _logger.finest(ex);
        }
        // if live fetch wasn't successful, get the source from the cache
        if (source == null) {
            // Also reached when the live fetch returned null rather than throwing.
            source = cachedScriptSource.get(className);
        }
        return source;
    }
    
    /**
     * Look up source class info by class name
     * @param className of object to lookup
     * @return cached class info or null if the class info did not exist, or a null was inserted for the name.
     */
    public ClassInfo lookupClassInfo(String className) {
        return classInfo.get(className);
    }

    /**
     * Cache class info by class name.
     * @param info ClassInfo to cache
     */
    public void saveClassInfo(ClassInfo info) {
        // Keyed by the info's own class name; a later info with the same name replaces the earlier
        // one. A null info throws NullPointerException.
        classInfo.put(info.getClassName(), info);
    }

}
