/*
 * Supplies Thai message text for the commit and rollback error keys, stored as a static two-row
 * table of key and text returned by getContents.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_th extends CheckedListResourceBundle {

  static {
    // Prints only when diagnostics are on.
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    /**
     * Thai characters appear literally here, so the file must be compiled with its saved encoding
     * for these strings to come out intact.
     */
    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "ตัวควบคุมข้อมูลของตัวจองพื้นที่ไม่รองรับการคอมมิต"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "ตัวควบคุมข้อมูลของตัวจองพื้นที่ไม่รองรับการโรลแบ็ค"
        },

            };

    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
