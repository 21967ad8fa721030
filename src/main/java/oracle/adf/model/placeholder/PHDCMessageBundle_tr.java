/*
 * Provides Turkish text for the two message keys that report commit and rollback as unsupported,
 * as a list resource bundle built on a static table.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_tr extends CheckedListResourceBundle {

  static {
    // Class-initialization hook, silent unless diagnostics are on.
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  /**
   * Key for the rollback message, and its value must match the other locale classes.
   */
  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "Yer tutucu veri kontrol\u00FC, Kaydet i\u015Flemini desteklemiyor"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "Yer tutucu veri kontrol\u00FC, Geri Al i\u015Flemini desteklemiyor"
        },

            };

    /**
     * Returns the static table itself on every call, without copying.
     */
    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
