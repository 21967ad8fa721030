/*
 * Supplies the Traditional Chinese (Taiwan) text of the web service data control's error messages
 * as a java.util.ListResourceBundle. The contents table uses the same twenty keys as the zh_CN
 * bundle, 40000 through 40019, so either locale resolves the same IDs. The MSGID_ constants repeat
 * those keys for lookups by name.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * getBundle selects this class for the zh_TW locale by its _zh_TW suffix. Keys missing here fall
 * back to the parent bundle that getBundle chains to it.
 */
public class WSDCResourceBundle_zh_TW extends ListResourceBundle
{

  /**
   * Reflective instantiation by getBundle needs this public no-argument constructor.
   */
  public WSDCResourceBundle_zh_TW()
  {
  }

  /**
   * ListResourceBundle reads this array once, on first use, and caches the pairs in its own lookup
   * table.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows are key and pattern pairs. In a pattern such as 40014, {0} takes the operation name and
   * {1} the reason. A duplicate key would leave only one of its messages reachable.
   */
  final static Object contents[][] = {
    {
      "40000",
       "發生內部錯誤,「Web 服務」呼叫失敗. "
      }
    , {
      "40001",
       "無法讀取位置在 \"{0}\" 的 WSDL 文件. 找不到 WSDL 文件."
    }
    , {
      "40002",
       "WSDL 文件無效, 原因如下  : {0}."
    }
    , {
      "40003",
       "無法建立描述資料, 原因如下 : {0}."
    }
    , {
      "40004",
       "在服務描述中找不到具 SOAP 連結的連接埠."
    }
    , {
      "40005",
       "參數 \"{0}\" 的值不可為空值. 必須提供有效的值, 才能建立 SOAP 要求訊息."
    }
    , {
      "40006",
       "「Web 服務」呼叫失敗. 目標 Web 服務中沒有作業 \"{0}\". "
      }
    , {
      "40007",
       "訊息傳送失敗. 無法連線服務端點 URL, 因此傳遞 SOAP 要求失敗."
    }
    , {
      "40008",
       "建立作業的 SOAP 要求時發生內部錯誤."
    }
    , {
      "40009",
       "處理 SOAP 回應時發生內部錯誤. "
      }
    , {
      "40010",
       "「Web 服務」呼叫失敗. 服務傳回 SOAP 錯誤與訊息: {0}."
    }
    , {
      "40011",
       "無法建立「資料控制項」結構的模型. 綱要中發生循環參照複雜類型 \"{0}\". "
      }
    , {
      "40012",
       "「Web 服務」呼叫失敗. 無法建立目標 Web 服務連線."
    }
    , {
      "40013",
       "不支援連接埠 \"{0}\", 原因如下: {1}."
    }
    , {
      "40014",
       "不支援作業 \"{0}\", 原因如下: {1}."
    }
    , {
      "40015",
       "無法建立綱要元素 \"{0}\" 的結構. 不支援元素的複雜類型定義."
    }
    , {
      "40016",
       "無法設定連接埠 \"{0}\" 的安全性."
    }
    , {
      "40017",
       "無法設定作業 \"{0}\" 的安全性."
    }
    , {
      "40018",
       "服務未描述任何建立資料控制項的作業."
    }
    , {
      "40019",
       "無法產生或找不到 wsdl 檔案."
    }
  };
  /**
   * These values must match the row keys exactly. A constant with no matching row makes getString
   * throw MissingResourceException unless a parent bundle has that key.
   */
  public final static String MSGID_40000 = "40000";
  public final static String MSGID_40001 = "40001";
  public final static String MSGID_40002 = "40002";
  public final static String MSGID_40003 = "40003";
  public final static String MSGID_40004 = "40004";
  public final static String MSGID_40005 = "40005";
  public final static String MSGID_40006 = "40006";
  public final static String MSGID_40007 = "40007";
  public final static String MSGID_40008 = "40008";
  public final static String MSGID_40009 = "40009";
  public final static String MSGID_40010 = "40010";
  public final static String MSGID_40011 = "40011";
  public final static String MSGID_40012 = "40012";
  public final static String MSGID_40013 = "40013";
  public final static String MSGID_40014 = "40014";
  public final static String MSGID_40015 = "40015";
  public final static String MSGID_40016 = "40016";
  public final static String MSGID_40017 = "40017";
  public final static String MSGID_40018 = "40018";
  public final static String MSGID_40019 = "40019";
}
