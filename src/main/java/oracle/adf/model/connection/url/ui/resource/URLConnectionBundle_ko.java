/*
 * Korean resource bundle of labels and prompts for the URL connection screens, looked up by the
 * integer keys below.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_ko extends ArrayResourceBundle {
   private static final String nullString = "(null)";
   /**
    * Each key is an index into contents, so the array order must match these constants exactly,
    * from 0 to 11.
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
    * Twelve entries, one per key; an ampersand marks the mnemonic character in a prompt.
    */
   private static final Object[] contents = new Object[]{"접속 세부정보", "이 접속에 대한 고유 이름 및 URL 끝점을 입력하십시오.", "인증 세부정보", "이 접속에 대한 인증 세부정보를 입력하십시오.", "URL 입력(&U):", "접속 이름(&N):", "인증 유형 지정(&T):", "사용자 이름(&U):", "비밀번호(&P):", "영역(&R):", "프록시 호스트 제공(&H):", "프록시 포트 제공(&P):"};
}
