/*
 * Builds a tree of SchemaComplexTypeInfo nodes from the SAX events of a sample XML document. Each
 * open element gets a Frame on a stack, and the Frame counts the names of that instance's child
 * elements and collects its text. Elements with the same name under one parent merge into one node
 * found through findChild. On each end tag, the element's trimmed text is recorded, and each
 * complex child is told how often it occurred in that instance. startDocument resets the state,
 * and getRootTypeInfo is meant to be read after the parse.
 */
package oracle.adf.model.rest.xml;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Listens to the parse of a sample XML document and collects what it tells of each element and
 * attribute (names, occurrences, text types) into a tree of {@link SchemaComplexTypeInfo}.
 */
public class XmlContentListener extends DefaultHandler {
    /**
     * Set by the first start tag that has no parent frame, and reset to null by startDocument.
     */
    private SchemaComplexTypeInfo mRoot;
    /**
     * Holds one frame per element that is started but not yet ended; the top is the element that
     * is open now.
     */
    private final Deque<Frame> mStack = new ArrayDeque<Frame>();

    /** One open element instance. */
    private static final class Frame {
        /**
         * May be shared by many instances, because every same-named sibling maps to one node.
         */
        final SchemaComplexTypeInfo mInfo;
        /**
         * Counts child element names for this one instance only, so each parent instance gets
         * fresh counts.
         */
        final Map<String, Integer> mCounts = new HashMap<String, Integer>();
        final StringBuilder mText = new StringBuilder();

        Frame(SchemaComplexTypeInfo info) {
            mInfo = info;
        }
    }

    /**
     * @return the root element's information, after the parse.
     */
    public SchemaComplexTypeInfo getRootTypeInfo() {
        return mRoot;
    }

    @Override
    public void startDocument() {
        mRoot = null;
        mStack.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // A parser that is not namespace aware may pass an empty localName, for example "" with
        // qName "emp" for <emp>, so qName is used then.
        String name = (localName == null || localName.isEmpty()) ? qName : localName;
        SchemaComplexTypeInfo info;
        Frame parent = mStack.peek();
        if (parent == null) {
            if (mRoot == null) {
                mRoot = new SchemaComplexTypeInfo(name, "/" + name, uri);
            }
            info = mRoot;
        } else {
            // false is passed here for an element lookup, and true is passed for attributes below.
            info = (SchemaComplexTypeInfo)parent.mInfo.findChild(name, false);
            if (info == null) {
                // The path extends the parent's path, for example "/dept" and "emp" give
                // "/dept/emp".
                info = new SchemaComplexTypeInfo(name, parent.mInfo.getXPath() + "/" + name, uri);
                parent.mInfo.addChild(info);
            }
            // For <dept><emp/><emp/></dept> the dept frame ends with emp mapped to 2.
            Integer c = parent.mCounts.get(name);
            parent.mCounts.put(name, c == null ? 1 : c + 1);
        }
        for (int i = 0; i < atts.getLength(); i++) {
            String an = atts.getLocalName(i);
            if (an == null || an.isEmpty()) {
                an = atts.getQName(i);
            }
            // Skips namespace declarations, and also any other attribute whose name begins with
            // "xmlns".
            if (an.startsWith("xmlns")) {
                continue;
            }
            SchemaSimpleTypeInfo attr = (SchemaSimpleTypeInfo)info.findChild(an, true);
            if (attr == null) {
                // The path of an attribute id on /dept is "/dept/@id".
                attr = new SchemaSimpleTypeInfo(an, info.getXPath() + "/@" + an, atts.getURI(i));
                info.addChild(attr);
            }
            attr.setTextData(atts.getValue(i));
        }
        // Pushed after the attributes, so character events from here on go to this element's
        // frame.
        mStack.push(new Frame(info));
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text outside every element, where the stack is empty, is dropped. Appending lets one
        // text run arrive in several calls.
        Frame f = mStack.peek();
        if (f != null) {
            f.mText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Matches the push in startElement. A child's text was collected in the child's own frame,
        // so f holds only this element's direct text.
        Frame f = mStack.pop();
        // Whitespace-only text, such as indentation, trims to empty and is not recorded.
        String text = f.mText.toString().trim();
        if (!text.isEmpty()) {
            f.mInfo.setTextData(text);
        }
        for (SchemaTypeInfo c : f.mInfo.getChildren()) {
            if (!c.isSimpleType()) {
                // A child that is missing from this instance records 0, for example a second <emp>
                // with no <phone>.
                Integer count = f.mCounts.get(c.getName());
                ((SchemaComplexTypeInfo)c).recordOccurrences(count == null ? 0 : count);
            }
        }
    }
}
