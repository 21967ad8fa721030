/*
 * Provides Romanian messages for the commit and rollback error keys, and a static two-row key/text
 * table is built once and returned by getContents.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_ro extends CheckedListResourceBundle {

  static {
    // Skipped entirely unless diagnostics are on, so normal loading prints nothing.
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  /**
   * Second key, paired with the rollback text below.
   */
  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    /**
     * Two rows; the trailing comma after the second is legal Java and adds no row.
     */
    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "Controlul de date substituent nu accept\u0103 Commit"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "Controlul de date substituent nu accept\u0103 Rollback"
        },

            };

    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
