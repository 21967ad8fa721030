/*
 * Holds the Turkish messages of the web service data control under the same twenty keys, "40000"
 * to "40019", that the Thai bundle uses. ResourceBundle.getBundle chooses this class from its _tr
 * suffix for a Turkish locale, and getContents hands over the table.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle for web service data control messages.
 */
public class WSDCResourceBundle_tr extends ListResourceBundle
{
    /**
     * Returns the static array itself rather than a copy. ListResourceBundle reads it once, when
     * first asked for a key, and keeps the pairs in its own map. Later changes to the array
     * elements are therefore not seen by a bundle that is already loaded.
     */
    public Object[][] getContents() 
    {
        return (contents);
    }

    /**
     * Values are returned exactly as written, including the trailing space on 40000, 40006, 40009
     * and 40011. {0} and {1} are numbered slots for caller-supplied text, such as the parameter
     * name in 40005. The comma after the last row is allowed by Java array initializer syntax and
     * adds no row.
     */
    static final Object[][] contents = 
    {
        {"40000", "Web Hizmeti çağrısı dahili bir hata nedeniyle başarısız oldu. "},        
        {"40001", "\"{0}\" konumundaki WSDL dokümanı okunamadı. WSDL dokümanı bulunamıyor."},
        {"40002", "WSDL dokümanı şu nedenle geçersiz: {0}."},
        {"40003", "Meta verileri şu nedenle yaratılamadı: {0}."},
        {"40004", "Hizmet açıklamasında SOAP bağlamalarıyla herhangi bir bağlantı noktası bulunamıyor."},
        {"40005", "\"{0}\" parametresinin değeri boş olamaz. SOAP istek mesajını oluşturmak için geçerli bir değer sağlanmalıdır."},
        {"40006", "Web Hizmeti çağrısı başarısız oldu. \"{0}\" işlemi, hedef Web Hizmetinde yok. "},
        {"40007", "Mesaj gönderilemedi. Hizmet uç noktası URL'si ulaşılabilir olmadığından, SOAP isteği teslim edilemedi."},
        {"40008", "İşlem için SOAP isteği yaratılırken dahili bir hata oluştu."},
        {"40009", "SOAP yanıtı işlenirken dahili bir hata oluştu. "},
        {"40010", "Web Hizmeti çağrısı başarısız oldu. Hizmet bir SOAP hatası döndürdü. İlgili mesaj: {0}."},
        {"40011", "Veri Kontrolü yapısı için model oluşturulamadı. Şemada \"{0}\" karmaşık türüne yönelik döngüsel bir başvuru oluştu. "},
        {"40012", "Web Hizmeti çağrısı başarısız oldu. Hedef Web Hizmetine yönelik bir bağlantı yaratılamadı."},
        {"40013", "\"{0}\" bağlantı noktası şu nedenle desteklenmiyor: {1}."},
        {"40014", "\"{0}\" işlemi şu nedenle desteklenmiyor: {1}."},
        {"40015", "\"{0}\" şema öğesi için yapı yaratılamıyor. Öğenin karmaşık türdeki tanımı desteklenmiyor."},
        {"40016", "\"{0}\" bağlantı noktasının güvenlik konfigürasyonu tanımlanamadı."},
        {"40017", "\"{0}\" işlemi için güvenlik konfigürasyonu tanımlamadı."},
        {"40018", "Hizmet, veri kontrolünü yaratmak için herhangi bir operasyon açıklamıyor."},
        {"40019", "wsdl dosyası oluşturulamadı veya bulunamadı."},

    };

    /**
     * The constants mirror the keys one to one, and getString with any of them returns the Turkish
     * text above. A key found neither in this table nor in a parent bundle ends in
     * MissingResourceException.
     */
    public static final String MSGID_40000 = "40000";
    public static final String MSGID_40001 = "40001";
    public static final String MSGID_40002 = "40002";
    public static final String MSGID_40003 = "40003";
    public static final String MSGID_40004 = "40004";
    public static final String MSGID_40005 = "40005";
    public static final String MSGID_40006 = "40006";
    public static final String MSGID_40007 = "40007";
    public static final String MSGID_40008 = "40008";
    public static final String MSGID_40009 = "40009";
    public static final String MSGID_40010 = "40010";
    public static final String MSGID_40011 = "40011";
    public static final String MSGID_40012 = "40012";
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    public static final String MSGID_40019 = "40019";

}
