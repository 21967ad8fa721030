/*
 * Pairs a schema's identifying URI with its parsed JSON content; both are set at construction and
 * only read afterwards.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;

class JSONSchema {
    private URI id;
    private JsonNode content;
    
    JSONSchema(URI id, JsonNode content) {
        this.id = id;
        this.content = content;        
    }
    
    URI getId() {
        return id;
    }
    
    JsonNode getContent() {
        return content;
    }
}
