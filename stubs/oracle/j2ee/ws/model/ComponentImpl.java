// Stand-in for the maker's web-service description model (MDDS) implementation: the common part of
// every model component (name, parent, extensions, extension attributes, children).
package oracle.j2ee.ws.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Serializer;

public abstract class ComponentImpl implements Component
{
  private final Factory mFactory;
  private final QName mType;
  private QName mName;
  private ComponentImpl mParent;
  private final Map<QName, List<Object>> mExtensions = new LinkedHashMap<>();
  private final Map<QName, Object> mExtensionAttributes = new LinkedHashMap<>();
  protected final List<Component> mChildren = new ArrayList<>();

  protected ComponentImpl(Factory factory, QName type, QName name)
  {
    mFactory = factory;
    mType = type;
    mName = name;
  }

  @Override
  public QName getName()
  {
    return mName;
  }

  protected void setName(QName name)
  {
    mName = name;
  }

  @Override
  public QName getType()
  {
    return mType;
  }

  @Override
  public Factory getFactory()
  {
    return mFactory;
  }

  /** The parent component, or null for a model or a detached component. */
  public Component getParent()
  {
    return mParent;
  }

  @Override
  public Model getModel()
  {
    ComponentImpl c = this;
    while (c.mParent != null)
    {
      c = c.mParent;
    }
    return c instanceof Model ? (Model)c : null;
  }

  @Override
  public synchronized void addExtension(QName type, Object extension)
  {
    if (type == null || extension == null)
    {
      throw new IllegalArgumentException("type=" + type + " extension=" + extension);
    }
    mExtensions.computeIfAbsent(type, k -> new ArrayList<>()).add(extension);
  }

  @Override
  public Object getExtension(QName type)
  {
    return getExtension(type, false);
  }

  @Override
  public synchronized Object getExtension(QName type, boolean create)
  {
    List<Object> list = mExtensions.get(type);
    if (list != null && !list.isEmpty())
    {
      return list.get(0);
    }
    if (create && mFactory != null)
    {
      Serializer serializer = mFactory.getSerializer(type);
      Object ext = serializer == null ? null : serializer.create(mFactory, this, type, null);
      if (ext != null)
      {
        addExtension(type, ext);
      }
      return ext;
    }
    return null;
  }

  @Override
  public synchronized void removeExtension(QName type)
  {
    mExtensions.remove(type);
  }

  @Override
  public synchronized List getAllExtensions(QName type)
  {
    List<Object> list = mExtensions.get(type);
    return list == null ? Collections.emptyList() : new ArrayList<>(list);
  }

  @Override
  public synchronized QName[] getExtensionTypes()
  {
    return mExtensions.keySet().toArray(new QName[0]);
  }

  @Override
  public synchronized Object getExtensionAttribute(QName name)
  {
    return mExtensionAttributes.get(name);
  }

  /** Sets an extension attribute; a null value removes it. */
  public synchronized void setExtensionAttribute(QName name, Object value)
  {
    if (value == null)
    {
      mExtensionAttributes.remove(name);
    }
    else
    {
      mExtensionAttributes.put(name, value);
    }
  }

  /** The names of the extension attributes set. */
  public synchronized QName[] getExtensionAttributeNames()
  {
    return mExtensionAttributes.keySet().toArray(new QName[0]);
  }

  @Override
  public synchronized List<? extends Component> getComponents()
  {
    return new ArrayList<>(mChildren);
  }

  @Override
  public synchronized void addComponent(Component child)
  {
    ComponentImpl impl = (ComponentImpl)child;
    if (impl.mParent != null && impl.mParent != this)
    {
      synchronized (impl.mParent)
      {
        impl.mParent.mChildren.remove(impl);
      }
    }
    impl.mParent = this;
    if (!mChildren.contains(impl))
    {
      mChildren.add(impl);
    }
  }

  /** Removes a child component. */
  protected synchronized void removeComponent(Component child)
  {
    if (mChildren.remove(child))
    {
      ((ComponentImpl)child).mParent = null;
    }
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + "[" + getName() + "]";
  }
}
