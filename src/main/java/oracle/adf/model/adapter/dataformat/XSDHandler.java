/*
 * Reads XML schema documents into three name-keyed maps (top-level elements, complex types, simple
 * types), then builds a StructureDef tree from one root element. Call addSchema for every schema
 * before getStructure, since ref, type and base lookups only see what has been read. An element
 * with a complex type becomes an accessor to a child structure that fillComplex fills recursively.
 * A simple element becomes an attribute, or a List accessor when it can repeat. Java types come
 * from built-in XSD type names or a simple type's restriction base, defaulting to String.
 */
package oracle.adf.model.adapter.dataformat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.adapter.AdapterException;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns an XML schema into a structure definition. The root structure holds one accessor for
 * the root element; a complex type becomes a structure whose attributes are its simple child
 * elements and XML attributes, and whose accessors are its complex child elements (collections
 * where maxOccurs is above one).
 */
public class XSDHandler implements FormatStructureHandler {
    /**
     * children() keeps only child elements in this namespace, so annotations in other namespaces
     * and text nodes are skipped.
     */
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
    /**
     * Built-in XSD type names, unprefixed, mapped to Java class names; an unlisted name becomes
     * java.lang.String in javaType and simpleJavaType.
     */
    private static final Map<String, String> s_types = new HashMap<String, String>();
    static {
        s_types.put("string", "java.lang.String");
        s_types.put("boolean", "java.lang.Boolean");
        s_types.put("int", "java.lang.Integer");
        s_types.put("integer", "java.math.BigInteger");
        s_types.put("long", "java.lang.Long");
        s_types.put("short", "java.lang.Short");
        s_types.put("byte", "java.lang.Byte");
        s_types.put("decimal", "java.math.BigDecimal");
        s_types.put("float", "java.lang.Float");
        s_types.put("double", "java.lang.Double");
        s_types.put("date", "java.util.Date");
        s_types.put("dateTime", "java.util.Date");
        s_types.put("time", "java.util.Date");
    }

    private final String mName;
    private String mRootElementName;
    /**
     * Insertion order is kept so the first top-level element read is the default root; re-adding a
     * name replaces the element but keeps its first position.
     */
    private final Map<String, Element> mElements = new LinkedHashMap<String, Element>();
    /**
     * Keys are unprefixed names from local(), so same-named types in different namespaces
     * overwrite each other.
     */
    private final Map<String, Element> mComplexTypes = new HashMap<String, Element>();
    private final Map<String, Element> mSimpleTypes = new HashMap<String, Element>();

    /**
     * @param name the name of the definitions built from the schema.
     */
    public XSDHandler(String name) {
        mName = name;
    }

    /**
     * Reads a schema document and adds its top-level elements and types.
     */
    public void addSchema(InputStream xsd) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // Parsing is namespace-aware so getLocalName and getNamespaceURI are filled in for the
            // switch and children(); any parse failure is rethrown as AdapterException.
            Element schema = dbf.newDocumentBuilder().parse(xsd).getDocumentElement();
            for (Element e : children(schema)) {
                String name = e.getAttribute("name");
                switch (e.getLocalName()) {
                case "element":
                    mElements.put(name, e);
                    break;
                case "complexType":
                    mComplexTypes.put(name, e);
                    break;
                case "simpleType":
                    mSimpleTypes.put(name, e);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            throw new AdapterException(e);
        }
    }

    /**
     * @return the names of the schema's top-level elements, in document order.
     */
    public List getTopLevelElements() {
        // A copy, so callers cannot change the handler's element map.
        return new ArrayList<String>(mElements.keySet());
    }

    public void setRootElementName(String name) {
        mRootElementName = name;
    }

    public String getRootElementName() {
        return mRootElementName;
    }

    /**
     * Builds the structure: a root structure named {@code name} holding the accessor (or, for a
     * simple root element, the attribute) of the root element, by default the first top-level one.
     */
    public StructureDefinition getStructure(String name, DefinitionContext ctx) {
        // A null name falls back to the name given to the constructor.
        StructureDef root = new StructureDef(name != null ? name : mName);
        String rootName = mRootElementName;
        // With no root set, the first top-level element is used; for schemas declaring "dept" then
        // "emp", the root is "dept".
        if (rootName == null && !mElements.isEmpty()) {
            rootName = mElements.keySet().iterator().next();
        }
        Element rootElem = mElements.get(rootName);
        if (rootElem == null) {
            throw new AdapterException("Root element not found in schema: " + rootName);
        }
        // Only an explicit Boolean.TRUE under "Updateable" makes the definitions updatable; a null
        // context, a missing key or FALSE gives read-only.
        Boolean upd = ctx != null ? (Boolean)ctx.get("Updateable") : null;
        addElement(root, rootElem, !Boolean.TRUE.equals(upd), 0);
        return root;
    }

    private void addElement(StructureDef parent, Element elem, boolean readOnly, int depth) {
        // For a ref, maxOccurs comes from the referring element, where occurrence is declared,
        // while name and type come from the top-level target.
        if (elem.hasAttribute("ref")) {
            Element target = mElements.get(local(elem.getAttribute("ref")));
            // A ref to an element not read by addSchema adds nothing.
            if (target == null) {
                return;
            }
            String max = elem.getAttribute("maxOccurs");
            addElement(parent, target, readOnly, depth, isMany(max));
            return;
        }
        addElement(parent, elem, readOnly, depth, isMany(elem.getAttribute("maxOccurs")));
    }

