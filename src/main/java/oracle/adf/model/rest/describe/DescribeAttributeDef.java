/*
 * Defines one attribute from its describe JSON node, with properties built lazily. The first
 * getProperties or getProperty call made while the property map is null creates the map and fills
 * it. The values come from hints resolved through DescribeHandler.obtainValue, the default value
 * converted to the Java type, the node's "properties" control hints, dependencies and an optional
 * list-of-values definition. Later calls read the already filled map through the superclass.
 */
package oracle.adf.model.rest.describe;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adfinternal.model.release.ReleaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.rest.RestTypeConverter;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.common.JBOClass;
import oracle.jbo.format.DefaultDateFormatter;

public class DescribeAttributeDef extends AttributeDef {
    /**
     * Lookup values passed, together with customMapperObj, to DescribeHandler.obtainValue for
     * every hint.
     */
    private Map propertyValuesMap;
    private PropertiesMapper customMapperObj;
    /**
     * Describe JSON of this attribute, the source of every property loaded lazily.
     */
    private ObjectNode attrNode;

    public DescribeAttributeDef(String name, StructureDefinition parent, String javaType, boolean isReadOnly, boolean isKey, ObjectNode node, Map valuesMap, PropertiesMapper mapperObj) {
        super(name, parent, javaType, isReadOnly, isKey);
        this.customMapperObj = mapperObj;
        this.attrNode = node;
        this.propertyValuesMap = valuesMap;
    }

    /**
     * The null check keeps loadProperties to the first access, and later calls return the map that
     * is already filled.
     */
    public Hashtable getProperties() {
        if (this.isPropertyMapNull()) {
            this.initPropertyMap();
            this.loadProperties();
        }

        return super.getProperties();
    }

    /**
     * Takes the same lazy path as getProperties, so reading a single property fills the whole map.
     */
    public Object getProperty(String propName) {
        if (this.isPropertyMapNull()) {
            this.initPropertyMap();
            this.loadProperties();
        }

        return super.getProperty(propName);
    }

    /**
     * Returns the text of each "dependencies" element in order, or null when the field is absent.
     * An empty array gives an empty array, which loadProperties skips, and non-text elements
     * become null entries because textValue returns null for them.
     */
    String[] fetchDependencies() {
        String[] dependencyAttrs = null;
        JsonNode dependencyNode = this.attrNode.get("dependencies");
        if (dependencyNode != null) {
            dependencyAttrs = new String[dependencyNode.size()];
            int j = 0;

            // The loop body is empty because the update clause stores each element and advances j.
            for(Iterator depAttrIter = dependencyNode.elements(); depAttrIter.hasNext(); dependencyAttrs[j++] = ((JsonNode)depAttrIter.next()).textValue()) {
            }
        }

        return dependencyAttrs;
    }

    private Object obtainValue(String hint) {
        return DescribeHandler.obtainValue(this.customMapperObj, this.propertyValuesMap, hint, this.attrNode);
    }

    /**
     * Copies every field of "properties" as a text property. It remembers whether FMT_FORMAT was
     * supplied, so the date default below never replaces an explicit format.
     */
    private void applyControlHints(ObjectNode node) {
        JsonNode propsNode = node.get("properties");
        boolean formatProvided = false;
        if (propsNode != null) {
            Iterator keyIterator = propsNode.fieldNames();

            while(keyIterator.hasNext()) {
                String propKey = (String)keyIterator.next();
                if (propKey.equals("FMT_FORMAT")) {
                    formatProvided = true;
                }

                String propValue = propsNode.get(propKey).textValue();
                this.putProperty(propKey, propValue);
            }
        }

        String controlType = (String)this.obtainValue("CONTROLTYPE");
        // For example, a CONTROLTYPE of "date" with no FMT_FORMAT gets the millisecond pattern and
        // DefaultDateFormatter, while a "date" that supplies its own FMT_FORMAT keeps it.
        if ("date".equals(controlType) && !formatProvided) {
            this.putProperty("FMT_FORMAT", "yyyy-MM-dd HH:mm:ss.SSS");
            this.putProperty("FMT_FORMATTER", DefaultDateFormatter.class.getName());
        }

    }

