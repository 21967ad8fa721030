/*
 * Declares each framework property as a shared constant holding its name and default, and keeps
 * them all in a registry in declaration order. A value is resolved by pick, which scans
 * caller-supplied maps, then the system properties, then the default; getProperty reads only the
 * system properties and adds the default only when asked. PropertyManager walks getAll to copy
 * applet parameter tags and calls getProperty without the default, so defaults are not written
 * into a session environment and readers must fall back to them. Every constant is built during
 * class initialization, so the registry is complete once the class is initialized.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A framework property: its name and its default value. The value of a property is
 * picked from the maps a caller gives (a session environment, a
 * configuration), then from the system properties, then the default.
 */
public final class PropertyMetadata
{
  /**
   * Must stay declared above the constants: static initializers run in textual order, and a
   * constant built while this field is still null would throw NullPointerException in the
   * constructor.
   */
  private static final List sAll = new ArrayList();

  /** The property name. */
  public final String pName;
  /** The default value, or null. */
  public final String pDefault;

  /**
   * Private, so the registry holds exactly the constants declared here; each construction
   * registers itself.
   */
  private PropertyMetadata(String name, String defaultValue)
  {
    pName = name;
    pDefault = defaultValue;
    // Added after both fields are set, so every entry reachable through getAll is fully built.
    sAll.add(this);
  }

