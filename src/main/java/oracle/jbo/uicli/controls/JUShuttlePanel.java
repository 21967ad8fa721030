/*
 * Builds a two-list shuttle control that moves entries between an available list and a selected
 * list, with optional reorder buttons and a cancel button, all driven by control bindings found
 * under the region name in a panel binding. setModel stores the binding and region, then runs
 * jbInit. jbInit reads the region's panel definition, creates the labels and buttons it allows,
 * binds the lists and buttons to "region.AvailableList", "region.SelectedList" and
 * "region.<action>", and wires listeners. Those listeners keep each button's enabled state in step
 * with list selection and contents, and outside listeners observe selection-changing actions
 * through one shared forwarding listener.
 */
package oracle.jbo.uicli.controls;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlActionBindingAdapter;
import oracle.jbo.uicli.binding.JUCtrlActionBindingEvent;
import oracle.jbo.uicli.binding.JUCtrlActionBindingListener;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUShuttleModel;
import oracle.jbo.uicli.jui.JUPanelBinding;
import oracle.jbo.uicli.jui.JUShuttlePanelDef;

public class JUShuttlePanel extends JPanel implements JUPanel {

	private static final long serialVersionUID = -4258263492277671752L;
	
	/**
	 * Pixel sizes used by componentResized: each button column is BUTTON_WIDTH plus two MARGINs,
	 * 60 pixels, and the list height leaves room for a LABEL_HEIGHT label, a BUTTON_HEIGHT action
	 * row and V_MARGIN.
	 */
	private static final int MARGIN = 5;
	private static final int V_MARGIN = 5;
	private static final int LABEL_HEIGHT = 20;
	private static final int BUTTON_WIDTH = 50;

	private static final int BUTTON_HEIGHT = 25;

	/**
	 * getActionName is both the button's component name and the name of the region's control
	 * binding it binds to; modifiesSelection picks the bindings that get the shared forwarding
	 * listener, so the four move actions are never reported to outside listeners.
	 */
	protected enum ActionType {
		SELECT {
			@Override String getActionName() {
				return "Select";
			}
			@Override boolean modifiesSelection() {
				return true;
			}
		},
		SELECT_ALL {
			@Override String getActionName() {
				return "SelectAll";
			}
			@Override boolean modifiesSelection() {
				return true;
			}
		},
		UNSELECT {
			@Override String getActionName() {
				return "UnSelect";
			}
			@Override boolean modifiesSelection() {
				return true;
			}
		},
		UNSELECT_ALL {
			@Override String getActionName() {
				return "UnSelectAll";
			}
			@Override boolean modifiesSelection() {
				return true;
			}
		},
		MOVE_TOP {
			@Override String getActionName() {
				return "MoveToTop";
			}
			@Override boolean modifiesSelection() {
				return false;
			}
		},
		MOVE_UP {
			@Override String getActionName() {
				return "MoveUp";
			}
			@Override boolean modifiesSelection() {
				return false;
			}
		},
		MOVE_DOWN {
			@Override String getActionName() {
				return "MoveDown";
			}
			@Override boolean modifiesSelection() {
				return false;
			}
		},
		MOVE_BOTTOM {
			@Override String getActionName() {
				return "MoveToBottom";
			}
			@Override boolean modifiesSelection() {
				return false;
			}
		},
		CANCEL {
			@Override String getActionName() {
				return "Cancel";
			}
			@Override boolean modifiesSelection() {
				return true;
			}
		};
		abstract String getActionName();
		abstract boolean modifiesSelection();
	}
	
	/**
	 * The suffix that, after the region name and a dot, names each list's control binding, so the
	 * available list binds to "<region>.AvailableList".
	 */
	protected enum ListType {
		AVAILABLE {
			@Override String getName() {
				return "AvailableList";
			}
		},
		SELECTED {
			@Override String getName() {
				return "SelectedList";
			}
		};
		abstract String getName();
	}
	
	private static final Dimension buttonDimension = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
	/**
	 * Two buttons wide and four high, 100 by 100 pixels; componentResized does no layout below
	 * this size.
	 */
	private static final Dimension minimumDimension = new Dimension(buttonDimension.width*2, buttonDimension.height*4);
	
