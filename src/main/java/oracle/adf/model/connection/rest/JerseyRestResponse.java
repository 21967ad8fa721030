/*
 * Adapts a JAX-RS Response to the RestResponse interface, passing status, reason phrase, headers
 * and body reads through to the wrapped response and caching the parsed content type.
 */
package oracle.adf.model.connection.rest;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import oracle.adf.model.connection.rest.header.ContentType;
import oracle.javatools.annotations.Concealed;

@Concealed
public final class JerseyRestResponse implements RestResponse{
    private final Response response;
    private ContentType _content;
    public JerseyRestResponse(Response jerseyResponse){
        this.response = jerseyResponse;
    }
    
    @Override
    public InputStream getResponseStream() {        
        // Reading the entity consumes it, so getResponseStream and getResponseString are
        // alternatives for one reply unless the entity has been buffered.
        return response.readEntity(InputStream.class);
    }
    
    @Override
    public String getResponseString() {
        return response.readEntity(String.class);        
    }
    
    @Override
    public int getStatusCode(){
        return response.getStatus();
    }

    @Override
    public String getResponsePhrase() {
        return response.getStatusInfo().getReasonPhrase();
    }
    
    @Override
    public void close(){
        response.close();
    }

    @Override
    public Map<String, List<Object>> getHeaders() {
        return response.getHeaders();
        
    }

    @Override
    public String getHeader(final String headerName) {
        return response.getHeaderString(headerName);
    }
    
    @Override
    public ContentType getContentType() {
        // Computed on first call and cached afterwards; a reply without a media type returns null
        // and is checked again on the next call.
        if(_content==null){
            final MediaType mp = response.getMediaType();
            if(mp!=null) {
                _content = new ContentType(mp.getType(), mp.getSubtype(), mp.getParameters());        
            }
        }
        return _content;
    }       
}