    private void addElement(StructureDef parent, Element elem, boolean readOnly, int depth, boolean many) {
        String name = elem.getAttribute("name");
        Element complex = complexTypeOf(elem);
        // Depth counts complex nesting only; past 20 the element is typed as simple, which ends
        // recursion on self-referencing types.
        if (complex == null || depth > 20) {
            String javaType = javaType(elem);
            if (many) {
                AccessorDef acc = new AccessorDef(name, parent, "java.util.List", javaType);
                acc.setCollectionStructure(FormatHelper.createStandardCollectionOpStructure(acc.getStructure()));
                parent.addAccessor(acc);
            } else {
                AttributeDef attr = new AttributeDef(name, parent, javaType, readOnly, false);
                parent.addAttribute(attr);
            }
            return;
        }
        // Nested names chain with underscores: root "Dept" with element "emp" gives "Dept_emp",
        // and "addr" inside it gives "Dept_emp_addr".
        StructureDef struct = new StructureDef(parent.getFullName() + "_" + name);
        AccessorDef acc = new AccessorDef(name, parent, struct, many);
        // The structure's parent is the accessor, so getDataControlDefinition walks up through the
        // accessor.
        struct.setParent(acc);
        acc.setReadOnly(readOnly);
        // Read-only collections get the standard collection operations, updatable ones the
        // updateable set.
        if (many) {
            StructureDef coll = readOnly ? FormatHelper.createStandardCollectionOpStructure(struct)
                : FormatHelper.createUpdateableCollectionOpStructure(struct);
            coll.setParent(acc);
            acc.setCollectionStructure(coll);
        }
        parent.addAccessor(acc);
        // Filled after the accessor is added, one level deeper.
        fillComplex(struct, complex, readOnly, depth + 1);
    }

    private void fillComplex(StructureDef struct, Element complex, boolean readOnly, int depth) {
        for (Element c : children(complex)) {
            switch (c.getLocalName()) {
            // Compositors add no level; their members, including every choice alternative, go
            // straight into the same structure.
            case "sequence":
            case "all":
            case "choice":
                fillComplex(struct, c, readOnly, depth);
                break;
            case "element":
                addElement(struct, c, readOnly, depth);
                break;
            case "attribute":
                struct.addAttribute(new AttributeDef(c.getAttribute("name"), struct, javaType(c), readOnly,
                                                     false));
                break;
            case "complexContent":
            case "simpleContent":
                // Each extension or restriction adds its base complex type's members first, then
                // its own; a built-in base is not in mComplexTypes, so only the derived members
                // are added.
                for (Element d : children(c)) {
                    Element base = mComplexTypes.get(local(d.getAttribute("base")));
                    if (base != null) {
                        fillComplex(struct, base, readOnly, depth);
                    }
                    fillComplex(struct, d, readOnly, depth);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * An inline complexType wins over a type attribute.
     */
    private Element complexTypeOf(Element elem) {
        for (Element c : children(elem)) {
            if ("complexType".equals(c.getLocalName())) {
                return c;
            }
        }
        return elem.hasAttribute("type") ? mComplexTypes.get(local(elem.getAttribute("type"))) : null;
    }

    private String javaType(Element elem) {
        String type = elem.getAttribute("type");
        // getAttribute returns an empty string when the attribute is absent; then an inline
        // simpleType decides, else String.
        if (type.isEmpty()) {
            for (Element c : children(elem)) {
                if ("simpleType".equals(c.getLocalName())) {
                    return simpleJavaType(c);
                }
            }
            return "java.lang.String";
        }
        // Named simple types are checked before built-ins, so a schema type named "date" shadows
        // the built-in mapping.
        Element simple = mSimpleTypes.get(local(type));
        if (simple != null) {
            return simpleJavaType(simple);
        }
        String t = s_types.get(local(type));
        return t != null ? t : "java.lang.String";
    }

    private String simpleJavaType(Element simple) {
        // Only a restriction's built-in base is mapped; list, union or a base that is itself a
        // named simple type gives String.
        for (Element c : children(simple)) {
            if ("restriction".equals(c.getLocalName())) {
                String t = s_types.get(local(c.getAttribute("base")));
                if (t != null) {
                    return t;
                }
            }
        }
        return "java.lang.String";
    }

    private static boolean isMany(String maxOccurs) {
        // An absent maxOccurs means one; "1" gives false, "5" or "unbounded" gives true.
        return "unbounded".equals(maxOccurs) || (!maxOccurs.isEmpty() && Integer.parseInt(maxOccurs) > 1);
    }

    private static String local(String qname) {
        // Drops any prefix: "xs:string" becomes "string".
        int idx = qname.indexOf(':');
        return idx < 0 ? qname : qname.substring(idx + 1);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && XSD_NS.equals(c.getNamespaceURI())) {
                list.add((Element)c);
            }
        }
        return list;
    }
}
