/*
 * Holds the Brazilian Portuguese messages for the same two keys, commit and rollback not
 * supported, served through getContents as rows of key and text.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_pt_BR extends CheckedListResourceBundle {

  static {
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    /**
     * The key value, not the constant name, is what a lookup matches, so it must stay identical
     * across locale classes.
     */
    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "O controle de dados de espa\u00E7o n\u00E3o suporta commit"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "O controle de dados de espa\u00E7o n\u00E3o suporta Rollback"
        },

            };

    /**
     * Hands back the static array itself, so changing its contents would affect every later
     * lookup.
     */
    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