	private JUPanelBinding panelBinding = null;
	private JScrollPane scrollAvailable = new JScrollPane();
	private JScrollPane scrollSelected = new JScrollPane();
	private JList listAvailable = new JList();
	private JList listSelected = new JList();
	private JLabel labelAvailable;
	private JLabel labelSelected;
	private JPanel movePanel = new JPanel();
	private JPanel sortPanel = new JPanel();
	private JPanel actionPanel = new JPanel();
	/**
	 * Filled by initButton; an action the definition hides has no entry, so each lookup checks for
	 * null.
	 */
	private HashMap<ActionType, JButton> buttons = new HashMap<ActionType, JButton>();
	/**
	 * Null until the first addActionBindingListener call, and set back to null when the last
	 * listener is removed.
	 */
	private ArrayList<JUCtrlActionBindingListener> listeners = null;
	/**
	 * The single forwarding listener added to the selection-changing action bindings on behalf of
	 * everything in listeners.
	 */
	private JUCtrlActionBindingListener listener = null;
	private JUShuttlePanelDef def = null;
	private String regionName;

	/**
	 * Constructor for JUShuttlePanel
	 */
	public JUShuttlePanel() {
	}

	/**
	 * Constructor for JUShuttlePanel.
	 * 
	 * @param panelBinding
	 * @param regionName
	 */
	public JUShuttlePanel(JUPanelBinding panelBinding, String regionName) {
		this.regionName = regionName;
		this.panelBinding = panelBinding;
	}

	/**
	 * Constructor for JUShuttlePanel.
	 * 
	 * @param pageDef
	 * @param regionName
	 */
	public JUShuttlePanel(String pageDef, String regionName) {
		this(new JUPanelBinding(pageDef), regionName);
	}

	/**
	 * Needs the panel binding and region name already set, since it looks up the region's binding
	 * container at once. The definition is read first because createLabel and initButton consult
	 * it, and a null definition shows every button. Buttons must exist before binding and listener
	 * registration, which look them up in buttons. The closing componentResized call replaces the
	 * fixed starting bounds with the computed layout, since 400 by 300 is above the minimum.
	 */
	public void jbInit() throws Exception { 
		setLayout(null);
		setSize(new Dimension(400, 300));
		setMinimumSize(minimumDimension);
		listAvailable.setBounds(new Rectangle(10, 75, 125, 200));
		listSelected.setBounds(new Rectangle(240, 75, 125, 200));

		DCBindingContainer regionBinding = (DCBindingContainer) panelBinding.findExecutableBinding(regionName);
		def = (JUShuttlePanelDef) regionBinding.getDef();

		labelAvailable = createLabel(ListType.AVAILABLE);
		labelSelected = createLabel(ListType.SELECTED);
	
		movePanel.setBounds(new Rectangle(150, 75, 60, 200));
		sortPanel.setBounds(new Rectangle(375, 75, 55, 200));
		actionPanel.setBounds(new Rectangle(10, 280, 300, 50));
	
		// Only SELECT_ALL and CANCEL start enabled; the list and data listeners enable the others
		// as selections and contents change.
		initButton(ActionType.SELECT, ">", movePanel, false);
		if (def == null || def.getShowSelectAll()) {
			initButton(ActionType.SELECT_ALL, ">>", movePanel, true );
		}
		initButton(ActionType.UNSELECT, "<", movePanel, false);
		if (def == null || def.getShowSelectAll()) {
			initButton(ActionType.UNSELECT_ALL, "<<", movePanel, false);
		}
	
		if (def == null || def.getShowMove()) {
			initButton(ActionType.MOVE_TOP, "^^", sortPanel, false);
			initButton(ActionType.MOVE_UP, "^", sortPanel, false);
			initButton(ActionType.MOVE_DOWN, "v", sortPanel, false);
			initButton(ActionType.MOVE_BOTTOM, "vv", sortPanel, false);
		}
		
		initButton(ActionType.CANCEL, "Cancel", actionPanel, true);

		add(sortPanel, null);
		add(movePanel, null);
		add(actionPanel, null);
		initScroll(scrollAvailable, listAvailable);
		initScroll(scrollSelected, listSelected);

		bindShuttleRegion();
		registerListListeners();
		registerComponentListener();
		registerWindowListener();
		componentResized();
	}

