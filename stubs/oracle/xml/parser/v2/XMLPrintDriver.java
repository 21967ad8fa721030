// Stand-in for the maker's XML print driver: writes nodes of any org.w3c.dom tree as XML text
// (optionally indented) to a stream or writer, declaring namespaces that are in use but not
// declared.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Prints DOM nodes as XML text. */
public class XMLPrintDriver {

  private OutputStream mStream;
  private Writer mWriter;
  private String mEncoding = "UTF-8";
  private CharsetEncoder mEncoder;
  private boolean mPretty = true;
  private String mIndent = "  ";

  /** A driver writing bytes in the encoding set by setEncoding (UTF-8 by default). */
  public XMLPrintDriver(OutputStream out) {
    mStream = out;
  }

  /** A driver writing characters; the encoding only names the declaration. */
  public XMLPrintDriver(Writer out) {
    mWriter = out;
  }

  /** The encoding written and declared. */
  public void setEncoding(String encoding) {
    mEncoding = encoding;
    mEncoder = null;
  }

  /** Whether element-only content is indented, one element a line (the default). */
  public void setFormatPrettyPrint(boolean flag) {
    mPretty = flag;
  }

  /** The string used for one level of indentation. */
  public void setIndentLevel(int spaces) {
    mIndent = " ".repeat(Math.max(0, spaces));
  }

  private Writer out() {
    if (mWriter == null) {
      mWriter = new OutputStreamWriter(mStream, Charset.forName(mEncoding));
    }
    return mWriter;
  }

  private CharsetEncoder encoder() {
    if (mEncoder == null) {
      mEncoder = Charset.forName(mEncoding).newEncoder();
    }
    return mEncoder;
  }

  public void flush() throws IOException {
    if (mWriter != null) {
      mWriter.flush();
    }
    if (mStream != null) {
      mStream.flush();
    }
  }

  public void close() throws IOException {
    flush();
    out().close();
  }

  /** Prints a whole document with its XML declaration. */
  public void printDocument(Document doc) throws IOException {
    printNode(doc);
  }

  /** Prints a node and its subtree. */
  public void printNode(Node n) throws IOException {
    Writer w = out();
    List<Map<String, String>> scopes = new ArrayList<>();
    scopes.add(new HashMap<>());
    scopes.get(0).put("xml", XMLNode.XML_URI);
    if (n.getNodeType() == Node.DOCUMENT_NODE) {
      Document d = (Document) n;
      String v = d.getXmlVersion() == null ? "1.0" : d.getXmlVersion();
      w.write("<?xml version=\"" + v + "\" encoding=\"" + mEncoding + "\"?>");
      if (mPretty) {
        w.write('\n');
      }
      for (Node c = d.getFirstChild(); c != null; c = c.getNextSibling()) {
        print(c, w, 0, scopes);
        if (mPretty) {
          w.write('\n');
        }
      }
    } else {
      print(n, w, 0, scopes);
    }
  }

  private static String lookup(List<Map<String, String>> scopes, String prefix) {
    String key = prefix == null ? "" : prefix;
    for (int i = scopes.size() - 1; i >= 0; i--) {
      if (scopes.get(i).containsKey(key)) {
        return scopes.get(i).get(key);
      }
    }
    return null;
  }

