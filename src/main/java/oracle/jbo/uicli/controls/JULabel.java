package oracle.jbo.uicli.controls;

import javax.swing.Icon;
import javax.swing.JLabel;

import oracle.jbo.uicli.jui.JULabelBinding;

/**
 * A ADFm smart label control. This control adds in some additional
 * functionality over the normal JLabel.
 *
 */
public class JULabel extends JLabel {
    
    private static final long serialVersionUID = -3288466282378806079L;
    
    JULabelBinding mBinding;
    
    /**
     * JLabel constructor that takes in a string with the text field, an icon
     * and the alignment of the control.
     * @param string the text that will appear inside the label
     * @param icon the icon for the label
     * @param horizontalAlignment horizontal alignment as one of the following constants:
     *          left, center, right, leading, trailing
     *          Note: these alignment constants are defined by the SwingConstant interface.  There is no constructor for vertical alignment.
     */
    public JULabel(String string, Icon icon, int horizontalAlignment) {
        super(string, icon, horizontalAlignment);
    }
    
    /**
   * JLabel constructor that takes in a string with the text field and the
   * alignment of the control.
   * @param string the text that will appear inside the label
   * @param horizontalAlignment horizontal alignment as one of the following constants:
   *          left, center, right, leading, trailing
   *          Note: these alignment constants are defined by the SwingConstant interface.  There is no constructor for vertical alignment
   */
    public JULabel(String string, int horizontalAlignment) {
        // The cast selects the (String, Icon, int) constructor; no icon is set.
        super(string, (Icon)null, horizontalAlignment);
    }

  /**
     * Creates a JLabel instance with the specified text, aligned
     * against the leading edge of its display area.
     * @param string The text to display
     */
    
    public JULabel(String string) {
        // Text-only labels align to the leading edge, which follows the component's orientation.
        super(string, (Icon)null, LEADING);
    }
    
   
    /**
     * JLabel constructor that takes in an icon and the alignment of the control.
     * @param image the icon for the label
     * @param horizontalAlignment horizontal alignment as one of the following constants:
     *          left, center, right, leading, trailing
     *          Note: these alignment constants are defined by the SwingConstant interface.  There is no constructor for vertical alignment
     */
    public JULabel(Icon image, int horizontalAlignment) {
        // The cast to String resolves the null text to the (String, Icon, int) constructor.
        super((String)null, image, horizontalAlignment);
    }
    
    
  /**
     * JLabel constructor that takes in an icon and centers the icon horizontally and vertically.
     * @param image
     */
    public JULabel(Icon image) {
        super((String)null, image, CENTER);
    }
    
    
    /**
     * JLabel constructor with no arguments.
     */    
    public JULabel() {
        // The text starts as an empty string rather than null; there is no icon and alignment is
        // leading.
        super("", (Icon)null, LEADING);
    }

    /**
     * Stores the label binding; getModel returns null until this is called.
     */
    public void setModel(JULabelBinding binding){
        mBinding = binding;
    }
    
    public JULabelBinding getModel(){
        return mBinding;
    }
}