	/**
	 * Overridable factory for the bare button, sized to buttonDimension and already added to its
	 * container; initButton then applies the definition's name, label, tooltip and icon.
	 */
	protected  JButton createButton(ActionType buttonType, String label, JPanel container, boolean isEnabled) {
		JButton button = new JButton();
		button.setPreferredSize(buttonDimension);
		button.setText(label);
		button.setEnabled(isEnabled);
		container.add(button, null);
		return button;
	}

	protected JLabel createLabel(ListType listType) {
		JLabel label = new JLabel();
		
		// The available label sits over the left list and the selected label over the right;
		// without a definition both are empty.
		if (listType.equals(ListType.AVAILABLE)) {
			label.setText(def == null ? "" : def.getAvailableLabel());
			label.setBounds(new Rectangle(10, 25, 125, 30));
		} else {
			label.setText(def == null ? "" : def.getSelectedLabel());
			label.setBounds(new Rectangle(240, 25, 125, 30));
		}
		add(label, null);
		
		return label;
	}

	/* (non-Javadoc)
	 * @see oracle.jbo.uicli.controls.JUPanel#getPanelBinding()
	 */
	public final JUPanelBinding getPanelBinding() {
		return panelBinding;
	}

	/**
	 * Method getAvailableListBinding.
	 * 
	 * @return JUCtrlListBinding
	 */
	public final JUCtrlListBinding getAvailableListBinding() {
		return (JUCtrlListBinding) panelBinding.findCtrlValueBinding(regionName+"."+ListType.AVAILABLE.getName());
	}

	/**
	 * Method getSelectedListBinding.
	 * 
	 * @return JUCtrlListBinding
	 */
	public final JUCtrlListBinding getSelectedListBinding() {
		return (JUCtrlListBinding) panelBinding.findCtrlValueBinding(regionName+"."+ListType.SELECTED.getName());
	}
	