  /**
   * The order of these declarations is the order getAll returns and the order in which
   * PropertyManager.loadFromAppletTags checks applet tags.
   */
  public static final PropertyMetadata DEPLOY_PLATFORM = new PropertyMetadata("DeployPlatform", "LOCAL");
  public static final PropertyMetadata ENV_USE_PERS_COLL = new PropertyMetadata("jbo.usepersistcoll", "false");
  public static final PropertyMetadata ENV_OBJ_MARSHALLER = new PropertyMetadata("jbo.objectmarshaller", "oracle.jbo.server.remote.ObjectMarshallerImpl");
  public static final PropertyMetadata ENV_TXN_TABLE_NAME = new PropertyMetadata("jbo.txn.tablename", "PS_TXN");
  public static final PropertyMetadata ENV_TXN_SEQ_NAME = new PropertyMetadata("jbo.txn.seqname", "PS_TXN_SEQ");
  public static final PropertyMetadata ENV_CONTROL_TABLE_NAME = new PropertyMetadata("jbo.pcoll.controltablename", "PCOLL_CONTROL");
  public static final PropertyMetadata ENV_TXN_SEQ_INC = new PropertyMetadata("jbo.txn.seqinc", "50");
  public static final PropertyMetadata MOM_CONTEXT_FACTORY = new PropertyMetadata("MetaObjectContextFactory", "oracle.jbo.mom.xml.DefaultMomContextFactory");
  public static final PropertyMetadata INITIAL_CONTEXT_FACTORY = new PropertyMetadata("java.naming.factory.initial", "oracle.jbo.common.JboInitialContextFactory");
  public static final PropertyMetadata ENV_LOAD_COMP_LAZILY = new PropertyMetadata("jbo.load.components.lazily", "false");
  public static final PropertyMetadata JBO_323_COMPATIBLE = new PropertyMetadata("jbo.323.compatible", "false");
  public static final PropertyMetadata JBO_903_COMPATIBLE = new PropertyMetadata("jbo.903.compatible", "false");
  public static final PropertyMetadata IS_LAZY_LOADING_TRUE = new PropertyMetadata("jbo.mom.lazyload", "true");
  public static final PropertyMetadata PN_SQLBUILDERIMPL = new PropertyMetadata("jbo.SQLBuilder", "Oracle");
  /**
   * A null default means pick and getProperty(true) return null when no map or system property
   * supplies a value, and getPropertyAsBoolean gives false.
   */
  public static final PropertyMetadata PN_SQLTYPEMAP = new PropertyMetadata("jbo.TypeMapEntries", null);
  public static final PropertyMetadata ENV_FETCH_MODE = new PropertyMetadata("jbo.fetch.mode", "AS.NEEDED");
  public static final PropertyMetadata SHARED_DATA_HANDLE = new PropertyMetadata("jbo.shared.data.handle", "false");
  public static final PropertyMetadata ENV_DO_FAILOVER = new PropertyMetadata("jbo.dofailover", "false");
  public static final PropertyMetadata ENV_ENTITYROWSET_MODE = new PropertyMetadata("jbo.entityrowset.consistent", "true");
  public static final PropertyMetadata PN_POOL_MANAGER = new PropertyMetadata("jbo.poolmanager", null);
  public static final PropertyMetadata PN_JBO_JDBC_TRACE = new PropertyMetadata("jbo.jdbc.trace", "false");
  public static final PropertyMetadata PN_DEBUG_TYPE = new PropertyMetadata("jbo.debugoutput", "silent");
  public static final PropertyMetadata PN_SHOW_TIMING = new PropertyMetadata("jbo.debug.timing", "false");
  public static final PropertyMetadata PN_SHOW_FUNCTION = new PropertyMetadata("jbo.debug.function", "false");
  public static final PropertyMetadata PN_SHOW_LEVEL = new PropertyMetadata("jbo.debug.level", "false");
  public static final PropertyMetadata PN_SHOW_LINECOUNT = new PropertyMetadata("jbo.debug.linecount", "false");
  public static final PropertyMetadata PN_JDBC_DRIVER_VERBOSE = new PropertyMetadata("jbo.jdbc.driver.verbose", "false");
  public static final PropertyMetadata PN_LOCKING_MODE = new PropertyMetadata("jbo.locking.mode", "pessimistic");
  public static final PropertyMetadata AM_RELEASE_MODE = new PropertyMetadata("jbo.ampool.releasemode", "Stateful");
  public static final PropertyMetadata ENV_EJB_TRANSACTION_TIMEOUT = new PropertyMetadata("jbo.ejb.txntimeout", "1800");
  public static final PropertyMetadata EJB_DISCONNECT_ON_TXN_COMPLETION = new PropertyMetadata("jbo.ejb.txn.disconnect_on_completion", "false");
  public static final PropertyMetadata JBO_SERVER_USE_NULLDBTRANSACTION = new PropertyMetadata("jbo.server.use_nulldbtransaction", "false");
  public static final PropertyMetadata ENV_PASSIVATION_SAVE_FOR_LATER = new PropertyMetadata("jbo.passivation.saveforlater", "false");
  public static final PropertyMetadata ENV_SNAPSHOT_STORE_UNDO = new PropertyMetadata("jbo.snapshot.store.undo", "persistent");
  public static final PropertyMetadata ENV_TXN_HANDLE_AFTER_POST_EXC = new PropertyMetadata("jbo.txn.handleafterpostexc", "false");
  public static final PropertyMetadata ENV_BC4J_CONNECT_FAILOVER = new PropertyMetadata("jbo.connectfailover", "true");
  public static final PropertyMetadata ENV_SESSION_CLASS = new PropertyMetadata("SessionClass", "oracle.jbo.server.SessionImpl");
  public static final PropertyMetadata ENV_DBTRANSACTION_FACTORY_CLASS = new PropertyMetadata("TransactionFactory", null);
  public static final PropertyMetadata ENV_MAX_POOL_COOKIE_AGE = new PropertyMetadata("jbo.ampool.maxpoolcookieage", "-1");
  public static final PropertyMetadata ENV_POOL_CLASS_NAME = new PropertyMetadata("PoolClassName", "oracle.jbo.common.ampool.ApplicationPoolImpl");
  public static final PropertyMetadata ENV_EJB_TXN_TYPE = new PropertyMetadata("jbo.ejb.txntype", "global");
  public static final PropertyMetadata ENV_VIEWLINK_MODE = new PropertyMetadata("jbo.viewlink.consistent", "DEFAULT");
  public static final PropertyMetadata ENV_JBO_XML_VALIDATION = new PropertyMetadata("jbo.xml.validation", "false");
  public static final PropertyMetadata ENV_AMPOOL_RESET_NON_TRANSACTIONAL_STATE = new PropertyMetadata("jbo.ampool.resetnontransactionalstate", "true");
  public static final PropertyMetadata ENV_AMPOOL_CONNECTION_STRATEGY_CLASS_NAME = new PropertyMetadata("jbo.ampool.connectionstrategyclass", "oracle.jbo.common.ampool.DefaultConnectionStrategy");
  public static final PropertyMetadata ENV_AMPOOL_COOKIE_FACTORY_CLASS_NAME = new PropertyMetadata("jbo.ampool.sessioncookiefactoryclass", "oracle.jbo.common.ampool.DefaultSessionCookieFactory");
  public static final PropertyMetadata ENV_AMPOOL_MONITOR_SLEEP_INTERVAL = new PropertyMetadata("jbo.ampool.monitorsleepinterval", "600000");
  public static final PropertyMetadata ENV_AMPOOL_DO_AM_POOLING = new PropertyMetadata("jbo.ampool.doampooling", "true");
  public static final PropertyMetadata ENV_AMPOOL_IS_USE_EXCLUSIVE = new PropertyMetadata("jbo.ampool.isuseexclusive", "true");
  public static final PropertyMetadata ENV_DO_CONNECTION_POOLING = new PropertyMetadata("jbo.doconnectionpooling", "false");
  public static final PropertyMetadata PN_VIEWCRITERIA_ADAPTER = new PropertyMetadata("jbo.ViewCriteriaAdapter", null);
  public static final PropertyMetadata ENV_VO_TRACK_INSERT = new PropertyMetadata("jbo.vo.trackinsert", "false");
  public static final PropertyMetadata ENV_AMPOOL_DYNAMIC_JDBC_CREDENTIALS = new PropertyMetadata("jbo.ampool.dynamicjdbccredentials", "true");
  public static final PropertyMetadata ENV_SECURITY_ENFORCE = new PropertyMetadata("jbo.security.enforce", "None");
  public static final PropertyMetadata PN_SIMULATE_REMOTE = new PropertyMetadata("jbo.simulate.remote", "false");
  public static final PropertyMetadata ENV_AMPOOL_WRITE_COOKIE_TO_CLIENT = new PropertyMetadata("jbo.ampool.writecookietoclient", "true");
  public static final PropertyMetadata ENV_JBO_EJB_USE_AMPOOL = new PropertyMetadata("jbo.ejb.useampool", "false");
  public static final PropertyMetadata ENV_DEF_MGR_LISTENER = new PropertyMetadata("jbo.defmgrlistener", null);
  public static final PropertyMetadata ENV_ENV_INFO_PROVIDER = new PropertyMetadata("jbo.envinfoprovider", null);
  public static final PropertyMetadata ENV_JBO_DEBUG_GROOVY = new PropertyMetadata("jbo.debug.groovy", "false");
  public static final PropertyMetadata USE_DEFINE_COLUMN_LENGTH = new PropertyMetadata("jbo.use.define.column.length", "jdbc_default");
  public static final PropertyMetadata JDBC_DATA_BYTES_CONVERSION = new PropertyMetadata("jbo.jdbc.bytes.conversion", "jdbc");
  public static final PropertyMetadata DOMAIN_BIND_SQL_DATE = new PropertyMetadata("jbo.domain.bind.sql.date", "false");
  public static final PropertyMetadata DOMAIN_DATE_SUPPRESS_ZERO = new PropertyMetadata("jbo.domain.date.suppresszerotime", "true");
  public static final PropertyMetadata DOMAIN_STRING_AS_BYTES_FOR_RAW = new PropertyMetadata("jbo.domain.string_as_bytes_for_raw", "false");
  public static final PropertyMetadata JBO_BLOB_REOPEN_STREAM = new PropertyMetadata("jbo.blob.reopenstream", "false");
  public static final PropertyMetadata JBO_MOM_USES_MDS = new PropertyMetadata("jbo.mom.usesmds", "false");
  public static final PropertyMetadata ADFM_MOM_USES_MDS = new PropertyMetadata("oracle.adfm.usemds", "false");
  public static final PropertyMetadata PN_ABSTRACT_BASE_CHECK = new PropertyMetadata("jbo.abstract.base.check", "true");
  public static final PropertyMetadata PN_ASSOC_WHERE_EARLY_SET = new PropertyMetadata("jbo.assoc.where.early.set", "false");
  public static final PropertyMetadata ADFM_JOIN_NEW_FRAME_TRANSACTION = new PropertyMetadata("oracle.adfm.joinNewFrameTransaction", "false");
  public static final PropertyMetadata ADFM_USE_SHARED_TRANSACTION_FOR_FRAME = new PropertyMetadata("oracle.adfm.useSharedTransactionForFrame", "false");

