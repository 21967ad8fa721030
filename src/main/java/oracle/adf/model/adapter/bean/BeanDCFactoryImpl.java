/*
 * Creates bean data controls whose view definitions take their paging setup from accessor
 * metadata. createSession marks adapter parameters with SupportsAttrHintsOverride before the
 * inherited session creation, and createDataControl wraps the bean instance in an AdapterDCService
 * whose createViewDef picks an access mode per accessor and records it on the bean data control.
 */
package oracle.adf.model.adapter.bean;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControl;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adf.model.adapter.bean.annotation.AccessModeType;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.server.ViewDefImpl;

public class BeanDCFactoryImpl
  extends DataControlFactoryImpl
{

  public BeanDCFactoryImpl()
  {
  }

  public DataControl createSession(BindingContext ctx, String sName,
                                   Map appParams, Map cpxMetaData)
  {
    // Only AdapterDataControlDef metadata gets the flag, written into its parameter map in place
    // as the string "true".
    if (cpxMetaData instanceof AdapterDataControlDef)
    {
      Map params = ((AdapterDataControlDef)cpxMetaData).getParameters();
      params.put("SupportsAttrHintsOverride", Boolean.toString(true));
    }

    return super.createSession(ctx, sName, appParams, cpxMetaData);
  }

  protected DataControl createDataControl(String name, String def, 
                                          Object dcInstance, 
                                          AbstractDefinition dcDef)
  {

    // Throws ClassCastException unless dcInstance is a JavaBeanDataControl; the anonymous subclass
    // captures it to record paging types.
    final JavaBeanDataControl beandcImpl = ( JavaBeanDataControl )dcInstance;
    return new AdapterDCService(name, def, dcInstance, dcDef)
    {
      protected ViewDefImpl createViewDef(String strDefFullName, String vdName,
                                          StructureDef sd,
                                          AttributeDef[] fkAttrs, int vdKind)
      {
        // The view kind is always passed as 0, not vdKind.
        ViewDefImpl vd =
          super.createViewDef(strDefFullName, vdName, sd, fkAttrs,
                              0);
        if (sd instanceof AccessorDefImpl)
        {
          Map properties =
            ((AccessorDefImpl)sd).getAllProperties(null, null);
          Object o = properties.get("_SupportsPaging");
          // Paging applies only when _SupportsPaging is a String that parses as true,
          // case-insensitively: "TRUE" enables it, "yes" or Boolean.TRUE do not.
          if (o instanceof String && Boolean.parseBoolean((String)o))
          {
            // Prefer the accessor's declared access mode, else fall back to the data control's range paging support
            AccessModeType type = AccessModeType.SCROLLABLE;
            o =
 properties.get("AccessMode");
            if (o instanceof AccessModeType)
              type = (AccessModeType)o;
            else if (beandcImpl.supportsRangePaging())
              type = AccessModeType.RANGE_PAGING;
            // Only RANGE_PAGING changes the view definition's access mode.
            if (type == AccessModeType.RANGE_PAGING)
              vd.setAccessMode((byte)2);
            // Keyed by the structure name and full name joined with a dot.
            beandcImpl.setPagingType(sd.getName()+"."+sd.getFullName() , type);
          }
        }
        return vd;
      }
    };
  }
}
