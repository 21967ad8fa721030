/*
 * Supplies the Simplified Chinese texts for the URL connection error messages through the standard
 * ResourceBundle lookup, which picks this class for the zh_CN locale by its name suffix.
 * getContents hands back the static contents table, whose rows pair a String key with its value.
 * Each message code has a base key holding the message text, plus suffixed keys for its message
 * id, cause, action, category, type and documented flag. The String constants after the table
 * repeat those keys, so callers can name an entry without writing the literal.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Keys absent here are looked up in the parent bundles that ResourceBundle chains behind this one,
 * so this table only needs the entries it translates.
 */
public class URLConnectionResourceBundle_zh_CN extends ListResourceBundle {


    /**
     * ListResourceBundle calls getContents when it builds its key lookup; every row must be a
     * two-element array with a non-null String key and a non-null value, or loading the bundle
     * fails.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, so every instance of this bundle serves the same
        // rows.
        return contents;
    }

    /**
     * Rows are grouped per message code in a fixed order: text, MSGID, CAUSE, ACTION, CATEGORY,
     * TYPE, DOCUMENTED. The first row is not a message: it is a flag keyed by a logging class name
     * with the value "true". Message ids run in sequence, so a lookup of ERR_OPEN.MSGID yields
     * JBO-80000 and ERR_NO_PROXY_SUPPORT.MSGID yields JBO-80008. TYPE is ERROR for most codes, but
     * INCIDENT_ERROR for ERR_PROVIDER and ERR_INV_DESC.
     */
    static final Object[][] contents = {
        {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
        
        {"ERR_OPEN","连接已打开。"},
        {"ERR_OPEN.MSGID","JBO-80000"},
        {"ERR_OPEN.CAUSE","尝试对已打开并处于活动状态的 URL 连接执行打开操作。 "},
        {"ERR_OPEN.ACTION","确保在对连接调用打开操作前已调用关闭操作。"},
        {"ERR_OPEN.CATEGORY","其他"},
        {"ERR_OPEN.TYPE","ERROR"},
        {"ERR_OPEN.DOCUMENTED","是"},
        
        {"ERR_CLOSE","连接未打开。"},
        {"ERR_CLOSE.MSGID","JBO-80001"},
        {"ERR_CLOSE.CAUSE","尝试在不打开连接的情况下与 URL 交互。"},
        {"ERR_CLOSE.ACTION","确保在开始与 URL 交互前连接已打开并处于活动状态。"},
        {"ERR_CLOSE.CATEGORY","其他"},
        {"ERR_CLOSE.TYPE","ERROR"},
        {"ERR_CLOSE.DOCUMENTED","是"},
        
        {"ERR_DESC","无法创建连接说明。"},
        {"ERR_DESC.MSGID","JBO-80002"},
        {"ERR_DESC.CAUSE","为 URL 连接创建元数据片段时出现内部错误。"},
        {"ERR_DESC.ACTION","请验证是否已提供创建新 URL 连接所需的详细资料。"},
        {"ERR_DESC.CATEGORY","其他"},
        {"ERR_DESC.TYPE","ERROR"},
        {"ERR_DESC.DOCUMENTED","是"},
        
        {"ERR_RELEASED","操作无效。连接已释放到池中。"},
        {"ERR_RELEASED.MSGID","JBO-80003"},
        {"ERR_RELEASED.CAUSE","尝试对已释放到池中的连接执行操作。"},
        {"ERR_RELEASED.ACTION","请从连接上下文中获取对连接的新活动引用。"},
        {"ERR_RELEASED.CATEGORY","其他"},
        {"ERR_RELEASED.TYPE","ERROR"},
        {"ERR_RELEASED.DOCUMENTED","是"},
        
        {"ERR_PROVIDER","无法初始化验证提供方 \"{0}\"。"},
        {"ERR_PROVIDER.MSGID","JBO-80004"},
        {"ERR_PROVIDER.CAUSE","可能是描述验证提供方的元数据已损坏, 也可能是在元数据中为验证注册的类无法加载。"},
        {"ERR_PROVIDER.ACTION","确保该类在应用程序的类路径中可用。如果损坏的元数据无法恢复, 请与 Oracle 技术支持服务联系。"},
        {"ERR_PROVIDER.CATEGORY","其他"},
        {"ERR_PROVIDER.TYPE","INCIDENT_ERROR"},
        {"ERR_PROVIDER.DOCUMENTED","是"},
        
        {"ERR_INV_DESC","无法创建连接。连接元数据无效。"},
        {"ERR_INV_DESC.MSGID","JBO-80005"},
        {"ERR_INV_DESC.CAUSE","可能由于外部编辑, 资料档案库中的连接元数据已损坏。"},
        {"ERR_INV_DESC.ACTION","请与 Oracle 技术支持服务联系以恢复损坏的元数据。"},
        {"ERR_INV_DESC.CATEGORY","其他"},
        {"ERR_INV_DESC.TYPE","INCIDENT_ERROR"},
        {"ERR_INV_DESC.DOCUMENTED","是"},
        
        {"ERR_NO_URL","无法创建连接实例。未提供资源端点。"},
        {"ERR_NO_URL.MSGID","JBO-80006"},
        {"ERR_NO_URL.CAUSE","无法创建 URL 连接, 因为没有提供指向资源端点的 URI/URL。"},
        {"ERR_NO_URL.ACTION","请提供有效的 URL/URI 以创建连接。"},
        {"ERR_NO_URL.CATEGORY","其他"},
        {"ERR_NO_URL.TYPE","ERROR"},
        {"ERR_NO_URL.DOCUMENTED","是"},
        
        {"ERR_RESOURCE_UNAVAILABLE","未能打开连接。资源端点 \"{0}\" 不存在。"},
        {"ERR_RESOURCE_UNAVAILABLE.MSGID","JBO-80007"},
        {"ERR_RESOURCE_UNAVAILABLE.CAUSE","创建连接后无法访问 URL 资源。如果该连接描述防火墙外部的 HTTP URL 资源, 则可能是代理设置未正确配置为访问此 URL。"},
        {"ERR_RESOURCE_UNAVAILABLE.ACTION","确保 URL 处于活动状态并可以访问。如果连接描述防火墙外部的 HTTP URL, 请验证是否正确配置了代理设置。"},
        {"ERR_RESOURCE_UNAVAILABLE.CATEGORY","其他"},
        {"ERR_RESOURCE_UNAVAILABLE.TYPE","ERROR"},
        {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED","是"},
        
        {"ERR_NO_PROXY_SUPPORT","文件连接协议不支持代理。"},
        {"ERR_NO_PROXY_SUPPORT.MSGID","JBO-80008"},
        {"ERR_NO_PROXY_SUPPORT.CAUSE","尝试配置文件连接协议的代理信息。"},
        {"ERR_NO_PROXY_SUPPORT.ACTION","文件连接协议不支持代理配置。请删除为此连接设置的所有代理配置。"},
        {"ERR_NO_PROXY_SUPPORT.CATEGORY","其他"},
        {"ERR_NO_PROXY_SUPPORT.TYPE","ERROR"},
        {"ERR_NO_PROXY_SUPPORT.DOCUMENTED","是"},
    };
    /**
     * Each constant's value equals its key exactly, with the dots in the key written as
     * underscores in the name. If a key in contents is renamed without its constant, lookups
     * through the constant throw MissingResourceException unless a parent bundle still defines
     * that key.
     */
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
    /**
     * Base key of the first message group; with a suffix such as ERR_OPEN_MSGID it reaches the
     * sibling rows, here JBO-80000.
     */
    public static final String ERR_OPEN = "ERR_OPEN";
    public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
    public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
    public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
    public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
    public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
    public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
    /**
     * ERR_CLOSE group, message id JBO-80001; its text applies when a URL is used before its
     * connection is opened.
     */
    public static final String ERR_CLOSE = "ERR_CLOSE";
    public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
    public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
    public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
    public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
    public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
    public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
    /**
     * ERR_DESC group, message id JBO-80002.
     */
    public static final String ERR_DESC = "ERR_DESC";
    public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
    public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
    public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
    public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
    public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
    public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
    /**
     * ERR_RELEASED group, message id JBO-80003; its text covers calls made on a connection already
     * handed back to the pool.
     */
    public static final String ERR_RELEASED = "ERR_RELEASED";
    public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
    public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
    public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
    public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
    public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
    public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
    /**
     * ERR_PROVIDER's text holds a MessageFormat-style {0} slot, so a caller formatting it must
     * pass one argument, which appears quoted in the message.
     */
    public static final String ERR_PROVIDER = "ERR_PROVIDER";
    public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
    public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
    public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
    public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
    public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
    public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
    /**
     * ERR_INV_DESC group, message id JBO-80005, typed INCIDENT_ERROR like ERR_PROVIDER.
     */
    public static final String ERR_INV_DESC = "ERR_INV_DESC";
    public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
    public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
    public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
    public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
    public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
    public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
    /**
     * ERR_NO_URL group, message id JBO-80006; its text applies when no endpoint URL or URI is
     * given.
     */
    public static final String ERR_NO_URL = "ERR_NO_URL";
    public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
    public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
    public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
    public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
    public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
    public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
    /**
     * ERR_RESOURCE_UNAVAILABLE's text also carries one {0} slot, filled with the endpoint that
     * could not be reached.
     */
    public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
    /**
     * Last group, message id JBO-80008; adding a new message means adding both its seven rows to
     * contents and matching constants here.
     */
    public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
    public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
    public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
    public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
    /**
     * Like every other constant, this one must stay identical to its key in contents, here the
     * documented flag of the last group.
     */
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
