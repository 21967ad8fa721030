package oracle.jbo.uicli.binding;

/**
 * A tree binding: its root node's children are the rows in range of its iterator
 * binding; each node's children are the rows of the accessors its type rule names.
 */
public class JUCtrlHierBinding extends JUCtrlRangeBinding {
  private JUCtrlHierTypeBinding[] mTypeBindings;
  private boolean mDynamicAccessorTypes;

  public JUCtrlHierBinding(Object control, JUIteratorBinding iterBinding, String[] attrNames,
                           JUCtrlHierTypeBinding[] typeBindings) {
    super(control, iterBinding, attrNames);
    setTypeBindings(typeBindings);
  }

  protected void setTypeBindings(JUCtrlHierTypeBinding[] typeBindings) {
    // Null becomes an empty array so findTypeBinding can loop without a null check; no row then
    // matches any rule.
    mTypeBindings = typeBindings == null ? new JUCtrlHierTypeBinding[0] : typeBindings;
  }

  public JUCtrlHierTypeBinding[] getTypeBindings() {
    return mTypeBindings;
  }

  public boolean isDynamicallyGeneratingAccessorTypes() {
    return mDynamicAccessorTypes;
  }

  /**
   * Sets whether rows no type rule matches are shown with all their accessors.
   */
  public void setDynamicallyGeneratingAccessorTypes(boolean dynamic) {
    mDynamicAccessorTypes = dynamic;
  }

  /**
   * Returns the rule for a row, or null. A row of a view object also matches by the name its
   * view object keeps personalizations under (for a bean's rows, the bean's class).
   */
  public JUCtrlHierTypeBinding findTypeBinding(oracle.jbo.Row row) {
    oracle.jbo.StructureDef sd = row == null ? null : row.getStructureDef();
    if (sd == null) {
      return null;
    }
    // Only view objects have a personalization name; for other structures persName stays null.
    String persName = sd instanceof oracle.jbo.ViewObject ? ((oracle.jbo.ViewObject)sd).getFullNameForPersDef() : null;
    for (JUCtrlHierTypeBinding t : mTypeBindings) {
      // Rules are tried in order and the first match wins; a rule without DefName matches every
      // row, so it shadows any rule after it.
      if (t.matches(sd.getDefName(), sd.getDefFullName()) || t.matches(null, persName)) {
        return t;
      }
    }
    return null;
  }

  /**
   * Returns the root node (no row).
   */
  public JUCtrlHierNodeBinding getRootNodeBinding() {
    // A new node on each call; nodes are not cached.
    return new JUCtrlHierNodeBinding(this, null, null);
  }
}
