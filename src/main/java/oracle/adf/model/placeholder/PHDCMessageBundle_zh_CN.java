/*
 * Holds the zh_CN locale messages for the commit and rollback not-supported keys, and getContents
 * serves them from one static key/text table.
 */
package oracle.adf.model.placeholder;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class PHDCMessageBundle_zh_CN extends CheckedListResourceBundle {

  static {
    if (Diagnostic.isOn())
        Diagnostic.println("PHDCMessageBundle (language base) being initialized");
  }

    /**
     * Key values are shared with every sibling locale class so lookups line up.
     */
    public static final String EXC_PHDC_COMMIT =
                                                   "168431"; // 'The placeholder datacontrol does not support Commit';

  public static final String EXC_PHDC_ROLLBACK =
                                                   "168432"; // 'The placeholder datacontrol does not support Rollback';


    /**
     * Each text keeps the literal word datacontrol between escaped characters, and javac decodes
     * the escapes before compiling.
     */
    static final private Object[][] sMessageStrings =
    { 
        { 
          EXC_PHDC_COMMIT , "\u5360\u4F4D\u7B26 datacontrol \u4E0D\u652F\u6301\u63D0\u4EA4"
        }, 
        { 
            EXC_PHDC_ROLLBACK , "\u5360\u4F4D\u7B26 datacontrol \u4E0D\u652F\u6301\u56DE\u9000"
        },

            };

    @Override
    public Object[][] getContents() { return sMessageStrings; }


}
