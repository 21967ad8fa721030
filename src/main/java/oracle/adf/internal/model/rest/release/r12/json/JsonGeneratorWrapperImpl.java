/*
 * Forwards each JSON writing call to the Jackson JsonGenerator held in the inherited gen field,
 * adding no logic of its own. Calls must follow JSON nesting: field writes only inside an open
 * object, and every start matched by its end, or Jackson throws JsonGenerationException.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.PrettyPrinter;

import java.io.IOException;
import java.io.InputStream;

import oracle.adf.internal.model.rest.json.JsonGeneratorWrapper;

public class JsonGeneratorWrapperImpl extends JsonGeneratorWrapper<JsonGenerator,PrettyPrinter> {
  public JsonGeneratorWrapperImpl(JsonGenerator gen) {
    super(gen);
  }

  @Override
  public void setPrettyPrinter(PrettyPrinter printer) {
    gen.setPrettyPrinter(printer);
  }

  @Override
  public void flush() throws IOException {
    gen.flush();
  }

  @Override
  public void writeStartObject() throws IOException {
    gen.writeStartObject();
  }

  @Override
  public void writeEndObject() throws IOException {
    gen.writeEndObject();
  }

  @Override
  public void writeStringField(String name, String value) throws IOException {
    // Shorthand for writeFieldName followed by writeString; a null value is written as JSON null.
    gen.writeStringField(name, value);
  }

  @Override
  public void writeFieldName(String name) throws IOException {
    gen.writeFieldName(name);
  }

  @Override
  public void writeArrayFieldStart(String arrayfield) throws IOException {
    gen.writeArrayFieldStart(arrayfield);
  }

  @Override
  public void writeObjectFieldStart(String objectfield) throws IOException {
    gen.writeObjectFieldStart(objectfield);
  }

  @Override
  public void writeEndArray() throws IOException {
    gen.writeEndArray();
  }

  @Override
  public void writeStartArray() throws IOException {
    gen.writeStartArray();
  }

  @Override
  public void writeString(String s) throws IOException {
    gen.writeString(s);
  }

  @Override
  public void writeBooleanField(String key, boolean value) throws IOException {
    gen.writeBooleanField(key, value);
  }

  @Override
  public void writeNull() throws IOException {
    gen.writeNull();
  }

  @Override
  public void close() throws IOException {
    // Under Jackson's default features this also closes still-open arrays and objects and the
    // underlying output.
    gen.close();
  }

  @Override
  public void writeNumberField(String key, int value) throws IOException {
    gen.writeNumberField(key, value);
  }

  @Override
  public void writeObject(Object value) throws IOException {
    // Without an ObjectCodec on the generator, Jackson writes only simple values such as strings,
    // numbers, booleans, byte arrays and null, and throws IllegalStateException for others.
    gen.writeObject(value);
  }

  @Override
  public void writeObjectField(String key, Object value) throws IOException {
    gen.writeObjectField(key, value);
  }

  @Override
  public void useDefaultPrettyPrinter() {
    gen.useDefaultPrettyPrinter();
  }

  @Override
  public void writeBinary(InputStream in, int dataLength) throws IOException {
    // Writes the bytes as a base64 string; a negative dataLength reads to end of stream.
    gen.writeBinary(in, dataLength);
  }
}
