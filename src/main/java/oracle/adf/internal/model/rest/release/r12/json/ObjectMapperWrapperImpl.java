/*
 * Adapts a Jackson ObjectMapper to the ObjectMapperWrapper contract by turning wrapper parsers,
 * features and nodes into Jackson calls and wrapping the Jackson results again. The constructor
 * registers a module so that values declared as JsonNodeWrapper are read as a plain JsonNode and
 * wrapped through ReleaseAdapter. Serializing such a value through that module throws.
 * Parser-based reads unwrap the parser with internalGetParser and cast it, so every
 * JsonParserWrapper passed in must hold a Jackson JsonParser. _registerDateDeserializer adds a
 * second module that turns the strings of named fields into dates and leaves all other tokens to
 * Jackson's untyped handling.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectWriterWrapper;
import oracle.adf.internal.model.rest.json.util.TypeReference;
import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.dataformat.DateConversionUtil;
import oracle.adf.model.adapter.dataformat.json.JSONSchemaHandler;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.release.ReleaseAdapter;

public class ObjectMapperWrapperImpl extends
    ObjectMapperWrapper<ObjectMapper, Version, SimpleModule> {

  /**
   * The constructor registers the JsonNodeWrapper module on the new mapper, so mappers built here
   * read wrapper-typed values the same way as mappers passed in directly.
   */
  public static ObjectMapperWrapper createObjectMapper(JsonFactory fac) {
    return new ObjectMapperWrapperImpl(new ObjectMapper(fac));
  }

  public ObjectMapperWrapperImpl(ObjectMapper mapper) {
    super(mapper);
    SimpleModule module = new SimpleModule(getClass().getName());
    module.addDeserializer(JsonNodeWrapper.class, new CustomDeserializer());
    // The registered serializer always throws UnsupportedOperationException, so writing a
    // JsonNodeWrapper through this mapper fails; ObjectWriterWrapperImpl unwraps a top-level
    // wrapper before writing instead.
    module.addSerializer(JsonNodeWrapper.class,
                         new CustomSerializer(JsonNodeWrapper.class));
    mapper.registerModule(module);
  }

  public <T> T _readValue(JsonParserWrapper traverse, Class<T> aClass) throws IOException {
    // Jackson cannot build wrapper types, so for JsonNodeWrapper and its subtypes the content is
    // read as a JsonNode and wrapped; Class.cast throws ClassCastException if the adapter's
    // wrapper is not an instance of aClass.
    if (JsonNodeWrapper.class.isAssignableFrom(aClass)) {
      JsonNode node = mapper.readValue((JsonParser)traverse.internalGetParser(), JsonNode.class);
      return aClass.cast(ReleaseAdapter.getInstance().createNodeWrapper(node));
    } else {
      // Other targets are bound by Jackson directly, and nested values declared as JsonNodeWrapper
      // still go through CustomDeserializer.
      return mapper.readValue((JsonParser)traverse.internalGetParser(), aClass);
    }
  }


  protected JsonNodeWrapper _readTree(JsonParserWrapper parser)
    throws IOException {
    // Reads one tree starting at the parser's current position.
    return ReleaseAdapter.getInstance().createNodeWrapper(mapper.readTree((JsonParser)parser.internalGetParser()));
  }

  protected JsonNodeWrapper _readTree(String jsonString) throws IOException {
    return ReleaseAdapter.getInstance().createNodeWrapper(mapper.readTree(jsonString));
  }

  protected <T> T _readValue(Reader reader, Class<T> aClass) throws IOException {
    return mapper.readValue(reader, aClass);
  }

  protected <T> T _readValue(String jsonString, Class<T> aClass) throws IOException {
    return mapper.readValue(jsonString, aClass);
  }

  protected <T> T _readValue(byte[] bytes, Class<T> aClass)
    throws IOException {
    return mapper.readValue(bytes, aClass);
  }

  public <T> T _readValue(JsonParserWrapper treeAsTokens, TypeReference<T> typeReference) throws IOException {
    JsonParser jp = (JsonParser) treeAsTokens.internalGetParser();
    // The wrapper TypeReference is turned into a Jackson JavaType from its reflective Type, so
    // generic arguments such as the element type of a List survive erasure.
    JavaType jt = mapper.getTypeFactory().constructType(typeReference.getType());
    return mapper.readValue(jp, jt);
  }

  protected ObjectWriterWrapper _writerWithDefaultPrettyPrinter() {
    // The pretty writer is wrapped so that a JsonNodeWrapper passed to it is written as its
    // underlying node.
    return new ObjectWriterWrapperImpl(mapper.writerWithDefaultPrettyPrinter());
  }


  protected ObjectNodeWrapper _createObjectNode() {
    return new ObjectNodeWrapperImpl(mapper.createObjectNode());
  }

  @Override
  protected ArrayNodeWrapper _createArrayNode() {
    return new ArrayNodeWrapperImpl(mapper.createArrayNode());
  }

  public Version version() {
    return mapper.version();
  }

  public void registerModule(SimpleModule testModule) {
    this.mapper.registerModule(testModule);
  }

  protected void _configure(JsonParserWrapper.Feature feature, boolean enable) {
    // Features are matched by enum constant name, so a wrapper feature with no same-named
    // JsonParser.Feature makes valueOf throw IllegalArgumentException.
    this.mapper.configure(JsonParser.Feature.valueOf(feature.name()), enable);
  }

  protected JsonNodeWrapper _readValue(InputStream mInStream,
                                      Class<JsonNodeWrapper> aClass) throws IOException {
    // aClass is not consulted: the stream is always read as a JsonNode and wrapped through
    // ReleaseAdapter.
    JsonNode node = mapper.readValue(mInStream, SimpleType.constructUnsafe(JsonNode.class));
    return ReleaseAdapter.getInstance().createNodeWrapper(node);
  }

  protected JsonParserWrapper _treeAsTokens(JsonNodeWrapper node) {
    // getNode must return a Jackson JsonNode. The returned parser streams over that tree and can
    // be fed back into the parser-based _readValue overloads.
    JsonParser p = mapper.treeAsTokens((JsonNode) node.getNode());
    return new JsonParserWrapperImpl(p);
  }

  protected String _writeValueAsString(Object payload)
    throws IOException {
    return mapper.writeValueAsString(payload);
  }

  protected void _writeValue(OutputStream out,
                             Object value) throws IOException {
      mapper.writeValue(out, value);
  }

  protected void _writeValue(StringWriter sw,
                             Object value) throws IOException {
      mapper.writeValue(sw, value);
  }

  @Override
  protected JsonNodeWrapper _readTree(Reader schemaReader) throws IOException {
    // The Reader, File and InputStream tree reads wrap the result directly in JsonNodeWrapperImpl,
    // whereas the String and parser overloads go through ReleaseAdapter.
    JsonNode node = mapper.readTree(schemaReader);
    return new JsonNodeWrapperImpl(node);
  }

  @Override
  protected JsonNodeWrapper _readTree(File jsonFile) throws IOException {
    JsonNode node = mapper.readTree(jsonFile);
    return new JsonNodeWrapperImpl(node);
  }

  @Override
  protected JsonNodeWrapper _readTree(InputStream is) throws IOException {
    JsonNode node = mapper.readTree(is);
    return new JsonNodeWrapperImpl(node);
  }

  /**
   * Installed for JsonNodeWrapper by the constructor, so Jackson can fill values of that declared
   * type.
   */
  private static class CustomDeserializer extends
      StdDeserializer<JsonNodeWrapper> {

    public CustomDeserializer() {
      super(JsonNodeWrapper.class);
    }

    /**
     * Reads the current content as a JsonNode and returns it wrapped.
     *
     * @param p    Parser used for reading JSON content
     * @param ctxt Context used to read the value
     */
    @Override
    public JsonNodeWrapper deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      // Reading through the context keeps the mapper's current configuration, and
      // createNodeWrapper picks the wrapper for the node that was read.
      JsonNode node = ctxt.readValue(p, JsonNode.class);
      return ReleaseAdapter.getInstance().createNodeWrapper(node);
    }
  }

  @Override
  protected void _registerDateDeserializer(JSONSchemaHandler handler, List<String> dateFields) {
    // The deserializer is keyed to Object.class, so values bound as plain Object pass through the
    // override, including the entries of untyped maps that UntypedObjectDeserializer reads
    // recursively.
    SimpleModule testModule =
      new SimpleModule("ADFJSONSchemaDateModule", this.mapper.version())
      .addDeserializer(Object.class, new ValueSerializerWithDateDeserializer(handler, dateFields));
    this.mapper.registerModule(testModule);

  }

  private static class CustomSerializer<T> extends StdSerializer<T> {

    public CustomSerializer(Class<T> impl) {
      super(impl);
    }

    /**
     * Always throws {@link UnsupportedOperationException}.
     *
     * @param value
     * @param gen
     * @param provider
     */
    @Override
    public void serialize(T value, JsonGenerator gen, SerializerProvider provider) throws IOException {
      throw new UnsupportedOperationException("Not supported yet.");
    }
  }

 /**
   * Untyped deserializer that converts string values of the given date fields
   * into dates, falling back to the original string when no conversion applies.
   */
  private static class ValueSerializerWithDateDeserializer extends UntypedObjectDeserializer {

    /**
     * Only tested for null, and that test decides whether any date conversion happens.
     */
    private JSONSchemaHandler _handler;
    private List<String> dateFields;
    /**
     * Created on the first conversion and then reused by this deserializer instance for all later
     * conversions.
     */
    private SimpleDateFormat longSDF;

    ValueSerializerWithDateDeserializer(JSONSchemaHandler handler, List<String> dateFields) {
      _handler = handler;
      this.dateFields = dateFields;
    }

    private static final ADFLogger mLogger =
      AdapterContext.getDefaultContext().getLogger();

    @Override
    public Object deserialize(JsonParser jp, DeserializationContext dectx) throws IOException, JsonProcessingException {
      // Only string tokens are intercepted. Every other token is handled by the standard untyped
      // deserialization.
      switch (jp.getCurrentToken()) {
      case VALUE_STRING:
        String str = jp.getText();
        // For example, with dateFields holding "hireDate", the text under "hireDate" is converted,
        // while the same text under "name" is returned unchanged.
        if (isDatefield(jp)) {
          if (mLogger.isFinest()) {
            mLogger.finest(String.format("Trying to convert field %s for date.", jp.getCurrentName()));
          }
          return convertToDate(str);
        } else {
          return str;
        }
      }

      return super.deserialize(jp, dectx);
    }

    private boolean isDatefield(JsonParser jp) {
      // When there is no handler, even a non-empty dateFields list converts nothing.
      if (_handler == null ) return false;// Since there is no schema binding for this call.
      try {
        // Matching uses List.contains on the current field name, so it is exact and case-sensitive
        // and does not depend on nesting depth. Any failure to read the name counts as "not a date
        // field".
        return (dateFields != null && dateFields.contains(jp.getCurrentName()));
      } catch (Exception ex) {
        return false;
      }
    }

    private Object convertToDate(String str) {
      try {
        // The locale of the current ADF context is used when there is one, otherwise the JVM
        // default. It is fixed at first use because the format is cached.
        if (longSDF == null) {
          Locale loc = null;
          if (ADFContext.hasCurrent())
            loc = ADFContext.getCurrent().getLocale();
          // Expects a full timestamp with milliseconds and an RFC 822 numeric zone offset, such as
          // -0800.
          String formatString = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSSZ";
          if (loc == null)
            longSDF = new SimpleDateFormat(formatString);
          else
            longSDF = new SimpleDateFormat(formatString, loc);
        }
          // SimpleDateFormat.parse(String) needs only a leading match, so text after a complete
          // timestamp is ignored.
          return longSDF.parse(str);
      } catch (Exception ex) {
        try {
          // If neither parse works, the original string is returned. A non-date value in a date
          // field therefore stays as text instead of failing the read.
          return DateConversionUtil.convertToDateType(str);
        }catch (Exception ex2) {
          return str;
        }
      }
    }
  }




}
