package oracle.adfinternal.model.adapter.bean;

import java.beans.Introspector;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;

import oracle.adf.model.adapter.bean.annotation.AccessMode;
import oracle.adf.model.adapter.bean.annotation.AttributeHint;
import oracle.adf.model.adapter.bean.annotation.DateFormatter;
import oracle.adf.model.adapter.bean.annotation.Formatter;
import oracle.adf.model.adapter.bean.annotation.Id;
import oracle.adf.model.adapter.bean.annotation.Properties;
import oracle.adf.model.adapter.bean.annotation.Property;

/**
 * A public method or constructor of a bean class as the bean data control sees it: its name,
 * return type, parameters (name and type), whether it is a getter or setter of a property, and
 * the annotations of the method or of the property's field.
 */
public class BeanMethodInfo {
  /** The method's name (the class's simple name for a constructor). */
  public final String name;
  /** The return type, with its type arguments ("void" for none; the class for a constructor). */
  public final String type;
  /** The name of the class that declares the method. */
  public final String declaringClassName;

  private final Executable mMember;
  /**
   * Each entry is a two-item list, name then type. setParameters may replace it, even with null,
   * which hasParameters and isSetter treat as no parameters.
   */
  private List<List<String>> mParameters;

  public BeanMethodInfo(Method m) {
    mMember = m;
    name = m.getName();
    // getTypeName keeps type arguments, for example java.util.List<java.lang.String>. Type checks
    // below therefore compare exact text.
    type = m.getGenericReturnType().getTypeName();
    declaringClassName = m.getDeclaringClass().getName();
    mParameters = parametersOf(m);
  }

  public BeanMethodInfo(Constructor c) {
    mMember = c;
    // A constructor is named by the simple class name, and its type is the full class name.
    name = c.getDeclaringClass().getSimpleName();
    type = c.getDeclaringClass().getName();
    declaringClassName = c.getDeclaringClass().getName();
    mParameters = parametersOf(c);
  }

  private static List<List<String>> parametersOf(Executable e) {
    Parameter[] params = e.getParameters();
    List<List<String>> list = new ArrayList<List<String>>(params.length);
    for (Parameter p : params) {
      // When the class file holds no parameter names, Parameter.getName gives synthesized names
      // such as arg0.
      list.add(Arrays.asList(p.getName(), p.getParameterizedType().getTypeName()));
    }
    return list;
  }

  public String getName() {
    return name;
  }

  public String getDeclaringClassName() {
    return declaringClassName;
  }

  /**
   * Returns the parameters, each a list of its name and type (empty if there are none).
   */
  public List getParameters() {
    return mParameters;
  }

  public void setParameters(List parameters) {
    mParameters = parameters;
  }

  private boolean hasParameters() {
    return mParameters != null && !mParameters.isEmpty();
  }

  /**
   * Returns true for getX() with a result, or isX() with a boolean result, taking no parameters.
   */
  public boolean isGetter() {
    // Constructors, methods with parameters, and void methods are never getters.
    if (!(mMember instanceof Method) || hasParameters() || "void".equals(type)) {
      return false;
    }
    // The length check keeps a bare "get" from counting as a getter. Excluding getClass keeps
    // every bean from gaining a "class" property.
    if (name.startsWith("get") && name.length() > 3) {
      return !"getClass".equals(name);
    }
    // isX only counts with a boolean or Boolean result, so isActive() returning int is not a
    // getter.
    return name.startsWith("is") && name.length() > 2 &&
           ("boolean".equals(type) || "java.lang.Boolean".equals(type));
  }

  /**
   * Returns true for setX(value).
   */
  public boolean isSetter() {
    // The return type is not checked, so a setter that returns this still counts.
    return mMember instanceof Method && name.startsWith("set") && name.length() > 3 &&
           mParameters != null && mParameters.size() == 1;
  }

  /**
   * Returns the property of a getter or setter, or null.
   */
  public BeanFieldInfo getField() {
    if (isGetter()) {
      // Introspector.decapitalize keeps a leading run of capitals: getName gives "name", but
      // getURL gives "URL".
      return new BeanFieldInfo(Introspector.decapitalize(name.substring(name.startsWith("is") ? 2 : 3)),
                               type);
    }
    if (isSetter()) {
      // A setter's property type is its parameter's type, while a getter's is its return type.
      return new BeanFieldInfo(Introspector.decapitalize(name.substring(3)), mParameters.get(0).get(1));
    }
    return null;
  }

  /**
   * Returns an annotation of the method, or of the field of its property.
   */
  private <A extends Annotation> A annotation(Class<A> type) {
    // The method's own annotation wins, and the field is consulted only when the method has none.
    A a = mMember.getAnnotation(type);
    if (a != null) {
      return a;
    }
    BeanFieldInfo fi = (isGetter() || isSetter()) ? getField() : null;
    if (fi == null) {
      return null;
    }
    // Walks from the declaring class upward. The first class that declares a field with the
    // property's name decides, even when that field lacks the annotation. The field name must
    // equal the decapitalized property name.
    for (Class c = mMember.getDeclaringClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(fi.name);
        return f.getAnnotation(type);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    return null;
  }

  /**
   * Returns true if the property is the key (annotated Id, of this package or of JPA).
   */
  public boolean isAnnotatedId() {
    return annotation(Id.class) != null || annotation(javax.persistence.Id.class) != null;
  }

  public boolean isAnnotatedGeneratedValue() {
    return annotation(GeneratedValue.class) != null;
  }

  public boolean isEmbeddedID() {
    return annotation(EmbeddedId.class) != null;
  }

  public boolean isColumn() {
    return annotation(Column.class) != null;
  }

  /**
   * Returns true if the declaring class is a JPA entity.
   */
  public boolean isEntity() {
    // Only the class that declares this method is looked at.
    return mMember.getDeclaringClass().getAnnotation(Entity.class) != null;
  }

  /**
   * Returns true if the property may be changed: a JPA column unless it is marked not
   * updatable; other properties become updatable through their setter.
   */
  public boolean isUpdatable() {
    // A property without @Column returns false here. With @Column, the result follows its
    // updatable value.
    Column column = annotation(Column.class);
    return column != null && column.updatable();
  }

  public Property getPropertyAnnotation() {
    return annotation(Property.class);
  }

  public Properties getPropertiesAnnotation() {
    return annotation(Properties.class);
  }

  public AttributeHint getAttributeHintAnnotation() {
    return annotation(AttributeHint.class);
  }

  public DateFormatter getDateFormatterAnnotation() {
    return annotation(DateFormatter.class);
  }

  public Formatter getFormatterAnnotation() {
    return annotation(Formatter.class);
  }

  public AccessMode getAccessModeAnnotation() {
    return annotation(AccessMode.class);
  }

  public String toString() {
    return declaringClassName + "." + name;
  }
}
