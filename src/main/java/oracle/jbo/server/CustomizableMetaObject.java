/*
 * Declares the editing life cycle shared by customizable definitions: editable and dirty flags,
 * newness, XML writing and saving, and the full name.
 */
package oracle.jbo.server;

import oracle.jbo.PropertyManager;

public interface CustomizableMetaObject extends PropertyManager {
  public void setEditable(boolean flag);
  public boolean isDirty();
  public void setDirty(boolean flag);
  public boolean isNew();
  public void writeXMLContents();
  public void saveXMLContents();
  public String getFullName();
}
