package oracle.adf.model.adapter.dataformat;

import java.util.Map;

/**
 * Turns data of a data format (JSON, XML, ...) into Java objects: lists, maps and values.
 */
public interface FormatDataHandler {
    /**
     * Reads the data.
     * @param params settings of the read, may hold handler-specific keys.
     * @param returnType the expected Java type name of the result, may be null.
     * @return the data as Java objects.
     */
    Object getResult(Map params, String returnType);
}
