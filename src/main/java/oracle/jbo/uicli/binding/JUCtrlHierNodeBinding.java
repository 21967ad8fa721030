package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.StructureDef;

/**
 * A node of a tree binding over one row (the root node has none).
 */
public class JUCtrlHierNodeBinding extends JUCtrlValueBinding {
  private final JUCtrlHierBinding mHierBinding;
  private final JUCtrlHierNodeBinding mParent;
  private final Row mRow;

  public JUCtrlHierNodeBinding(JUCtrlHierBinding hierBinding, JUCtrlHierNodeBinding parent, Row row) {
    mHierBinding = hierBinding;
    mParent = parent;
    mRow = row;
    setBindingContainer(hierBinding.getBindingContainer());
  }

  public Row getRow() {
    return mRow;
  }

  public JUCtrlHierNodeBinding getParent() {
    return mParent;
  }

  /**
   * Returns the type rule of this node's row, or null.
   */
  public JUCtrlHierTypeBinding getHierTypeBinding() {
    return mRow == null ? null : mHierBinding.findTypeBinding(mRow);
  }

  public String[] getAttributeNames() {
    JUCtrlHierTypeBinding t = getHierTypeBinding();
    if (t != null && t.getAttrNames() != null) {
      return t.getAttrNames();
    }
    return mHierBinding.getAttributeNames();
  }

  /**
   * Returns the definitions of the attributes of this node's row.
   */
  public AttributeDef[] getAttributeDefs() {
    StructureDef sd = mRow == null ? null : mRow.getStructureDef();
    return sd == null ? new AttributeDef[0] : sd.getAttributeDefs();
  }

  public Object getAttribute(int index) {
    String[] names = getAttributeNames();
    return mRow == null || names == null || index >= names.length ? null : mRow.getAttribute(names[index]);
  }

  /**
   * Returns the child nodes: for the root the rows in range of the tree's iterator,
   * otherwise the rows of all accessors of the node's type rule (with no rule, when the tree
   * generates accessor types, of all the row's accessor attributes).
   */
  public List getChildren() {
    List children = new ArrayList();
    if (mRow == null) {
      DCIteratorBinding iter = mHierBinding.getDCIteratorBinding();
      if (iter != null) {
        for (Row r : iter.getAllRowsInRange()) {
          children.add(new JUCtrlHierNodeBinding(mHierBinding, this, r));
        }
      }
      return children;
    }
    JUCtrlHierTypeBinding t = getHierTypeBinding();
    if (t != null) {
      for (String acc : t.getAccessorNames()) {
        children.addAll(getChildren(acc));
      }
    } else if (mHierBinding.isDynamicallyGeneratingAccessorTypes()) {
      for (AttributeDef a : getAttributeDefs()) {
        if (a.getAttributeKind() == 2 || a.getAttributeKind() == 6) {
          children.addAll(getChildren(a.getName()));
        }
      }
    }
    return children;
  }

  /**
   * Returns the child nodes over the rows of one accessor of this node's row; an accessor the
   * row does not have gives none.
   */
  public List getChildren(String accessorName) {
    List children = new ArrayList();
    Object val;
    try {
      val = mRow == null ? null : mRow.getAttribute(accessorName);
    } catch (NoDefException e) {
      val = null;
    }
    if (val instanceof RowIterator) {
      RowIterator it = (RowIterator)val;
      it.reset();
      while (it.hasNext()) {
        children.add(new JUCtrlHierNodeBinding(mHierBinding, this, it.next()));
      }
    } else if (val instanceof Row) {
      children.add(new JUCtrlHierNodeBinding(mHierBinding, this, (Row)val));
    }
    return children;
  }

  /**
   * Returns the iterator binding over this node's child rows: the tree's iterator for the
   * root node, none for the others (their children are read through accessors).
   */
  public DCIteratorBinding getChildIteratorBinding() {
    return mRow == null ? mHierBinding.getDCIteratorBinding() : null;
  }

  /**
   * Returns the child node bindings, as a list of bindings.
   */
  public List getBindings() {
    return getChildren();
  }
}
