package oracle.adf.model.rest.json.schema;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.nio.file.Files;

import oracle.adf.model.rest.json.parser.JsonDataReader;
import oracle.adf.model.rest.json.parser.JsonParserException;
import oracle.adf.model.rest.json.parser.JsonParserFactory;

/**
 * Each source set here is used by one generate call only; the reader is cleared afterward, so a
 * new source must be set before every generation.
 */
public class JsonSchemaGenerator {
    private static final JsonFactory JSON_FACTORY = new JsonFactory();

    private JsonDataReader jsonReader;
    private String schemaURL;
    private String schemaID;
    
    /**
     * Constructor method of JsonSchemaGenerator
     */
    public JsonSchemaGenerator() {
        // Enable/Disable the Json Parser features.
        JSON_FACTORY.enable(JsonParser.Feature.ALLOW_COMMENTS);
        JSON_FACTORY.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);
        // Set the default values to the Schema URL and Schema ID.
        schemaURL = "http://www.oracle.com/schema";
        // The same default serves as both $schema and id until the setters replace them.
        schemaID = "http://www.oracle.com/schema";
    }
    
    /**
     * Sets the Schema URL identifying the version of the schema specification used for the json schema.
     *    
     * @param schemaURL
     */
    public void setSchemaURL(String schemaURL) {
        this.schemaURL = schemaURL;     
    }
    
    /**
     * Sets the Schema ID identifying the json schema.
     * 
     * @param schemaID
     */
    public void setSchemaID(String schemaID) {
        this.schemaID = schemaID;
    }
    
    /**
     * Sets the Json schema source from a Json file.
     * 
     * @param file
     * @throws JsonSchemaException
     */
    public void setJsonSource(File file)    
      throws JsonSchemaException {
      try {
        // Initialize the json reader with json parser
        jsonReader = JsonParserFactory.getJsonDataReader(JSON_FACTORY.createJsonParser(Files.readAllBytes(file.toPath())));
      } 
      catch (JsonParseException jpe) {
        throw new JsonSchemaException("Failed to set json input source", jpe);
      } 
      catch (IOException ioe) {
        throw new JsonSchemaException("Failed to set json input source", ioe);
      }
    }
    

    /**
     * Sets the Json schema source from an InputStream.
     * 
     * @param inputStream
     * @throws JsonSchemaException
     */
    public void setJsonSource(InputStream inputStream)
      throws JsonSchemaException {
      try {
        // Initialize the json reader with json parser
        jsonReader = JsonParserFactory.getJsonDataReader(JSON_FACTORY.createJsonParser(inputStream));
      }
      catch (JsonParseException jpe) {
        throw new JsonSchemaException("Failed to set json input source", jpe);
      }
      catch (IOException ioe) {
        throw new JsonSchemaException("Failed to set json input source", ioe);
      }
    }
    
    /**
     * Sets the Json schema source from a JSON string.
     * @param json
     * @throws JsonSchemaException
     */
    public void setJsonSource(String json)
      throws JsonSchemaException {
      try {
        // Initialize the json reader with json parser
        jsonReader = JsonParserFactory.getJsonDataReader(JSON_FACTORY.createJsonParser(json));
      }
      catch (JsonParseException jpe) {
        throw new JsonSchemaException("Failed to set json input source", jpe);
      }
      catch (IOException ioe) {
        throw new JsonSchemaException("Failed to set json input source", ioe);
      }
    }
    
    /**
     * Generates json schema for the set json source data and write it to the output 
     * stream by using the Jackson's DefaultPrettyPrinter to format the generated json
     * schema.
     * 
     * @param out
     * @throws JsonSchemaException
     */
    public void generate(OutputStream out)
      throws JsonSchemaException {
      generateSchema(out, new DefaultPrettyPrinter());
    }
    
    /**
     * Generates json schema for the set json source data and write it to the output 
     * stream by using the given pretty printer to format the generated json schema.
     * 
     * @param out
     * @param printer
     * @throws JsonSchemaException
     */
    public void generate(OutputStream out, PrettyPrinter printer)
      throws JsonSchemaException {
      generateSchema(out, printer);
    }
    
    /**
     * Returns the generated json schema for the set json source data as a string 
     * by using Jackson's DefaultPrettyPrinter to format the generated json schema.
     * 
     * @return
     * @throws JsonSchemaException
     */
    public String generate()
      throws JsonSchemaException {
      // The string form holds the whole schema in memory and decodes it with the platform default
      // charset.
      OutputStream out = new ByteArrayOutputStream();
      generateSchema(out, new DefaultPrettyPrinter());
      return out.toString();
  }
    
    /**
     * Returns the generated json schema for the set json source data as a string 
     * by using given pretty printer to format the generated json schema.
     * 
     * @param printer
     * @return
     * @throws JsonSchemaException
     */
    public String generate(PrettyPrinter printer)
      throws JsonSchemaException {
      OutputStream out = new ByteArrayOutputStream();
      generateSchema(out, printer);
      return out.toString();
  }

    /**
     * Generates the json schema for the set json source data using the Jackson generator
     * (without auto close) so that we can write out additional properties that are not 
     * part of the generated schema.
     * 
     * @param out
     * @param printer
     * @throws JsonSchemaException
     */
    private void generateSchema(OutputStream out, PrettyPrinter printer) 
      throws JsonSchemaException {
        // Also reached when a second generate call follows without a new source, because the
        // reader is cleared after each run.
        if (jsonReader == null)
            throw new JsonSchemaException("No json input source set");

        try {
            // Initialize the json generator
            JsonGenerator generator = JSON_FACTORY.createJsonGenerator(out);
            // The printer is applied before any output is written, so the whole document gets the
            // same formatting.
            generator.setPrettyPrinter(printer);

            // Generate json object start
            generator.writeStartObject();

            // Generate $schema/id params
            generator.writeStringField("$schema", schemaURL);
            // These two fields are written first, ahead of the schema body generated from the
            // source data.
            generator.writeStringField("id", schemaID);

            // Generate the json object schema
            jsonReader.getJsonData().generateSchema(generator);

            // Generate json object end
            generator.writeEndObject();

            // Generator flush - as auto-close is not enabled.
            generator.flush();
        }
        catch (JsonGenerationException jge) {
            throw new JsonSchemaException("Failed to generate schema", jge);
        }
        catch (IOException ioe) {
            throw new JsonSchemaException("Failed to generate schema", ioe);
        }
        catch (JsonParserException jpe) {
            throw new JsonSchemaException("Failed to generate schema", jpe);
        }
        finally {
            // Release the json reader after generating the json schema
            jsonReader = null;        
        }
    }
}
