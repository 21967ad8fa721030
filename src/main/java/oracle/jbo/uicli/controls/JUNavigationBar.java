package oracle.jbo.uicli.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.StringManager;
import oracle.jbo.uicli.jui.JUPanelBinding;

/**
 * A tool bar that works an iterator binding: first, previous, next and last row; insert
 * and delete a row; commit and roll back the data control's transaction; find mode and
 * execute. Which groups show is chosen when the bar is made; insert and delete can be shown
 * and hidden later.
 */
public class JUNavigationBar extends JToolBar {
  private static final String MSG_BUNDLE = "oracle.jbo.uicli.UIMessageBundle";

  private DCIteratorBinding mIterBinding;
  /**
   * Each button takes a label key, a tool tip key and a fallback text; the fallback also becomes
   * the component name.
   */
  private final JButton mFirst = button("02704", "02640", "First");
  private final JButton mPrevious = button("02705", "02641", "Previous");
  private final JButton mNext = button("02707", "02642", "Next");
  private final JButton mLast = button("02706", "02643", "Last");
  private final JButton mInsert = button("02708", "02644", "Insert");
  private final JButton mDelete = button("02709", "02645", "Delete");
  private final JButton mCommit = button("02646", "02646", "Commit");
  private final JButton mRollback = button("02711", "02647", "Rollback");
  private final JButton mFind = button("02712", "02648", "Find");
  private final JButton mExecute = button("02713", "02650", "Execute");
  private boolean mFindMode;
  private JUPanelBinding mPanelBinding;

  /**
   * @param navigation show the row navigation buttons
   * @param insertDelete show insert and delete
   * @param transaction show commit and rollback
   * @param find show find mode and execute
   */
  public JUNavigationBar(boolean navigation, boolean insertDelete, boolean transaction, boolean find) {
    if (navigation) {
      add(mFirst);
      add(mPrevious);
      add(mNext);
      add(mLast);
    }
    // Insert and delete are always added so setHasInsertButton and setHasDeleteButton can show
    // them later; the flag only sets their visibility.
    add(mInsert);
    add(mDelete);
    setHasInsertButton(insertDelete);
    setHasDeleteButton(insertDelete);
    if (transaction) {
      add(mCommit);
      add(mRollback);
    }
    if (find) {
      add(mFind);
      add(mExecute);
    }
    wire();
  }

  private static JButton button(String labelCode, String tipCode, String dflt) {
    // The "&" is removed from the label only; the tool tip text keeps it.
    JButton b = new JButton(StringManager.getString(MSG_BUNDLE, labelCode, dflt, null).replace("&", ""));
    b.setToolTipText(StringManager.getString(MSG_BUNDLE, tipCode, dflt, null));
    b.setName(dflt);
    return b;
  }

  private void wire() {
    // Every action goes through on(), which does nothing while no model is set.
    on(mFirst, new Runnable() { public void run() { rsi().first(); } });
    on(mPrevious, new Runnable() { public void run() { rsi().previous(); } });
    on(mNext, new Runnable() { public void run() { rsi().next(); } });
    on(mLast, new Runnable() { public void run() { rsi().last(); } });
    on(mInsert, new Runnable() {
      public void run() {
        // A new row is created, inserted into the row set and then made current, so delete and
        // navigation act on it.
        Row row = rsi().createRow();
        rsi().insertRow(row);
        rsi().setCurrentRow(row);
      }
    });
    on(mDelete, new Runnable() { public void run() { rsi().removeCurrentRow(); } });
    on(mCommit, new Runnable() { public void run() { dc().commitTransaction(); } });
    on(mRollback, new Runnable() { public void run() { dc().rollbackTransaction(); } });
    // The flag flips even without a panel binding, so isFindMode follows the button either way.
    on(mFind, new Runnable() { public void run() { mFindMode = !mFindMode; panelFindMode(); } });
    on(mExecute, new Runnable() {
      public void run() {
        // Find mode is left before the query runs, so after Execute the bar is never in find mode.
        mFindMode = false;
        panelFindMode();
        mIterBinding.executeQuery();
      }
    });
  }

  private void panelFindMode() {
    if (mPanelBinding != null) {
      mPanelBinding.setFindMode(mFindMode, true);
    }
  }

  private void on(JButton b, final Runnable action) {
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // With no model, a button press does nothing and the button states are not refreshed.
        if (mIterBinding == null) {
          return;
        }
        try {
          action.run();
          // Runs only when the action did not throw, so bound controls redraw only after a
          // successful step.
          mIterBinding.rangeRefreshed(null);
        } catch (JboException ex) {
          // Errors go to the binding container when there is one. Without one they are rethrown,
          // and updateButtons is skipped.
          if (mIterBinding.getBindingContainer() != null) {
            mIterBinding.getBindingContainer().reportException(ex);
          } else {
            throw ex;
          }
        }
        updateButtons();
      }
    });
  }

  /**
   * A missing row set becomes a JboException, so it goes through the same reporting path as a
   * failed action.
   */
  private RowSetIterator rsi() {
    RowSetIterator rsi = mIterBinding.getRowSetIterator();
    if (rsi == null) {
      throw new JboException("Iterator binding " + mIterBinding.getName() + " has no rows");
    }
    return rsi;
  }

  private DCDataControl dc() {
    DCDataControl dc = mIterBinding.getDataControl();
    if (dc == null) {
      throw new JboException("Iterator binding " + mIterBinding.getName() + " has no data control");
    }
    return dc;
  }

  /**
   * Sets the iterator binding the bar works.
   */
  public void setModel(DCIteratorBinding iterBinding) {
    mIterBinding = iterBinding;
    // A null model is allowed: all navigation buttons and delete are then disabled.
    updateButtons();
  }

  /**
   * Sets the panel binding whose find mode the find and execute buttons turn on and off.
   */
  public void setPanelBinding(JUPanelBinding panelBinding) {
    mPanelBinding = panelBinding;
  }

  public DCIteratorBinding getModel() {
    return mIterBinding;
  }

  /**
   * Returns whether the bar is in find mode.
   */
  public boolean isFindMode() {
    return mFindMode;
  }

  /**
   * Shows or hides the insert button.
   */
  public void setHasInsertButton(boolean has) {
    mInsert.setVisible(has);
  }

  public boolean getHasInsertButton() {
    return mInsert.isVisible();
  }

  /**
   * Shows or hides the delete button.
   */
  public void setHasDeleteButton(boolean has) {
    mDelete.setVisible(has);
  }

  public boolean getHasDeleteButton() {
    return mDelete.isVisible();
  }

  /**
   * Enables the navigation buttons that can move from the current row.
   */
  public void updateButtons() {
    RowSetIterator rsi = mIterBinding == null ? null : mIterBinding.getRowSetIterator();
    boolean rows = rsi != null;
    // First and Last follow Previous and Next, so both are disabled on the first or last row.
    // Insert, commit, rollback, find and execute are never disabled here.
    mFirst.setEnabled(rows && rsi.hasPrevious());
    mPrevious.setEnabled(rows && rsi.hasPrevious());
    mNext.setEnabled(rows && rsi.hasNext());
    mLast.setEnabled(rows && rsi.hasNext());
    mDelete.setEnabled(rows && rsi.getCurrentRow() != null);
  }
}