  /**
   * Returns every property the framework knows, in declaration order.
   */
  public static List getAll()
  {
    // Read-only view over the registry, so a caller cannot add or remove properties through it;
    // add or remove on it throws UnsupportedOperationException.
    return Collections.unmodifiableList(sAll);
  }

  public String getName()
  {
    return pName;
  }

  public String getDefault()
  {
    return pDefault;
  }

  /**
   * Returns the value of the property from the system properties, or null
   * when it is not set there.
   */
  public String getProperty()
  {
    // No default here: PropertyManager.loadProperty relies on this so that an unset property
    // leaves the environment without an entry.
    return getProperty(false);
  }

  /**
   * Returns the value of the property from the system properties.
   *
   * @param useDefault true to return the default when the property is not
   *        set; false to return null then.
   */
  public String getProperty(boolean useDefault)
  {
    String value = null;
    try
    {
      // A SecurityManager may forbid reading system properties; the exception is swallowed and the
      // value stays null, so with useDefault the default is returned, e.g. jbo.locking.mode then
      // gives pessimistic.
      value = System.getProperty(pName);
    }
    catch (SecurityException e)
    {
      // not readable here: treated as not set
    }
    // With useDefault false an unset property stays null, letting callers tell it apart from a set
    // value equal to the default.
    return (value == null && useDefault) ? pDefault : value;
  }

