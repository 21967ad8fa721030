package oracle.adf.internal.model.rest.json.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import oracle.adf.internal.model.rest.json.JsonGeneratorWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.model.rest.core.describer.ResourceDescriber;
import oracle.adf.model.rest.core.serializer.ResourceValueSerializer;
import oracle.adfinternal.model.release.ReleaseAdapter;

/**
 * A Json util class which creates an instance of ObjectMapperWrapper and JsonGeneratorWrapper
 */
public abstract class JsonUtil {
  /**
   * The single delegate is chosen once, at class initialization, by the release adapter; every
   * static factory below forwards to it, so an exception thrown here makes the whole class
   * unusable.
   */
  static
  {
    // The instance field is declared at the bottom of the class, but as a final static it can be
    // assigned here because initializers run in textual order and nothing reads it earlier.
    instance = ReleaseAdapter.getInstance().createJsonUtil();
  }

  /**
   * Gets a object mapper instance.
   *
   * @return ObjectMapperWrapper instance.
   */
  public static ObjectMapperWrapper createObjectMapper() {
    return instance._createObjectMapper();
  }
  protected abstract ObjectMapperWrapper _createObjectMapper();


  /**
   * Creates a JsonGenerator instance with a output stream.
   *
   * @param out output stream
   * @return JsonGeneratorWrapper instance.
   * @throws IOException
   */
  public static JsonGeneratorWrapper createJSONGenerator(OutputStream out) throws IOException {
    return instance._createJSONGenerator(out);
  }
  protected abstract JsonGeneratorWrapper _createJSONGenerator(OutputStream out) throws IOException;
  
  //implicit decorator for serializing contents of JsonNodeWrapper objects
  public static Object getSerializedValue(ResourceValueSerializer serializer, Object target) {
      // A null target, or one that is not a node wrapper, is returned unchanged, so callers may
      // pass any value and get back the object itself when no wrapper applies.
      if (target!=null&&JsonNodeWrapper.class.isAssignableFrom(target.getClass())) {
          // The wrapper is passed both as receiver and as argument, letting the wrapper type
          // decide how its own contents are serialized.
          return ((JsonNodeWrapper)target).getSerializedValue(serializer,(JsonNodeWrapper) target);
      }
      else {
          return target;
      }
  }

  //implicit decorator for describing catalog entry for any object
  public static Object getCatalogDescribeTarget(ResourceDescriber describer, Object target) {
      // Same pass-through rule as above, but keyed on generator wrappers rather than node
      // wrappers; any other object comes back as given.
      if (target!=null&&JsonGeneratorWrapper.class.isAssignableFrom(target.getClass())) {
          return ((JsonGeneratorWrapper)target).getCatalogDescribeTarget(describer,(JsonGeneratorWrapper) target);
      }
      else {
          return target;
      }
  }

  //implicit decorator for describing resource target
  public static Object getDescribeTarget(ResourceDescriber describer, Object target) {
      if (target!=null&&JsonGeneratorWrapper.class.isAssignableFrom(target.getClass())) {
          return ((JsonGeneratorWrapper)target).getDescribeTarget(describer, (JsonGeneratorWrapper)target);
      }
      else {
          return target;
      }
  }

  //implicit decorator for serializing resource target
  public static Object getSerializeTarget(ResourceValueSerializer serializer, Object target) {
      if (target!=null&&JsonGeneratorWrapper.class.isAssignableFrom(target.getClass())) {
          return ((JsonGeneratorWrapper)target).getSerializeTarget(serializer,(JsonGeneratorWrapper) target);
      }
      else {
          return target;
      }
  }

  //implicit decorator for serializing link target
  public static Object getSerializeLinkTarget(ResourceValueSerializer serializer, Object target) {
      if (target!=null&&JsonGeneratorWrapper.class.isAssignableFrom(target.getClass())) {
          return ((JsonGeneratorWrapper)target).getSerializeLinkTarget(serializer,(JsonGeneratorWrapper) target);
      }
      else {
          return target;
      }
  }

  /**
   * Creates a JsonParser instance with a reader instance.
   *
   * @param reader reader
   * @return JsonParserWrapper instance.
   * @throws IOException
   */
  public static JsonParserWrapper createParser(Reader reader) throws IOException {
    return instance._createParser(reader);
  }
  /**
   * Each overload is picked by the static type at the call site, so an argument typed only as
   * Object will not reach any of these.
   */
  protected abstract JsonParserWrapper _createParser(Reader reader) throws IOException;

  /**
   * Creates a JsonParser instance with a file instance.
   *
   * @param file file
   * @return JsonParserWrapper instance.
   * @throws IOException
   */
  public static JsonParserWrapper createParser(File file) throws IOException {
    return instance._createParser(file);
  }
  protected abstract JsonParserWrapper _createParser(File file) throws IOException;

  /**
   * Creates a JsonParser instance with a input stream instance.
   *
   * @param stream stream
   * @return JsonParserWrapper instance.
   * @throws IOException
   */
  public static <T extends InputStream> JsonParserWrapper createParser(T stream) throws IOException {
    return instance._createParser(stream);
  }
  /**
   * Generic so that any InputStream subtype binds here rather than to the Reader or File
   * overloads.
   */
  protected abstract <T extends InputStream> JsonParserWrapper _createParser(T stream) throws IOException;

  private static final JsonUtil instance;
}
