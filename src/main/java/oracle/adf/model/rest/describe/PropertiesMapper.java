package oracle.adf.model.rest.describe;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

/**
 * Abstract class to be used for getting the key value  map of properties from Json structure.
 * Concrete class should override the getPropertiesMap to build the properties map
 * corresponding to each attribute.
 */
public abstract class PropertiesMapper{

   /**
     * Get the value map for a given Json node
     * Every property map containing the relevant property values corresponding to a
     * node
     * @return valuesMap - Map of values corresponding to the properties defined in
     *                     the properties enumerator
     */

    public abstract Map<String, Object> getPropertiesMap(ObjectNode node);

}