	/**
	 * Method addActionBindingListener.
	 * 
	 * @param listener
	 *            JUCtrlActionBindingListener
	 */
	public final void addActionBindingListener(JUCtrlActionBindingListener listener) {
		// The first registration creates the forwarding listener and adds it to every
		// selection-changing action binding; later calls only join the list. Before-events reach
		// listeners at once, inside the binding's call, while after-events are queued onto the
		// Swing event thread and fanned out there by afterActionPerformed.
		if (listeners == null) {
			listeners = new ArrayList<JUCtrlActionBindingListener>();
			this.listener = new JUCtrlActionBindingListener() {
				public void beforeActionPerformed(JUCtrlActionBindingEvent ev) {
					for (JUCtrlActionBindingListener l : listeners) {
						l.beforeActionPerformed(ev);
					}
				}
				public void afterActionPerformed(final JUCtrlActionBindingEvent ev) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JUShuttlePanel.this.afterActionPerformed(ev);
						}
					});
				}
			};
			addActionBindingListener();
		}
		listeners.add(listener);
	}

	/**
	 * The scroll pane takes the list's starting bounds, and it is the scroll pane, not the list,
	 * that componentResized later moves.
	 */
	private void initScroll(JScrollPane scroll, JList list) {
		scroll.getViewport().add(list, null);
		scroll.setBounds(list.getBounds());
		add(scroll, null);
	}

	private void initButton(ActionType buttonType, String label, JPanel container, boolean isEnabled) {
		JUShuttlePanelDef.JUShuttlePanelButtonDef buttonDef = def == null ? null : def.getShuttlePanelButtonDef(buttonType.getActionName());
		
		JButton button = createButton(buttonType, label, container, isEnabled);

		button.setName(buttonType.getActionName());
		if (buttonDef == null) {
			buttons.put(buttonType, button);
			return;
		}
		// Without its own tooltip, the definition's label doubles as the tooltip.
		button.setToolTipText(buttonDef.hasTooltip() ? buttonDef.getTooltip() : buttonDef.getLabel());
		
		if (buttonDef.hasLabel()) {
			button.setText(buttonDef.getLabel());
		}
		
		// The icon name is resolved as a resource relative to this class. On success the text is
		// cleared so only the icon shows; any failure is logged and leaves the text as it was.
		if (buttonDef.hasIconName()) {
			try {
				String imageName = buttonDef.getIconName();
				URL imgURL = getClass().getResource(imageName);
				ImageIcon icon = new ImageIcon(imgURL);
				button.setIcon(icon);
				button.setText(null);
			} catch (Throwable t) {
				Diagnostic.println("could not find image for " + button.getName() + " [" + buttonDef.getIconName() + "]");
			}
		}
		
		buttons.put(buttonType, button);
	}

	/**
	 * Runs on the Swing event thread, queued by the forwarding listener, and passes the
	 * after-event to each registered listener in list order.
	 */
	private void afterActionPerformed(JUCtrlActionBindingEvent ev) {
		for (JUCtrlActionBindingListener l : listeners) {
			l.afterActionPerformed(ev);
		}
	}

	/**
	 * SELECT, SELECT_ALL, UNSELECT, UNSELECT_ALL and CANCEL are the five selection-changing
	 * actions, and each lookup expects the region to hold that binding.
	 */
	private void addActionBindingListener() {
		for (ActionType type : ActionType.values()) {
			if (type.modifiesSelection()) {
				getActionBinding(type).addActionBindingListener(listener);
			}
		}
	}

	/**
	 * Method removeActionBindingListener.
	 * 
	 * @param listener
	 *            JUCtrlActionBindingListener
	 */
	public final void removeActionBindingListener(
			JUCtrlActionBindingListener listener) {
		// Removing an unknown listener has no effect. Removing the last one detaches the
		// forwarding listener from the action bindings, and a later add builds a fresh one.
		if (listeners != null) {
			listeners.remove(listener);
			if (this.listener != null && listeners.size() == 0) {
				removeActionBindingListener();
				listeners = null;
			}
		}
	}

	private void removeActionBindingListener() {
		for (ActionType type : ActionType.values()) {
			if (type.modifiesSelection()) {
				getActionBinding(type).removeActionBindingListener(listener);
			}
		}
	}
	
	public void setModel(JUPanelBinding panelBinding, String regionName) {
		setModel(panelBinding.getBindingContext(), panelBinding, regionName);
	}

	public void setModel(JUShuttleModel shuttleModel) {
		// Reverses getModel: the model's region container is cast back to a panel binding, and its
		// name becomes the region name.
		setModel((JUPanelBinding) shuttleModel.getRegionContainer(), shuttleModel.getName());
	}

	public JUShuttleModel getModel() {
		// The returned model keeps the values captured here, so a later setModel call does not
		// change a model already handed out.
		final JUPanelBinding container = panelBinding;
		final String name = regionName;
		// The model names this panel's region and the panel binding that holds it, as
		// setModel(JUShuttleModel) reads them; the panel binding itself names neither.
		return container == null ? null : new JUShuttleModel() {
			public String getName() {
				return name;
			}
			public DCBindingContainer getRegionContainer() {
				return container;
			}
		};
	}
	
	/**
	 * A panel binding not yet tied to a panel is first attached to this one; then the control is
	 * built and refreshed from the data. With a null panel binding only the fields are set. Any
	 * exception from building or refreshing goes to the binding's reportException instead of the
	 * caller.
	 */
	public final void setModel(BindingContext bindCtx, JUPanelBinding panelBinding, String regionName) {
		this.panelBinding = panelBinding;
		this.regionName = regionName;
		if (panelBinding != null) {
			if (panelBinding.getPanel() == null) {
				panelBinding = panelBinding.setup(bindCtx, this);
			}
			try {
				jbInit();
				panelBinding.refreshControl();
			} catch (Exception ex) {
				panelBinding.reportException(ex);
			}
		}
	}

	private void bindShuttleRegion() {
		if (regionName != null) {
			// Every binding path is the region name plus a dot plus a list or action name; with no
			// region name, nothing is bound and no data listener is added.
			String path = regionName+".";
			listAvailable.setModel((ListModel) panelBinding.bindUIControl(path+ListType.AVAILABLE.getName(), listAvailable));
			listSelected.setModel((ListModel) panelBinding.bindUIControl(path+ListType.SELECTED.getName(), listSelected));
			
			for (ActionType button : ActionType.values()) {
				bindButton(button, path);
			}
			
			// After the trigger action runs, the named button is enabled only when the given list
			// is non-empty and expectData is true. SELECT and UNSELECT refresh both bulk buttons
			// from their lists, each bulk action refreshes the opposite bulk button, and
			// SELECT_ALL and UNSELECT_ALL each disable themselves. For example, after UNSELECT
			// leaves three entries in the available list, SELECT_ALL is enabled.
			registerDataListener(listAvailable, ActionType.SELECT, ActionType.SELECT_ALL, true);
			registerDataListener(listAvailable, ActionType.UNSELECT, ActionType.SELECT_ALL, true);
			registerDataListener(listAvailable, ActionType.UNSELECT_ALL, ActionType.SELECT_ALL, true);
			registerDataListener(listSelected, ActionType.UNSELECT_ALL, ActionType.UNSELECT_ALL, false);
			registerDataListener(listSelected, ActionType.SELECT, ActionType.UNSELECT_ALL, true);
			registerDataListener(listSelected, ActionType.SELECT_ALL, ActionType.UNSELECT_ALL, true);
			registerDataListener(listSelected, ActionType.UNSELECT, ActionType.UNSELECT_ALL, true);
			registerDataListener(listAvailable, ActionType.SELECT_ALL, ActionType.SELECT_ALL, false);
		}
	}

	private void bindButton(ActionType buttonType, String path) {
		JButton button = buttons.get(buttonType);
		if (button != null) {
			button.setModel((ButtonModel)panelBinding.bindUIControl(path+buttonType.getActionName(), button));
		}
	}
	/**
	 * A selection in either list enables the button that moves the entry across, a selection in
	 * the selected list drives the reorder buttons, and a double click presses the same move
	 * button.
	 */
	private void registerListListeners() {
		registerSelectionListener(listAvailable, ActionType.SELECT);
		registerSelectionListener(listSelected, ActionType.UNSELECT);
		registerMoveListener(listSelected, ActionType.MOVE_TOP, true);
		registerMoveListener(listSelected, ActionType.MOVE_UP, true);
		registerMoveListener(listSelected, ActionType.MOVE_DOWN, false);
		registerMoveListener(listSelected, ActionType.MOVE_BOTTOM, false);
		registerMouseListener(listAvailable, ActionType.SELECT);
		registerMouseListener(listSelected, ActionType.UNSELECT);
	}
	
	private void registerMouseListener(final JList list, ActionType buttonType) {
		final JButton button = buttons.get(buttonType);
		if (button != null) {
			list.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Any click count above one that is not a popup trigger acts as pressing the
					// button.
					if (!e.isPopupTrigger() && e.getClickCount() > 1) {
						button.doClick();
					}
				}
			});
		}
	}
	
	private void registerMoveListener(final JList list, ActionType buttonType, final boolean moveUp) {
		final JButton button = buttons.get(buttonType);
		if (button != null) {
			list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						ListSelectionModel model = (ListSelectionModel)e.getSource();
						// Enabled only when there is a selection that is not already at the edge
						// it would move toward. With five entries and index 4 selected, 4 + 1
						// equals the size, so MOVE_DOWN and MOVE_BOTTOM turn off while MOVE_UP and
						// MOVE_TOP stay on.
						button.setEnabled(!model.isSelectionEmpty() && !borderSelected());
					}
				}
				
				private boolean borderSelected() {
					return moveUp && list.getMinSelectionIndex() == 0 || 
						  !moveUp && list.getMaxSelectionIndex() + 1 == list.getModel().getSize();
				}
			});
		}
	}
	
	private void registerSelectionListener(final JList list, ActionType buttonType) {
		final JButton button = buttons.get(buttonType);
		if (button != null) {
			list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						ListSelectionModel model = (ListSelectionModel)e.getSource();
						button.setEnabled(!model.isSelectionEmpty());
					}
				}
			});		
		}
	}

	private void registerDataListener(final JList list, ActionType triggerButton, final ActionType buttonType, final boolean expectData) {
		JUCtrlActionBinding buttonBinding = getActionBinding(triggerButton);
		buttonBinding.addActionBindingListener(new JUCtrlActionBindingAdapter() {
			public void afterActionPerformed(final JUCtrlActionBindingEvent ev) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JButton button = buttons.get(buttonType);
						// the button is absent when the definition hides it
						if (button != null) {
							button.setEnabled(list.getModel().getSize() > 0 & expectData);
						}
					}
				});
			}
		});
	}

	private JUCtrlActionBinding getActionBinding(ActionType actionType) {
		RegionBinding regionBinding = panelBinding.findRegionBinding(regionName);
		return (JUCtrlActionBinding) regionBinding.getControlBinding(actionType.getActionName());
	}

	private void registerComponentListener() {
		super.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				JUShuttlePanel.this.componentResized();
			}
		});
	}

	private void registerWindowListener() {
		// A panel not yet inside a window gets no closing listener; otherwise, closing the window
		// invokes the Cancel action.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					cancel();
				}
			});
		}
	}

	/**
	 * Outside listeners see the after-event, since CANCEL counts as selection-changing.
	 */
	public void cancel() {
		JUCtrlActionBinding cancel = getActionBinding(ActionType.CANCEL);
		cancel.invoke();
	}
	
	/**
	 * Lays out two equal list columns with a 60-pixel button column after each, labels across the
	 * top and the action row under the lists; below 100 by 100 pixels, the last layout stays. For
	 * a 400 by 300 panel, listWidth is (400 - 120) / 2 = 140 and listHeight is 300 - 20 - 25 - 5 =
	 * 250. The available list then sits at x 0, the move buttons at 140, the selected list at 200
	 * and the sort buttons at 340, with the action row at y 270 and height 30.
	 */
	protected void componentResized() {
		JUShuttlePanel thiz = this;
		int x = 0;
		int y = 0;
		int width = thiz.getWidth();
		int height = thiz.getHeight();
		
		if (height < minimumDimension.height || width < minimumDimension.width) return;
		
		int labelHeight = LABEL_HEIGHT;
		int buttonCWidth = BUTTON_WIDTH + 2*MARGIN;
		int buttonRWidth = buttonCWidth;
		int buttonWidth = buttonCWidth + buttonRWidth;
		int listHeight = height - labelHeight - BUTTON_HEIGHT - V_MARGIN;
		// Integer division drops an odd pixel; at width 401 the columns still fill only 400.
		int listWidth = (width - buttonWidth)/2;
		int offSetX = x;
		int offSetY = y;

		thiz.labelAvailable.setBounds(offSetX, offSetY, listWidth, labelHeight);
		offSetY+=labelHeight;
		thiz.scrollAvailable.setBounds(offSetX, offSetY, listWidth, listHeight);
		offSetX+=listWidth;
		thiz.movePanel.setBounds(offSetX, offSetY, buttonCWidth, listHeight);
		offSetX+=buttonCWidth;
		offSetY = y;
		
		thiz.labelSelected.setBounds(offSetX, offSetY, listWidth, labelHeight);
		offSetY+=labelHeight;
		thiz.scrollSelected.setBounds(offSetX, offSetY, listWidth, listHeight);
		offSetX+=listWidth;
		thiz.sortPanel.setBounds(offSetX, offSetY, buttonRWidth, listHeight);
		
		// The action row returns to the left edge under the lists and is as wide as one list.
		offSetX=x;
		offSetY+=listHeight;
		thiz.actionPanel.setBounds(offSetX, offSetY, listWidth, BUTTON_HEIGHT+MARGIN);	

	}

}
