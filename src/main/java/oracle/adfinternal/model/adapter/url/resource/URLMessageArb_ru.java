/*
 * Holds Russian text for the URL data control's messages in a ListResourceBundle subclass whose
 * _ru suffix lets ResourceBundle.getBundle pick it for a Russian locale. Lookups go through
 * ListResourceBundle, which turns the rows returned by getContents into a key map the first time a
 * key is requested. The string constants mirror the twenty keys of that table, one constant per
 * key, each equal to its key. Texts with {n} slots still need formatting by the caller after
 * lookup.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * All twenty values are Strings, so both getString and getObject return them. A key absent from
 * this bundle and from its parents raises MissingResourceException.
 */
public class URLMessageArb_ru extends ListResourceBundle {
  /**
   * This is public and takes no arguments because ResourceBundle.getBundle instantiates bundle
   * classes reflectively.
   */
  public URLMessageArb_ru() {
    super();
  }

  /**
   * Hands back the static table rather than a copy. ListResourceBundle calls this when it builds
   * its lookup map and keeps that map afterwards.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Rows are {key, text}. In 50001 the \" escapes put literal double quotes into the text, and
   * MessageFormat prints them as they are. For example, the argument "report.xml" gives: Сбой при
   * открытии источника: "report.xml". Any null key or value here would make the first lookup throw
   * NullPointerException.
   */
  static final Object[][] contents =
    {
        {"50000",
        "Сбой при создании структуры для управляющего элемента данных URL. Невозможно создать соединение с источником URL."}, {"50001",
                                                                                                                                 "Сбой при открытии источника: \"{0}\"."}, {"50002",
                                                                                                                                                                            "Невозможно открыть источник до истечения времени ожидания."}, {"50003",
                                                                                                                                                                                                                                             "Местоположение источника не является допустимым адресом URL: {0}."}, {"50004",
                                                                                                                                                                                                                                                                                                                            "Сбой при доступе по адресу URL [{0}]."}, {"50005",
                                                                                                                                                                                                                                                                                                                                                                       "Сбой при загрузке определения источника для управляющего элемента данных URL."}, {"50006",
                                                                                                                                                                                                                                                                                                                                                                                                                                          "Сбой при вызове управляющего элемента данных URL. Невозможно создать соединение с источником URL."}, {"50007",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         "Входные данные недействительны или не доступны для метода HTTP PUT"}, {"50008",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  "Не удалось создать поток JSON из MAP. "},

        {"HTTP_METHOD_INVALID_ON_URL",
        "Сервер не поддерживает HTTP {0} на указанном адресе URL."},

        {"URL_TESTERROR", "Полученная ошибка:"},

        {"AUTHENTICATION_REQUIRED", "Требуется аутентификация."},
        {"SOURCE_NOT_FOUND", "Источник не найден."},
        {"URL_TESTSUCCESS", "Проверка соединения по адресу URL выполнена успешно."},
        {"REST_TESTSUCCESS", "Соединение REST установлено успешно."},
        {"CONNECTION_INVALID_MESSAGE", "Сбой при доступе к источнику данных."},
        {"TEST_URLCONN_INVALID",
        "Не удалось установить соединение по адресу URL. Проверьте возможность установки действующего соединения с адресом URL."},

        {"AUTH_TYPE_BASIC", "Основн."},
        {"AUTH_TYPE_DIGEST", "Резюме"},
        {"PARAM_NAME_DUPLICATE", "Метод {0} содержит повторяющийся параметр {1}"}};

    /**
     * Numeric message ids kept as strings. A caller passing MSGID_50004 with "data.json" formatted
     * into {0} gets "Сбой при доступе по адресу URL [data.json].".
     */
    public static final String MSGID_50000 = "50000";

    public static final String MSGID_50001 = "50001";

    public static final String MSGID_50002 = "50002";

    public static final String MSGID_50003 = "50003";

    public static final String MSGID_50004 = "50004";

    public static final String MSGID_50005 = "50005";

    public static final String MSGID_50006 = "50006";

    public static final String MSGID_50007 = "50007";

    /**
     * This id's text ends in a trailing space, and getString keeps that space.
     */
    public static final String MSGID_50008 = "50008";

    /**
     * This key's text has one slot, {0}, for the HTTP method name.
     */
    public static final String HTTP_METHOD_INVALID_ON_URL =
      "HTTP_METHOD_INVALID_ON_URL";

    /**
     * This text has no placeholders and ends with a colon, so a caller can append the received
     * error after it.
     */
    public static final String URL_TESTERROR = "URL_TESTERROR";

    public static final String AUTHENTICATION_REQUIRED =
      "AUTHENTICATION_REQUIRED";

    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";

    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";

    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";

    public static final String CONNECTION_INVALID_MESSAGE =
      "CONNECTION_INVALID_MESSAGE";

    /**
     * This key maps to a two-sentence text with no arguments.
     */
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";

    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";

    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";

    /**
     * This key's text has two slots: {0} for the method and {1} for the repeated parameter name.
     * Formatting with "load" and "id" yields "Метод load содержит повторяющийся параметр id".
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";

}
