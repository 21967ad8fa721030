/*
 * Models a JSON array as a single element shape that every item is merged into, so [1, 2, 3]
 * collapses to one INTEGER element. add and union fold new shapes in through JsonData.union.
 * generateSchema writes the type and an items object for the element, and, when the element is an
 * object, that element's required names beside it.
 */
package oracle.adf.model.rest.json.data;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.List;

/**
 * Json structure that is a container of multiple elements
 */
public class JsonArrayData extends JsonPrimitiveData {

    /**
     * Merged shape of all items seen so far; null until the first add, or until a union with an
     * array that has an element.
     */
    private JsonData element;

    public JsonArrayData() {
        super(JsonPrimitiveType.ARRAY);
    }

    /**
     * The result of union is stored back because it may be a different instance: a NULL element
     * unioned with an INTEGER shape returns the INTEGER shape.
     */
    public void add(JsonData elem) throws UnsupportedJsonStructureException {
        if (element == null) {
            element = elem;
        } else {
            element = element.union(elem);
        }
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JsonArrayData)) {
            return false;
        }

        JsonArrayData other = (JsonArrayData)object;
        if (element == null ? other.element != null : !element.equals(other.element))
            return false;
        return true;
    }

    public int hashCode() {
        return (37 * super.hashCode() + (element == null ? 0 : element.hashCode()));
    }

    public JsonData union(JsonData data) throws UnsupportedJsonStructureException {
        super.union(data);
        if (data.getType() == JsonPrimitiveType.NULL) {
            return this;
        }

        // Reached only after super.union accepted data, so data reports type ARRAY here.
        JsonData otherElement = ((JsonArrayData)data).element;
        if (this.element == null) {
            this.element = otherElement;
        } else if (otherElement != null) {
            this.element = this.element.union(otherElement);
        }
        return this;
    }

    public void generateSchema(JsonGenerator generator) throws IOException, JsonGenerationException {
        generator.writeStringField(TYPE_TAG, getType().toString());
        generator.writeObjectFieldStart(ITEMS_TAG);
        if (element != null) {
            element.generateSchema(generator);
        }
        generator.writeEndObject();

        // Required names are written at this level because the object's own generateSchema writes
        // only type and properties.
        if (element != null && element.getType() == JsonPrimitiveType.OBJECT) {
          List<String> list = ((JsonObjectData)element).getRequired();
          if (!list.isEmpty()) {
              generator.writeArrayFieldStart(REQUIRED_TAG);
              for ( String l : list) {
                  generator.writeString(l);
              }
              generator.writeEndArray();
           }
        }
    }
}
