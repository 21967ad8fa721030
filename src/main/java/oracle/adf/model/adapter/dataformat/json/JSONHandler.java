/*
 * Reads a JSON response stream into plain Java collections and turns date-typed string fields into
 * dates. getResult parses the stream into a tree, then re-reads that tree as a List or a Map. That
 * second read goes through a mapper whose Object deserializer checks each string against the date
 * fields of the schema handler passed under SCHEMA_KEY. Whether parsing succeeds or fails, an
 * end-of-data event then goes to the listener given to setDataEventListener, so the listener must
 * be set before getResult to receive it.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.DateConversionUtil;
import oracle.adf.model.adapter.dataformat.FormatDataEvent;
import oracle.adf.model.adapter.dataformat.FormatDataEventListener;
import oracle.adf.model.adapter.dataformat.FormatDataHandler;
import oracle.adf.model.rest.describe.DescribeHandler;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * This class will help to convert a JSON response into rich Java Object types.
 */
public  class JSONHandler implements FormatDataHandler{
    private static final ADFLogger mLogger = AdapterContext.getDefaultContext().getLogger();
    private InputStream mDataStream;
    /**
     * Key under which getResult looks for the JSONSchemaHandler in its params map; when the entry
     * is absent, no dates are converted.
     */
    public static final String SCHEMA_KEY = "SCHEMA_KEY";
    private FormatDataEventListener mEventListener;
    /**
     * Name of the event sent when each getResult call finishes.
     */
    private static final String EV_EOD = "__ev_eod__";
    /**
     * Constructor which takes the input stream containing JSON response
     * @param inputjsonStream is the jsoninputstream containing JSON response
     */
    public JSONHandler(InputStream inputjsonStream){
        // A null stream is rejected here, so getResult can always read from mDataStream.
        if(inputjsonStream == null){
            throw new IllegalArgumentException();
        }
        mDataStream = inputjsonStream;
    }
    
    /**
     * Parse the JSON response and convert to POJO's
     * @return a List or a Map, depending on the JSON response
     */
    public Object getResult(Map params, String returnType){
        
        // params must not be null, because it is queried for the schema handler before parsing
        // starts.
        try{
            if (mLogger.isFiner()) {
                mLogger.finer("Starting with getResult for JSON Response. Params used are :"+params);
            }
            ObjectMapper mapper = new ObjectMapper();
            // Parsing is lenient: unquoted field names and comments in the response are accepted.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
            mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
            SimpleModule testModule = new SimpleModule("ADFJSONSchemaDateModule",
                                                mapper.version())
                    .addDeserializer(Object.class, 
                                     new ValueSerializerWithDateDeserializer((JSONSchemaHandler)params.get(SCHEMA_KEY)));
                              
            mapper.registerModule(testModule);
            // The whole stream is first read into a tree so that the kind of the root can be
            // checked before binding.
            JsonNode rootNode = mapper.readValue(DescribeHandler.getReader(mDataStream), JsonNode.class);
            
            // A top-level array binds to a List and any other root to a String-keyed Map. This
            // second read over the tree's tokens runs through the registered Object deserializer,
            // where date conversion happens.
            if (rootNode instanceof ArrayNode) {
                return (Object)mapper.readValue(mapper.treeAsTokens(rootNode), new TypeReference<List<Object>>(){});
            } else {
                return (Object)mapper.readValue(mapper.treeAsTokens(rootNode), new TypeReference<Map<String,Object>>(){});
            }
        }catch(JsonMappingException jme){
            
            // JsonMappingException is caught before its parent IOException. Both are logged at
            // warning level and rethrown wrapped in AdapterException.
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: "+jme.toString());
            }
            throw new AdapterException(jme);
        }catch(IOException ioe){
            
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: "+ioe.toString());
            }
            throw new AdapterException(ioe);
        }
        finally {
            // send an event telling we're done
            JSONDataEvent event = new JSONDataEvent(EV_EOD);
            // This runs on success and on failure, so the listener gets the end-of-data event even
            // when an AdapterException propagates.
            event.sendEvent(mEventListener);
        }
    }
    
    /**
     * An event that carries only a name and no data; here it signals the end of data.
     */
    public class JSONDataEvent extends FormatDataEvent {
        public JSONDataEvent(String name) {
            super(name, null);
        }
    }
  
    public void setDataEventListener(FormatDataEventListener listener) {
        mEventListener = listener;
    }
    
    /**
     * Replaces Jackson's untyped Object deserializer so that strings in listed date fields come
     * back as dates. A new instance is built for each getResult call.
     */
    class ValueSerializerWithDateDeserializer extends UntypedObjectDeserializer{
        private JSONSchemaHandler _handler;
        private List<String> dateFields;
        private SimpleDateFormat longSDF;
          
        ValueSerializerWithDateDeserializer(JSONSchemaHandler handler){
            _handler = handler;
            // Date field names are read once from the schema store. With no handler the list stays
            // null and every string is returned unchanged.
            dateFields = _handler != null ? _handler.getSchemaStore().getDateFields() : null;
        }
        @Override
       public Object deserialize(JsonParser jp, DeserializationContext dectx)
                       throws IOException, JsonProcessingException {
            
        switch (jp.getCurrentToken()) {
            case VALUE_STRING:
                String str = jp.getText();
                if(isDatefield(jp)){
                    if (mLogger.isFinest()) {
                        mLogger.finest(String.format("Trying to convert field %s for date.", jp.getCurrentName()));
                    }

                    return convertToDate(str);
                }
                return str;
            default:
               // Non-string tokens, including nested objects and arrays, go to the standard
               // untyped handling.
               return super.deserialize(jp, dectx);
                        
          }
        }
    
        private boolean isDatefield(JsonParser jp) {
            if(_handler == null){
                return false;
            }
            try {
                 // Matching uses the current field name alone, so a listed name is treated as a
                 // date at any nesting level. Any failure while reading the name counts as not a
                 // date.
                 return (dateFields != null && dateFields.contains(jp.getCurrentName()));
            }catch(Exception ex) {
               return false;
            }
        }
    
        private Object convertToDate(String str) {
          try {
            
            // The formatter is built on first use and then reused. It takes the current ADF
            // context locale when one exists, and otherwise the JVM default locale.
            if(longSDF == null){
                Locale loc = null;
                if (ADFContext.hasCurrent()) {
                  loc = ADFContext.getCurrent().getLocale();
                }
                // The pattern expects a full timestamp with milliseconds and a numeric zone offset
                // such as +0100.
                String formatString = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSSZ";
                if (loc == null) {
                  longSDF =  new SimpleDateFormat(formatString);
                } else {
                  longSDF =  new SimpleDateFormat(formatString, loc);
                }
            }
            return longSDF.parse(str);
          } catch (Exception ex) {
              // When the pattern does not match, DateConversionUtil gets a second try before the
              // raw string is kept.
              try {
                return DateConversionUtil.convertToDateType(str);
              } catch (Exception ex2) {   
                  // we could not convert the string into a date - just leave it at a string
                  return str;
              }
          }
        }
      
    }
}
