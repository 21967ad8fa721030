package oracle.jbo.uicli.controls;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;
import oracle.jbo.uicli.jui.JULovPanelInterface;
import oracle.jbo.uicli.jui.JUPanelBinding;
import oracle.jbo.uicli.jui.JUPanelDef;
import oracle.jbo.uicli.jui.JUTableBinding;

/**
 * This is an abstract class that represents a very basic UI panel that provides all the necessary components
 * to allow the LOV list rowset to be searched for.
 */

public abstract class JULovPanel extends JPanel implements JULovPanelInterface
{

  /**
   * Abstract LOV search panel; subclasses supply the list items and display attribute definitions.
   */
  Point   mLocation = null;
  String  mTitle = null;
  boolean mAddSearch = false;
  boolean mDoInit = true;
  JUNavigationBar       mNavBar = null;

  JUIteratorBinding      mIterBind = null;     // Iterator binding to display the LOV list
  JUCtrlListBinding      mListBinding = null; // binds the list/table together
  boolean               mModalTestFlag = true;
  String                mListIterName; // the iterator name for the list binding
  protected ActionListener mHelpActionListener;
  private static final String MSG_BUNDLE = "oracle.jbo.uicli.UIMessageBundle";
  JTable                mTable = new JTable()
                                {
                                  // Cells are editable only when a navigation bar exists and
                                  // currently shows its insert button.
                                  public boolean isCellEditable(int row, int column)
                                  {                                                      
                                    return (mNavBar!=null && mNavBar.getHasInsertButton());
                                  }                                
                                };         // table/list to display the LOV list values

  public JULovPanel(JUCtrlListBinding binding, boolean test, boolean searchability, String title, Point location)
  {
    mListBinding = binding;
    mModalTestFlag = test;
    mAddSearch = searchability;
    mTitle = title;
    mLocation = location;
  }
  
  public DCIteratorBinding getLovIteratorBinding()
  {
    return mIterBind;
  }
  
  public void bindRowSetIterator(RowSetIterator rsi, final String[] lovVODisplayedAttrNames)
  {
    // This variant is not supported; callers must use the overload taking a DCDataControl.
    throw new UnsupportedOperationException(
            "bindRowSetIterator(RowSetIterator, String[])");
  }
  
  public void bindRowSetIterator(DCDataControl dc, RowSetIterator rsi, final String[] lovVODisplayedAttrNames)
  {
    // Layout, table and optional navigation bar are built only on the first bind; later binds
    // reuse them.
    if (mDoInit) // The binding list panel (mTable) has not been initialized
    {
      mDoInit = false;
      this.setLayout(new BorderLayout());
      this.add(new JScrollPane(mTable), BorderLayout.CENTER);
      if (mAddSearch)
      {
        mNavBar = new JUNavigationBar(true, false, false, true);
        this.add(mNavBar, BorderLayout.NORTH);
      }
      setupLovListItems();
    }

    AttributeDef[] displayAttrs = getLovDisplayAttributeDefs();
    // A null attribute array yields no table columns rather than failing.
    int size = (displayAttrs != null) ? displayAttrs.length : 0;
    String[] names = new String[ size ];
    
    for (int i = 0; i < size; i ++)
      names[ i ] = displayAttrs[ i ].getName();
      
    // Mirrors find mode onto the navigation bar; it dereferences mNavBar, which exists only when
    // searchability was requested.
    class MyLovPanelBinding extends JUPanelBinding // keeps the navigation bar's insert/delete buttons in step with find mode
    {
      public MyLovPanelBinding()
      {
        super();
        super.setDef(new JUPanelDef());
      }
      public void setFindMode(boolean findMode, boolean changeAttribAbilities)
      {
        super.setFindMode(findMode, changeAttribAbilities);
        // when find mode is active, the navigation bar buttons are enabled/disabled accordingly
        mNavBar.setHasInsertButton(findMode);
        mNavBar.setHasDeleteButton(findMode);
      }
      
    }
    
    // A new panel binding is created on every call, so table and navigation bar bindings are
    // re-registered each time.
    JUPanelBinding lovPanelBinding = new MyLovPanelBinding();
    
   // We create an association between the RowSetIterator and this LOVList panel, using
   // a new RowSetIterator on the same row set.
    RowSetIterator tableRSI = rsi.getRowSet().createRowSetIterator(null);
    
    // Only one iterator binding is kept; on rebinding the existing one is pointed at the new
    // iterator.
    if (mIterBind == null)
    {
      // Create the IteratorBinding object that will manage the iterator and also
      // be responsible for all currency key concept. There must only be one
      // iterator binding.
      
      mIterBind = new JUIteratorBinding(dc, tableRSI);
    }
    else
    {
      mIterBind.bindRowSetIterator(tableRSI, true);        
    }

    // Set up the framework which enables the panel to play with the control binding. 
    mIterBind.setFormBinding(lovPanelBinding);
    
    // The list binding's iterator definition is reused so this iterator behaves like the list's.
    mIterBind.setIteratorBindingDef(mListBinding.getListIterBinding().getDef());
    lovPanelBinding.addIterBinding(null, mIterBind);
    
    // The application module is set only when the row set is available.
    if (rsi != null && rsi.getRowSet() != null)
      lovPanelBinding.setApplicationModule(rsi.getRowSet().getApplicationModule());
    
    
    lovPanelBinding.addBindingWithCellEditor(new JUTableBinding(mTable, mIterBind, names));

    if(mNavBar != null)
    {
      mNavBar.setModel(mIterBind);
      lovPanelBinding.addNavigationBar(mNavBar);
    }
    
    // Forces the table to load the current range after binding.
    mIterBind.rangeRefreshed(null);
  }

