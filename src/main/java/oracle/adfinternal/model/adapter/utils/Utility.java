package oracle.adfinternal.model.adapter.utils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.connection.url.AuthenticationScheme;
import oracle.adf.model.connection.url.URLConnection;
import oracle.binding.DataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;

/**
 * Helpers of the URL and REST adapters: the ##name## parameters of a URL query, the
 * Accept-Language header, and the loading of a resource relative to a connection.
 */
public final class Utility {
  /** The mark before and after a parameter's name in a URL query. */
  public static final String PARAM_MARK = "##";

  private Utility() {
  }

  /**
   * Returns the names of the ##name## parameters of a URL query, in their order, each once.
   */
  public static List<String> getParamList(String urlQuery) {
    List<String> names = new ArrayList<String>();
    if (urlQuery == null) {
      return names;
    }
    int start = urlQuery.indexOf(PARAM_MARK);
    while (start >= 0) {
      // The search for the closing mark starts after the opening one, so "##a##" yields "a". An
      // unclosed mark ends the scan.
      int end = urlQuery.indexOf(PARAM_MARK, start + PARAM_MARK.length());
      if (end < 0) {
        break;
      }
      String name = urlQuery.substring(start + PARAM_MARK.length(), end);
      // An empty name, as from "####", is skipped, and a repeated name is listed once.
      if (name.length() > 0 && !names.contains(name)) {
        names.add(name);
      }
      // The next search starts after the closing mark, so text between two parameters is never
      // read as a name: in "##a##&##b##" the "&" is passed over.
      start = urlQuery.indexOf(PARAM_MARK, end + PARAM_MARK.length());
    }
    return names;
  }

  /**
   * Replaces each ##name## parameter of a URL query with its value of the map, URL-encoded;
   * a parameter with no value becomes empty.
   */
  public static String substituteParamValue(String urlQuery, Map params) {
    if (urlQuery == null) {
      return null;
    }
    String result = urlQuery;
    for (String name : getParamList(urlQuery)) {
      Object value = params != null ? params.get(name) : null;
      // replace swaps every occurrence at once, which is why each name needs to be listed only
      // once.
      result = result.replace(PARAM_MARK + name + PARAM_MARK, encode(value));
    }
    return result;
  }

  private static String encode(Object value) {
    if (value == null) {
      return "";
    }
    try {
      // URLEncoder writes a space as "+", which is form encoding. "%20" keeps it a space in any
      // part of a URL, so "a b" becomes "a%20b".
      return URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform supports UTF-8, so this fallback does not run in practice.
      return value.toString();
    }
  }

  /**
   * Returns the Accept-Language header value of a locale (for example "en-US"), or null.
   */
  public static String getAcceptLanguageString(Locale locale) {
    // The root locale has an empty language and yields no header.
    if (locale == null || locale.getLanguage().length() == 0) {
      return null;
    }
    return locale.toLanguageTag();
  }

  /**
   * Opens a resource by location. A relative location is resolved against the URL of the
   * named URL connection, whose credentials are sent; an absolute one is opened as it is.
   * @return the resource's stream, or null.
   */
  public static InputStream getLocationStream(AdapterContext adapterCtx, String connName,
                                              String location) throws Exception {
    if (adapterCtx == null) {
      adapterCtx = AdapterContext.getDefaultContext();
    }
    AuthenticationScheme auth = null;
    String resolved = location;
    if (connName != null && connName.length() > 0) {
      Context ctx = adapterCtx.getConnectionContext();
      Object conn = ctx != null ? ctx.lookup(connName) : null;
      if (conn instanceof URLConnection) {
        URLConnection urlConn = (URLConnection)conn;
        auth = urlConn.getAuthenticationScheme();
        // Only a relative location is resolved, and the connection's credentials go with the
        // request either way. With a base path "/api/v1", "items.xml" resolves to
        // "/api/items.xml", because a base without a trailing slash loses its last segment.
        URI uri = new URI(location);
        if (!uri.isAbsolute() && urlConn.getURL() != null) {
          resolved = new URL(urlConn.getURL(), location).toString();
        }
      }
    }
    return adapterCtx.getResourceStream(resolved, auth);
  }

  /**
   * Runs the {@code adapter_execute} operation of a data control: its result is a blank data
   * set (an empty row collection) of the structure named, put in the binding context under
   * the operation's return name.
   * @param type the structure the data set is of.
   * @param dc the data control.
   * @return true when the result was given, false when the operation has no return name.
   */
  public static boolean invokeExecute(String type, DataControl dc, Map bindingContext,
                                      OperationBinding action) {
    OperationInfo info = action != null ? action.getOperationInfo() : null;
    String returnName = info != null ? info.getReturnName() : null;
    // Without a context or a return name there is nowhere to put the result.
    if (bindingContext == null || returnName == null) {
      return false;
    }
    // A new empty list on each call, so callers never share the result.
    bindingContext.put(returnName, new ArrayList());
    return true;
  }
}
