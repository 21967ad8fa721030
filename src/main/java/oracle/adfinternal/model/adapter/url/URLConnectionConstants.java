/*
 * Gathers the HTTP method names, header names, media types and two status codes that the URL
 * adapter uses, shared by implementing or referencing the interface. As interface fields they are
 * implicitly public, static and final, so the strings are compile-time constants copied into each
 * calling class, and a changed value takes effect only after those classes are recompiled.
 */
package oracle.adfinternal.model.adapter.url;

/**
 * @exclude
 */
public interface URLConnectionConstants {

  String GET = "GET";
  String POST = "POST";
  String PUT = "PUT";
  String DELETE = "DELETE";
  String OPTIONS = "OPTIONS";
  String PATCH = "PATCH";
  String HEAD = "HEAD";

  String CONTENT_LENGTH = "Content-Length";
  String ALLOW = "Allow";
  String ACCEPT = "Accept"; 
  /**
   * A comma-separated list of XML media types meant for an Accept header value; APPLICATION_XML is
   * the single type to match or send.
   */
  String TEXT_APPLICATION_XML = "application/xml,application/xhtml+xml,application/xslt+xml,application/mathml+xml,application/rss+xml,text/xml";
  String APPLICATION_XML = "application/xml";
  /**
   * The _CONTENT_TYPE forms add a UTF-8 charset parameter for request bodies, while the bare forms
   * suit matching or Accept headers.
   */
  String APPLICATION_XML_CONTENT_TYPE = "application/xml; charset=UTF-8";
  String APPLICATION_JSON = "application/json";
  String APPLICATION_JSON_CONTENT_TYPE = "application/json; charset=UTF-8";
  String CONTENT_TYPE = "Content-Type";
  String LANGUAGE_HEADER = "Accept-Language";

  String APPLICATION_ADF_RESOURCE_COLLECTION_JSON = "application/vnd.oracle.adf.resourcecollection+json";
  String APPLICATION_ADF_RESOURCE_ITEM_JSON = "application/vnd.oracle.adf.resourceitem+json";
  String APPLICATION_ADF_RESOURCE_ITEM_JSON_CONTENT_TYPE = "application/vnd.oracle.adf.resourceitem+json; charset=UTF-8";
  String APPLICATION_ADF_ACTION_JSON_CONTENT_TYPE = "application/vnd.oracle.adf.action+json; charset=UTF-8"; 
  /**
   * Several resource media types joined by commas, so the value fits an Accept header and not a
   * Content-Type header.
   */
  String APPLICATION_ADF_ACTION_RESULT_JSON = "application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json";
  String APPLICATION_ADF_DESCRIBE_JSON = "application/vnd.oracle.adf.description+json,application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json";
  String APPLICATION_ADF_BATCH_JSON_CONTENT_TYPE = "application/vnd.oracle.adf.batch+json; charset=UTF-8";
  String APPLICATION_ADF_JSON_ACCEPT = "application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json, application/vnd.oracle.adf.description+json, application/vnd.oracle.adf.batch+json";
  String APPLICATION_ADF_RESOURCE_JSON = "application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json, application/vnd.oracle.adf.description+json, application/vnd.oracle.adf.batch+json";
  String UTF8_ENCODING = "UTF-8";
  /**
   * Responses with 204 No Content or 205 Reset Content carry no body, so a caller can skip reading
   * one.
   */
  int NO_CONTENT_STATUS = 204;
  int CONTENT_RESET = 205;
}
