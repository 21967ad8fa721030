package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of a tree (or table) binding: its iterator binding and its type rules
 * ("TypeBindings", or {@code <nodeDefinition DefName="..">} children with AttrNames and
 * Accessors).
 */
public class JUCtrlHierDef extends DCControlBindingDef {
  private JUCtrlHierTypeBinding[] mTypeBindings = new JUCtrlHierTypeBinding[0];
  private boolean mCascadeRangeSize;
  private boolean mShareRegionBindingAmongNodes;

  public JUCtrlHierDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    Object tb = initValues.get("TypeBindings");
    // Only an array of rules is taken; any other value keeps the rules already set, empty by
    // default.
    if (tb instanceof JUCtrlHierTypeBinding[]) {
      mTypeBindings = (JUCtrlHierTypeBinding[])tb;
    }
  }

  public void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    List nodes = elem.getChildrenList("nodeDefinition");
    // Without nodeDefinition children the rules from init stay as they are.
    if (nodes != null && !nodes.isEmpty()) {
      List<JUCtrlHierTypeBinding> list = new ArrayList<JUCtrlHierTypeBinding>();
      for (Object o : nodes) {
        JUCtrlHierTypeBinding t = new JUCtrlHierTypeBinding();
        t.loadFromXML((DefElement)o);
        list.add(t);
      }
      // XML rules replace those from init entirely and keep document order, which is the order
      // findTypeBinding tries them in.
      mTypeBindings = list.toArray(new JUCtrlHierTypeBinding[list.size()]);
    }
  }

  public JUCtrlHierTypeBinding[] getTypeBindings() {
    return mTypeBindings;
  }

  /**
   * Sets whether child levels use the tree's range size.
   */
  public void setCasacadeRangeSize(boolean cascade) {
    mCascadeRangeSize = cascade;
  }

  public boolean isCascadeRangeSize() {
    return mCascadeRangeSize;
  }

  /**
   * Sets whether all nodes share one region binding.
   */
  public void setShareRegionBindingAmongNodes(boolean share) {
    mShareRegionBindingAmongNodes = share;
  }

  public boolean isShareRegionBindingAmongNodes() {
    return mShareRegionBindingAmongNodes;
  }

  protected DCControlBinding createControlBindingInstance(Object control, DCBindingContainer formBnd) {
    // The cast throws ClassCastException when the iterator binding found for this definition is
    // not a JUIteratorBinding.
    return new JUCtrlHierBinding(control, (JUIteratorBinding)getIterBinding(formBnd), getAttrNames(), getTypeBindings());
  }
}
