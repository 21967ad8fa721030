package oracle.adf.model.adapter.bean.annotation;

/**
 * UI Control hint type. It shows image, checkbox, editbox, etc.
 */
public enum ControlHintType {
  /**
   * checkbox UI control 
   */
  CHECKBOX("check_box"), 
  
  /**
   * "calendar" UI widget
   */
  DATE("date"),
  
  /**
   * Default edit box control. 
   */
  EDIT("edit"),
  
  /**
   * image control support
   */
  IMAGE("image"),
  
  /**
   * Number dependent edit box
   */
  NUMBER_EDIT("number_edit"),
  
  /**
   * Default value set
   */
  DEFAULT("default");

  /**
   * This string, not the enum name, is what toString returns. For example, CHECKBOX gives
   * "check_box".
   */
  private final String _type;
  
  /*
   * Constructor for the enum type.
   */
  ControlHintType(String type) {
    _type = type;
  }
  
  /**
   * get control type string based on enum.
   * @return control type string
   */
  public String toString() {
    // Overrides the default enum name, so code that parses toString output gets the control string
    // instead.
    return _type;
  }
}
