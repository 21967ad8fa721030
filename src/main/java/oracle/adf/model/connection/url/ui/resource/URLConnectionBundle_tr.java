/*
 * Turkish resource bundle for the URL connection screens. getContents returns a fixed array that
 * the ArrayResourceBundle base reads by position.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_tr extends ArrayResourceBundle {
   private static final String nullString = "(null)";
   /**
    * Each constant is the position of its text in contents, so adding a key means appending both a
    * constant and an array entry at the same index.
    */
   public static final int namePanelTitle = 0;
   public static final int namePanelInstrcution = 1;
   public static final int authPanelTitle = 2;
   public static final int authPanelInstruction = 3;
   public static final int urlPrompt = 4;
   public static final int namePrompt = 5;
   public static final int authPrompt = 6;
   public static final int usernamePrompt = 7;
   public static final int passwordPrompt = 8;
   public static final int realmPrompt = 9;
   public static final int hostPrompt = 10;
   public static final int portPrompt = 11;

   protected Object[] getContents() {
      return contents;
   }

   /**
    * The ampersand in each prompt comes before the mnemonic letter, for example the A of the
    * connection name prompt.
    */
   private static final Object[] contents = new Object[]{"Bağlantı Detayları", "Bu bağlantı için benzersiz bir ad ve URL uç noktasını girin", "Yetki Doğrulama Detayları", "Bu bağlantı için Yetki Doğrulama detaylarını girin.", "&URL'yi girin:", "Bağlantı &Adı:", "Yetki Doğrulama &Türünü Belirle:", "&Kullanıcı Adı:", "&Parola:", "&Adlandırılmış Alan:", "Proxy &Ana Bilgisayarını Belirle:", "Proxy &Bağlantı noktasını Belirle:"};
}
