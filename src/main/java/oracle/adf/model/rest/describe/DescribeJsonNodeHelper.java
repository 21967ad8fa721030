/*
 * Copies attribute metadata from a JSON describe node onto an ADF attribute definition, and adds
 * hidden helper attributes to an entity definition. cloneProperties reads defaultValue, a fixed
 * set of hint properties through HintAttrPropertyMapper, the allowChanges flag through
 * setUpdateableFlag, and then every field of a nested "properties" object. A JboValueMapProperty
 * field goes to setDomainValueMapIfAvailable instead. That method keeps the value under that key
 * only if a domain definition lookup succeeds; otherwise it stores the value under an
 * underscore-prefixed key. addCanonicalAttribute builds on addMissingAttribute to create a hidden
 * String attribute that serves as the primary key.
 */
package oracle.adf.model.rest.describe;

import java.util.Iterator;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.RestTypeConverter;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.common.rest.JsonTypeMap;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DomainDefImpl;
import oracle.jbo.server.EntityDefImpl;

class DescribeJsonNodeHelper {
    private static final ADFLogger mLogger = RestDCUtils.getLogger();
    private static final String ALLOW_CHANGES = "allowChanges";

    //Populate the Attribute Definition with the defaultValue and hint values/properties
    //by cloning the attribute node meta data
    static void cloneProperties(ObjectNodeWrapper attrNode, AttributeDefImpl ad,
                                Class javaType) {

        // A missing defaultValue leaves the attribute's default untouched; when present, the text
        // is converted with RestTypeConverter to javaType, so the stored default has the
        // attribute's Java type rather than the raw JSON text.
        JsonNodeWrapper defaultValueNode = attrNode.get("defaultValue");
        if (defaultValueNode != null) {
            String defaultValueString = defaultValueNode.asText();
            ad.setDefaultValue(RestTypeConverter.toJavaType(defaultValueString, javaType));
        }
        
        // Each hint is copied only when the node carries that JSON property; the JSON name and the
        // hint name both come from the mapper entry, so they need not match.
        JsonNodeWrapper propertyNode = attrNode.get(HintAttrPropertyMapper.title.getPropertyName());

        if (propertyNode != null) {
            ad.setProperty(HintAttrPropertyMapper.title.getHintName(),
                           propertyNode.textValue());
        }

        propertyNode = attrNode.get(HintAttrPropertyMapper.controlType.getPropertyName());

        if (propertyNode != null) {
            ad.setProperty(HintAttrPropertyMapper.controlType.getHintName(),
                           propertyNode.textValue());
        }

        propertyNode = attrNode.get(HintAttrPropertyMapper.includeInCompactView.getPropertyName());

        if (propertyNode != null) {
            ad.setProperty(HintAttrPropertyMapper.includeInCompactView.getHintName(),
                           propertyNode.textValue());
        }

        propertyNode = attrNode.get(HintAttrPropertyMapper.titlePlural.getPropertyName());

        if (propertyNode != null) {
            ad.setProperty(HintAttrPropertyMapper.titlePlural.getHintName(),
                           propertyNode.textValue());
        }

        // allowChanges sets the updateable flag rather than a property, so it is handled by the
        // shared helper, which can also be called on its own.
        setUpdateableFlag(ad, attrNode);

        propertyNode = attrNode.get(HintAttrPropertyMapper.minLength.getPropertyName());

        if (propertyNode != null) {
            ad.setProperty(HintAttrPropertyMapper.minLength.getHintName(),
                           propertyNode.textValue());
        }

        propertyNode = attrNode.get(HintAttrPropertyMapper.maxLength.getPropertyName());

        if (propertyNode != null) {
            ad.setProperty(HintAttrPropertyMapper.maxLength.getHintName(),
                           propertyNode.textValue());
        }

        JsonNodeWrapper propsNode = attrNode.get("properties");

        if (propsNode != null) {
            //  Add properties to propertiesmap

            Iterator<String> keyIterator = propsNode.fieldNames();

            while (keyIterator.hasNext()) {

                String propKey = keyIterator.next();
                // The key comes from fieldNames, so get never misses here; the value is taken with
                // textValue.
                String propValue = propsNode.get(propKey).textValue();

                // Every nested property is copied under its own key except the value map name,
                // which is checked against domain definitions first.
                if (!"JboValueMapProperty".equals(propKey)) {
                    ad.setProperty(propKey, propValue);
                } else {
                    setDomainValueMapIfAvailable(ad, propValue);
                }
            }
        }
    }

    //Sets the updateable flag from the allowChanges value of the attribute node, if present
    static void setUpdateableFlag(AttributeDefImpl ad, JsonNodeWrapper attrNode) {
        // Without allowChanges, the updateable flag keeps whatever value it already had.
        JsonNodeWrapper allowChangesNode = attrNode.get(ALLOW_CHANGES);
        if (allowChangesNode != null) {
            // JsonTypeMap turns the allowChanges text into the updateable flag value expected by
            // the attribute definition.
            ad.setUpdateableFlag(JsonTypeMap.getAttrUpdatableValue(allowChangesNode.textValue()));
        }
    }

    private static void setDomainValueMapIfAvailable(AttributeDefImpl attributeDef,
                                                     String property) {
        // A null value map name sets neither JboValueMapProperty nor _JboValueMapProperty.
        if (property != null) {
            try {
                // The lookup result is discarded; it serves only as a check, and any Throwable it
                // raises sends the name to the fallback property.
                DomainDefImpl.findDefObject(property);
                attributeDef.setProperty("JboValueMapProperty", property);
            } catch (Throwable th) {
                // Only the message is logged as a warning; the full throwable is logged only when
                // info logging is on.
                mLogger.warning(th.getMessage());
                if (mLogger.isInfo()) {
                    mLogger.info(th);
                }
                //Storing the Java Value map in "_" prefixed property to be used in RestDataControl
                //while adding the value map to control hints.
                attributeDef.setProperty("_JboValueMapProperty", property);
            }

        }
    }
    
    /**
     * The canonical attribute is created with flag value 0, marked as primary key, and refreshed
     * after both insert and update.
     */
    static AttributeDefImpl addCanonicalAttribute(EntityDefImpl entityDef) {
        AttributeDefImpl ad = addMissingAttribute(entityDef, "canonical", (byte) 0);
        ad.setRetrievedOnInsert(true);
        ad.setRetrievedOnUpdate(true);
        ad.setPrimaryKey(true);
        return ad;
    }

    /**
     * Uses the name both as attribute name and as the second addAttribute argument, with type
     * String; both display and payload hints are set to Hide, and the attribute is excluded from
     * queries.
     */
    static AttributeDefImpl addMissingAttribute(EntityDefImpl entityDef, String name, byte updateFlag) {
        // add attr
        AttributeDefImpl ad = entityDef.addAttribute(name, name, String.class, false, false, false);
        ad.setProperty("DISPLAYHINT", "Hide");
        ad.setProperty("PAYLOADHINT", "Hide");
        ad.setQueriable(false);
        ad.setUpdateableFlag(updateFlag);
        return ad;
    }
}
