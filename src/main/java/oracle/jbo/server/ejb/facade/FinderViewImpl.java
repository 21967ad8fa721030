package oracle.jbo.server.ejb.facade;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.ejb.EJBLocalObject;

import oracle.jbo.JboException;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.SparseArray;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * A view object whose rows come from entity beans a finder returns instead of from a query: each
 * bean becomes an entity row of the view object's first entity usage, with the values of the
 * bean's getters. Subclasses say which beans the finder returns.
 */
public abstract class FinderViewImpl extends ViewObjectImpl
{
  /**
   * Returns the beans of a query collection (null for none).
   * @param qc the query collection.
   * @param params the parameter values of the query.
   * @param noUserParams the number of user parameters among them.
   */
  protected abstract Collection findFromEJBBean(Object qc, Object[] params, int noUserParams);

  /**
   * Makes the data kept for a query collection.
   */
  protected VOForEntityBeanUserData createFinderUserData()
  {
    return new VOForEntityBeanUserData();
  }

  /**
   * Returns the data kept for a query collection, or null.
   */
  public Object getFinderUserData(Object qc)
  {
    return getUserDataForCollection(qc);
  }

  /**
   * Sets the data kept for a query collection; null makes new data.
   */
  public void setFinderUserData(Object qc, Object data)
  {
    setUserDataForCollection(qc, data == null ? createFinderUserData() : data);
  }

  private VOForEntityBeanUserData ensureFinderUserData(Object qc)
  {
    Object data = getFinderUserData(qc);
    // Data of another kind, or none, is replaced with new data, so the cast below always holds.
    if (!(data instanceof VOForEntityBeanUserData))
    {
      setFinderUserData(qc, null);
      data = getFinderUserData(qc);
    }
    return (VOForEntityBeanUserData)data;
  }

  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams)
  {
    VOForEntityBeanUserData data = ensureFinderUserData(qc);
    Collection beans = findFromEJBBean(qc, params, noUserParams);
    // A null finder result becomes an empty iterator, so the fetch ends at once instead of
    // failing.
    data.setBeans(beans == null ? Collections.emptyList().iterator() : beans.iterator());
  }

  protected boolean hasNextForCollection(Object qc)
  {
    VOForEntityBeanUserData data = ensureFinderUserData(qc);
    Iterator beans = data.getBeans();
    // No iterator yet, before any query, also counts as the end.
    boolean hasNext = beans != null && beans.hasNext();
    if (!hasNext)
    {
      // Marks the collection fully fetched so that no more rows are asked for.
      setFetchCompleteForCollection(qc, true);
    }
    return hasNext;
  }

  /**
   * Makes the row of the next bean: its entity row of the first entity usage holds the values of
   * the bean's getters of the entity attributes.
   */
  protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet)
  {
    // The result set is never read; rows come only from the beans' iterator.
    if (!hasNextForCollection(qc))
    {
      return null;
    }
    // The check above ensured a next bean, so next() does not run past the end here.
    Object bean = ensureFinderUserData(qc).getBeans().next();
    ViewRowImpl row = createNewRowForCollection(qc);
    EntityReference[] refs = getViewDef().getEntityReferences();
    DBTransactionImpl txn = getDBTransactionImpl();
    // With no entity usage or no transaction the row is still returned, holding no entity.
    if (refs.length > 0 && txn != null)
    {
      EntityDefImpl eDef = refs[0].getEntityDef();
      // Values are kept by attribute index, so attribute i of the entity gets the value of the
      // bean's getter for attribute i's name.
      SparseArray values = new SparseArray(eDef.getAttributeCount());
      for (int i = 0; i < eDef.getAttributeCount(); i++)
      {
        AttributeDefImpl attr = eDef.getAttributeDefImpl(i);
        values.set(i, attr.convertToJava(readBeanProperty(bean, attr.getName())));
      }
      // The entity is taken from the transaction's cache of that entity definition.
      EntityImpl entity = txn.findEntityCache(eDef).findOrCreateFromQuery(values);
      // Only a facade row keeps the bean, and only when the bean is a local object; other rows get
      // just the values.
      if (entity instanceof EntityFacadeImpl && bean instanceof EJBLocalObject)
      {
        ((EntityFacadeImpl)entity).setEJBLocalObject((EJBLocalObject)bean);
      }
      row.setEntity(0, entity);
    }
    return row;
  }

  private static Object readBeanProperty(Object bean, String name)
  {
    try
    {
      // Example: attribute "salary" is read through a public no-argument getSalary; getMethod
      // finds public methods only. An empty name throws at charAt(0).
      Method getter = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
      return getter.invoke(bean);
    }
    catch (NoSuchMethodException ex)
    {
      // An attribute without a getter stays null; any other failure, including one thrown by the
      // getter, becomes a JboException.
      return null;
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }
}
