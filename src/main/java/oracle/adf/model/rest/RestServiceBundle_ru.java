/*
 * Supplies the Russian texts for a REST service's generated descriptions: collection and link
 * properties, query parameters, request headers, path keys, a version-level title and one error
 * message. The texts sit in a static key/value table, and the ListResourceBundle machinery reads
 * it through getContents when the bundle is loaded. The static getBundle resolves the whole
 * RestServiceBundle family by base name rather than by this class, and keeps the last result in
 * one shared field. The static get looks up a single key through getBundle. The String constants
 * give callers compile-checked names for a subset of the keys, and each one equals its row key
 * character for character.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The _ru suffix on the base name RestServiceBundle is what lets ResourceBundle.getBundle choose
 * this class for a Russian locale. The loader creates it reflectively, so it relies on the
 * implicit public no-argument constructor; adding any constructor with parameters would need an
 * explicit no-argument one as well.
 */
public class RestServiceBundle_ru extends ListResourceBundle {

    /**
     * Holds the most recently loaded bundle and is shared by callers in this class loader. It
     * is filled lazily and replaced when a different locale is requested.
     */
    private static ResourceBundle instance;

    /**
     * Returns the bundle for the given locale, reusing the cached one when its locale matches.
     * A null locale fails, because ResourceBundle.getBundle rejects it.
     */
    public static final ResourceBundle getBundle(Locale locale) {
        // The lookup runs again whenever the cached bundle's locale differs from the requested one.
        ResourceBundle bundle = instance;
        // The cache hit is tested against the locale the loaded bundle reports, which can differ
        // from the one requested. For example, if a request for ru_RU is answered by a bundle
        // whose locale is ru, then ru_RU.equals(ru) is false, so every such call repeats the
        // lookup. The field is read once into a local, so the test and the return act on the same
        // reference even if another caller replaces the field in between.
        if (bundle == null || !bundle.getLocale().equals(locale)) {
            // use locale version
            bundle =
                    ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",
                                             locale);
            // Only one bundle is cached, so the most recent request decides what is kept. Callers
            // that alternate between two locales replace the field on every call, and each call
            // runs the full lookup again.
            instance = bundle;
        }
        // The result may be any bundle in the RestServiceBundle family, not necessarily this
        // Russian class. Which one depends on the requested locale and on the default
        // locale fallback.
        return bundle;
    }

    /**
     * Convenience lookup for a single text. The locale is resolved as in getBundle.
     */
    public static String get(String key, Locale locale) {
            // getString searches the resolved bundle and then its parent chain. It throws
            // MissingResourceException when the key appears in none of them, and
            // ClassCastException if the stored value is not a String; every value in this table is
            // a String. The locale is passed straight to getBundle, so the same cache and fallback
            // rules apply here.
            return getBundle(locale).getString(key);
    }

    /**
     * ListResourceBundle calls this to build its key lookup for this bundle. Subclasses must
     * supply only this method for handleGetObject and getKeys to work.
     */
    public Object[][] getContents() {
        // The shared static array is returned directly, not a copy. Each row must be a two-element
        // array whose first element is a String key.
        return contents;
    }

    /**
     * Each row is a {key, value} pair. Neither part may be null, or loading the bundle fails with
     * NullPointerException. Keys should match those of the base bundle so every locale resolves
     * the same set. Several values carry HTML markup such as <br> and entities such as &lt; and
     * &gt;, while a few use raw angle brackets. Embedded double quotes are escaped with a
     * backslash. Keys without a String constant below are still looked up by their literal name.
     */
    static final Object[][] contents =
    {
        { "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
         "Расчетное количество строк для значения \"?totalResults=true\", в противном случае это количество не включается." },
          {"COUNT_COLLECTION_PROPERTY_DESCRIPTION",
           "Число экземпляров ресурса, возвращенных в текущем диапазоне."
          },
          {"HASMORE_COLLECTION_PROPERTY_DESCRIPTION",
           "Указывает, доступны ли на сервере другие ресурсы помимо подмножества, возвращенного в ответе. Если значение равно \"true\", то с сервера можно получить дополнительные ресурсы. Значение по умолчанию: \"false\"."
          },
          {"LIMIT_COLLECTION_PROPERTY_DESCRIPTION",
           "Фактический размер разбиения на страницы, используемый сервером."
          },
          {"OFFSET_COLLECTION_PROPERTY_DESCRIPTION",
           "Значение отступа, используемое на текущей странице."
          },
          {"ITEMS_IN_COLLECTION_DESCRIPTION",
           "Элементы в коллекции."
          },
          {"LINKS_DESCRIPTION",
           "Ссылочные отношения, связанные с данным экземпляром ресурса."
          },
          {"LINK_HREF_DESCRIPTION",
           "URI связанного ресурса."
          },
          {"LINK_REL_DESCRIPTION",
           "Имя отношения к экземпляру ресурса.  Например: self."
          },
          {"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION",
           "Индикатор изменения или значение ETag экземпляра ресурса."
          },
          {"EXPAND_PARAMETER_DESCRIPTION",
           "Когда задан этот параметр, указанные дочерние элементы включаются в полезные данные ресурса (вместо обычной ссылки). Этот параметр запроса может принимать значение \"all\" или \"\". Можно указать несколько дочерних элементов, разделяя их запятой. Пример: ?expand=Employees,Localizations. Также можно указать вложенные дочерние элементы в формате \"Child.NestedChild\" (пример: ?expand=Employees.Managers). Если указан вложенный дочерний элемент (пример: Employees.Managers), отсутствующие дочерние элементы обрабатываются неявно. Например, элемент \"?expand=Employees.Managers\" идентичен элементу \"?expand=Employees,Employees.Managers\" (который разворачивает категории \"Сотрудники\" и \"Руководители\")."
          },
       {"FIELDS_PARAMETER_DESCRIPTION",
        "Данный параметр используется для фильтрации полей ресурса. При этом возвращаются только указанные поля, то есть при отсутствии полей поля не возвращаются (это полезно, когда нужно получить только ссылки). Если указан косвенный дочерний ресурс (пример: Employees.Managers), то отсутствующие дочерние ресурсы обрабатываются неявно. Например, элемент \"?fields=Employees.Managers:Empname\" идентичен элементу \"?fields=;Employees:;Employees.Managers:Empname\" (который возвращает только поле \"Empname\" для руководителей). Значение этого параметра представляет собой список полей ресурса. Атрибут может быть прямым (пример: Employees) или косвенным (пример: Employees.Managers) дочерним элементом. Его нельзя комбинировать с параметром запроса expand. Если заданы оба этих параметра, учитываются только поля.<br><br>Формат: ?fields=Attribute1,Attribute2<br><br>Формат полей в дочернем ресурсе: ?fields=Accessor1:Attribute1,Attribute2"
       },
       {"ONLYDATA_PARAMETER_DESCRIPTION",
        "Полезные данные элементов ресурса фильтруются так, чтобы в них содержались только данные (например, не должен присутствовать раздел ссылок)."
       },
       {"DEPENDENCY_PARAMETER_DESCRIPTION",
        "Этот параметр позволяет указывать зависимости, то есть поля, которые задаются перед созданием ответа и возвращаются к исходному значению после создания ответа. Как правило, они используются для предварительного просмотра результатов изменения атрибутов. Поля, указанные в этом параметре, всегда настраиваются в соответствующем экземпляре ресурса. Если задан этот параметр и запрашивается коллекция дочерних ресурсов, поля настраиваются в родительском экземпляре ресурса, а затем создаются полезные данные коллекции ресурсов. Значение этого параметра запроса представляет собой набор полей зависимости. Пример: dependency=ProductId=2<br><br>Формат: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"
       },
       {"LINKS_PARAMETER_DESCRIPTION",
        "Этот параметр можно использовать для отображения только определенных ссылок при доступе к отдельному ресурсу или коллекции ресурсов. Формат значения параметра представляет собой список разделенных запятыми значений &lt;link_relation&gt;<br><br>Пример:<br>self,canonical<br>"
       },
       {"LIMIT_PARAMETER_DESCRIPTION",
        "Этот параметр ограничивает число ресурсов, возвращаемых в коллекции ресурсов. Если предельное значение превышает число ресурсов, то платформа возвращает только доступные ресурсы."
       },
       {"TOTALRESULTS_PARAMETER_DESCRIPTION",
        "Представление коллекции ресурсов включает в себя элемент \"estimated row count\", когда \"?totalResults=true\". В противном случае количество не включается.  По умолчанию значение равно \"false\"."
       },
       {"OFFSET_PARAMETER_DESCRIPTION",
        "Используется для определения начальной позиции коллекции ресурсов. Если значение смещения превышает количество ресурсов, то ресурсы не возвращаются. По умолчанию значение равно 0."
       },
       {"Q_PARAMETER_DESCRIPTION",
        "Этот параметр запроса определяет фразу where. Коллекция ресурсов в этом случае запрашивается с помощью заданных выражений. Значение этого параметра запроса представляет собой одно или несколько выражений. Пример: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Формат: ?q=expression1;expression2"
       },
       {"ORDERBY_PARAMETER_DESCRIPTION",
        "Этот параметр позволяет упорядочить коллекцию ресурсов в соответствии с заданными полями.  Значение этого параметра представляет собой строку с именами атрибутов, разделенными запятыми. После каждого имени атрибута ставится двоеточие и постфикс \"asc\" или \"desc\".  Постфикс \"asc\" обозначает восходящее направление сортировки, а \"desc\" - нисходящее. По умолчанию значение равно \"asc\".  Пример: ?orderBy=field1:asc,field2:desc"
       },
       {"FINDER_PARAMETER_DESCRIPTION",
        "Используется в качестве предварительно определенного инструмента для поиска в коллекции.<br><br>Формат: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>Далее перечислены доступные имена средства поиска и соответствующие переменные:<br><br>"
       },
       {"EFFECTIVEDATE_PARAMETER_DESCRIPTION",
        "С помощью этого параметра запроса можно извлечь ресурсы, срок действия которых начинается с указанной даты. Значение этого параметра представляет собой строку с датой в формате гггг-ММ-дд"
       },
       { "CUSTOM_ACTION_NAME_DESCRIPTION", "Имя действия" },
       { "CUSTOM_ACTION_PARAMETERS_DESCRIPTION", "Параметры действия" },
       { "NO_CONTENT_RESPONSE_DESCRIPTION",
         "Нет данных. Эта задача не возвращает элементы в теле ответа." },
       { "RESPONSE_DESCRIPTION",
         "В приведенной ниже таблице описан ответ по умолчанию для этой задачи." },
       {"BODY_REQUEST_PARAMETER_DESCRIPTION",
        "В приведенной ниже таблице описаны параметры тела запроса для этой задачи." },
       {"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION",
        "Версия протокола REST для обмена данными между клиентом и сервисом. Если клиент не указывает этот заголовок в запросе, сервер выбирает версию API-интерфейса по умолчанию."},
       {"UPSERT_MODE_HEADER_DESCRIPTION",
        "Если задано значение \"true\", сервер выполняет операцию Upsert (обновление или вставка) вместо операции Create (создание). Во время выполнения операции Upsert сервер пытается найти существующий ресурс, соответствующий полезным данным. Если существующий ресурс найден, сервер обновляет его вместо создания нового. Если ресурс не найден или параметр имеет значение \"false\" (по умолчанию), выполняется операция Create."},
       {"EFFECTIVEOF_HEADER_DESCRIPTION",
        "Заголовок должен быть строковым значением. Это строковое значение представляет собой список пар <имя параметра>=<значение параметра>, разделенных запятыми. Он используется для выполнения операций с диапазоном дат вступления в действие. Допустимые параметры: RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence и RangeEndSequence. Значения этого параметра всегда строковые. Возможные значения параметра RangeMode: SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP и DELETE_CHANGES. Возможные значения параметра RangeSpan: PHYSICAL_ROW_END_DATE и LOGICAL_ROW_END_DATE. Значения параметров RangeStartDate и RangeEndDate должны быть строковым представлением даты в формате гггг-ММ-дд. Значения параметров RangeStartSequence и RangeEndSequence должны быть строками, при анализе которых возвращаются положительные целые числа."
      },
    {"METADATA_CONTEXT_HEADER_DESCRIPTION",
        "Если API-интерфейс REST поддерживает настройки среды выполнения, конфигурация сервиса может меняться во время выполнения. Клиент REST может изолировать себя от этих изменений или взаимодействовать с последней версией API-интерфейса, указав этот заголовок. Пример: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."},
    {"PATH_PARAMETER_DESCRIPTION",
        "Значение этого параметра может представлять собой хэш ключа, используемого в качестве уникального идентификатора элемента ресурса. Клиент не должен создавать значение хэша ключа.  Вместо этого он должен отправить запрос на ресурс коллекции с фильтром для перехода к определенному элементу ресурса. Пример: products?q=InventoryItemId=<value1>"},
       {"KEY_STRING_DESCRIPTION",
        "Строковое представление уникального идентификатора элемента ресурса. Оно может представлять собой хэш ключа, используемого в качестве уникального идентификатора элемента ресурса. "},
    { "TITLE_FOR_VERSION_LEVEL_SWAGGER",
        "API-интерфейсы Oracle REST для ресурсов в версии "},
    {"EXC_RES_INVALID_PRECONDITION",
     "Невозможно указать заголовок If-None-Match, если контекст запроса метаданных не настроен для считывания последних меток MDS. Укажите label=latest в заголовке Metadata-Context."
    }
 };
    /**
     * A compile-time constant, so the compiler inlines it into any class that uses it. If a key is
     * renamed here, the row in contents, the matching rows in the other locale bundles and every
     * compiled caller must all change together, or lookups fail with MissingResourceException.
     */
    public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION =
        "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
    public static final String UPSERT_MODE_HEADER_DESCRIPTION =
        "UPSERT_MODE_HEADER_DESCRIPTION";
    public static final String EFFECTIVEOF_HEADER_DESCRIPTION =
        "EFFECTIVEOF_HEADER_DESCRIPTION";
    /**
     * Names the text describing the Metadata-Context header, whose example value
     * sandbox="TrackEmployeeFeature" is escaped inside the Russian string.
     */
    public static final String METADATA_CONTEXT_HEADER_DESCRIPTION =
        "METADATA_CONTEXT_HEADER_DESCRIPTION";
    public static final String BODY_REQUEST_PARAMETER_DESCRIPTION =
        "BODY_REQUEST_PARAMETER_DESCRIPTION";
    public static final String RESPONSE_DESCRIPTION =
        "RESPONSE_DESCRIPTION";
    public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION =
        "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
    public static final String NO_CONTENT_RESPONSE_DESCRIPTION =
        "NO_CONTENT_RESPONSE_DESCRIPTION";
    public static final String ITEMS_IN_COLLECTION_DESCRIPTION =
        "ITEMS_IN_COLLECTION_DESCRIPTION";
    public static final String LINK_HREF_DESCRIPTION =
        "LINK_HREF_DESCRIPTION";
    public static final String LINK_REL_DESCRIPTION =
        "LINK_REL_DESCRIPTION";
    public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION =
        "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
    public static final String LINKS_DESCRIPTION =
        "LINKS_DESCRIPTION";
    /**
     * Names the description of the path parameter that carries a resource item's key hash. Its
     * text includes the raw placeholder <value1>, which is not escaped the way the query parameter
     * texts are.
     */
    public static final String PATH_PARAMETER_DESCRIPTION =
        "PATH_PARAMETER_DESCRIPTION";
    /**
     * The text under this key ends with a trailing space, so any text a caller appends directly
     * after it stays separated.
     */
    public static final String KEY_STRING_DESCRIPTION =
        "KEY_STRING_DESCRIPTION";
    /**
     * Names the title used at the version level. The Russian value ends with "версии " and a
     * trailing space, so a version string appended straight after it reads as a separate word.
     * Trimming that space would join the two.
     */
    public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER =
        "TITLE_FOR_VERSION_LEVEL_SWAGGER";
    /**
     * Names the error text used when an If-None-Match header arrives while the metadata request
     * context does not read the latest labels. The message tells the client to send label=latest
     * in the Metadata-Context header. Unlike the other keys, it carries no _DESCRIPTION suffix.
     */
    public static final String EXC_RES_INVALID_PRECONDITION =
        "EXC_RES_INVALID_PRECONDITION";


}
