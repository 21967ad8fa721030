package oracle.adf.model.connection.rest;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.model.connection.ConnectionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The HTTP proxy a REST connection goes through, read from and written to the connection's
 * {@code <proxy host="..." port="..."/>} element.
 */
public class RestProxy {
    /** Name of the proxy element. */
    public static final String ELEM_PROXY = "proxy";
    private static final String ATTR_HOST = "host";
    private static final String ATTR_PORT = "port";
    private static final int DEFAULT_PORT = 80;

    private final String mHost;
    private final int mPort;

    /**
     * @param host proxy host name.
     * @param port proxy port.
     */
    public RestProxy(String host, int port) {
        mHost = host;
        mPort = port;
    }

    /**
     * Reads the proxy element; a missing port is {@value #DEFAULT_PORT}.
     */
    public RestProxy(Node proxyNode) {
        NamedNodeMap attrs = proxyNode.getAttributes();
        Node host = attrs.getNamedItem(ATTR_HOST);
        Node port = attrs.getNamedItem(ATTR_PORT);
        // A missing host attribute leaves the host null. describe then omits it, and toString
        // prints "null:80".
        mHost = host != null ? host.getNodeValue() : null;
        // A missing or blank port falls back to 80. A non-numeric one makes the constructor throw
        // NumberFormatException. Example: port=" 8080 " gives 8080.
        mPort = (port != null && port.getNodeValue().trim().length() > 0)
            ? Integer.parseInt(port.getNodeValue().trim()) : DEFAULT_PORT;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * @return the proxy element describing this proxy.
     */
    public Node describe() throws ConnectionException {
        try {
            // The element belongs to a fresh, throwaway document. A caller must import or adopt it
            // before adding it to another document.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element elem = doc.createElement(ELEM_PROXY);
            if (mHost != null) {
                elem.setAttribute(ATTR_HOST, mHost);
            }
            // The port is always written, even when it came from the default.
            elem.setAttribute(ATTR_PORT, Integer.toString(mPort));
            return elem;
        } catch (ParserConfigurationException e) {
            throw new ConnectionException(e);
        }
    }

    @Override
    public String toString() {
        return mHost + ":" + mPort;
    }
}
