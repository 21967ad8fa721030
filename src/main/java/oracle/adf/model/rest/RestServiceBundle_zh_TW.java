/*
 * Supplies the Traditional Chinese (zh_TW) strings used as OpenAPI descriptions for REST
 * collection properties, query parameters, headers and responses, plus one exception message. The
 * static `contents` table holds the key/text pairs, and `getContents` hands it to
 * `ListResourceBundle`, which answers key lookups. The static `get` does not read this table
 * directly: it goes through `getBundle`, so the text returned depends on the locale passed in. The
 * string constants below the table name some of its keys; any other key can still be looked up by
 * its literal name.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * As a `ListResourceBundle`, this class does no lookup work of its own: the superclass turns the
 * rows from `getContents` into a key map the first time a key is asked for. A row with a null key
 * or value makes that load fail with a `NullPointerException`, and a repeated key keeps only its
 * later value. When the class is loaded through `ResourceBundle.getBundle`, keys it lacks are
 * looked up in its parent bundles, ending at the base bundle.
 */
public class RestServiceBundle_zh_TW extends ListResourceBundle {
   /**
    * `ResourceBundle.getBundle` builds locale classes through reflection, so this public
    * no-argument constructor must stay public and take no arguments, or the zh_TW lookup will skip
    * this class.
    */
   public RestServiceBundle_zh_TW() {
       // Runs the superclass constructor only; the key map is not filled in here but on the first
       // lookup.
       super();
   }
  
