package oracle.jbo.common;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * This class contains information about Groovy specific information
 * such as automatic imports available to all Groovy scripts.
 * 
 */
public class GroovyTypeHelper {    

    /**
     * Only these eight simple names are expanded; other types Groovy imports automatically stay as
     * given.
     */
    private static final Map<String,String> GROOVY_AUTOIMPORTS = new HashMap<String,String>();
    static {
        // Simple names of types auto-imported in Groovy scripts, mapped to their fully qualified names.
        GROOVY_AUTOIMPORTS.put("String","java.lang.String");
        GROOVY_AUTOIMPORTS.put("Long", "java.lang.Long");
        GROOVY_AUTOIMPORTS.put("Double", "java.lang.Double");
        GROOVY_AUTOIMPORTS.put("Date", "java.util.Date");
        GROOVY_AUTOIMPORTS.put("Boolean", "java.lang.Boolean");
        GROOVY_AUTOIMPORTS.put("Object", "java.lang.Object");
        GROOVY_AUTOIMPORTS.put("List", "java.util.List");
        GROOVY_AUTOIMPORTS.put("Map", "java.util.Map");  
    }
    
    /**
     * Check whether the type represents a Groovy auto import
     * and translate to a fully qualified name if required.
     */
    @Concealed
    public static String expandAutoImportedGroovyType(String typeName) {       
        String ret = typeName;
        // Names that contain a dot are assumed to be fully qualified already and come back
        // unchanged; a null name throws NullPointerException.
        if( !ret.contains(".") ) { // not fully qualified name already
            String expanded = GROOVY_AUTOIMPORTS.get(ret);
            if( expanded!=null ) { // this is a Groovy auto import? 
                ret = expanded;    // return the fully qualified name
            }
        }
        return ret;
    }    
}
