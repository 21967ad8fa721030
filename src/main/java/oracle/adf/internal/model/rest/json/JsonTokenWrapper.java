/*
 * Lists the token kinds a JsonParserWrapper reports, independent of the underlying parser library.
 */
package oracle.adf.internal.model.rest.json;

public enum JsonTokenWrapper {
  NOT_AVAILABLE, START_OBJECT, END_OBJECT, START_ARRAY, END_ARRAY, FIELD_NAME,
  VALUE_EMBEDDED_OBJECT, VALUE_STRING, VALUE_NUMBER_INT, VALUE_NUMBER_FLOAT, VALUE_TRUE,
            VALUE_FALSE, VALUE_NULL;
}