  private static boolean onlyElements(Node e) {
    boolean any = false;
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      short t = c.getNodeType();
      if (t == Node.TEXT_NODE || t == Node.CDATA_SECTION_NODE || t == Node.ENTITY_REFERENCE_NODE) {
        return false;
      }
      any = true;
    }
    return any;
  }

  private void newline(Writer w, int depth) throws IOException {
    w.write('\n');
    for (int i = 0; i < depth; i++) {
      w.write(mIndent);
    }
  }

  private void print(Node n, Writer w, int depth, List<Map<String, String>> scopes) throws IOException {
    switch (n.getNodeType()) {
    case Node.ELEMENT_NODE:
      printElement(n, w, depth, scopes);
      break;
    case Node.TEXT_NODE:
      escape(n.getNodeValue(), w, false);
      break;
    case Node.CDATA_SECTION_NODE:
      w.write("<![CDATA[");
      w.write(n.getNodeValue().replace("]]>", "]]]]><![CDATA[>"));
      w.write("]]>");
      break;
    case Node.COMMENT_NODE:
      w.write("<!--" + n.getNodeValue() + "-->");
      break;
    case Node.PROCESSING_INSTRUCTION_NODE:
      String d = n.getNodeValue();
      w.write("<?" + n.getNodeName() + (d == null || d.isEmpty() ? "" : " " + d) + "?>");
      break;
    case Node.DOCUMENT_TYPE_NODE:
      DocumentType dt = (DocumentType) n;
      if (dt.getSystemId() == null && (dt.getInternalSubset() == null || dt.getInternalSubset().isEmpty())) {
        break;
      }
      w.write("<!DOCTYPE " + dt.getName());
      if (dt.getPublicId() != null) {
        w.write(" PUBLIC \"" + dt.getPublicId() + "\" \"" + dt.getSystemId() + "\"");
      } else if (dt.getSystemId() != null) {
        w.write(" SYSTEM \"" + dt.getSystemId() + "\"");
      }
      if (dt.getInternalSubset() != null && !dt.getInternalSubset().isEmpty()) {
        w.write(" [" + dt.getInternalSubset() + "]");
      }
      w.write(">");
      break;
    case Node.DOCUMENT_NODE:
    case Node.DOCUMENT_FRAGMENT_NODE:
    case Node.ENTITY_REFERENCE_NODE:
      for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
        print(c, w, depth, scopes);
      }
      break;
    case Node.ATTRIBUTE_NODE:
      escape(n.getNodeValue(), w, true);
      break;
    default:
      break;
    }
  }

  private void printElement(Node e, Writer w, int depth, List<Map<String, String>> scopes) throws IOException {
    Map<String, String> scope = new HashMap<>();
    scopes.add(scope);
    NamedNodeMap atts = e.getAttributes();
    StringBuilder decls = new StringBuilder();
    for (int i = 0; i < atts.getLength(); i++) {
      Attr a = (Attr) atts.item(i);
      String name = a.getName();
      if (name.equals("xmlns")) {
        scope.put("", a.getValue());
      } else if (name.startsWith("xmlns:")) {
        scope.put(name.substring(6), a.getValue());
      }
    }
    String ns = e.getNamespaceURI();
    String prefix = e.getPrefix();
    if (e.getLocalName() != null) {
      String inScope = lookup(scopes, prefix);
      String want = ns == null ? "" : ns;
      if (!want.equals(inScope == null ? "" : inScope)) {
        scope.put(prefix == null ? "" : prefix, want);
        declare(decls, prefix, want);
      }
    }
    for (int i = 0; i < atts.getLength(); i++) {
      Attr a = (Attr) atts.item(i);
      String attrPrefix = a.getPrefix();
      String attrNs = a.getNamespaceURI();
      if (attrNs != null && attrPrefix != null && !"xmlns".equals(attrPrefix)
          && !attrNs.equals(lookup(scopes, attrPrefix))) {
        scope.put(attrPrefix, attrNs);
        declare(decls, attrPrefix, attrNs);
      }
    }
    w.write('<');
    w.write(e.getNodeName());
    for (int i = 0; i < atts.getLength(); i++) {
      Attr a = (Attr) atts.item(i);
      w.write(' ');
      w.write(a.getName());
      w.write("=\"");
      escape(a.getValue(), w, true);
      w.write('"');
    }
    w.write(decls.toString());
    if (!e.hasChildNodes()) {
      w.write("/>");
    } else {
      w.write('>');
      boolean indent = mPretty && onlyElements(e);
      for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
        if (indent) {
          newline(w, depth + 1);
        }
        print(c, w, depth + 1, scopes);
      }
      if (indent) {
        newline(w, depth);
      }
      w.write("</");
      w.write(e.getNodeName());
      w.write('>');
    }
    scopes.remove(scopes.size() - 1);
  }

  private void declare(StringBuilder sb, String prefix, String uri) throws IOException {
    java.io.StringWriter sw = new java.io.StringWriter();
    escape(uri, sw, true);
    sb.append(prefix == null ? " xmlns" : " xmlns:" + prefix).append("=\"").append(sw).append('"');
  }

  private void escape(String s, Writer w, boolean attr) throws IOException {
    if (s == null) {
      return;
    }
    CharsetEncoder enc = encoder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&':
        w.write("&amp;");
        break;
      case '<':
        w.write("&lt;");
        break;
      case '>':
        w.write("&gt;");
        break;
      case '"':
        w.write(attr ? "&quot;" : "\"");
        break;
      case '\n':
      case '\r':
      case '\t':
        if (attr || c == '\r') {
          w.write("&#" + (int) c + ";");
        } else {
          w.write(c);
        }
        break;
      default:
        if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
          String pair = s.substring(i, i + 2);
          if (enc.canEncode(pair)) {
            w.write(pair);
          } else {
            w.write("&#" + s.codePointAt(i) + ";");
          }
          i++;
        } else if (enc.canEncode(c)) {
          w.write(c);
        } else {
          w.write("&#" + (int) c + ";");
        }
      }
    }
  }
}
