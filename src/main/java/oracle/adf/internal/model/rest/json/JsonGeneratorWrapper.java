/*
 * Wraps a library JSON generator of type G behind a fixed set of write calls that concrete
 * subclasses implement. It also picks what to hand to pluggable serializers and describers. Each
 * public get...Target method names one interface method and the index of the argument that
 * receives output. getTarget reads the parameter type the implementation actually declares at that
 * index. It returns the wrapper itself, or the raw generator, or the wrapper again when nothing
 * matches. This lets a serializer written against either the wrapper or the raw generator receive
 * the object it expects.
 */
package oracle.adf.internal.model.rest.json;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import oracle.adf.model.rest.core.describer.DescriberInfo;
import oracle.adf.model.rest.core.describer.ResourceDescriber;
import oracle.adf.model.rest.core.serializer.ResourceValueSerializer;
import oracle.adf.model.rest.core.serializer.ValueSerializerInfo;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

public abstract class JsonGeneratorWrapper<G, P> {
  /**
   * The raw generator; getTarget hands it out directly when an implementation's parameter accepts
   * its class but not the wrapper type.
   */
  protected final G gen;

  protected JsonGeneratorWrapper(G gen) {
    this.gen = gen;
  }

  public abstract void setPrettyPrinter(P printer);

  public abstract void writeStartObject() throws IOException;

  public abstract void writeEndObject() throws IOException;

  public abstract void writeStringField(String name, String value) throws IOException;

  public abstract void writeFieldName(String name) throws IOException;

  public abstract void writeArrayFieldStart(String name) throws IOException;

  public abstract void writeObjectFieldStart(String name) throws IOException;

  public abstract void writeEndArray() throws IOException;

  public abstract void writeStartArray() throws IOException;

  public abstract void writeString(String value) throws IOException;

  public abstract void writeBooleanField(String name, boolean value) throws IOException;

  public abstract void writeNull() throws IOException;

  public abstract void close() throws IOException;

  public abstract void writeNumberField(String name, int value) throws IOException;

  public abstract void writeObject(Object value) throws IOException;

  public abstract void writeObjectField(String name, Object value) throws IOException;

  public abstract void useDefaultPrettyPrinter();

  public abstract void writeBinary(InputStream in, int len) throws IOException;

  public abstract void flush() throws IOException;

  /**
   * Index 1 is the Object argument of serialize, between the binding and the serializer info.
   */
  public Object getSerializeTarget(ResourceValueSerializer serializer, JsonGeneratorWrapper target) {
    return getTarget(ResourceValueSerializer.class, serializer, target, "serialize",
                     new Class[] { JUCtrlValueBinding.class, Object.class, ValueSerializerInfo.class },
                     1);
  }

  /**
   * Same slot as serialize, index 1, but for serializeLink.
   */
  public Object getSerializeLinkTarget(ResourceValueSerializer serializer, JsonGeneratorWrapper target) {
    return getTarget(ResourceValueSerializer.class, serializer, target, "serializeLink",
                     new Class[] { JUCtrlValueBinding.class, Object.class, ValueSerializerInfo.class },
                     1);
  }

  /**
   * Index 4 is the fifth parameter: the Object slot after AttributeDef, AttributeHints, ViewObject
   * and LocaleContext.
   */
  public Object getCatalogDescribeTarget(ResourceDescriber describer, JsonGeneratorWrapper target) {
    return getTarget(ResourceDescriber.class, describer, target, "catalogDescribe",
                     new Class[] { AttributeDef.class, AttributeHints.class, ViewObject.class,
                                   LocaleContext.class, Object.class, DescriberInfo.class },
                     4);
  }

  /**
   * Index 2 is the Object slot after JUCtrlValueBinding and ViewObject.
   */
  public Object getDescribeTarget(ResourceDescriber describer, JsonGeneratorWrapper target) {
    return getTarget(ResourceDescriber.class, describer, target, "describe",
                     new Class[] { JUCtrlValueBinding.class, ViewObject.class, Object.class,
                                   DescriberInfo.class },
                     2);
  }

  /**
   * Resolves the interface method through MethodHelper, then finds the implementation method with
   * the same name, return type and arity. It reads that method's declared parameter at paramId.
   * Example: a describer declaring Object or JsonGeneratorWrapper there gets the wrapper; one
   * declaring the raw generator's class gets target.gen.
   */
  private Object getTarget(Class clz, Object obj, JsonGeneratorWrapper target, String name,
                           Class[] params, int paramId) {
    Method intfcMethod = MethodHelper.getInterfaceMethod(clz, name, params);
    Class parameterType = MethodHelper.getParameterType(intfcMethod, obj.getClass(), paramId);

    if (parameterType != null) {
      // Checked before the raw class, so a parameter typed Object receives the wrapper, not the
      // generator.
      if (parameterType.isAssignableFrom(JsonGeneratorWrapper.class)) {
        return target;
      } else if (parameterType.isAssignableFrom(target.gen.getClass())) {
        return target.gen;
      }
    }

    return target;
  }
}
