package oracle.jbo.uicli.controls;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import oracle.jbo.common.StringManager;

/**
 * The dialog a list of values panel is shown in: the panel in the middle, OK and Cancel
 * below. {@link #isAccepted()} tells how it was closed.
 */
public class JUComboLovDialog extends JDialog {
  /**
   * The bundle the button labels are read from; the English text is the fallback when a key is
   * missing.
   */
  private static final String MSG_BUNDLE = "oracle.jbo.uicli.UIMessageBundle";
  /**
   * False until OK or Cancel is pressed. Closing the window any other way leaves it unchanged.
   */
  private boolean mAccepted;

  public JUComboLovDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    getContentPane().setLayout(new BorderLayout());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton(StringManager.getString(MSG_BUNDLE, "02663", "OK", null));
    JButton cancel = new JButton(StringManager.getString(MSG_BUNDLE, "02664", "Cancel", null));
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(true);
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(false);
      }
    });
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter presses OK, so Enter accepts the dialog.
    getRootPane().setDefaultButton(ok);
  }

  /**
   * Shows a list of values panel in the dialog.
   */
  public void setLovPanel(JPanel panel) {
    getContentPane().add(panel, BorderLayout.CENTER);
    // Sizes the dialog to fit the panel and the button row.
    pack();
  }

  private void close(boolean accepted) {
    mAccepted = accepted;
    // Hides without disposing, so the caller can still read isAccepted; for a modal dialog this
    // also returns control to the caller of setVisible(true).
    setVisible(false);
  }

  /**
   * Returns true when the dialog was closed with OK.
   */
  public boolean isAccepted() {
    return mAccepted;
  }
}
