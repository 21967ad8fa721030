/*
 * Gives each known configuration property extra type information beyond its string value: whether
 * it is a boolean, a fixed set of allowed strings, or the name of a class or interface its value
 * should implement. A static table maps each PropertyMetadata constant to a PropertyMetadataType;
 * the static initializer fills it once through the private add helpers when the class loads.
 * Callers get an entry through getPropertyMetadataType and then use the is... checks and getters.
 * Any property that is not in the table gets a shared SIMPLE instance, so a lookup never returns
 * null.
 */
package oracle.jbo.common;

import java.util.HashMap;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.CriteriaAdapter;
import oracle.jbo.Session;
import oracle.jbo.common.ampool.ApplicationPool;
import oracle.jbo.common.ampool.DefaultConnectionStrategy;
import oracle.jbo.common.ampool.SessionCookieFactory;
import oracle.jbo.mom.DefinitionMgrListener;
import oracle.jbo.mom.xml.DefaultMomContextFactory;

/**
 * PropertyTypes allow type information to augment string info
 * in the propertyMetadata types. So you can ask for the enumerations
 * allowed for a property or its classname
 * 
 */
@CodeSharingSafe("StaticInitializer")
public class PropertyMetadataType
{
    /**
     * Kind of an instance; each constructor sets exactly one kind, and the getters return their
     * data only when the kind matches.
     */
    private enum type {SIMPLE, BOOLEAN, CLASS, ENUM};
    
    /**
     * Registry filled only by the static initializer; a second add for the same property would
     * replace the first entry.
     */
    private static HashMap<PropertyMetadata, PropertyMetadataType> types = new HashMap<PropertyMetadata, PropertyMetadataType>();
    /**
     * Shared SIMPLE instance returned for every unregistered property.
     */
    private static PropertyMetadataType defaultType = new PropertyMetadataType();
    /**
     * One BOOLEAN instance shared by all boolean properties. It is declared before the static
     * block so it already exists when addBoolean stores it; declared after the block, the table
     * would hold nulls.
     */
    private static PropertyMetadataType booleanType = new PropertyMetadataType(true);
    private String[] enums;
    private type propertyType;
    @SuppressWarnings("rawtypes")
    private Class iface;
    
    
    /**
     * Never returns null: a property with no entry, including null, gets defaultType.
     */
    public static PropertyMetadataType getPropertyMetadataType(PropertyMetadata propertyMetadata)
    {
        // unregistered properties fall back to the simple type
        PropertyMetadataType type = types.get(propertyMetadata);
        return type != null ? type : defaultType;
    }

    
    /**
     * Stores the shared booleanType rather than a new object, since boolean entries carry no data
     * of their own.
     */
    private static void addBoolean(PropertyMetadata propMetadata)
    {
        types.put(propMetadata, booleanType);
    }
    
    /**
     * Each class-typed property gets its own instance holding the expected interface or base
     * class.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void addClass(PropertyMetadata propMetadata, Class iface)
    {
        types.put(propMetadata, new PropertyMetadataType(iface));
    }
    
    /**
     * Each enumerated property gets its own instance holding its array of allowed values.
     */
    private static void addEnum(PropertyMetadata propMetadata, String[] enums)
    {
        types.put(propMetadata, new PropertyMetadataType(enums));
    }
    
    
    