    /**
     * Builds the list binding map from the lov node: childRef becomes ListVOName, and each
     * attributeMap entry fills target into AttrNames and source into ListAttrNames at the same
     * index. The childRef and attributeMap fields must be present.
     */
    private Map<String, Object> createRestListDef(JsonNode node) {
        Map<String, Object> lovParamsMap = new HashMap(8);
        String listVOName = node.get("childRef").textValue();
        lovParamsMap.put("ListVOName", listVOName);
        ArrayNode attrArrNode = (ArrayNode)node.get("attributeMap");
        String[] attrNames = new String[attrArrNode.size()];
        String[] listAttrNames = new String[attrArrNode.size()];
        Iterator<JsonNode> attrIter = attrArrNode.elements();
        String lovFieldNames = "";
        Set<String> lovFieldNamesSet = new HashSet();
        int i = 0;

        while(attrIter.hasNext()) {
            JsonNode attrNode = attrIter.next();
            String sourceAttrName = attrNode.get("source").textValue();
            String targetAttrName = attrNode.get("target").textValue();
            attrNames[i] = targetAttrName;
            listAttrNames[i] = sourceAttrName;
            // The set keeps LOV_FIELD_NAMES free of duplicates in first-seen order. For example,
            // sources Id, Id, Name and display Name give ",Id,Name".
            if (!lovFieldNamesSet.contains(sourceAttrName)) {
                lovFieldNames = lovFieldNames + ',' + sourceAttrName;
                lovFieldNamesSet.add(sourceAttrName);
            }

            ++i;
        }

        lovParamsMap.put("AttrNames", attrNames);
        lovParamsMap.put("ListAttrNames", listAttrNames);
        JsonNode displayAttrNamesNode = node.get("displayAttributes");
        if (displayAttrNamesNode != null) {
            String[] displayAttrNames = new String[displayAttrNamesNode.size()];
            Iterator iter = displayAttrNamesNode.elements();

            int j;
            String displayAttrName;
            for(j = 0; iter.hasNext(); displayAttrNames[j++] = displayAttrName) {
                displayAttrName = ((JsonNode)iter.next()).textValue();
                if (!lovFieldNamesSet.contains(displayAttrName)) {
                    lovFieldNames = lovFieldNames + ',' + displayAttrName;
                    lovFieldNamesSet.add(displayAttrName);
                }
            }

            lovParamsMap.put("ListDisplayAttrNames", displayAttrNames);
        }

        // substring(1) drops the leading comma. This needs at least one source or display name,
        // because an empty string here makes substring(1) throw.
        lovParamsMap.put("LOV_FIELD_NAMES", lovFieldNames.substring(1));
        // Delimiter is added only when the lov node has a "delimeter" field.
        if (node.get("delimeter") != null) {
            lovParamsMap.put("Delimiter", node.get("delimeter").textValue());
        }

        return lovParamsMap;
    }

    /**
     * Runs the hint loop before applyControlHints, so the CONTROLTYPE hint is available for the
     * date default. A key present in both places is put twice, with the "properties" entry put
     * last.
     */
    private void loadProperties() {
        this.putProperty("LeafElement_hint", "LeafElement_no_attribute");

        for (HintAttrPropertyMapper property : HintAttrPropertyMapper.values()) {
            Object value = this.obtainValue(property.getHintName());
            // Only non-null hint values are stored, so a hint that is absent leaves no key.
            if (value != null) {
                this.putProperty(property.getHintName(), value);
            }
        }

        JsonNode defaultValueNode = this.attrNode.get("defaultValue");
        if (defaultValueNode != null) {
            String defaultValueString = defaultValueNode.textValue();
            Object defaultValue = defaultValueString;

            // If the Java type class can't be loaded, the default stays the raw text, for example
            // "42" remains a String.
            try {
                Class javaType = JBOClass.forName(this.getJavaTypeString());
                defaultValue = RestTypeConverter.toJavaType(defaultValueString, javaType);
            } catch (ClassNotFoundException e) {
            }

            this.putProperty("defaultValue", defaultValue);
        }

        this.applyControlHints(this.attrNode);
        String[] attrDependencies = this.fetchDependencies();
        if (attrDependencies != null && attrDependencies.length > 0) {
            this.putProperty("Dependencies", attrDependencies);
        }

        JsonNode lovNode = this.attrNode.get("lov");
        if (lovNode != null) {
            Map<String, Object> listParamsMap = this.createRestListDef(lovNode);
            // The list name is "Lov_" plus the attribute name, for example DeptId gives
            // "Lov_DeptId".
            this.putProperty("__LOV_NAME__", "Lov_" + this.getName());
            this.putProperty("row_level_lov", Boolean.TRUE);
            this.putProperty("LOV_BINDING_MAP", listParamsMap);
        }

    }

    /**
     * @return the describe JSON of the attribute, wrapped for the view definitions.
     */
    ObjectNodeWrapper getAttributeNode() {
        return (ObjectNodeWrapper)ReleaseAdapter.getInstance().createNodeWrapper(this.attrNode);
    }
}
