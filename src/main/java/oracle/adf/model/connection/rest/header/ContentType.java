/*
 * Models a media type as a type/subtype pair plus an immutable parameter map whose keys are
 * lowercased and compared without regard to case, and tests whether it is XML, JSON or plain text.
 * parseContentType splits a header value on ";", "/" and "=" and hands the pieces to the
 * constructor, which turns a null type or subtype into "*" and copies the parameters. equals and
 * hashCode ignore case in type and subtype but compare parameter values exactly, and toString
 * writes the "type/subtype;key=value" form back out.
 */
package oracle.adf.model.connection.rest.header;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ContentType
{
    private String type;
    private String subtype;
    private Map<String ,String>parameters;


    //content types
    private static final String APPLICATION_TYPE = "application";
    private static final String TEXT_TYPE = "text";
    private static final String XML_SUBTYPE = "xml";
    private static final String XML_SUBTYPE_EXT = "+xml";
    private static final String JSON_SUBTYPE = "json";
    private static final String JSON_SUBTYPE_EXT = "+json";
    private static final String CONTENT_TYPE_SEPARATOR = "/";
    private static final String CONTENT_TYPE_PARAM_SEPARATOR = ";";
    private static final String CONTENT_TYPE_PARAM_VALUE_SEPARATOR = "=";
    public static final String APPLICATION_XML =
        APPLICATION_TYPE + CONTENT_TYPE_SEPARATOR + XML_SUBTYPE;
    public static final String APPLICATION_JSON =
        APPLICATION_TYPE + CONTENT_TYPE_SEPARATOR + JSON_SUBTYPE;
    private static final String CONTENT_TYPE_WILDCARD="*";
    private static final String WILDCARD =
        CONTENT_TYPE_WILDCARD + CONTENT_TYPE_SEPARATOR + CONTENT_TYPE_WILDCARD;
    private static final String TEXT_PLAIN = "text/plain";
    private static final ContentType TEXT_PLAIN_TYPE = new ContentType(TEXT_TYPE, "plain");
    /** The application/json content type. */
    public static final ContentType APPLICATION_JSON_TYPE = new ContentType(APPLICATION_TYPE, JSON_SUBTYPE);

    public ContentType(String type,String subtype, Map<String , String>parameters)
    {
        this.type = type == null ? CONTENT_TYPE_WILDCARD:type;
        this.subtype = subtype == null? CONTENT_TYPE_WILDCARD: subtype;
        if(parameters==null)
        {
            //parameters not provided
            this.parameters=Collections.emptyMap();
        }else
        {
            //parameter keys are case-insensitive
            Map<String , String> map = new TreeMap<String , String>(new Comparator<String> (){
                    @Override
                    public int compare(String o1, String o2)
                    {
                        return  o1.compareToIgnoreCase(o2);
                    }
                });
            for(Map.Entry<String , String> e :
                parameters.entrySet())
            {
                // Lowercasing folds keys that differ only by case into one entry, the one met last
                // winning, e.g. Charset=a and charset=b leave a single charset key; a null key
                // throws NullPointerException.
                map.put(e.getKey().toLowerCase(), e.getValue());
            }
            // Wrapped read-only so the map handed out by getParameters cannot change equality or
            // hashCode afterwards.
            this.parameters= Collections.unmodifiableMap(map);
        }
    }
    ContentType(String type, String subType)
    {
        this(type, subType, Collections.<String, String>emptyMap());
    }

    public String getType()
    {
        return type;
    }

    public String getSubtype()
    {
        return subtype;
    }

    public boolean isXMLSubtype()
    {
        if(getType().equalsIgnoreCase(APPLICATION_TYPE) ||
           getType().equalsIgnoreCase(TEXT_TYPE))
        {
            // Subtype match is case-sensitive and accepts suffixed forms, so
            // "application/atom+xml" and "text/xml" qualify while "text/XML" does not.
            return getSubtype().equals(XML_SUBTYPE)  ||
                   getSubtype().endsWith(XML_SUBTYPE_EXT);
        }

        return false;
    }

    public boolean isJSONSubtype()
    {
        // Only the application type counts here, so "application/hal+json" is JSON and "text/json"
        // is not.
        return (getType().equalsIgnoreCase(APPLICATION_TYPE) &&
                (getSubtype().equals(JSON_SUBTYPE) ||
                 (getSubtype().endsWith(JSON_SUBTYPE_EXT))));
    }

    public boolean isTextPlainContentType()
    {
        // Parameters take part in equals, so text/plain;charset=utf-8 is not reported as plain
        // text, while TEXT/Plain is.
        return equals(TEXT_PLAIN_TYPE);
    }


    public Map<String ,String >getParameters()
    {
        return this.parameters;
    }

    public boolean equals(Object obj)
    {
        if(obj==null)
            return false;

        if(!(obj instanceof  ContentType))
            return false;

        ContentType other = (ContentType)obj;
        return  this.type.equalsIgnoreCase(other.type) &&
                this.subtype.equalsIgnoreCase(other.subtype) &&
                this.parameters.equals(other.parameters);
    }

    public int hashCode()
    {
        // Lowercasing keeps the hash consistent with the case-insensitive equals.
        return (this.type.toLowerCase()+this.subtype.toLowerCase()).hashCode()+this.parameters.hashCode();
    }

    public String toString()
    {
        StringBuilder contentType = new StringBuilder(type+CONTENT_TYPE_SEPARATOR+subtype);
        if(parameters!=null && parameters.size()>0)
        {
          // Parameters print lowercased in the sorted key order of the map, not in the order they
          // were given.
          for(Map.Entry<String ,String>entry:parameters.entrySet())
          {
              contentType.append(CONTENT_TYPE_PARAM_SEPARATOR).append(entry.getKey()).append(CONTENT_TYPE_PARAM_VALUE_SEPARATOR).append(entry.getValue());
          }
        }

        return contentType.toString();
    }

    public static ContentType parseContentType(String ct)
    {
        ContentType contentType=null;
        // No trimming is done: "application/json; charset=utf-8" yields the parameter key "
        // charset" with a leading space; a null argument throws NullPointerException.
        String[] ctArray=ct.split(CONTENT_TYPE_PARAM_SEPARATOR);
        String []contentTypeComponents=ctArray[0].split(CONTENT_TYPE_SEPARATOR);
        // A value without "/" leaves one component, and indexing [1] throws
        // ArrayIndexOutOfBoundsException.
        contentType = new ContentType(contentTypeComponents[0], contentTypeComponents[1]);
        if(ctArray.length>1)
        {
            HashMap<String,String> parameters=new HashMap<String, String>(ctArray.length-1);
            for(int i=1;i<ctArray.length;i++)
            {
                String []nameValuePair = ctArray[i].split(CONTENT_TYPE_PARAM_VALUE_SEPARATOR);
                // A parameter without "=" throws ArrayIndexOutOfBoundsException here, and "a=b=c"
                // keeps only "b" as the value.
                parameters.put(nameValuePair[0],nameValuePair[1]);
            }
            contentType = new ContentType(contentTypeComponents[0], contentTypeComponents[1], parameters);
        }
        return contentType;
    }
}
