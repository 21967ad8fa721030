package oracle.jbo.uicli.jui;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.uicli.binding.JUFormDef;

/**
 * The definition of a shuttle region: a form definition customized by the shuttle
 * customizer (unless the element names another), with the shuttle panel's look: whether
 * the "all" and ordering buttons show ("ShowSelectAll", "ShowMove", both true by default),
 * the labels of the two lists ("AvailableLabel", "SelectedLabel") and per button
 * {@code <buttons><button action="Select" label=".." tooltip=".." icon=".."/></buttons>}.
 */
public class JUShuttlePanelDef extends JUFormDef {
  /** The customizer of shuttle regions. */
  public static final String SHUTTLE_CUSTOMIZER = "oracle.jbo.uicli.binding.JUShuttleBindingCustomizer";

  /**
   * The look of one button of the shuttle panel.
   */
  public static class JUShuttlePanelButtonDef {
    private final String mLabel;
    private final String mTooltip;
    private final String mIconName;

    public JUShuttlePanelButtonDef(String label, String tooltip, String iconName) {
      mLabel = label;
      mTooltip = tooltip;
      mIconName = iconName;
    }

    public boolean hasLabel() {
      return mLabel != null;
    }

    public String getLabel() {
      return mLabel;
    }

    public boolean hasTooltip() {
      return mTooltip != null;
    }

    public String getTooltip() {
      return mTooltip;
    }

    public boolean hasIconName() {
      return mIconName != null;
    }

    public String getIconName() {
      return mIconName;
    }
  }

  private boolean mShowSelectAll = true;
  private boolean mShowMove = true;
  private String mAvailableLabel;
  private String mSelectedLabel;
  private final Map<String, JUShuttlePanelButtonDef> mButtonDefs = new HashMap<String, JUShuttlePanelButtonDef>();

  public JUShuttlePanelDef() {
    // The shuttle customizer is set in the constructor, before init and loadFromXML run.
    setCustomizerClassName(SHUTTLE_CUSTOMIZER);
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    // A missing key leaves the button shown (true).
    mShowSelectAll = getBoolean(initValues, "ShowSelectAll", true);
    mShowMove = getBoolean(initValues, "ShowMove", true);
    // Labels stay null when missing; their getters turn null into an empty string.
    mAvailableLabel = getString(initValues, "AvailableLabel");
    mSelectedLabel = getString(initValues, "SelectedLabel");
  }

  public void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    DefElement buttons = elem.findChildElement("buttons");
    if (buttons != null) {
      // There is one entry per action name. A later button with the same action replaces an
      // earlier one, and a button with no action attribute is kept under the null key, which
      // HashMap allows.
      for (Object o : buttons.getChildrenList("button")) {
        DefElement b = (DefElement)o;
        mButtonDefs.put(b.getAttribute("action"),
                        new JUShuttlePanelButtonDef(b.getAttribute("label"), b.getAttribute("tooltip"),
                                                    b.getAttribute("icon")));
      }
    }
  }

  public boolean getShowSelectAll() {
    return mShowSelectAll;
  }

  public boolean getShowMove() {
    return mShowMove;
  }

  public String getAvailableLabel() {
    return mAvailableLabel == null ? "" : mAvailableLabel;
  }

  public String getSelectedLabel() {
    return mSelectedLabel == null ? "" : mSelectedLabel;
  }

  /**
   * Returns the look of the button of an action; a button the definition does not describe
   * has no label, tooltip or icon of its own.
   */
  public JUShuttlePanelButtonDef getShuttlePanelButtonDef(String actionName) {
    JUShuttlePanelButtonDef def = mButtonDefs.get(actionName);
    // A new empty look is returned each time, never null, so callers can ask hasLabel and the
    // others without a null check.
    return def != null ? def : new JUShuttlePanelButtonDef(null, null, null);
  }
}
