/*
 * Supplies Portuguese text for two message keys, an unsupported commit and an unsupported
 * rollback, as a list resource bundle whose static table getContents returns.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_pt extends CheckedListResourceBundle {

  static {
    // Runs once at class initialization and prints only while diagnostics are on.
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    /**
     * Each row pairs a key with its text, and the keys match those of the sibling locale classes.
     */
    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "O controlo de dados do reposit\u00F3rio de valores n\u00E3o suporta Confirma\u00E7\u00E3o"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "O controlo de dados do reposit\u00F3rio de valores n\u00E3o suporta Anula\u00E7\u00E3o"
        },

            };

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
