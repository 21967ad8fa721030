/*
 * Wraps an HTTPClient HTTPResponse as a RestResponse and turns every failure from the underlying
 * calls into the unchecked ConnectionException. The body can be read as a stream or as one UTF-8
 * string. Headers come one at a time or as a map of comma-split values. The parsed content type is
 * cached after the first non-empty read.
 */
package oracle.adf.model.connection.rest;

import HTTPClient.HTTPResponse;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.rest.header.ContentType;
import oracle.javatools.annotations.Concealed;

/**
 * Representation of output from a HTTP based REST request. The class does not
 * throw checked exceptions and therefore is easier to use.
 */
@Concealed
public final class HttpRestResponse implements RestResponse {
  
    private final HTTPResponse httpResponse;
    private ContentType _content;   
    private static final String CONTENT_TYPE =  "Content-Type" ;

    /**
     * Creates instance of a Rest response. Given class provides more dummy
     * calls than  original HTTPResponse class.
     * @param httpResponse
     */
    public HttpRestResponse(HTTPResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    // Reads the whole stream into a single string.
    private static String convertStreamToString(java.io.InputStream is) {
        // Using "\\A" (start of input) as the delimiter makes next() return the whole stream as
        // one token, and an empty stream yields "".
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public InputStream getResponseStream() {
        try { 
            return httpResponse.getInputStream();                   
        } catch (Throwable ex) {
            throw new ConnectionException(ex);
        }
    }
    
    public String getResponseString()  {
        try {
            // Decodes the whole body as UTF-8 no matter what charset the Content-Type header
            // names.
            return  new String(httpResponse.getData(),"UTF-8"); 
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Throwable ex) {
            throw new ConnectionException(ex);
        }
    }

    public int getStatusCode()  {
        try {
            return httpResponse.getStatusCode();
        } catch (Throwable ex) {
            throw new ConnectionException(ex);
        }
    }

    public String getResponsePhrase() {
        try {
            return httpResponse.getReasonLine();
        } catch (Throwable ex) {
            throw new ConnectionException(ex);
        }
    }

    public void close() {
        // NOOP. HttpResponse does not provide a close method.
    }

    @Override 
    public Map<String, List<Object>> getHeaders() {
        try {
            Enumeration headerNames = httpResponse.listHeaders();
            Map<String, List<Object>> headerMap = new HashMap<String, List<Object>>();
            while (headerNames.hasMoreElements()) {
               String key = (String)headerNames.nextElement();
               // Each value is split on commas and the whitespace around them, so "gzip , deflate"
               // becomes ["gzip", "deflate"]. Any value that itself contains commas is split as
               // well, and the fixed-size lists from Arrays.asList reject add and remove.
               headerMap.put(key, Arrays.asList(httpResponse.getHeader(key).split("\\s*,\\s*")));        
            }
            return headerMap;
        } catch (Throwable ex) {
            throw new ConnectionException(ex);
        }
    }
    
    @Override
    public String getHeader(String headerName){
        try {
            return httpResponse.getHeader(headerName);
        }catch (Throwable th) {
            throw new ConnectionException(th);
        }
    }
       
    @Override
    public ContentType getContentType() {
        try {
        // Parsed only once. A missing or empty header leaves _content null, so the next call
        // checks the header again and the method returns null.
        if (_content == null ) {
            String header = httpResponse.getHeader(CONTENT_TYPE);
            if (header != null && header.length() > 0 ) {
                _content = ContentType.parseContentType(header);
            }
        }
        return _content;
        } catch (Throwable th) {
            throw new ConnectionException(th);
        }
    }    
 
}
