/*
 * Supplies Russian texts for the two message keys reporting that commit and rollback are not
 * supported, as a resource bundle whose static key/text table getContents returns.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_ru extends CheckedListResourceBundle {

  static {
    // Runs once when the class is initialized, and with diagnostics off it does nothing.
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
          EXC_PHDC_COMMIT , "\u0423\u043F\u0440\u0430\u0432\u043B\u044F\u044E\u0449\u0438\u0439 \u044D\u043B\u0435\u043C\u0435\u043D\u0442 \u0434\u0430\u043D\u043D\u044B\u0445 \u0437\u0430\u043F\u043E\u043B\u043D\u0438\u0442\u0435\u043B\u044F \u043D\u0435 \u043F\u043E\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442 \u0444\u0438\u043A\u0441\u0430\u0446\u0438\u044E"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "\u0423\u043F\u0440\u0430\u0432\u043B\u044F\u044E\u0449\u0438\u0439 \u044D\u043B\u0435\u043C\u0435\u043D\u0442 \u0434\u0430\u043D\u043D\u044B\u0445 \u0437\u0430\u043F\u043E\u043B\u043D\u0438\u0442\u0435\u043B\u044F \u043D\u0435 \u043F\u043E\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442 \u043E\u0442\u043A\u0430\u0442"
        },

            };

    /**
     * Returns the same static array on every call, and no copy is made.
     */
    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
