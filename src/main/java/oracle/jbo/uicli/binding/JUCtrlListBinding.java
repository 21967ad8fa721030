package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;

/**
 * A binding of a list control. The list is a static list of values or the rows of a list
 * iterator binding. In set-attribute mode, selecting a list entry copies its list
 * attributes into the target attributes of the current row of the binding's iterator; in
 * navigation mode, selecting an entry makes that row current; in multi-select mode the
 * selected indices are kept.
 */
public class JUCtrlListBinding extends JUCtrlValueBinding {
  /** Selecting sets the target attributes. */
  public static final int LIST_OPER_SET_ATTRIBUTE = 0;
  /** Selecting navigates the iterator. */
  public static final int LIST_OPER_NAVIGATE = 1;
  /** Several entries can be selected. */
  public static final int LIST_OPER_MULTI_SELECT = 2;

  /**
   * Chooses between mValueList and the rows of the list iterator.
   */
  private boolean mStaticList;
  /** The static values (static lists). */
  protected Object[] mValueList;
  /** The iterator binding of the list rows, once found. */
  protected DCIteratorBinding mListIterBinding;
  private DCIteratorBinding mSelectionIterBinding;
  /**
   * Never null; each set stores a copy, so a caller's array is not shared.
   */
  private int[] mSelectedIndices = new int[0];
  private String mServerBindingName;
  /**
   * Null until setListOperMode is called; from then on it overrides the definition.
   */
  private Integer mListOperMode;
  private String[] mListAttrNames;
  private String[] mListDisplayAttrNames;
  private Key[] mShuttleOriginalList;

