package oracle.jbo.uicli.jui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JTable;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.uicli.controls.JUNavigationBar;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUCtrlRangeBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUShuttleModel;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The binding container of a Swing panel. It is set up from its page definition when the
 * panel binds ({@link #setup}); the panel's controls are then bound by binding name
 * ({@link #bindUIControl}, "region.binding" for a binding of a nested region): a list gets
 * a list model over a list binding, a button a button model that performs an action
 * binding, a table a model over a range binding.
 */
public class JUPanelBinding extends JUFormBinding implements JUShuttleModel {
  private String mPageDefName;
  private Object mPanel;
  private ApplicationModule mApplicationModule;
  private boolean mFindMode;
  private DCControlBinding mFocusBinding;
  private int mGeneratedNames;
  private final java.util.List<JUNavigationBar> mNavigationBars = new java.util.ArrayList<JUNavigationBar>();

  public JUPanelBinding() {
  }

  /**
   * Creates the binding of a panel whose bindings come from a page definition.
   */
  public JUPanelBinding(String pageDefName) {
    mPageDefName = pageDefName;
  }

  /**
   * Binds a panel: the container's bindings are made from the page definition (once), in
   * the binding context.
   *
   * @return this binding
   */
  public JUPanelBinding setup(BindingContext ctx, Object panel) {
    mPanel = panel;
    // The page definition is read only while the container has no definition yet. A second setup,
    // or a container a definition already built, only takes the new context. With no page
    // definition name and a null ctx, only the panel changes.
    if (getDef() == null && mPageDefName != null) {
      DCBindingContainerDef def = JUMetaObjectManager.getJUMom().findBindingContainerDef(mPageDefName);
      if (def == null) {
        throw new JboException("Page definition not found: " + mPageDefName);
      }
      // The definition fills this container's bindings under the definition's own name. The
      // context goes in through this call; setBindingContext is not called on this path.
      def.initBindingContainer(this, ctx, null, def.getName());
    } else if (ctx != null) {
      setBindingContext(ctx);
    }
    return this;
  }

  /**
   * Returns the bound panel, or null before {@link #setup}.
   */
  public Object getPanel() {
    return mPanel;
  }

  /**
   * Returns the control binding at a path ("binding" or "region.binding"), or null.
   */
  public DCControlBinding findCtrlValueBinding(String path) {
    DCBindingContainer bc = this;
    // A path with no dot is one part, looked up in this container. "r.b" finds region r, then b
    // inside it. Every part before the last must be an executable binding that is itself a binding
    // container, else the result is null. The path must not be null.
    String[] parts = path.split("\\.");
    for (int i = 0; i < parts.length - 1; i++) {
      Object region = bc.findExecutableBinding(parts[i]);
      if (!(region instanceof DCBindingContainer)) {
        return null;
      }
      bc = (DCBindingContainer)region;
    }
    return bc.findCtrlBinding(parts[parts.length - 1]);
  }

  /**
   * Binds a control to the binding at a path and returns the model the control is to use:
   * a list model (list binding), a button model (action binding), a table model (range
   * binding), or null.
   */
  public Object bindUIControl(String path, Object control) {
    final DCControlBinding binding = findCtrlValueBinding(path);
    if (binding == null) {
      throw new JboException("No binding " + path + " in " + getName());
    }
    // The control is set on the binding before any model is made, also for a binding that gets no
    // model (null return).
    binding.setControl(control);
    if (binding instanceof JUCtrlListBinding) {
      final JUCtrlListBinding list = (JUCtrlListBinding)binding;
      // The list model reads the binding's value list on every call, so it shows the current
      // values. It fires no change events of its own.
      return new AbstractListModel() {
        public int getSize() {
          return list.getValueList().length;
        }

        public Object getElementAt(int index) {
          return list.getValueList()[index];
        }
      };
    }
    // An action binding gets a model only when the control is a button; for other controls this
    // falls through to null.
    if (binding instanceof JUCtrlActionBinding && control instanceof AbstractButton) {
      final JUCtrlActionBinding action = (JUCtrlActionBinding)binding;
      DefaultButtonModel model = new DefaultButtonModel();
      model.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          action.execute();
        }
      });
      // The enabled state is taken once, when the control binds.
      model.setEnabled(action.isOperationEnabled());
      return model;
    }
    if (binding instanceof JUCtrlRangeBinding && control instanceof JTable) {
      JUCtrlRangeBinding range = (JUCtrlRangeBinding)binding;
      JUTableBinding table = new JUTableBinding((JTable)control, range.getDCIteratorBinding(), range.getAttributeNames());
      // The table binding is added to this container under its own name, or a generated one.
      addBindingWithCellEditor(table);
      return table;
    }
    return null;
  }

  /**
   * Tells every control binding that the rows were re-read.
   */
  public void refreshControl() {
    // Every element of the list is cast to DCControlBinding. Table and text field bindings
    // override updateValuesFromRows to show their rows again.
    for (Object b : getCtrlBindingList()) {
      ((DCControlBinding)b).updateValuesFromRows();
    }
  }

  /**
   * Adds an iterator binding (under its name, or a generated one).
   */
  public void addIterBinding(String name, DCIteratorBinding iter) {
    // Names are tried in order: the given name, the iterator's own, then a generated one. The
    // counter is shared with generated control names, so after "_ctrl0" the next generated
    // iterator name is "_iter1".
    String n = name != null ? name : iter.getName() != null ? iter.getName() : "_iter" + (mGeneratedNames++);
    addIteratorBinding(n, iter);
  }

  /**
   * Adds a control binding made in code (under its name, or a generated one).
   */
  public void addBindingWithCellEditor(DCControlBinding binding) {
    // Generated names use the same counter as iterator names, so no two generated names are equal.
    String n = binding.getName() != null ? binding.getName() : "_ctrl" + (mGeneratedNames++);
    addControlBinding(n, binding);
  }

  /**
   * Adds a navigation bar: it follows and sets find mode, and its iterator's rows are shown again
   * when it moves.
   */
  public void addNavigationBar(JUNavigationBar navBar) {
    mNavigationBars.add(navBar);
    // The bar is given this container. setFindMode asks every bar added here to update its
    // buttons, in the order they were added.
    navBar.setPanelBinding(this);
  }

  /**
   * Sets the application module the panel's rows come from.
   */
  public void setApplicationModule(ApplicationModule am) {
    mApplicationModule = am;
  }

  public ApplicationModule getApplicationModule() {
    return mApplicationModule;
  }

  /**
   * Turns find (query by example) mode on or off.
   */
  public void setFindMode(boolean findMode, boolean changeAttribAbilities) {
    // The flag is stored before the bars update, so a bar that reads isFindMode in updateButtons
    // sees the new value.
    mFindMode = findMode;
    for (JUNavigationBar bar : mNavigationBars) {
      bar.updateButtons();
    }
  }

  public boolean isFindMode() {
    return mFindMode;
  }

  /**
   * Records the control binding that has the focus.
   */
  public void focusGained(DCIteratorBinding iter, DCControlBinding binding, int attrIndex) {
    // Only the control binding is kept. Nothing here clears it when the focus is lost.
    mFocusBinding = binding;
  }

  /**
   * Returns the control binding that has the focus, or null.
   */
  public DCControlBinding getFocusBinding() {
    return mFocusBinding;
  }
}
