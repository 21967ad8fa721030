package oracle.adf.model.bc4j.meta;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.ComponentObject;
import oracle.jbo.ViewObject;

/**
 * The definition of a business-component data control: its root structure is the data
 * control's application module. Components are found again by path on each call, so the
 * definitions follow the application module the data control currently holds.
 */
public class DataControlDefinitionImpl extends AbstractNamedDefinition implements DataControlDefinition {
  private final DCJboDataControl mDataControl;
  private StructureDefinitionImpl mStructure;

  /**
   * Creates the definition of a data control.
   */
  public DataControlDefinitionImpl(DCJboDataControl dataControl) {
    mDataControl = dataControl;
    // The data control definition is its own owner, so the definitions below reach it through the
    // same field.
    mDataControlDef = this;
    mName = dataControl.getName();
    // The full name is fixed to the name, so it never depends on a parent.
    mFullName = mName;
  }

  /**
   * Returns the data control described.
   */
  public DCJboDataControl getDataControl() {
    return mDataControl;
  }

  public int getDefinitionType() {
    return TYPE_DATACONTROL;
  }

  /**
   * Returns the structure of the root application module.
   */
  public StructureDefinition getStructure() {
    if (mStructure == null) {
      // With both paths null the root structure stands for the application module itself.
      mStructure = new StructureDefinitionImpl(this, null, null);
    }
    return mStructure;
  }

  /**
   * Finds a component of the data control's application module.
   *
   * @param componentPath dotted path of a view object instance under the root application
   *        module; null for the root application module
   * @param accessorPath dotted path of accessor attributes from that component, or null
   * @return the component (application module or view object), or null
   */
  Object findComponent(String componentPath, String accessorPath) {
    ApplicationModule am = mDataControl.getApplicationModule();
    // The data control may not hold an application module at this point; nothing can be found
    // then.
    if (am == null) {
      return null;
    }
    ComponentObject comp = am;
    if (componentPath != null) {
      comp = am.findViewObject(componentPath);
    }
    // Accessor paths are followed only from a view object; otherwise the component is returned as
    // found, which is null for an unknown view object.
    if (accessorPath == null || !(comp instanceof ViewObject)) {
      return comp;
    }
    ViewObject vo = (ViewObject)comp;
    // Example: "Emps.Dept" follows the Emps accessor of the view object, then Dept on the
    // resulting view object; any missing step gives null.
    for (String accName : accessorPath.split("\\.")) {
      AttributeDef accDef = vo.findAttributeDef(accName);
      if (accDef == null) {
        return null;
      }
      vo = accDef.getAccessorVO(vo);
      if (vo == null) {
        return null;
      }
    }
    return vo;
  }
}
