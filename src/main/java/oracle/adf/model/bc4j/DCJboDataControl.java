package oracle.adf.model.bc4j;

import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.LocaleContext;
import oracle.jbo.Session;
import oracle.jbo.server.DBTransaction;

/**
 * The data control over a business-component application module: its collections are the
 * application module's view object instances, its transaction the application module's.
 */
public class DCJboDataControl extends DCDataControl {
  /**
   * This may be null; the methods below then answer null or false, or do nothing.
   */
  private ApplicationModule mAM;

  /**
   * Creates the data control of an application module.
   */
  public DCJboDataControl(String name, ApplicationModule am) {
    super(name);
    mAM = am;
  }

  public ApplicationModule getApplicationModule() {
    return mAM;
  }

  /**
   * Replaces the application module (for example after it was checked out again).
   */
  public void setApplicationModule(ApplicationModule am) {
    mAM = am;
  }

  public Object getDataProvider() {
    return mAM;
  }

  public LocaleContext getLocaleContext() {
    // Either the application module or its session may be missing; the locale context is then
    // null.
    Session session = mAM == null ? null : mAM.getSession();
    return session == null ? null : session.getLocaleContext();
  }

  /**
   * Returns the view object instance of a name (a dotted name reaches nested application
   * modules), or null.
   */
  public Object findCollection(String name) {
    return mAM == null ? null : mAM.findViewObject(name);
  }

  public void commitTransaction() {
    if (mAM != null) {
      mAM.getTransaction().commit();
    }
  }

  /**
   * Returns whether the application module's transaction has changes not yet committed.
   */
  public boolean isTransactionDirty() {
    // Only a DBTransaction is asked whether it is dirty; any other transaction type counts as
    // clean.
    return mAM != null && mAM.getTransaction() instanceof DBTransaction && ((DBTransaction)mAM.getTransaction()).isDirty();
  }

  public void rollbackTransaction() {
    if (mAM != null) {
      mAM.getTransaction().rollback();
    }
  }

  public boolean resetState() {
    return super.resetState();
  }
}
