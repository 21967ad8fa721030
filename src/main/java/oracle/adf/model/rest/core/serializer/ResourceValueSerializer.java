package oracle.adf.model.rest.core.serializer;

import java.io.IOException;

import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * A custom serializer of an attribute value of a REST resource: it writes the value into the
 * JSON payload and reads it back from a request.
 */
public interface ResourceValueSerializer {
    /**
     * Writes the attribute's value.
     * @param binding the attribute binding holding the value.
     * @param generator the JSON generator to write to (the wrapper or the raw generator, as the
     *        implementation's parameter type asks).
     * @param info settings of the serialization.
     */
    void serialize(JUCtrlValueBinding binding, Object generator, ValueSerializerInfo info) throws IOException;

    /**
     * Writes the link to the attribute's value, for a value not written inline.
     */
    void serializeLink(JUCtrlValueBinding binding, Object generator, ValueSerializerInfo info) throws IOException;

    /**
     * Reads the attribute's value from a request.
     * @param value the parsed JSON node (the wrapper or the raw node, as the implementation's
     *        parameter type asks).
     * @return the attribute value.
     */
    Object deserialize(JUCtrlValueBinding binding, Object value, ValueSerializerInfo info) throws IOException;
}
