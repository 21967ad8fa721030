/*
 * Holds Slovak message text for the keys raised when commit or rollback is requested and not
 * supported, exposed as a list resource bundle through getContents.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_sk extends CheckedListResourceBundle {

  static {
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    /**
     * Same key value as in each other locale class shown, which is what lets one key resolve per
     * locale.
     */
    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "Z\u00E1stupn\u00FD d\u00E1tov\u00FD ovl\u00E1dac\u00ED prvok nepodporuje oper\u00E1ciu Potvrdi\u0165"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "Z\u00E1stupn\u00FD d\u00E1tov\u00FD ovl\u00E1dac\u00ED prvok nepodporuje oper\u00E1ciu Rollback"
        },

            };

    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
