/*
 * Supplies the Russian text for nine URL-connection errors as a ListResourceBundle, so a
 * ResourceBundle lookup for a Russian locale finds these strings by key. Each error has a base key
 * holding the message and six companion keys formed by appending .MSGID, .CAUSE, .ACTION,
 * .CATEGORY, .TYPE and .DOCUMENTED. The static contents table reaches the ListResourceBundle
 * machinery through getContents. The string constants at the end repeat every key so callers can
 * name a key without typing the literal. Keys absent here are looked up in the parent bundle, if
 * one exists.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 Translatable strings for the Oracle Diagnostics Logging for Java.
 */
public class URLConnectionResourceBundle_ru extends ListResourceBundle {

    /**
     * Rows are {key, value} pairs, 64 in all: one flag row, then seven rows for each of nine
     * errors. Their message ids run in table order from JBO-80000 for ERR_OPEN to JBO-80008 for
     * ERR_NO_PROXY_SUPPORT. ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE hold a {0} placeholder, so a
     * caller formatting them with MessageFormat must pass one argument; given the argument X, the
     * message shows \"X\" where {0} stood. The TYPE values stay untranslated as ERROR or
     * INCIDENT_ERROR.
     */
    static final Object[][] contents = {
        { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true" },
        { "ERR_OPEN", "Соединение уже открыто. " },
    	{ "ERR_OPEN.MSGID" , "JBO-80000" },
        { "ERR_OPEN.CAUSE", "Была выполнена попытка открытия соединения по адресу URL, которое уже открыто и находится в активном состоянии. " },
        { "ERR_OPEN.ACTION", "Перед вызовом операции открытия для соединения убедитесь в том, что была вызвана операция закрытия. " },
        { "ERR_OPEN.CATEGORY", "Проч." },
        { "ERR_OPEN.TYPE", "ERROR" },
        { "ERR_OPEN.DOCUMENTED", "Да" },
        { "ERR_CLOSE", "Соединение не открыто." },
    	{ "ERR_CLOSE.MSGID" , "JBO-80001" },
        { "ERR_CLOSE.CAUSE", "Выполнена попытка взаимодействия с URL без открытия соединения. " },
        { "ERR_CLOSE.ACTION", "Перед началом взаимодействия с данным адресом URL убедитесь в том, что соединение открыто и активно." },
        { "ERR_CLOSE.CATEGORY", "Проч." },
        { "ERR_CLOSE.TYPE", "ERROR" },
        { "ERR_CLOSE.DOCUMENTED", "Да" },
        { "ERR_DESC", "Невозможно создать описание соединения." },
    	{ "ERR_DESC.MSGID" , "JBO-80002" },
        { "ERR_DESC.CAUSE", "Внутренняя ошибка при создании фрагмента метаданных для URLConnection. " },
        { "ERR_DESC.ACTION", "Проверьте, указаны ли сведения, которые требуются для создания нового соединения по адресу URL. " },
        { "ERR_DESC.CATEGORY", "Проч." },
        { "ERR_DESC.TYPE", "ERROR" },
        { "ERR_DESC.DOCUMENTED", "Да" },
        { "ERR_RELEASED", "Операция недопустима. Соединение уже возвращено в пул." },
    	{ "ERR_RELEASED.MSGID" , "JBO-80003" },
        { "ERR_RELEASED.CAUSE", "Попытка выполнения операции над соединением, которое уже возвращено в пул. " },
        { "ERR_RELEASED.ACTION", "Получите новую активную ссылку на соединение из контекста соединений. " },
        { "ERR_RELEASED.CATEGORY", "Проч." },
        { "ERR_RELEASED.TYPE", "ERROR" },
        { "ERR_RELEASED.DOCUMENTED", "Да" },
        { "ERR_PROVIDER", "Невозможно инициализировать поставщика услуг аутентификации \"{0}\"." },
        { "ERR_PROVIDER.MSGID" , "JBO-80004" },
        { "ERR_PROVIDER.CAUSE", "Метаданные, описывающие поставщика услуг аутентификации, повреждены, либо невозможно загрузить класс, зарегистрированный в метаданных для аутентификации. " },
        { "ERR_PROVIDER.ACTION", "Убедитесь в том, что данный класс доступен на пути к классам данного приложения. Если поврежденные метаданные невозможно восстановить, обратитесь в службу поддержки Oracle. " },
        { "ERR_PROVIDER.CATEGORY", "Проч." },
        { "ERR_PROVIDER.TYPE", "INCIDENT_ERROR" },
        { "ERR_PROVIDER.DOCUMENTED", "Да" },
        { "ERR_INV_DESC", "Невозможно создать данное соединение. Метаданные соединения являются недопустимыми." },
        { "ERR_INV_DESC.MSGID" , "JBO-80005" },
        { "ERR_INV_DESC.CAUSE", "Метаданные соединения в репозитории повреждены, возможно, вследствие внешнего редактирования. " },
        { "ERR_INV_DESC.ACTION", "Обратитесь в службу поддержки Oracle для восстановления поврежденных метаданных. " },
        { "ERR_INV_DESC.CATEGORY", "Проч." },
        { "ERR_INV_DESC.TYPE", "INCIDENT_ERROR" },
        { "ERR_INV_DESC.DOCUMENTED", "Да" },
        { "ERR_NO_URL", "Невозможно создать данный экземпляр соединения. Не указана конечная точка ресурса. " },
        { "ERR_NO_URL.MSGID" , "JBO-80006" },
        { "ERR_NO_URL.CAUSE", "Невозможно создать URLConnection, т.к. не указан URI/URL конечной точки ресурса. " },
        { "ERR_NO_URL.ACTION", "Для создания соединения укажите действительный URL/URI." },
        { "ERR_NO_URL.CATEGORY", "Проч." },
        { "ERR_NO_URL.TYPE", "ERROR" },
        { "ERR_NO_URL.DOCUMENTED", "Да" },
        { "ERR_RESOURCE_UNAVAILABLE", "Сбой при открытии соединения. Конечная точка ресурса \"{0}\" не существует." },
        { "ERR_RESOURCE_UNAVAILABLE.MSGID" , "JBO-80007" },
        { "ERR_RESOURCE_UNAVAILABLE.CAUSE", "Невозможно обратиться к ресурсу URL после создания соединения. Если соединение описывает ресурс URL HTTP за пределами межсетевого экрана, возможно, неверно заданы параметры прокси для доступа по данному URL." },
        { "ERR_RESOURCE_UNAVAILABLE.ACTION", "Убедитесь в том, что адрес URL активен и к нему имеется доступ. Если соединение описывает ресурс URL HTTP за пределами межсетевого экрана, проверьте корректность параметров прокси." },
        { "ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Проч." },
        { "ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR" },
        { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Да" },
        { "ERR_NO_PROXY_SUPPORT", "Для протокола соединения 'file' прокси не поддерживается." },
        { "ERR_NO_PROXY_SUPPORT.MSGID" , "JBO-80008" },
        { "ERR_NO_PROXY_SUPPORT.CAUSE", "Выполнена попытка настроить информацию прокси для протокола соединения 'file'." },
        { "ERR_NO_PROXY_SUPPORT.ACTION", "Для протокола соединения 'file' настройка прокси не поддерживается. Удалите настройку прокси, заданную для этого соединения." },
        { "ERR_NO_PROXY_SUPPORT.CATEGORY", "Проч." },
        { "ERR_NO_PROXY_SUPPORT.TYPE", "ERROR" },
        { "ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Да" }
    };
  
  /**
   * ResourceBundle.getBundle creates bundle classes reflectively through a public no-argument
   * constructor, so this one must remain; it does no setup because all data is static.
   */
  public URLConnectionResourceBundle_ru() {

  }

  /**
   * ListResourceBundle calls this to build its key lookup, and callers do not use it directly;
   * getString on a key missing here and in every parent bundle throws MissingResourceException.
   */
  @Override
  public Object[][] getContents() {
      // Returns the same static array on each call, not a copy, so every instance of this bundle
      // shares one table.
      return contents;
  }

/**
 * Names the flag row, whose value is the string true rather than message text, so code that treats
 * every key as an error code would need to skip it. The constants below mirror every key in the
 * table, one per row, with each dot in the key turned into an underscore in the constant name.
 */
public static final String  ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE="oracle.core.ojdl.logging.MessageIdSuffixResourceBundle" ;
/**
 * For each error, the base-key constant selects the message itself and the six that follow select
 * its companion rows; for example ERR_OPEN_MSGID names ERR_OPEN.MSGID, whose value is JBO-80000.
 */
public static final String  ERR_OPEN="ERR_OPEN" ;
public static final String  ERR_OPEN_MSGID="ERR_OPEN.MSGID" ;
public static final String  ERR_OPEN_CAUSE="ERR_OPEN.CAUSE" ;
public static final String  ERR_OPEN_ACTION="ERR_OPEN.ACTION" ;
public static final String  ERR_OPEN_CATEGORY="ERR_OPEN.CATEGORY" ;
public static final String  ERR_OPEN_TYPE="ERR_OPEN.TYPE" ;
public static final String  ERR_OPEN_DOCUMENTED="ERR_OPEN.DOCUMENTED" ;
public static final String  ERR_CLOSE="ERR_CLOSE" ;
public static final String  ERR_CLOSE_MSGID="ERR_CLOSE.MSGID" ;
public static final String  ERR_CLOSE_CAUSE="ERR_CLOSE.CAUSE" ;
public static final String  ERR_CLOSE_ACTION="ERR_CLOSE.ACTION" ;
public static final String  ERR_CLOSE_CATEGORY="ERR_CLOSE.CATEGORY" ;
public static final String  ERR_CLOSE_TYPE="ERR_CLOSE.TYPE" ;
public static final String  ERR_CLOSE_DOCUMENTED="ERR_CLOSE.DOCUMENTED" ;
public static final String  ERR_DESC="ERR_DESC" ;
public static final String  ERR_DESC_MSGID="ERR_DESC.MSGID" ;
public static final String  ERR_DESC_CAUSE="ERR_DESC.CAUSE" ;
public static final String  ERR_DESC_ACTION="ERR_DESC.ACTION" ;
public static final String  ERR_DESC_CATEGORY="ERR_DESC.CATEGORY" ;
public static final String  ERR_DESC_TYPE="ERR_DESC.TYPE" ;
public static final String  ERR_DESC_DOCUMENTED="ERR_DESC.DOCUMENTED" ;
public static final String  ERR_RELEASED="ERR_RELEASED" ;
public static final String  ERR_RELEASED_MSGID="ERR_RELEASED.MSGID" ;
public static final String  ERR_RELEASED_CAUSE="ERR_RELEASED.CAUSE" ;
public static final String  ERR_RELEASED_ACTION="ERR_RELEASED.ACTION" ;
public static final String  ERR_RELEASED_CATEGORY="ERR_RELEASED.CATEGORY" ;
public static final String  ERR_RELEASED_TYPE="ERR_RELEASED.TYPE" ;
public static final String  ERR_RELEASED_DOCUMENTED="ERR_RELEASED.DOCUMENTED" ;
/**
 * The ERR_PROVIDER message carries one {0} placeholder, and its TYPE row is INCIDENT_ERROR, unlike
 * the ERROR used by the first four groups.
 */
public static final String  ERR_PROVIDER="ERR_PROVIDER" ;
public static final String  ERR_PROVIDER_MSGID="ERR_PROVIDER.MSGID" ;
public static final String  ERR_PROVIDER_CAUSE="ERR_PROVIDER.CAUSE" ;
public static final String  ERR_PROVIDER_ACTION="ERR_PROVIDER.ACTION" ;
public static final String  ERR_PROVIDER_CATEGORY="ERR_PROVIDER.CATEGORY" ;
public static final String  ERR_PROVIDER_TYPE="ERR_PROVIDER.TYPE" ;
public static final String  ERR_PROVIDER_DOCUMENTED="ERR_PROVIDER.DOCUMENTED" ;
/**
 * ERR_INV_DESC is the only other group whose TYPE row is INCIDENT_ERROR; its message has no
 * placeholder.
 */
public static final String  ERR_INV_DESC="ERR_INV_DESC" ;
public static final String  ERR_INV_DESC_MSGID="ERR_INV_DESC.MSGID" ;
public static final String  ERR_INV_DESC_CAUSE="ERR_INV_DESC.CAUSE" ;
public static final String  ERR_INV_DESC_ACTION="ERR_INV_DESC.ACTION" ;
public static final String  ERR_INV_DESC_CATEGORY="ERR_INV_DESC.CATEGORY" ;
public static final String  ERR_INV_DESC_TYPE="ERR_INV_DESC.TYPE" ;
public static final String  ERR_INV_DESC_DOCUMENTED="ERR_INV_DESC.DOCUMENTED" ;
public static final String  ERR_NO_URL="ERR_NO_URL" ;
public static final String  ERR_NO_URL_MSGID="ERR_NO_URL.MSGID" ;
public static final String  ERR_NO_URL_CAUSE="ERR_NO_URL.CAUSE" ;
public static final String  ERR_NO_URL_ACTION="ERR_NO_URL.ACTION" ;
public static final String  ERR_NO_URL_CATEGORY="ERR_NO_URL.CATEGORY" ;
public static final String  ERR_NO_URL_TYPE="ERR_NO_URL.TYPE" ;
public static final String  ERR_NO_URL_DOCUMENTED="ERR_NO_URL.DOCUMENTED" ;
/**
 * The ERR_RESOURCE_UNAVAILABLE message takes one argument for {0}; formatting it through
 * MessageFormat with no argument leaves the literal {0} text in the output.
 */
public static final String  ERR_RESOURCE_UNAVAILABLE="ERR_RESOURCE_UNAVAILABLE" ;
public static final String  ERR_RESOURCE_UNAVAILABLE_MSGID="ERR_RESOURCE_UNAVAILABLE.MSGID" ;
public static final String  ERR_RESOURCE_UNAVAILABLE_CAUSE="ERR_RESOURCE_UNAVAILABLE.CAUSE" ;
public static final String  ERR_RESOURCE_UNAVAILABLE_ACTION="ERR_RESOURCE_UNAVAILABLE.ACTION" ;
public static final String  ERR_RESOURCE_UNAVAILABLE_CATEGORY="ERR_RESOURCE_UNAVAILABLE.CATEGORY" ;
public static final String  ERR_RESOURCE_UNAVAILABLE_TYPE="ERR_RESOURCE_UNAVAILABLE.TYPE" ;
public static final String  ERR_RESOURCE_UNAVAILABLE_DOCUMENTED="ERR_RESOURCE_UNAVAILABLE.DOCUMENTED" ;
/**
 * The ERR_NO_PROXY_SUPPORT texts wrap file in single quotes, and MessageFormat treats a single
 * quote as an escape, so if this text were formatted through it the quotes would be dropped from
 * the output.
 */
public static final String  ERR_NO_PROXY_SUPPORT="ERR_NO_PROXY_SUPPORT" ;
public static final String  ERR_NO_PROXY_SUPPORT_MSGID="ERR_NO_PROXY_SUPPORT.MSGID" ;
public static final String  ERR_NO_PROXY_SUPPORT_CAUSE="ERR_NO_PROXY_SUPPORT.CAUSE" ;
public static final String  ERR_NO_PROXY_SUPPORT_ACTION="ERR_NO_PROXY_SUPPORT.ACTION" ;
public static final String  ERR_NO_PROXY_SUPPORT_CATEGORY="ERR_NO_PROXY_SUPPORT.CATEGORY" ;
public static final String  ERR_NO_PROXY_SUPPORT_TYPE="ERR_NO_PROXY_SUPPORT.TYPE" ;
/**
 * Last constant; a new error group added to the table needs its seven constants added here as
 * well, with names and key text in the same dot-to-underscore pattern.
 */
public static final String  ERR_NO_PROXY_SUPPORT_DOCUMENTED="ERR_NO_PROXY_SUPPORT.DOCUMENTED" ;
}
