/*
 * Lists the JSON Schema keywords this adapter knows. For each one it defines how to pull the value
 * out of a schema node and which property name to use when exposing it as a UI hint. getNodeValue
 * looks the keyword up in a container node and returns null when it is absent; otherwise
 * getNodeValueInternal converts it, by default to text. Constants override that conversion to
 * return numbers, booleans, raw subnodes or a checked list, and some throw JSONSchemaException on
 * bad input. getPropertyNameForUIHint defaults to the keyword itself.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

enum JSONSchemaAttributes {
        // all numbers
        multipleOf {
            // Jackson's numberValue yields null for a non-numeric node, so a multipleOf given as a
            // string reads as no constraint.
            @Override
            protected Number getNodeValueInternal(JsonNode valueNode) {
                return valueNode.numberValue();
            }
        },
        maximum {
            @Override
            protected Number getNodeValueInternal(JsonNode valueNode) {
                return valueNode.numberValue();
            }

            @Override
            protected String getPropertyNameForUIHint() {
                return "maxValue";
            }
        },
        /**
         * booleanValue yields false for any non-boolean node. The false argument selects the
         * default-value constructor, not the name constructor.
         */
        exclusiveMaximum(false) {
            @Override
            protected Boolean getNodeValueInternal(JsonNode valueNode) {
                return valueNode.booleanValue();
            }
        },
        minimum {
            @Override
            protected Number getNodeValueInternal(JsonNode valueNode) {
                return valueNode.numberValue();
            }

            @Override
            protected String getPropertyNameForUIHint() {
                return "minValue";
            }
        },
        exclusiveMinimum(false) {
            @Override
            protected Boolean getNodeValueInternal(JsonNode valueNode) {
                return valueNode.booleanValue();
            }
        },
        maxLength {
            @Override
            protected Integer getNodeValueInternal(JsonNode valueNode) {
                // intValue yields 0 for a non-numeric node, so only a negative number such as -1
                // is rejected.
                Integer value = valueNode.intValue();
                if (value < 0) {
                    throw new JSONSchemaException("Max length cannot be negative: " + value);
                }
                return value;
            }

            @Override
            protected String getPropertyNameForUIHint() {
                return "maxLength";
            }
        },
        /**
         * The int argument boxes to Integer and so selects the Object constructor, keeping
         * minLength as the keyword name.
         */
        minLength(0) {
            @Override
            protected Integer getNodeValueInternal(JsonNode valueNode) {
                Integer value = valueNode.intValue();
                if (value < 0) {
                    throw new JSONSchemaException("Minimal length cannot be negative: " + value);
                }
                return value;
            }

            @Override
            protected String getPropertyNameForUIHint() {
                return "minLength";
            }
        },
        pattern {
            @Override
            protected String getNodeValueInternal(JsonNode valueNode) {
                // super here is the enum's default text reader. The compiled Pattern is discarded,
                // so compiling only checks the expression. An unbalanced one such as [a-z raises
                // JSONSchemaException with the syntax error as its cause.
                String value = (String) super.getNodeValueInternal(valueNode);
                if (value != null) {
                    try {
                        Pattern.compile(value);
                    } catch (PatternSyntaxException psex) {
                        throw new JSONSchemaException("Invalid regular expression for pattern: " + value + ". ERROR: " + psex, psex);
                    }
                }
                return value;
            }
        },
        // arrays items - these need to be handled by the implementation of the ArrayTypeSchema
        additionalItems {
            // The value is returned unconverted, whether it is a boolean or a schema object.
            @Override
            protected JsonNode getNodeValueInternal(JsonNode booleanOrObjectNode) {
                return booleanOrObjectNode;
            }
        },
        items {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode arrayValueNode) {
                return arrayValueNode;
            }
        },
        maxItems {
            @Override
            protected Integer getNodeValueInternal(JsonNode valueNode) {
                // As with the length limits, a non-numeric value reads as 0 and only a negative
                // count throws.
                Integer value = valueNode.intValue();
                if (value < 0) {
                    throw new JSONSchemaException("Maximum number of list items cannot be negative: " + value);
                }
                return value;
            }
        },
        minItems(0) {
            @Override
            protected Integer getNodeValueInternal(JsonNode valueNode) {
                Integer value = valueNode.intValue();
                if (value < 0) {
                    throw new JSONSchemaException("Minimum number of list items cannot be negative: " + value);
                }
                return value;
            }
        },
        uniqueItems(false) {
            @Override
            protected Boolean getNodeValueInternal(JsonNode valueNode) {
                return valueNode.booleanValue();
            }
        },
        maxProperties {
            @Override
            protected Number getNodeValueInternal(JsonNode valueNode) {
                return valueNode.numberValue();
            }
        },
        minProperties(0) {
            @Override
            protected Number getNodeValueInternal(JsonNode valueNode) {
                return valueNode.numberValue();
            }
        },
        required {
            @Override
            protected List<String> getNodeValueInternal(JsonNode valueNode) {
                // Only a non-empty array is accepted. Each element is read with asText, so [id, 7]
                // gives the strings id and 7.
                if (!valueNode.isArray()) {
                    throw new JSONSchemaException("\"required\" node must be an Array");
                }
                ArrayNode requiredAttributesNode = (ArrayNode) valueNode;
                int requiredAttributesSize = requiredAttributesNode.size();
                if (requiredAttributesSize < 1) {
                    throw new JSONSchemaException("\"required\" node must be an Array and must have at least one element");
                }
                List<String> requiredAttributes = new ArrayList<String>(requiredAttributesSize);
                Iterator<JsonNode> requiredAttrNodes = requiredAttributesNode.elements();
                while (requiredAttrNodes.hasNext()) {
                    requiredAttributes.add(requiredAttrNodes.next().asText());
                }
                return requiredAttributes;
            }
        },
        additionalProperties {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode objectOrBooleanNode) {
                return objectOrBooleanNode;
            }
        },
        properties {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode valueNode) {
                return valueNode;
            }
        },
        patternProperties {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode objectNode) {
                return objectNode;
            }
        },
        dependencies, // an object whose values are Array of Strings or Schema objects or JSON references
        type {
            @Override
            Object getNodeValue(JsonNode containerNode) {
                JsonNode valueNode = containerNode.get(getAttributeName());
                // A missing type is inferred. If properties is present the node is an object;
                // otherwise, if items is present, it is an array. properties is checked first, and
                // a node with neither yields null. An explicit type is read as text.
                if (valueNode == null) {
                    // infer the type from the presence of "properties" or "items"
                    if (containerNode.get(properties.getAttributeName()) != null) {
                        return JSONSchemaObject.JSON_TYPE._object.getType();
                    } else if (containerNode.get(items.getAttributeName()) != null) {
                        return JSONSchemaObject.JSON_TYPE._array.getType();
                    }
                    return null;
                } else {
                    return getNodeValueInternal(valueNode);
                }
            }
        },        
        allOf {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode valueNode) {
                return valueNode;
            }
        },
        anyOf {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode valueNode) {
                return valueNode;
            }
        },
        oneOf {
            @Override
            protected JsonNode getNodeValueInternal(JsonNode valueNode) {
                return valueNode;
            }
        },
        not,
        // text attrs    
        title {
            @Override
            protected String getPropertyNameForUIHint() {
                // The schema title becomes the LABEL hint.
                return "LABEL";
            }
        },
        description {
            @Override
            protected String getPropertyNameForUIHint() {
                return "description";
            }
        },
        format {
            @Override
            protected String getPropertyNameForUIHint() {
                return "format";
            }
        },
        // other attrs
        id,
        $ref,
        $schema,
        definitions,
        // extension attrs
        links,
        href,
        rel,
        media,
        binaryEncoding,
        mediaType,
        readOnly(false),
        targetSchema,
        method,
        enctype,
        fragmentResolution,
        readonly,
        contentEncoding,
        pathStart,
        /**
         * enum and default are Java keywords, so these constants pass the JSON keyword name
         * explicitly.
         */
        _enum("enum"), // list of elements the enum should allow
        _default("default");
    private String attributeName;
    private Object defaultVal;
    
    /**
     * Constants without arguments use their own name as the keyword.
     */
    JSONSchemaAttributes() {
        this.attributeName = name();
    }
    
    JSONSchemaAttributes(String attributeName) {
        this.attributeName = attributeName;
    }
    
    /**
     * Any non-String argument lands here: the keyword stays the constant name and the argument is
     * kept as the default. A String argument would select the name constructor instead.
     */
    JSONSchemaAttributes(Object defaultVal) {
        this();
        this.defaultVal = defaultVal;
    }
    
    String getAttributeName() {
        return attributeName;
    }
    
    @Override
    public String toString() {
         // toString yields the keyword, so _enum prints as enum.
         return getAttributeName();
    }
    
    Object getNodeValue(JsonNode containerNode) {
        JsonNode valueNode = containerNode.get(getAttributeName());
        // An absent keyword reads as null here, not as the constant's default value.
        if (valueNode == null) {
            return null;
        } else {
            return getNodeValueInternal(valueNode);
        }
    }
    
    protected Object getNodeValueInternal(JsonNode valueNode) {
        // Unless a constant overrides this, any node type is read in its text form.
        return valueNode.asText();
    }

    protected String getPropertyNameForUIHint() {
        // The hint name defaults to the keyword itself.
        return getAttributeName();
    }
  }
