/*
 * Supplies the Jackson-backed objects behind JsonUtil's static methods: one shared JsonFactory,
 * configured when the class initializes, feeds every parser, generator and object mapper created
 * here. Each method wraps the raw Jackson object in this package's wrapper type.
 */
package oracle.adf.internal.model.rest.release.r12;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import oracle.adf.internal.model.rest.json.JsonGeneratorWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.internal.model.rest.release.r12.json.JsonGeneratorWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.JsonParserWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.ObjectMapperWrapperImpl;

/**
 * A Json util class which creates an instance of ObjectMapper and JsonGenerator
 */
public final class JsonUtilImpl extends JsonUtil {
  /**
   * Its features must be set before any parser is created; the static block below ensures this
   * because it runs during class initialization.
   */
  private static final JsonFactory JSON_FACTORY = new JsonFactory();
  static
  {
    JSON_FACTORY.enable(JsonParser.Feature.ALLOW_COMMENTS);
    JSON_FACTORY.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);
  }
    
  @Override
  protected ObjectMapperWrapper _createObjectMapper() {
      return ObjectMapperWrapperImpl.createObjectMapper(JSON_FACTORY);
  }

  @Override
  protected JsonGeneratorWrapper _createJSONGenerator(OutputStream out) throws IOException {
    return new JsonGeneratorWrapperImpl(JSON_FACTORY.createGenerator(out));
  }

  @Override
  protected JsonParserWrapper _createParser(Reader reader) throws IOException {
    return new JsonParserWrapperImpl(JSON_FACTORY.createParser(reader));
  }

  @Override
  protected JsonParserWrapper _createParser(File file) throws IOException {
    return new JsonParserWrapperImpl(JSON_FACTORY.createParser(file));
  }

  @Override
  protected <T extends InputStream> JsonParserWrapper _createParser(T stream) throws IOException {
    return new JsonParserWrapperImpl(JSON_FACTORY.createJsonParser(stream));
  }
}
