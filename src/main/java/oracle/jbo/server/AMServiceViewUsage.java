package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * A view usage of an application module published through its service
 * interface, with the operations the service allows on it.
 */
public class AMServiceViewUsage extends DefObject {
  private boolean mCanCreate;
  private boolean mCanUpdate;
  private boolean mCanDelete;
  private boolean mCanMerge;

  /**
   * Creates an empty service view usage of the given scope.
   */
  public AMServiceViewUsage(int defScope) {
    super(defScope);
  }

  /**
   * Creates a service view usage.
   * @param defScope the scope
   * @param name the view usage's name
   * @param canCreate whether the service creates rows
   * @param canUpdate whether it updates rows
   * @param canDelete whether it deletes rows
   * @param canMerge whether it merges rows
   */
  public AMServiceViewUsage(int defScope, String name, boolean canCreate, boolean canUpdate, boolean canDelete,
                            boolean canMerge) {
    super(defScope);
    setName(name);
    mCanCreate = canCreate;
    mCanUpdate = canUpdate;
    mCanDelete = canDelete;
    mCanMerge = canMerge;
  }

  public boolean canCreate() {
    return mCanCreate;
  }

  public boolean canUpdate() {
    return mCanUpdate;
  }

  public boolean canDelete() {
    return mCanDelete;
  }

  public boolean canMerge() {
    return mCanMerge;
  }

  public String getDefXMLElementTag() {
    return "ServiceViewUsage";
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    // Reads the same element names that writeContents writes, so renaming a tag in one method
    // means renaming it in the other.
    setName(xmlElement.readString("Name"));
    mCanCreate = xmlElement.readBoolean("Create");
    mCanUpdate = xmlElement.readBoolean("Update");
    mCanDelete = xmlElement.readBoolean("Delete");
    mCanMerge = xmlElement.readBoolean("Merge");
    loadProperties(xmlElement);
    // A usage just read from XML counts as unchanged, so it is not written back unless it is
    // edited afterwards.
    setNew(false);
    setDirty(false);
  }

  @Override
  public void writeContents(DefWriter jos) {
    // The base contents go first, then the name and the four operation flags, in the order
    // loadXMLContents reads them.
    super.writeContents(jos);
    jos.writeString("Name", getName());
    jos.writeBoolean("Create", mCanCreate);
    jos.writeBoolean("Update", mCanUpdate);
    jos.writeBoolean("Delete", mCanDelete);
    jos.writeBoolean("Merge", mCanMerge);
  }
}