    /**
     * Runs once, at class initialization, after the static fields above. Enumerated, class-typed
     * and boolean properties are registered in three groups.
     */
    static
    {
        addEnum(PropertyMetadata.AM_RELEASE_MODE, new String[] { "Reserved", "Stateful", "Stateless" });
        addEnum(PropertyMetadata.DEPLOY_PLATFORM, new String[] { "COLO", "Ejb", "EjbIas", "LOCAL", "8i", "VB", "EjbWls"});
        addEnum(PropertyMetadata.ENV_EJB_TXN_TYPE, new String[] { "global", "local" });
        addEnum(PropertyMetadata.ENV_FETCH_MODE, new String[] { "AS.NEEDED", "ALL" });
        addEnum(PropertyMetadata.ENV_SECURITY_ENFORCE, new String[] { "None", "Test", "Must", "Auth" });
        addEnum(PropertyMetadata.ENV_SNAPSHOT_STORE_UNDO, new String[] { "transient", "persistent" });
        addEnum(PropertyMetadata.ENV_VIEWLINK_MODE, new String[] { "DEFAULT", "true", "false" });
        addEnum(PropertyMetadata.JDBC_DATA_BYTES_CONVERSION, new String[] { "jbo", "jdbc" });
        addEnum(PropertyMetadata.PN_DEBUG_TYPE, new String[] { "adflogger", "console", "file", "ias", "out", "pipe", "sharedfile", "silent" });
        addEnum(PropertyMetadata.PN_LOCKING_MODE, new String[] { "none", "optimistic", "optupdate", "pessimistic" });
        addEnum(PropertyMetadata.PN_SQLBUILDERIMPL, new String[] { "Oracle", "OLite", "DB2", "SQL92", "SQLServer" });
        addEnum(PropertyMetadata.USE_DEFINE_COLUMN_LENGTH, new String[] { "as_bytes", "as_chars", "jdbc_default", "never" });

        addClass(PropertyMetadata.ENV_AMPOOL_CONNECTION_STRATEGY_CLASS_NAME, DefaultConnectionStrategy.class);
        addClass(PropertyMetadata.ENV_AMPOOL_COOKIE_FACTORY_CLASS_NAME, SessionCookieFactory.class);
        // This class is looked up by name through JBOClass.findDataClass rather than through a
        // class literal, as it also is for the pool manager entry below.
        addClass(PropertyMetadata.ENV_DBTRANSACTION_FACTORY_CLASS, JBOClass.findDataClass("oracle.jbo.server.DatabaseTransactionFactory"));
        addClass(PropertyMetadata.ENV_DEF_MGR_LISTENER, DefinitionMgrListener.class);
        addClass(PropertyMetadata.ENV_OBJ_MARSHALLER, ObjectMarshaller.class);
        addClass(PropertyMetadata.ENV_POOL_CLASS_NAME, ApplicationPool.class);
        addClass(PropertyMetadata.ENV_SESSION_CLASS, Session.class);
        addClass(PropertyMetadata.INITIAL_CONTEXT_FACTORY, JboInitialContextFactory.class);
        addClass(PropertyMetadata.MOM_CONTEXT_FACTORY, DefaultMomContextFactory.class);
        addClass(PropertyMetadata.PN_POOL_MANAGER, JBOClass.findDataClass("oracle.jbo.server.ConnectionPoolManager"));
        addClass(PropertyMetadata.PN_VIEWCRITERIA_ADAPTER, CriteriaAdapter.class);

        addBoolean(PropertyMetadata.ADFM_MOM_USES_MDS);
        addBoolean(PropertyMetadata.DOMAIN_BIND_SQL_DATE);
        addBoolean(PropertyMetadata.DOMAIN_DATE_SUPPRESS_ZERO);
        addBoolean(PropertyMetadata.DOMAIN_STRING_AS_BYTES_FOR_RAW);
        addBoolean(PropertyMetadata.EJB_DISCONNECT_ON_TXN_COMPLETION);
        addBoolean(PropertyMetadata.ENV_AMPOOL_DO_AM_POOLING);
        addBoolean(PropertyMetadata.ENV_AMPOOL_DYNAMIC_JDBC_CREDENTIALS);
        addBoolean(PropertyMetadata.ENV_AMPOOL_IS_USE_EXCLUSIVE);
        addBoolean(PropertyMetadata.ENV_AMPOOL_RESET_NON_TRANSACTIONAL_STATE);
        addBoolean(PropertyMetadata.ENV_AMPOOL_WRITE_COOKIE_TO_CLIENT);
        addBoolean(PropertyMetadata.ENV_BC4J_CONNECT_FAILOVER);
        addBoolean(PropertyMetadata.ENV_DO_CONNECTION_POOLING);
        addBoolean(PropertyMetadata.ENV_DO_FAILOVER);
        addBoolean(PropertyMetadata.ENV_ENTITYROWSET_MODE);
        addBoolean(PropertyMetadata.ENV_JBO_EJB_USE_AMPOOL);
        addBoolean(PropertyMetadata.ENV_JBO_XML_VALIDATION);
        addBoolean(PropertyMetadata.ENV_LOAD_COMP_LAZILY);
        addBoolean(PropertyMetadata.ENV_PASSIVATION_SAVE_FOR_LATER);
        addBoolean(PropertyMetadata.ENV_USE_PERS_COLL);
        addBoolean(PropertyMetadata.ENV_TXN_HANDLE_AFTER_POST_EXC);
        addBoolean(PropertyMetadata.ENV_VO_TRACK_INSERT);
        addBoolean(PropertyMetadata.IS_LAZY_LOADING_TRUE);
        addBoolean(PropertyMetadata.JBO_323_COMPATIBLE);
        addBoolean(PropertyMetadata.JBO_903_COMPATIBLE);
        addBoolean(PropertyMetadata.JBO_BLOB_REOPEN_STREAM);
        addBoolean(PropertyMetadata.JBO_MOM_USES_MDS);
        addBoolean(PropertyMetadata.JBO_SERVER_USE_NULLDBTRANSACTION);
        addBoolean(PropertyMetadata.PN_ABSTRACT_BASE_CHECK);
        addBoolean(PropertyMetadata.PN_ASSOC_WHERE_EARLY_SET);
        addBoolean(PropertyMetadata.PN_JDBC_DRIVER_VERBOSE);
        addBoolean(PropertyMetadata.PN_JBO_JDBC_TRACE);
        addBoolean(PropertyMetadata.PN_SHOW_FUNCTION);
        addBoolean(PropertyMetadata.PN_SHOW_LEVEL);
        addBoolean(PropertyMetadata.PN_SHOW_LINECOUNT);
        addBoolean(PropertyMetadata.PN_SHOW_TIMING);
        addBoolean(PropertyMetadata.PN_SIMULATE_REMOTE);
        addBoolean(PropertyMetadata.SHARED_DATA_HANDLE);
    }
    
    
    /**
     * Used only for defaultType, the fallback for properties that are not registered.
     */
    private PropertyMetadataType()
    {
        // default unknown type
        propertyType = type.SIMPLE;
    }

    
    private PropertyMetadataType(boolean isBoolean)
    {
        // Passing false gives an ordinary SIMPLE instance; only booleanType passes true.
        propertyType = isBoolean ? type.BOOLEAN : type.SIMPLE;
    }
    
    
    private PropertyMetadataType(String[] enums)
    {
        propertyType = type.ENUM;
        // Keeps the caller's array itself; getEnumeration hands back this same array.
        this.enums = enums;
    }

    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private PropertyMetadataType(Class iface)
    {
        propertyType = type.CLASS;
        this.iface = iface;
    }
    

    public String getClassName()
    {
        // Returns the fully qualified name of the registered type, and null for any non-CLASS
        // kind. For example, the session class entry yields the name of Session.
        return propertyType == type.CLASS ? iface.getName() : null;
    }
    
    
    public String[] getEnumeration()
    {
        // Returns null unless the kind is ENUM. For the release-mode property this returns the
        // three-element array registered above.
        return propertyType == type.ENUM ? enums : null;
    }

    
    public boolean isBoolean()
    {
        return propertyType == type.BOOLEAN;
    }
    
    public boolean isEnumeration()
    {
        return propertyType == type.ENUM;
    }
    
    public boolean isClass()
    {
        return propertyType == type.CLASS;
    }
}
