/*
 * Defines the library-neutral mapper operations the REST layer calls: creating nodes, configuring
 * parser features, and parsing trees and values from strings, streams, readers, files, bytes or
 * parsers. Writing values is covered too. Each public final method forwards to a protected
 * abstract underscore method that a library-specific subclass supplies. Callers therefore see one
 * fixed entry point while the implementation varies. The write methods first unwrap any
 * JsonNodeWrapper to its raw node, so the underlying library receives its own node type rather
 * than the wrapper.
 */
package oracle.adf.internal.model.rest.json;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

import oracle.adf.internal.model.rest.json.util.TypeReference;
import oracle.adf.model.adapter.dataformat.json.JSONSchemaHandler;

/**
 * Package-private, so code outside the package reaches these operations only through public
 * subclasses such as ObjectMapperWrapper.
 */
abstract class ObjectMapperWrapperBase {
  protected abstract ArrayNodeWrapper _createArrayNode();

  protected abstract ObjectNodeWrapper _createObjectNode();

  protected abstract JsonNodeWrapper _readTree(String s) throws IOException;

  protected abstract JsonNodeWrapper _readTree(JsonParserWrapper jp) throws IOException;

  /**
   * Returns Object rather than T; readValue(Reader, Class) narrows the result with a cast.
   */
  protected abstract <T> Object _readValue(Reader src, Class<T> valueType) throws IOException;

  protected abstract <T> T _readValue(JsonParserWrapper p, Class<T> valueType) throws IOException;

  protected abstract <T> T _readValue(String content, Class<T> valueType) throws IOException;

  protected abstract <T> T _readValue(byte[] src, Class<T> valueType) throws IOException;

  protected abstract JsonNodeWrapper _readValue(InputStream mInStream,
                                                Class<JsonNodeWrapper> nodeWrapperClass) throws IOException;

  protected abstract JsonParserWrapper
              _treeAsTokens(JsonNodeWrapper n);

  protected abstract ObjectWriterWrapper _writerWithDefaultPrettyPrinter();
  
  protected abstract <T> T _readValue(JsonParserWrapper p, TypeReference<T> valueTypeRef) throws IOException;   

  protected abstract void _configure(JsonParserWrapper.Feature f, boolean state);

  protected abstract String _writeValueAsString(Object value) throws IOException;

  protected abstract void _writeValue(OutputStream out, Object value) throws IOException;

  protected abstract void _writeValue(StringWriter writer, Object value) throws IOException;

  protected abstract JsonNodeWrapper _readTree(Reader src) throws IOException;

  protected abstract JsonNodeWrapper _readTree(File jsonFile) throws IOException;

  protected abstract JsonNodeWrapper _readTree(InputStream is) throws IOException;

  /**
   * Registers date handling for the listed format patterns with the given schema handler; what is
   * registered is up to the subclass.
   */
  protected abstract void _registerDateDeserializer(JSONSchemaHandler mHandler,
                                                    List<String> dateFormats);

  public final ArrayNodeWrapper createArrayNode() {
    return _createArrayNode();
  }

  public final ObjectNodeWrapper createObjectNode() {
    return _createObjectNode();
  }

  public final void configure(JsonParserWrapper.Feature f, boolean state) {
    _configure(f, state);
  }

  public final void registerDateDeserializer(JSONSchemaHandler mHandler,
                                             List<String> dateFormats) {
    _registerDateDeserializer(mHandler, dateFormats);
  }

  /**
   * Example: passing an ObjectNodeWrapper writes its wrapped node's JSON. Any other object,
   * including null, is passed on unchanged, since instanceof is false for null.
   */
  public final String writeValueAsString(Object rootValue) throws IOException {
    if (rootValue instanceof JsonNodeWrapper)
      return _writeValueAsString(((JsonNodeWrapper)rootValue).getNode());
    else
      return _writeValueAsString(rootValue);
  }

  /**
   * Same unwrapping as writeValueAsString, writing to the stream instead of returning a string.
   */
  public final void writeValue(OutputStream out, Object value) throws IOException {
    if (value instanceof JsonNodeWrapper)
      _writeValue(out, ((JsonNodeWrapper)value).getNode());
    else
      _writeValue(out, value);  
  }

  /**
   * Same unwrapping again, for a StringWriter target.
   */
  public final void writeValue(StringWriter writer, Object value) throws IOException {
    if (value instanceof JsonNodeWrapper)
      _writeValue(writer, ((JsonNodeWrapper)value).getNode());
    else
      _writeValue(writer, value);  
  }

  public final JsonNodeWrapper readTree(Reader schemaReader) throws IOException {
    return _readTree(schemaReader);
  }

  public final JsonNodeWrapper readTree(File jsonFile) throws IOException {
    return _readTree(jsonFile);
  }

  public final JsonNodeWrapper readTree(InputStream is) throws IOException {
    return _readTree(is);
  }

  /**
   * Limited to JsonNodeWrapper types. Class.cast turns a result of the wrong type into a
   * ClassCastException here and passes null through.
   */
  public final <T extends JsonNodeWrapper> T readValue(Reader src,
                                                       Class<T> valueType) throws IOException {
    return valueType.cast(_readValue(src, valueType));    
  }

  public final <T> T readValue(JsonParserWrapper p, Class<T> valueType) throws IOException {
    return _readValue(p, valueType);
  }

  public final JsonNodeWrapper readValue(InputStream mInStream,
                                         Class<JsonNodeWrapper> nodeWrapperClass) throws IOException {
    return _readValue(mInStream, nodeWrapperClass);
  }

  public final <T> T readValue(String content, Class<T> valueType) throws IOException {
    return _readValue(content, valueType);
  }

  public final <T> T readValue(byte[] src, Class<T> valueType) throws IOException {
    return _readValue(src, valueType);
  }

  public final <T> T readValue(JsonParserWrapper p, TypeReference<T> valueTypeRef) throws IOException {
    return _readValue(p, valueTypeRef);
  }

  public final JsonNodeWrapper readTree(JsonParserWrapper jp) throws IOException {
    return _readTree(jp);
  }

  public final JsonNodeWrapper readTree(String content) throws IOException {
    return _readTree(content);
  }

  /**
   * Returns a parser that replays an existing tree as tokens, for callers that consume tokens
   * rather than nodes.
   */
  public final JsonParserWrapper
              treeAsTokens(JsonNodeWrapper n) {
    return _treeAsTokens(n);
  }

  /**
   * Returns a writer wrapper whose writeValueAsString produces indented output.
   */
  public final ObjectWriterWrapper writerWithDefaultPrettyPrinter() {
    return _writerWithDefaultPrettyPrinter();
  }
}