  public String getPanelTitle()
  {
    // When mTitle is null the fallback appends it, yielding the message text followed by "null".
    if (mTitle != null)
      return mTitle;
    else
      return new StringBuffer(oracle.jbo.common.StringManager.getString(MSG_BUNDLE, "02662", "", null)).append(mTitle).toString();
  }      
  
  public JPanel getPanel()
  {
    return this;
  }
  
  public void helpAction(ActionEvent ev)
  {
      // Without a help listener the request is reported as an exception through the list binding.
      if(mHelpActionListener != null)
        mHelpActionListener.actionPerformed(ev);
      else
        mListBinding.reportException(
         new JboException(oracle.jbo.common.StringManager.getString(MSG_BUNDLE, 
                                                                    "02661", 
                                                                    "", null)));        
  }  
    
    public JUComboLovDialog createLovDialog(JComponent control)
    {
      Frame parentFrame = null;
      
      if (control != null)
      {
        // Locates the parent of the component and create the dialog with respect to this parent.
        Container cont = control.getParent();
        
        // Walks up to the nearest enclosing Frame; if none exists the dialog gets a null owner.
        while(cont != null && !(cont instanceof Frame))
        {
          cont = cont.getParent();
        }          
        parentFrame = ((Frame)cont);
      }
            
      // The test flag is inverted to choose the dialog's modality argument.
      JUComboLovDialog lovDlg = new JUComboLovDialog(parentFrame, getPanelTitle(), !mModalTestFlag);
                                                                        
      // With no fixed location the dialog is centred on the control.
      if(mLocation == null)
        lovDlg.setLocationRelativeTo(control);
      else
        lovDlg.setLocation(mLocation);
      
      return lovDlg;
    }
    
  public Row getSelectedRow()
  {
    Row rr;
    int row = mTable.getSelectedRow();
    // The iterator's current row takes precedence; the table selection is used only when there is
    // no current row.
    rr = (mIterBind != null) ? mIterBind.getCurrentRow() : null;
    if (rr == null) rr = (mIterBind != null) ? mIterBind.getRowAtRangeIndex(row) : null;
    return rr;
  }

  protected abstract void setupLovListItems();



  /**
   * Returns the list of attributes that will be displayed in the view object
   * that is going to serve as a list of values - LOV
   */
  protected abstract AttributeDef[] getLovDisplayAttributeDefs();
}
