package oracle.jbo.uicli.controls;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A ADFm smart combox control. This control is based on the sun 
 * JComboBox control.
 *
 */
public class JUComboBox extends JPanel {

  private static final long serialVersionUID = 3759901993836780171L;
  protected JComboBox combo;
  
  private boolean extraLengthAdded = false;
  
  /**
   * Default constructor.
   */
  public JUComboBox() {
    this(true);
  }
  
  public JUComboBox(boolean createCombo) {
    // Left-aligned FlowLayout with zero gaps, so the combo sits flush at the panel's top-left
    // corner.
    super(new FlowLayout(FlowLayout.LEFT,0,0));
    
    if (createCombo) {
      combo = new JComboBox();
      this.add(combo);
      combo.setEditable(false);
    }
    
    // The panel itself takes no focus, so keyboard focus goes straight to the inner combo.
    setFocusable(false);
  }
  
  /** setEditable
   * Whether the combo's text field text can be edited.
   * @param isEditable user can enter text in the text field for the combo
   */
  public void setEditable(boolean isEditable) {
    this.getComboBox().setEditable(isEditable);
  }
  

  /** getComboBox
   * Get the JComboBox control inside
   * @return the JComboBox
   */
  public JComboBox getComboBox() {
    return combo;
  }
  
  /**
   * Override JPanel's method, so that the size is also set
   * on the JComboBox will line up.
   */
  public void setBounds(int x, int y, int width, int height){
      if(width < height) width = height;
      
      int comboWidth = (int)combo.getPreferredSize().getWidth();
      
      // The 10-pixel allowance is added only once per instance; the flag is shared with
      // setPreferredSize, so whichever of the two runs first adds it.
      if(!extraLengthAdded){
          comboWidth += 10;
          extraLengthAdded = true;
      }
      
      if(comboWidth < width) comboWidth = width;
      
      super.setBounds(x,y,comboWidth,height);
      combo.setBounds(x,y,comboWidth,height);
      // Also fixes the combo's preferred size, so the next FlowLayout pass keeps this width.
      combo.setPreferredSize(new Dimension(comboWidth,height));
  }
  
  /**
   * Override JPanel's method, so that the state is also set
   * on the JComboBox will will line up.
   */
  public void setEnabled(boolean enabled){
      super.setEnabled(enabled);
      getComboBox().setEnabled(enabled);
  }
  
  /**
   * Override JPanel's method, so that the size is also set
   * on the JComboBox will will line up.
   */
  public void setPreferredSize(Dimension dim){
      // Every call adds 20, and the first call also adds 10. For example, 100 becomes 130 on the
      // first call and 120 on later calls. The caller's Dimension is changed in place.
      int width = (int)dim.getWidth() + 20;
      
      if(!extraLengthAdded){
          width += 10;
          extraLengthAdded = true;
      }
      
      dim.width = width;
      
      // combo is null when built with createCombo false, until a subclass assigns it.
      if(combo != null){
          combo.setPreferredSize(dim);
      }
      
      super.setPreferredSize(dim);
  }
}
