/*
 * Gives Swedish message text for the unsupported-commit and unsupported-rollback keys, stored in a
 * static key/text table that getContents returns.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_sv extends CheckedListResourceBundle {

  static {
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    /**
     * Unlike the escaped sibling files, these strings hold non-ASCII letters directly, so javac
     * must read this file with the encoding it was saved in or the text comes out garbled.
     */
    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "Platshållardatakontrollen hanterar inte Bekräfta"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "Platshållardatakontrollen hanterar inte Återställ"
        },

            };

    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