  /**
   * Returns the system property value, or the default, as a boolean.
   */
  public boolean getPropertyAsBoolean()
  {
    // Boolean.valueOf is true only for the text true in any letter case; anything else, including
    // null, gives false, e.g. jbo.mom.lazyload unset gives true from its default, while a system
    // value of yes gives false.
    return Boolean.valueOf(getProperty(true)).booleanValue();
  }

  /**
   * Picks the value of the property: from the first of the maps that holds
   * it, then from the system properties, then the default.
   *
   * @param maps the maps to look in, in order; null entries are skipped.
   */
  public Object pick(Map[] maps)
  {
    // Example: with maps {env, config}, where env lacks jbo.fetch.mode and config maps it to a
    // value, that value is returned as stored, not necessarily a String; if neither holds it and
    // no system property is set, the default AS.NEEDED is returned.
    if (maps != null)
    {
      // Maps are searched in the given order, so earlier maps override later ones, and all of them
      // override the system properties.
      for (int i = 0; i < maps.length; i++)
      {
        if (maps[i] != null)
        {
          // An entry mapped to null counts as absent, so the scan goes on to the next map instead
          // of returning null.
          Object value = maps[i].get(pName);
          if (value != null)
          {
            return value;
          }
        }
      }
    }
    // Unlike getProperty(), this falls back to the default, so it returns null only when the
    // default is null.
    return getProperty(true);
  }

  /**
   * Returns the bare name so that string concatenation and logging show the property key.
   */
  public String toString()
  {
    return pName;
  }
}
