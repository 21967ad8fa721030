package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainerReferenceDef;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCDefFactory;
import oracle.jbo.uicli.jui.JUShuttlePanelDef;

/**
 * Creates the client binding definitions by page definition element name (or control
 * type): pageDefinition (DCPanel), searchRegion (a region whose "Customizer" attribute
 * names its customizer), shuttleRegion; page (a nested page definition); iterator (DCIterator),
 * methodIterator, accessorIterator; action, methodAction (DCAction); list (DCListSingleSel,
 * DCComboBox, ...); tree, table (DCTree, DCSearch); attributeValues (DCTextField, ...).
 */
public class JUBindingDefFactoryImpl implements DCDefFactory {
  /**
   * When executables are refreshed by default.
   */
  public enum ExecutableRefreshFlag {
    /** When the page is prepared. */
    DEFAULT,
    /** Only when first used. */
    DEFERRED,
    /** On every page phase. */
    ALWAYS
  }

  public JUBindingDefFactoryImpl() {
  }

  public DCDefBase createControlDef(String subType) {
    DCDefBase def = createDef(subType);
    if (def != null) {
      // The sub type is set only on a created definition. A null or unknown type returns null.
      def.setSubType(subType);
    }
    return def;
  }

  private DCDefBase createDef(String subType) {
    // This check is needed because a switch on a null String throws NullPointerException.
    if (subType == null) {
      return null;
    }
    switch (subType) {
      case "pageDefinition":
      case "DCPanel":
      case "DCQuery":
        return new JUFormDef();
      case "searchRegion":
        // the region element names its customizer ("Customizer")
        return new JUFormDef();
      case "shuttleRegion":
        return new JUShuttlePanelDef();
      case "page":
        return new DCBindingContainerReferenceDef();
      case "iterator":
      case "DCIterator":
        return new JUIteratorDef();
      case "methodIterator":
        return new JUMethodIteratorDef();
      case "accessorIterator":
        return new JUAccessorIteratorDef();
      case "action":
      case "methodAction":
      case "DCAction":
      case "DCMethod":
        return new JUCtrlActionDef();
      case "list":
      case "listOfValues":
      case "DCListSingleSel":
      case "DCComboBox":
      case "DCButtonGroup":
      case "DCNavigationList":
        return new JUCtrlListDef();
      case "tree":
      case "table":
      case "DCTree":
      case "DCTable":
      case "DCSearch":
        // Creation goes through createTreeBindingDef, so a subclass can supply its own definition
        // for the tree, table and search types.
        return createTreeBindingDef();
      case "attributeValues":
      case "DCTextField":
      case "DCLabel":
      case "DCCheckBox":
      case "DCButton":
        return new JUCtrlValueDef();
      // An unknown type gives null, which is left to the caller.
      default:
        return null;
    }
  }

  /**
   * Creates the definition of a tree binding.
   */
  protected JUCtrlHierDef createTreeBindingDef() {
    return new JUCtrlHierDef();
  }

  /**
   * Returns when executables are refreshed by default.
   */
  public ExecutableRefreshFlag getExecutableRefreshDefault() {
    return ExecutableRefreshFlag.DEFAULT;
  }

  /**
   * Returns true when executing an iterator must not move it to its first row.
   */
  public boolean disableForceIterToFirst() {
    return false;
  }
}