   /**
    * Resolves through the base name "oracle.adf.model.rest.RestServiceBundle" rather than this
    * class, so the standard ResourceBundle fallback chain picks the class for the given locale,
    * and the result may not be this zh_TW bundle at all. The locale argument is used on every call.
    */
   public static final ResourceBundle getBundle(Locale locale) {
       // Looked up for the given locale on every call; ResourceBundle keeps its own cache.
       return ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",
                                       locale);
   }
   
   /**
    * Returns `getBundle(locale).getString(key)`, so with `new Locale("zh", "TW")` the chain
    * normally resolves to this class and `get(LINK_HREF_DESCRIPTION, thatLocale)` returns the text
    * from the `LINK_HREF_DESCRIPTION` row. With another locale it returns that locale's text, or
    * the base text if no closer class exists. A key missing from the whole chain throws
    * `MissingResourceException`, a null key throws `NullPointerException`, and a non-String value
    * throws `ClassCastException`.
    */
   public static String get(String key, Locale locale) {
       // Because the bundle is fetched on every call, callers need not hold a bundle instance.
       // Repeat calls rely on the `ResourceBundle` cache rather than on any field here.
       return getBundle(locale).getString(key);
   }

   /**
    * `ListResourceBundle` calls this when it first builds its key map for an instance. The rows it
    * returns decide every key this zh_TW class can answer on its own.
    */
   @Override
   public Object[][] getContents() {
       // Returns the static array itself, not a copy, so every instance shares the same rows. Any
       // change to the array must keep each row as exactly a String key followed by a non-null
       // value.
       return contents;
   }
   
   /**
    * Each row is a key and its Traditional Chinese text. Keys must match the constants below and
    * the keys in the base bundle, and each key should appear only once. Several values hold HTML
    * such as <br> and escaped &lt; and &gt;, because they are rendered as OpenAPI description
    * markup, so those escapes must stay as they are. Quotes inside values are escaped for Java,
    * not for the output format.
    */
   static final Object[][] contents =
       {
        //OpenAPI descriptions
        {"TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION", "\"?totalResults=true\" \u6642\u7684\u9810\u4f30\u8cc7\u6599\u5217\u500b\u6578, \u5426\u5247\u5c31\u4e0d\u5305\u62ec\u6b64\u500b\u6578."},
        {"COUNT_COLLECTION_PROPERTY_DESCRIPTION", "\u76ee\u524d\u7bc4\u570d\u5167\u6240\u50b3\u56de\u7684\u8cc7\u6e90\u57f7\u884c\u8655\u7406\u6578\u76ee."},
        {"HASMORE_COLLECTION_PROPERTY_DESCRIPTION", "\u6307\u793a\u4f3a\u670d\u5668\u4e0a\u53ef\u7528\u7684\u8cc7\u6e90\u662f\u5426\u8d85\u904e\u56de\u61c9\u4e2d\u50b3\u56de\u7684\u5b50\u96c6. \u503c\u82e5\u70ba true, \u4ee3\u8868\u53ef\u5f9e\u4f3a\u670d\u5668\u64f7\u53d6\u66f4\u591a\u8cc7\u6e90. \u9810\u8a2d\u503c\u70ba false."},
        {"LIMIT_COLLECTION_PROPERTY_DESCRIPTION", "\u4f3a\u670d\u5668\u4f7f\u7528\u7684\u5be6\u969b\u5206\u9801\u5927\u5c0f."},
        {"OFFSET_COLLECTION_PROPERTY_DESCRIPTION", "\u76ee\u524d\u7684\u9801\u9762\u6240\u4f7f\u7528\u7684\u4f4d\u79fb\u503c."},
        {"ITEMS_IN_COLLECTION_DESCRIPTION", "\u96c6\u5408\u4e2d\u7684\u9805\u76ee."},
        {"LINKS_DESCRIPTION", "\u8cc7\u6e90\u57f7\u884c\u8655\u7406\u7684\u9023\u7d50\u95dc\u4fc2."},
        {"LINK_HREF_DESCRIPTION", "\u76f8\u95dc\u8cc7\u6e90\u7684 URI."},
        {"LINK_REL_DESCRIPTION", "\u8cc7\u6e90\u57f7\u884c\u8655\u7406\u7684\u95dc\u4fc2\u540d\u7a31.  \u7bc4\u4f8b: self."},
        {"CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION", "\u8cc7\u6e90\u57f7\u884c\u8655\u7406\u7684\u8b8a\u66f4\u6307\u793a\u7b26\u865f\u6216 ETag \u503c."},
        {"EXPAND_PARAMETER_DESCRIPTION", "\u82e5\u63d0\u4f9b\u6b64\u53c3\u6578, \u6307\u5b9a\u7684\u5b50\u9805\u6703\u5305\u62ec\u5728\u8cc7\u6e90\u6709\u6548\u8ca0\u8f09\u4e2d (\u800c\u4e0d\u53ea\u662f\u4e00\u500b\u9023\u7d50\u800c\u5df2). \u6b64\u67e5\u8a62\u53c3\u6578\u7684\u503c\u70ba \"all\" \u6216 \"\". \u60a8\u53ef\u4ee5\u5c07\u9017\u865f\u7576\u4f5c\u5340\u9694\u7b26\u865f, \u6307\u5b9a\u4e00\u500b\u4ee5\u4e0a\u7684\u5b50\u9805. \u7bc4\u4f8b: ?expand=Employees,Localizations. \u60a8\u4e5f\u53ef\u4ee5\u4f7f\u7528 \"Child.NestedChild\" \u683c\u5f0f\u63d0\u4f9b\u5de2\u72c0\u5b50\u9805 (\u7bc4\u4f8b: ?expand=Employees.Managers). \u82e5\u63d0\u4f9b\u5de2\u72c0\u5b50\u9805 (\u7bc4\u4f8b: Employees.Managers), \u7cfb\u7d71\u5c07\u6703\u4f7f\u7528\u96b1\u542b\u65b9\u5f0f\u8655\u7406\u907a\u6f0f\u7684\u5b50\u9805. \u4f8b\u5982, \"?expand=Employees.Managers\" \u548c \"?expand=Employees,Employees.Managers\" \u662f\u4e00\u6a23\u7684 (\u90fd\u6703\u5c55\u958b Employees \u548c Managers)."},
        {"FIELDS_PARAMETER_DESCRIPTION", "\u6b64\u53c3\u6578\u6703\u7be9\u9078\u8cc7\u6e90\u6b04\u4f4d. \u53ea\u6703\u50b3\u56de\u6307\u5b9a\u7684\u6b04\u4f4d, \u4ea6\u5373\u82e5\u672a\u6307\u5b9a\u6b04\u4f4d, \u5c31\u4e0d\u6703\u50b3\u56de\u4efb\u4f55\u6b04\u4f4d (\u5c0d\u65bc\u53ea\u8981\u53d6\u5f97\u9023\u7d50\u975e\u5e38\u5be6\u7528). \u5982\u679c\u63d0\u4f9b\u9593\u63a5\u5b50\u9805\u8cc7\u6e90 (\u7bc4\u4f8b: Employees.Managers), \u7cfb\u7d71\u5c07\u6703\u4ee5\u96b1\u542b\u65b9\u5f0f\u8655\u7406\u907a\u6f0f\u7684\u5b50\u9805. \u4f8b\u5982, \"?fields=Employees.Managers:Empname\" \u7b49\u540c\u65bc \"?fields=;Employees:;Employees.Managers:Empname\" (\u90fd\u53ea\u6703\u50b3\u56de Managers \u7684 \"Empname\" \u6b04\u4f4d). \u6b64\u67e5\u8a62\u53c3\u6578\u7684\u503c\u70ba\u8cc7\u6e90\u6b04\u4f4d\u6e05\u55ae. \u5c6c\u6027\u53ef\u4ee5\u662f\u76f4\u63a5\u5b50\u9805 (\u7bc4\u4f8b: Employees) \u6216\u9593\u63a5\u5b50\u9805 (\u7bc4\u4f8b: Employees.Managers). \u5b83\u4e0d\u80fd\u8207 expand \u67e5\u8a62\u53c3\u6578\u7d50\u5408. \u82e5\u540c\u6642\u63d0\u4f9b\u4e8c\u8005, \u7cfb\u7d71\u5247\u53ea\u6703\u63a1\u7528 fields.<br><br>\u683c\u5f0f: ?fields=Attribute1,Attribute2<br><br>\u5b50\u9805\u8cc7\u6e90\u4e2d\u7684\u6b04\u4f4d\u683c\u5f0f: ?fields=Accessor1:Attribute1,Attribute2"},
        {"ONLYDATA_PARAMETER_DESCRIPTION", "\u5c07\u5c0d\u8cc7\u6e90\u9805\u76ee\u6709\u6548\u8ca0\u8f09\u9032\u884c\u7be9\u9078, \u4ee5\u4fbf\u53ea\u7d0d\u5165\u8cc7\u6599 (\u4e0d\u542b\u9023\u7d50\u5340\u6bb5, \u8209\u4f8b\u4f86\u8aaa)."},
        {"DEPENDENCY_PARAMETER_DESCRIPTION", "\u6b64\u53c3\u6578\u6307\u5b9a\u76f8\u4f9d\u6027, \u9019\u4e9b\u70ba\u5728\u7522\u751f\u56de\u61c9\u4e4b\u524d\u8a2d\u5b9a\u4e26\u5728\u7522\u751f\u56de\u61c9\u4e4b\u5f8c\u5012\u56de\u7684\u6b04\u4f4d. \u4e00\u822c\u4f86\u8aaa, \u5b83\u5011\u4e3b\u8981\u7528\u4f86\u9810\u89bd\u5c6c\u6027\u8b8a\u66f4\u7684\u6548\u679c. \u6b64\u53c3\u6578\u4e2d\u6307\u5b9a\u7684\u6b04\u4f4d\u4e00\u5f8b\u6703\u5728\u76f8\u95dc\u7684\u8cc7\u6e90\u57f7\u884c\u8655\u7406\u4e2d\u8a2d\u5b9a. \u82e5\u8981\u6c42\u5b50\u9805\u8cc7\u6e90\u96c6\u5408, \u800c\u4e14\u8a2d\u5b9a\u6b64\u53c3\u6578\u7684\u8a71, \u5728\u7522\u751f\u8cc7\u6e90\u96c6\u5408\u6709\u6548\u8ca0\u8f09\u4e4b\u524d, \u5c07\u6703\u5148\u5728\u7236\u9805\u8cc7\u6e90\u57f7\u884c\u8655\u7406\u4e2d\u8a2d\u5b9a\u9019\u4e9b\u6b04\u4f4d. \u6b64\u67e5\u8a62\u53c3\u6578\u7684\u503c\u662f\u4e00\u7d44\u76f8\u4f9d\u6027\u6b04\u4f4d.  \u7bc4\u4f8b: dependency=ProductId=2<br><br>\u683c\u5f0f: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"},
        {"LINKS_PARAMETER_DESCRIPTION", "\u5b58\u53d6\u55ae\u4e00\u8cc7\u6e90\u6216\u8cc7\u6e90\u96c6\u5408\u6642, \u53ef\u4f7f\u7528\u6b64\u53c3\u6578, \u53ea\u986f\u793a\u7279\u5b9a\u9023\u7d50. \u6b64\u53c3\u6578\u503c\u683c\u5f0f\u70ba\u5305\u542b\u4ee5\u4e0b\u9805\u76ee\u4e26\u4f7f\u7528\u9017\u865f\u5340\u9694\u7684\u6e05\u55ae: &lt;link_relation&gt;<br><br>\u7bc4\u4f8b: <br>self,canonical<br>"},
        {"LIMIT_PARAMETER_DESCRIPTION", "\u6b64\u53c3\u6578\u6703\u9650\u5236\u8cc7\u6e90\u96c6\u5408\u4e2d\u5df2\u50b3\u56de\u7684\u8cc7\u6e90\u6578\u76ee. \u5982\u679c\u8a72\u9650\u5236\u8d85\u904e\u8cc7\u6e90\u6578\u76ee, \u5247\u67b6\u69cb\u53ea\u6703\u50b3\u56de\u53ef\u7528\u7684\u8cc7\u6e90."},
        {"TOTALRESULTS_PARAMETER_DESCRIPTION", "\u7576 \"?totalResults=true\" \u6642, \u8cc7\u6e90\u96c6\u5408\u8868\u793a\u6cd5\u6703\u5305\u62ec\u300c\u9810\u4f30\u7684\u8cc7\u6599\u5217\u8a08\u6578\u300d, \u5426\u5247\u5c07\u4e0d\u5305\u62ec\u6b64\u8a08\u6578.  \u9810\u8a2d\u503c\u70ba \"false\"."},
        {"OFFSET_PARAMETER_DESCRIPTION", "\u7528\u65bc\u5b9a\u7fa9\u8cc7\u6e90\u96c6\u5408\u7684\u8d77\u59cb\u4f4d\u7f6e. \u5982\u679c\u504f\u79fb\u91cf\u8d85\u904e\u8cc7\u6e90\u6578\u76ee, \u5247\u4e0d\u6703\u50b3\u56de\u4efb\u4f55\u8cc7\u6e90. \u9810\u8a2d\u503c\u70ba 0."},
        {"Q_PARAMETER_DESCRIPTION", "\u6b64\u67e5\u8a62\u53c3\u6578\u5b9a\u7fa9 where \u5b50\u53e5. \u5c07\u6703\u4f7f\u7528\u63d0\u4f9b\u7684\u8868\u793a\u5f0f\u67e5\u8a62\u8cc7\u6e90\u96c6\u5408. \u6b64\u67e5\u8a62\u53c3\u6578\u7684\u503c\u70ba\u4e00\u6216\u591a\u500b\u8868\u793a\u5f0f. \u7bc4\u4f8b: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>\u683c\u5f0f: ?q=expression1;expression2"},
        {"ORDERBY_PARAMETER_DESCRIPTION", "\u6b64\u53c3\u6578\u6703\u6839\u64da\u6307\u5b9a\u7684\u6b04\u4f4d\u6392\u5217\u8cc7\u6e90\u96c6\u5408.  \u53c3\u6578\u503c\u70ba\u4f7f\u7528\u9017\u865f\u5340\u9694\u7684\u5c6c\u6027\u540d\u7a31\u5b57\u4e32, \u6bcf\u500b\u5c6c\u6027\u540d\u7a31\u7684\u5f8c\u9762\u53ef\u8996\u9700\u8981\u52a0\u4e0a\u5192\u865f\u548c \"asc\" \u6216 \"desc\".  \u6307\u5b9a \"asc\" \u4ee3\u8868\u905e\u589e, \"desc\" \u4ee3\u8868\u905e\u6e1b. \u9810\u8a2d\u503c\u70ba \"asc\".  \u4f8b\u5982, ?orderBy=field1:asc,field2:desc"},
        {"FINDER_PARAMETER_DESCRIPTION", "\u4f5c\u70ba\u641c\u5c0b\u96c6\u5408\u7684\u9810\u5148\u5b9a\u7fa9\u641c\u5c0b\u5668.<br><br>\u683c\u5f0f: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>\u4e0b\u5217\u70ba\u53ef\u7528\u7684\u641c\u5c0b\u5668\u540d\u7a31\u548c\u76f8\u5c0d\u61c9\u7684\u641c\u5c0b\u5668\u8b8a\u6578:<br><br>"},
        {"EFFECTIVEDATE_PARAMETER_DESCRIPTION", "\u6b64\u67e5\u8a62\u53c3\u6578\u7528\u65bc\u64f7\u53d6\u81ea\u6307\u5b9a\u7684\u958b\u59cb\u65e5\u671f\u8d77\u6709\u6548\u7684\u8cc7\u6e90. \u6b64\u67e5\u8a62\u53c3\u6578\u7684\u503c\u70ba yyyy-MM-dd \u683c\u5f0f\u7684\u65e5\u671f\u5b57\u4e32."},
        {"CUSTOM_ACTION_NAME_DESCRIPTION", "\u52d5\u4f5c\u540d\u7a31"},
        {"CUSTOM_ACTION_PARAMETERS_DESCRIPTION", "\u52d5\u4f5c\u53c3\u6578"},
        {"NO_CONTENT_RESPONSE_DESCRIPTION", "\u6c92\u6709\u5167\u5bb9. \u9019\u9805\u5de5\u4f5c\u672a\u5728\u56de\u61c9\u4e3b\u9ad4\u4e2d\u50b3\u56de\u5143\u7d20."},
        {"RESPONSE_DESCRIPTION", "\u4e0b\u8868\u63cf\u8ff0\u6b64\u5de5\u4f5c\u7684\u9810\u8a2d\u56de\u61c9."},
        {"BODY_REQUEST_PARAMETER_DESCRIPTION", "\u4e0b\u8868\u63cf\u8ff0\u6b64\u5de5\u4f5c\u8981\u6c42\u4e2d\u7684\u4e3b\u9ad4\u53c3\u6578."},
        {"RESTFRAMEWORKVERSION_HEADER_DESCRIPTION", "REST \u5f9e\u5c6c\u7aef\u8207\u670d\u52d9\u4e4b\u9593\u7684\u5354\u5b9a\u7248\u672c. \u5f9e\u5c6c\u7aef\u82e5\u672a\u5728\u8981\u6c42\u4e2d\u6307\u5b9a\u6b64\u6a19\u982d, \u4f3a\u670d\u5668\u5c07\u91dd\u5c0d API \u9078\u64c7\u9810\u8a2d\u7248\u672c."},
        {"UPSERT_MODE_HEADER_DESCRIPTION", "\u82e5\u8a2d\u70ba true, \u4f3a\u670d\u5668\u5c07\u6703\u57f7\u884c\u66f4\u65b0\u63d2\u5165\u4f5c\u696d, \u800c\u975e\u5efa\u7acb\u4f5c\u696d. \u9032\u884c\u66f4\u65b0\u63d2\u5165\u4f5c\u696d\u6642, \u4f3a\u670d\u5668\u6703\u5617\u8a66\u5c0b\u627e\u7b26\u5408\u6709\u6548\u8ca0\u8f09\u7684\u73fe\u6709\u8cc7\u6e90. \u5982\u679c\u627e\u5230, \u4f3a\u670d\u5668\u5c31\u6703\u66f4\u65b0\u73fe\u6709\u8cc7\u6e90, \u800c\u4e0d\u662f\u5efa\u7acb\u65b0\u8cc7\u6e90. \u82e5\u672a\u627e\u5230\u6216\u82e5\u8a2d\u70ba false (\u9810\u8a2d\u503c), \u5c31\u6703\u57f7\u884c\u5efa\u7acb\u4f5c\u696d."},
        {"EFFECTIVEOF_HEADER_DESCRIPTION", "\u6b64\u6a19\u982d\u63a5\u53d7\u5b57\u4e32\u503c. \u5b57\u4e32\u70ba\u4ee5\u5206\u865f\u5340\u9694\u7684 <\u53c3\u6578\u540d\u7a31>=<\u53c3\u6578\u503c> \u6e05\u55ae. \u5b83\u7684\u7528\u9014\u70ba\u57f7\u884c\u6709\u6548\u65e5\u671f\u7bc4\u570d\u4f5c\u696d. \u63a5\u53d7\u7684\u53c3\u6578\u5305\u62ec RangeMode\u3001RangeSpan\u3001RangeStartDate\u3001RangeEndDate\u3001RangeStartSequence \u4ee5\u53ca RangeEndSequence. \u53c3\u6578\u503c\u4e00\u5f8b\u70ba\u5b57\u4e32. RangeMode \u7684\u53ef\u80fd\u503c\u70ba SET_LOGICAL_START\u3001SET_LOGICAL_END\u3001END_DATE\u3001SET_EFFECTIVE_START\u3001SET_EFFECTIVE_END\u3001REPLACE_CORRECTION\u3001REPLACE_UPDATE\u3001RECONCILE_CORRECTION\u3001CORRECTION\u3001RECONCILE_UPDATE\u3001UPDATE\u3001ZAP \u4ee5\u53ca DELETE_CHANGES. RangeSpan \u7684\u53ef\u80fd\u503c\u70ba PHYSICAL_ROW_END_DATE \u548c LOGICAL_ROW_END_DATE. RangeStartDate \u548c RangeEndDate \u7684\u503c\u5fc5\u9808\u662f yyyy-MM-dd \u683c\u5f0f\u7684\u65e5\u671f\u5b57\u4e32\u8868\u793a\u6cd5. RangeStartSequence \u548c RangeEndSequence \u503c\u5fc5\u9808\u662f\u5b57\u4e32, \u9019\u6a23\u7d93\u904e\u5256\u6790\u5f8c\u624d\u6703\u7522\u751f\u6b63\u6574\u6578."},
        {"METADATA_CONTEXT_HEADER_DESCRIPTION", "REST API \u82e5\u652f\u63f4\u7a0b\u5f0f\u5be6\u969b\u57f7\u884c\u81ea\u8a02\u503c, \u670d\u52d9\u7684\u578b\u614b\u53ef\u4ee5\u5728\u57f7\u884c\u6642\u671f\u8b8a\u66f4. REST \u5f9e\u5c6c\u7aef\u53ef\u900f\u904e\u6307\u5b9a\u6b64\u6a19\u982d, \u6c7a\u5b9a\u4e0d\u53d7\u9019\u4e9b\u8b8a\u66f4\u7684\u5f71\u97ff, \u6216\u8005\u9078\u64c7\u8207\u6700\u65b0\u7684 API \u7248\u672c\u4e92\u52d5. \u4f8b\u5982: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."},
        {"PATH_PARAMETER_DESCRIPTION", "\u6b64\u53c3\u6578\u7684\u503c\u53ef\u4ee5\u662f\u7d22\u5f15\u9375 (\u8cc7\u6e90\u9805\u76ee\u7684\u552f\u4e00\u8b58\u5225) \u7684\u96dc\u6e4a. \u5f9e\u5c6c\u7aef\u4e0d\u61c9\u7522\u751f\u96dc\u6e4a\u7d22\u5f15\u9375\u503c.  \u800c\u662f, \u5f9e\u5c6c\u7aef\u61c9\u900f\u904e\u7be9\u9078\u67e5\u8a62\u96c6\u5408\u8cc7\u6e90\u4ee5\u700f\u89bd\u81f3\u7279\u5b9a\u8cc7\u6e90\u9805\u76ee. \u4f8b\u5982: products?q=InventoryItemId=<value1>"},
        {"KEY_STRING_DESCRIPTION", "\u8cc7\u6e90\u9805\u76ee\u552f\u4e00 ID \u7684\u5b57\u4e32\u8868\u793a\u6cd5. \u53ef\u4ee5\u662f\u7528\u4f86\u552f\u4e00\u8b58\u5225\u8cc7\u6e90\u9805\u76ee\u4e4b\u7d22\u5f15\u9375\u7684\u96dc\u6e4a."},
        {"TITLE_FOR_VERSION_LEVEL_SWAGGER", "\u7528\u65bc\u8cc7\u6e90\u7684 Oracle REST API \u7248\u672c"},
                
        //Exceptions
        {"EXC_RES_INVALID_PRECONDITION","\u8981\u6c42\u63cf\u8ff0\u8cc7\u6599\u76f8\u95dc\u8cc7\u8a0a\u74b0\u5883\u82e5\u672a\u8a2d\u5b9a\u6210\u8b80\u53d6\u6700\u65b0\u7684 MDS \u6a19\u7c64, \u5c31\u4e0d\u80fd\u6307\u5b9a If-None-Match \u6a19\u982d. \u8acb\u5728 Metadata-Context \u6a19\u982d\u4e2d\u6307\u5b9a label=latest."},

      };
        //OpenAPI Keys
        public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION =           "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
        /**
         * Each constant's value is the same text as its own name, and that text must match a key
         * in `contents` and in the base bundle; renaming only the Java identifier is harmless, but
         * changing the string breaks lookup. These are compile-time constants, so Java copies
         * their values into calling classes, and those classes must be recompiled if a value
         * changes.
         */
        public static final String UPSERT_MODE_HEADER_DESCRIPTION =                    "UPSERT_MODE_HEADER_DESCRIPTION";
        /**
         * Names the row describing the effective-of header, whose text lists the accepted
         * `RangeMode` and `RangeSpan` values and the `yyyy-MM-dd` date form; new modes added
         * elsewhere need this text updated by hand.
         */
        public static final String EFFECTIVEOF_HEADER_DESCRIPTION =                    "EFFECTIVEOF_HEADER_DESCRIPTION";
        /**
         * Names the Metadata-Context header description; the `EXC_RES_INVALID_PRECONDITION`
         * message below also points clients to this header, asking for `label=latest`, so wording
         * in the two rows should stay consistent.
         */
        public static final String METADATA_CONTEXT_HEADER_DESCRIPTION =               "METADATA_CONTEXT_HEADER_DESCRIPTION";
        /**
         * Names the text used to introduce an operation's request-body parameters in the generated
         * description.
         */
        public static final String BODY_REQUEST_PARAMETER_DESCRIPTION =                "BODY_REQUEST_PARAMETER_DESCRIPTION";
        /**
         * Names the generic text that introduces an operation's default response, as opposed to
         * the no-content case below.
         */
        public static final String RESPONSE_DESCRIPTION =                              "RESPONSE_DESCRIPTION";
        public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION =              "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
        /**
         * Names the text for responses that return no body, so it fits operations whose reply
         * carries no elements.
         */
        public static final String NO_CONTENT_RESPONSE_DESCRIPTION =                   "NO_CONTENT_RESPONSE_DESCRIPTION";
        public static final String ITEMS_IN_COLLECTION_DESCRIPTION =                   "ITEMS_IN_COLLECTION_DESCRIPTION";
        public static final String LINK_HREF_DESCRIPTION =                             "LINK_HREF_DESCRIPTION";
        /**
         * Names the description of a link's relation name; the stored text gives `self` as its
         * example relation.
         */
        public static final String LINK_REL_DESCRIPTION =                              "LINK_REL_DESCRIPTION";
        public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION =        "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
        public static final String LINKS_DESCRIPTION =                                 "LINKS_DESCRIPTION";
        /**
         * Names the path-parameter description, whose text steers clients to filter a collection
         * with `?q=` instead of building hashed key values themselves.
         */
        public static final String PATH_PARAMETER_DESCRIPTION =                        "PATH_PARAMETER_DESCRIPTION";
        public static final String KEY_STRING_DESCRIPTION =                            "KEY_STRING_DESCRIPTION";
        /**
         * Names a title rather than a description, used at the version level of the generated
         * document; it lives in the same table, so the same key-matching rule applies.
         */
        public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER =                   "TITLE_FOR_VERSION_LEVEL_SWAGGER";
        
        //Exception messages
        public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION"; //Invalid Precondition if no "Metadata-Context" header is used to read the latest version   
        }
