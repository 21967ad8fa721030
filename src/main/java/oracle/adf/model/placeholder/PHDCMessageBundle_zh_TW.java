/*
 * Supplies message text for the zh_TW locale for the keys reporting unsupported commit and
 * rollback, held in a static table that getContents returns.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_zh_TW extends CheckedListResourceBundle {

  static {
    // Runs once per class load, printing only while diagnostics are on.
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "\u9810\u7559\u4F4D\u7F6E\u8CC7\u6599\u63A7\u5236\u9805\u4E0D\u652F\u63F4\u300C\u78BA\u8A8D\u300D"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "\u9810\u7559\u4F4D\u7F6E\u8CC7\u6599\u63A7\u5236\u9805\u4E0D\u652F\u63F4\u300C\u5012\u56DE\u300D"
        },

            };

    /**
     * Same array instance on every call.
     */
    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
