package oracle.jbo.uicli.jui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.adf.model.binding.DCControlBinding;

/*
 * A global listener to work with a panel binding to cover
 * all focus changes when active tab is changed.
 * When active tab is changed, a focus change event will never
 * be raised. Thus we have to register a change listener
 * on all tab panes to make the DC layer to accurately cursor
 * the right rowset.
 *
 *  Usage:
 *    Register this listener on a parent container of a JPanelBinding.
 *  All tabbed panes under any levels under this container will be
 *  covered automatically.
 *
 *  Register and Un-register a tabbed pane listener on a given container
 *
 */
public final class JUTabbedPaneListener
     implements ChangeListener, ContainerListener {
  
  /**
   * Register a tabbed pane listener in a given container
   * 
   * @param panelBinding panel binding
   * @param component where this listener live in
   */
  public static void registerContainer(JUPanelBinding panelBinding, 
                                       Object component) {
    // Anything that is not a Container cannot hold a tabbed pane, so the call does nothing.
    if (!(component instanceof Container)) {
      return;
    }
    
    ContainerListener listener = new JUTabbedPaneListener(panelBinding, 
                                                          (Container)component);
    // Children of a frame or dialog are added to its content pane, so additions are watched there
    // rather than on the window itself.
    if (component instanceof RootPaneContainer) {
      ((RootPaneContainer)component).getContentPane().addContainerListener(listener);
    } 
    else {
      ((Container)component).addContainerListener(listener);
    }
  }

  /**
   * Unregister a tabbed pane listener in a given container
   * @param component where this listener live in
   */
  public static void unregisterContainer(Container component) {
    // Only listeners attached to this exact container are removed; those added to nested panels
    // and tab panes stay registered.
    ContainerListener[] listeners = component.getContainerListeners();
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] instanceof JUTabbedPaneListener) {
        component.removeContainerListener(listeners[i]);
      }
    }
  }
  
  private JUPanelBinding panelBinding;
  
  /**
   * The constructor scans the children that already exist, because componentAdded only reports
   * later additions.
   */
  private JUTabbedPaneListener(JUPanelBinding panelBinding, Container component) {
    this.panelBinding = panelBinding;
    checkComponents(component);
  }

  /**
   * Called when a new component is added to the container.
   * When a new component gets added to a container, we need
   * to check if this new component contains a tabbed pane
   * component.
   * 
   * @param event
   */
  public void componentAdded(ContainerEvent event) {
    checkComponent(event.getComponent());
  }


  /**
   * Removals are ignored, so listeners stay on panels and tab panes taken out of the tree.
   */
  public void componentRemoved(ContainerEvent event) {
    
  }

  /**
   * Check if a given component is a tabbed pane, if it is
   * a tabbed pane, register a change listener on a tabbed
   * pane. For any non top level components, like JPanel,
   * make recursive call when container listener are registered.
   * @param component
   */
  private void checkComponent(Component component) {
    if (component instanceof JTabbedPane) {
      registerTabPane((JTabbedPane)component);
    }
    // Only JPanel children are searched further; tabbed panes inside other container types are not
    // found.
    if (component instanceof JPanel) {
      //  if the new component is a JPanel,
      //  register the component itself plus recursively
      //  check its children
      Container container = (Container)component;
      checkComponents(container);
      //  avoid to double register
      container.removeContainerListener(this);
      container.addContainerListener(this);
    }

  }
  
  /**
   * Check if any sub component of a container is a tab pane.
   * @param container
   */
  private void checkComponents(final Container container) {
    //  To protect the code against multi threads check,
    //  make sure the parent container is event dispathced
    //  before we can checked if it has a Tab Pane as its
    //  sub component and register to it.
    Runnable codeBlock = new Runnable() {
      public void run() {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
          checkComponent(components[i]);
        }
      }
    };
    // On the event thread the scan runs at once. From any other thread it is queued, so the
    // constructor returns before any tab pane is registered.
    if (SwingUtilities.isEventDispatchThread()) {
      codeBlock.run();
    } 
    else {
      SwingUtilities.invokeLater(codeBlock);
    }
  }
  
  /**
   * Removing before adding stops repeated scans from registering twice, which would run
   * stateChanged twice per tab switch.
   */
  private void registerTabPane(JTabbedPane tabPane) {
    //  remove the listener first
    tabPane.removeChangeListener(this);
    //  then add the listener
    tabPane.addChangeListener(this);
  }
  
  public void stateChanged(ChangeEvent event) {
    JTabbedPane tabPane = (JTabbedPane)event.getSource();
    // This is null when the pane has no tabs, and touch then returns without action.
    Component selectedTab = tabPane.getSelectedComponent();
    Iterator iter = panelBinding.getControlBindings().iterator();
    while (iter.hasNext()) {
      DCControlBinding binding = (DCControlBinding)iter.next();
      touch(binding, selectedTab);
    }
  }
  
  private void touch(DCControlBinding binding, Component selectedTab) {
    Object control = binding.getControl();
    if (control == null || selectedTab == null || 
        !(control instanceof Component)) {
      return;
    }
    Component component = (Component)control;
    // Walk up the parent chain so that only bindings whose control sits somewhere inside the
    // selected tab get focus.
    while (component != null && !component.equals(selectedTab)) {
      component = component.getParent();
    }
    
    if (component != null) {
      // Runs once for each matching binding, in the order returned by getControlBindings.
      panelBinding.focusGained(binding.getDCIteratorBinding(), binding, -1);
    }
  }
}