  public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames) {
    super(control, iterBinding, attrNames);
  }

  public JUCtrlListDef getDef() {
    return (JUCtrlListDef)super.getDef();
  }

  /**
   * Returns the list operation mode.
   */
  public int getListOperMode() {
    if (mListOperMode != null) {
      return mListOperMode.intValue();
    }
    // Without a definition the list sets attributes.
    return getDef() == null ? LIST_OPER_SET_ATTRIBUTE : getDef().getListOperMode();
  }

  /**
   * Sets the list operation mode (instead of the definition's).
   */
  public void setListOperMode(int mode) {
    mListOperMode = Integer.valueOf(mode);
  }

  /**
   * Sets the iterator binding of the list rows (instead of the definition's).
   */
  public void setListIterBinding(DCIteratorBinding iter) {
    mListIterBinding = iter;
  }

  /**
   * Sets the list attributes copied into the target attributes (instead of the
   * definition's).
   */
  public void setListAttrNames(String[] names) {
    mListAttrNames = names;
  }

  /**
   * Sets the list attributes shown for each entry (instead of the definition's).
   */
  public void setListDisplayAttrNames(String[] names) {
    mListDisplayAttrNames = names;
  }

  /**
   * Sets the iterator binding of the target rows.
   */
  public void setIteratorBinding(DCIteratorBinding iter) {
    setIterBinding(iter);
  }

  /**
   * Returns the iterator binding of the list rows: the one the definition names, else
   * (navigation and multi-select lists) the binding's own iterator.
   */
  public DCIteratorBinding getListIterBinding() {
    // Looked up once and kept; setupListItems drops it so the next call looks again.
    if (mListIterBinding == null) {
      String name = getDef() == null ? null : getDef().getListIterName();
      if (name != null && getBindingContainer() != null) {
        mListIterBinding = getBindingContainer().findIteratorBinding(name);
      }
    }
    // Falls back to the binding's own iterator when no list iterator is named or found.
    return mListIterBinding != null ? mListIterBinding : getIteratorBinding();
  }

  /**
   * Returns the list attributes copied into the target attributes (defaults to the
   * target attribute names).
   */
  public String[] getListAttrNames() {
    String[] names = mListAttrNames != null ? mListAttrNames : getDef() == null ? null : getDef().getListAttrNames();
    // Without list attributes the target names are used, so list and target attributes pair up by
    // position.
    return names != null ? names : getAttributeNames();
  }

  /**
   * Returns the attributes set from the list row beyond the list attributes.
   */
  public String[] getDerivedAttrNames() {
    String[] names = getDef() == null ? null : getDef().getDerivedAttrNames();
    return names != null ? names : new String[0];
  }

  public void setStaticList(boolean isStatic) {
    mStaticList = isStatic;
  }

  public boolean isStaticList() {
    return mStaticList;
  }

  public void setValueList(Object[] values) {
    mValueList = values;
  }

  /**
   * Returns the index of the null entry (0 when the list has one), or -1.
   */
  public int getNullValueIndex() {
    // A null entry is always index 0, which shifts every row's list index by one.
    return getDef() != null && getDef().hasNullValue() ? 0 : -1;
  }

  private int nullOffset() {
    // Example: with a null entry, list row 2 is list index 3; without one, it is index 2.
    return getNullValueIndex() == 0 ? 1 : 0;
  }

  /**
   * Returns the list rows (empty for a static list).
   */
  public Row[] getListRows() {
    if (mStaticList) {
      return new Row[0];
    }
    DCIteratorBinding li = getListIterBinding();
    return li == null ? new Row[0] : li.getAllRowsInRange();
  }

  /**
   * Returns the list entries: the static values, or the first list attribute of each list
   * row; a null entry comes first when the list has one.
   */
  public Object[] getValueList() {
    List list = new ArrayList();
    if (getNullValueIndex() == 0) {
      list.add(null);
    }
    if (mStaticList) {
      if (mValueList != null) {
        list.addAll(Arrays.asList(mValueList));
      }
    } else {
      String[] la = getListAttrNames();
      for (Row r : getListRows()) {
        // A row shows its key when no list attribute is known.
        list.add(la == null || la.length == 0 ? r.getKey() : r.getAttribute(la[0]));
      }
    }
    return list.toArray();
  }

  /**
   * Returns the index of the selected entry, or -1.
   */
  public int getSelectedIndex() {
    if (getListOperMode() == LIST_OPER_MULTI_SELECT) {
      // With several selected entries only the first index is reported.
      return mSelectedIndices.length == 0 ? -1 : mSelectedIndices[0];
    }
    if (getListOperMode() == LIST_OPER_NAVIGATE) {
      DCIteratorBinding iter = getIteratorBinding();
      Row cur = iter == null ? null : iter.getCurrentRow();
      Row[] rows = getListRows();
      for (int i = 0; cur != null && i < rows.length; i++) {
        // Matched by identity or by equal key, since the current row can be a different Row object
        // for the same data.
        if (rows[i] == cur || rows[i].getKey() != null && rows[i].getKey().equals(cur.getKey())) {
          return i + nullOffset();
        }
      }
      return -1;
    }
    // Set-attribute mode compares with getValueList, which already holds the null entry, so no
    // offset is added; duplicate values resolve to the first.
    Object value = getAttributeValue();
    Object[] values = getValueList();
    for (int i = 0; i < values.length; i++) {
      if (value == null ? values[i] == null : value.equals(values[i])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Selects an entry (see the class comment).
   */
  public void setSelectedIndex(int index) {
    int mode = getListOperMode();
    if (mode == LIST_OPER_MULTI_SELECT) {
      // A negative index clears the multi-selection.
      setSelectedIndices(index < 0 ? new int[0] : new int[] { index });
      return;
    }
    // Turns a list index into a row index; with a null entry, index 0 becomes -1.
    int rowIndex = index - nullOffset();
    if (mode == LIST_OPER_NAVIGATE) {
      DCIteratorBinding iter = getIteratorBinding();
      // Choosing the null entry gives rowIndex -1 and leaves the current row as it is; the index
      // is taken within the current range.
      if (iter != null && iter.getRowSetIterator() != null && rowIndex >= 0) {
        iter.getRowSetIterator().setCurrentRowAtRangeIndex(rowIndex);
      }
      return;
    }
    String[] target = getAttributeNames();
    if (target == null) {
      return;
    }
    // A negative index or the null entry clears every target attribute.
    if (index < 0 || rowIndex < 0) {
      for (int i = 0; i < target.length; i++) {
        setAttribute(i, null);
      }
      return;
    }
    if (mStaticList) {
      // A static list sets only the first target attribute; rowIndex must be below the number of
      // static values.
      setAttribute(0, mValueList[rowIndex]);
      return;
    }
    // rowIndex must be below the number of list rows in range.
    Row listRow = getListRows()[rowIndex];
    String[] la = getListAttrNames();
    // Pairs target and list attributes by position and stops at the shorter array; the remaining
    // target attributes keep their values.
    for (int i = 0; i < target.length && i < la.length; i++) {
      setAttribute(i, listRow.getAttribute(la[i]));
    }
  }

  /**
   * Selects several entries (multi-select lists).
   */
  public void setSelectedIndices(int[] indices) {
    // Copied so later changes to the caller's array do not alter the selection.
    mSelectedIndices = indices == null ? new int[0] : indices.clone();
  }

  public int[] getSelectedIndices() {
    // A copy, so callers cannot change the selection through it.
    return mSelectedIndices.clone();
  }

  /**
   * Returns the index of the list row whose list attributes have the given values, or -1.
   */
  public int findListIndex(NameValuePairs values) {
    Row[] rows = getListRows();
    // values must not be null; every attribute it names must match, so with no names the first row
    // matches.
    String[] names = values.getAttributeNames();
    for (int i = 0; i < rows.length; i++) {
      boolean match = true;
      for (int j = 0; j < names.length && match; j++) {
        Object a = rows[i].getAttribute(names[j]);
        Object b = values.getAttribute(names[j]);
        // Null matches only null.
        match = a == null ? b == null : a.equals(b);
      }
      if (match) {
        // Offset so the result is a list index, like getSelectedIndex returns.
        return i + nullOffset();
      }
    }
    return -1;
  }

  /**
   * Re-reads the list entries; nothing is cached, so this only drops the list iterator
   * found before.
   */
  protected void setupListItems(boolean refresh, boolean force) {
    if (refresh || force) {
      mListIterBinding = null;
    }
  }

  /**
   * Makes the list a multi-select list whose selection is kept over the given iterator.
   */
  public void setupMultiSelect(DCIteratorBinding selectionIter) {
    mSelectionIterBinding = selectionIter;
  }

  public DCIteratorBinding getSelectionIterBinding() {
    return mSelectionIterBinding;
  }

  /**
   * Names the list binding of the business layer this binding takes its list from.
   */
  public void setServerBindingName(String name) {
    mServerBindingName = name;
  }

  public String getServerBindingName() {
    return mServerBindingName;
  }

  /**
   * Returns whether the list comes from a list binding of the business layer.
   */
  public boolean usesServerBinding() {
    return mServerBindingName != null;
  }

  /**
   * Returns the names of the list attributes shown for each entry (defaults to the list
   * attributes).
   */
  public String[] getListDisplayAttrNames() {
    String[] names = mListDisplayAttrNames != null ? mListDisplayAttrNames
      : getDef() == null ? null : getDef().getListDisplayAttrNames();
    return names != null ? names : getListAttrNames();
  }

  /**
   * Sets the list up from the business layer's list binding; nothing when none is named.
   */
  protected void initFromServerBinding() {
    if (mServerBindingName == null) {
      return;
    }
    // Only drops the cached list iterator so it is looked up again.
    setupListItems(true, true);
  }

  /**
   * Keeps the keys of the originally selected rows of a shuttle (for its cancel).
   */
  public void cacheShuttleOriginalList(Key[] keys) {
    mShuttleOriginalList = keys;
  }

  public Key[] getShuttleOriginalList() {
    return mShuttleOriginalList;
  }

  /**
   * Reports an exception to the binding container.
   */
  public void reportException(JboException ex) {
    super.reportException(ex);
  }

  // ---------------------------------------------------------------- shuttle

  /**
   * Shuttle: returns the rows of an iterator that are not selected (their selection
   * attribute is null).
   */
  public Row[] findShuttleAvailableRows(DCIteratorBinding iter, String attrName) {
    List<Row> rows = new ArrayList<Row>();
    for (Row r : iter.getAllRowsInRange()) {
      // A shuttle keeps each row's selection in attrName as its position; null means available.
      if (r.getAttribute(attrName) == null) {
        rows.add(r);
      }
    }
    return rows.toArray(new Row[rows.size()]);
  }

  /**
   * Shuttle: returns the selected rows of an iterator (their selection attribute holds
   * their position), in order.
   */
  public Row[] findShuttleSelectedRows(DCIteratorBinding iter, String attrName) {
    List<Row> rows = new ArrayList<Row>();
    for (Row r : iter.getAllRowsInRange()) {
      if (r.getAttribute(attrName) != null) {
        rows.add(r);
      }
    }
    // Ascending by position, so attrName must hold a Number; the subtraction relies on positions
    // staying small, as renumber assigns 0 to n-1.
    rows.sort(new java.util.Comparator<Row>() {
      public int compare(Row x, Row y) {
        return ((Number)x.getAttribute(attrName)).intValue() - ((Number)y.getAttribute(attrName)).intValue();
      }
    });
    return rows.toArray(new Row[rows.size()]);
  }

  /**
   * Shuttle: moves this list's chosen entries (all, or the selected indices) to the other
   * list. Selecting appends them to the selected rows; unselecting clears their selection
   * attribute. Both lists are then read again.
   *
   * @param iter the iterator binding of all rows
   * @param attrName the selection attribute
   * @param select true to select, false to unselect
   * @param all true for all entries of this list
   * @param target the other list
   */
  public void shuttle(DCIteratorBinding iter, String attrName, boolean select, boolean all, JUCtrlListBinding target) {
    Row[] source = getListRows();
    List<Row> chosen = new ArrayList<Row>();
    if (all) {
      chosen.addAll(Arrays.asList(source));
    } else {
      // Indices outside this list are ignored.
      for (int i : mSelectedIndices) {
        if (i >= 0 && i < source.length) {
          chosen.add(source[i]);
        }
      }
    }
    Row[] selected = findShuttleSelectedRows(iter, attrName);
    // New selections are numbered after the existing ones; example: with 3 selected rows at 0 to
    // 2, two chosen rows get 3 and 4.
    int next = selected.length;
    for (Row r : chosen) {
      r.setAttribute(attrName, select ? Integer.valueOf(next++) : null);
    }
    // Renumbering closes the gaps left by unselected rows so positions stay 0 to n-1.
    renumber(findShuttleSelectedRows(iter, attrName), attrName);
    // The indices referred to the old list contents, so they are cleared.
    setSelectedIndices(null);
    refreshShuttleLists(target);
  }

  /**
   * Shuttle: moves this (selected) list's chosen entries to the top.
   */
  public void moveToTop(DCIteratorBinding iter, String attrName) {
    // Half of MIN_VALUE so first + delta cannot overflow; move clamps the result to 0.
    move(iter, attrName, Integer.MIN_VALUE / 2);
  }

  /**
   * Shuttle: moves this (selected) list's chosen entries up by one.
   */
  public void moveUp(DCIteratorBinding iter, String attrName) {
    move(iter, attrName, -1);
  }

  /**
   * Shuttle: moves this (selected) list's chosen entries down by one.
   */
  public void moveDown(DCIteratorBinding iter, String attrName) {
    move(iter, attrName, 1);
  }

  /**
   * Shuttle: moves this (selected) list's chosen entries to the bottom.
   */
  public void moveToBottom(DCIteratorBinding iter, String attrName) {
    // Half of MAX_VALUE so first + delta cannot overflow; move clamps the result to the end.
    move(iter, attrName, Integer.MAX_VALUE / 2);
  }

  private void move(DCIteratorBinding iter, String attrName, int delta) {
    List<Row> rows = new ArrayList<Row>(Arrays.asList(findShuttleSelectedRows(iter, attrName)));
    // Sorted so the moving rows keep their relative order and the topmost one sets the anchor.
    int[] chosen = mSelectedIndices.clone();
    Arrays.sort(chosen);
    List<Row> moving = new ArrayList<Row>();
    for (int i : chosen) {
      if (i >= 0 && i < rows.size()) {
        moving.add(rows.get(i));
      }
    }
    if (moving.isEmpty()) {
      return;
    }
    // Example: rows A, B, C, D with B and D chosen and moveUp: first is 1, the rest is A, C, at is
    // 0, giving B, D, A, C.
    int first = rows.indexOf(moving.get(0));
    rows.removeAll(moving);
    // Clamped to 0 through the number of remaining rows.
    int at = Math.max(0, Math.min(rows.size(), first + delta));
    rows.addAll(at, moving);
    renumber(rows.toArray(new Row[rows.size()]), attrName);
    // Moved rows stay together, so the new selection is the consecutive indices starting at at.
    int[] newSel = new int[moving.size()];
    for (int i = 0; i < newSel.length; i++) {
      newSel[i] = at + i;
    }
    setSelectedIndices(newSel);
    // A move stays within this list, so no other list is re-read.
    refreshShuttleLists(null);
  }

  /**
   * Shuttle: puts back the selection the shuttle started with (the rows of the keys cached
   * by {@link #cacheShuttleOriginalList}, in that order).
   */
  public void resetShuttle(DCIteratorBinding iter, String attrName, JUCtrlListBinding other) {
    Row[] all = iter.getAllRowsInRange();
    // Every row is unselected first, so rows whose keys were not cached end up available.
    for (Row r : all) {
      r.setAttribute(attrName, null);
    }
    if (mShuttleOriginalList != null) {
      int pos = 0;
      for (Key k : mShuttleOriginalList) {
        for (Row r : all) {
          // Null keys and keys matching no row in range use no position, so positions stay
          // consecutive.
          if (k != null && k.equals(r.getKey())) {
            r.setAttribute(attrName, Integer.valueOf(pos++));
          }
        }
      }
    }
    setSelectedIndices(null);
    refreshShuttleLists(other);
  }

  private static void renumber(Row[] rows, String attrName) {
    for (int i = 0; i < rows.length; i++) {
      rows[i].setAttribute(attrName, Integer.valueOf(i));
    }
  }

  private void refreshShuttleLists(JUCtrlListBinding other) {
    DCIteratorBinding mine = getListIterBinding();
    if (mine != null) {
      mine.executeQuery();
    }
    DCIteratorBinding theirs = other == null ? null : other.getListIterBinding();
    // The other list is queried only when it uses a different iterator binding, so a shared
    // iterator is not queried twice.
    if (theirs != null && theirs != mine) {
      theirs.executeQuery();
    }
  }
}
