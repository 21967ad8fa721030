package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of a list binding. Init values: "id", "IterBinding", "AttrNames" (the
 * target attributes), "ListOperMode" (see {@link JUCtrlListBinding}), "ListIter" (the
 * iterator binding of the list rows), "ListAttrNames" (list attributes copied to the
 * target attributes), "ListDisplayAttrNames", "DerivedAttrNames", "NullValueFlag",
 * "StaticList" (static values).
 */
public class JUCtrlListDef extends DCControlBindingDef {
  private int mListOperMode;
  private String mListIterName;
  private String[] mListAttrNames;
  private String[] mListDisplayAttrNames;
  private String[] mDerivedAttrNames;
  private boolean mNullValueFlag;
  private Object[] mStaticList;

  public JUCtrlListDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    // Without "ListOperMode" the list sets the target attributes.
    mListOperMode = getInt(initValues, "ListOperMode", JUCtrlListBinding.LIST_OPER_SET_ATTRIBUTE);
    mListIterName = getString(initValues, "ListIter");
    mListAttrNames = getStringArray(initValues, "ListAttrNames");
    mListDisplayAttrNames = getStringArray(initValues, "ListDisplayAttrNames");
    mDerivedAttrNames = getStringArray(initValues, "DerivedAttrNames");
    mNullValueFlag = getBoolean(initValues, "NullValueFlag", false);
    Object stat = initValues.get("StaticList");
    // Only an Object[] counts as a static list; any other value, such as a List, leaves the list
    // over rows.
    mStaticList = stat instanceof Object[] ? (Object[])stat : null;
  }

  /**
   * Reads the element, and the list's own parts of it (see {@link #loadCustomDef}).
   */
  public void loadFromXML(DefElement elem) {
    // The list's own parts are read after the base element, so a ValueList in the XML wins over
    // the init values.
    super.loadFromXML(elem);
    loadCustomDef(elem);
  }

  /**
   * Reads the list's own parts of its element: static values from
   * {@code <ValueList><Item Value=".."/></ValueList>}.
   */
  public void loadCustomDef(DefElement elem) {
    // A null element or one with no "ValueList" child leaves the static list from init as it is.
    DefElement values = elem == null ? null : elem.findChildElement("ValueList");
    if (values != null) {
      List list = new ArrayList();
      for (Object o : values.getChildrenList("Item")) {
        list.add(((DefElement)o).getAttribute("Value"));
      }
      // Replaces any static list from init. An empty ValueList gives an empty array, not null, so
      // the binding is still a static list.
      mStaticList = list.toArray();
    }
  }

  public int getListOperMode() {
    return mListOperMode;
  }

  public String getListIterName() {
    return mListIterName;
  }

  public String[] getListAttrNames() {
    return mListAttrNames;
  }

  public String[] getListDisplayAttrNames() {
    return mListDisplayAttrNames;
  }

  public String[] getDerivedAttrNames() {
    return mDerivedAttrNames;
  }

  public boolean hasNullValue() {
    return mNullValueFlag;
  }

  /**
   * Returns the static values, or null for a list over rows.
   */
  public Object[] getStaticList() {
    return mStaticList;
  }

  /**
   * The binding is made with neither iterator nor attribute names. When a static list is set, its
   * rows are those values, not rows of "ListIter".
   */
  protected DCControlBinding createControlBindingInstance(Object control, DCBindingContainer formBnd) {
    JUCtrlListBinding b = new JUCtrlListBinding(control, null, null);
    if (mStaticList != null) {
      b.setStaticList(true);
      b.setValueList(mStaticList);
    }
    return b;
  }
}
