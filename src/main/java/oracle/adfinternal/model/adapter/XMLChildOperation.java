/*
 * Adapts a REST child operation to XML: request bodies are written by XMLContentHandler under a
 * root element named by the parameter, headers ask for XML, and responses go through XMLHandler
 * with an optional XSL stylesheet. The output XSD handler, mXsdHandler, comes from
 * prepareMetadataInternal, getMethodDefInternal or setXsdHandler, and prepareMethodDef builds the
 * method structure from it. prepareMetadataInternal fixes mRootElement from the schema's single
 * top-level element, or, when there are several, from the document element of a live GET response.
 * An optional input XSD contributes complex parameters.
 */
package oracle.adfinternal.model.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.dataformat.XMLContentHandler;
import oracle.adf.model.adapter.dataformat.XMLHandler;
import oracle.adf.model.adapter.dataformat.XSDHandler;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.url.SmartURL;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class XMLChildOperation extends ChildOperation {

    /**
     * Output schema handler, set from the schema, by setXsdHandler, or lazily in
     * getMethodDefInternal.
     */
    protected XSDHandler mXsdHandler = null;
    /**
     * Input schema handler, created at most once in getMethodDefInternal and then reused.
     */
    protected XSDHandler inpXsdHandler = null;;

    public XMLChildOperation(String xmlns) {
        super(xmlns);
    }

    protected XMLChildOperation(String xmlns, String implDef) {
        super(xmlns, implDef);
    }

    @Override
    public void setChildMediaType(Element metadata) {
        metadata.setAttribute("MethodRef", "XSD");
    }

    @Override
    protected void prepareMetadataInternal(AdapterContext adapterContext, String name, Map paramsMap) {
        InputStream isXSDData;
        // Runs only when a schema location is set and mRootElement is still null or empty;
        // otherwise the configured root element is kept.
        if ((mSchemaLoc != null) && (mSchemaLoc.length() > 0) &&
            ((mRootElement == null) || (mRootElement.length() == 0))) {
            Context ctx = null;
            try {
                isXSDData = callGetLocationStream(adapterContext, mSchemaLoc);
                mXsdHandler = new XSDHandler(name);
                mXsdHandler.addSchema(isXSDData);
                // An empty list makes get(0) below throw, which the generic catch turns into
                // AdapterException 50000.
                List topElementsList = mXsdHandler.getTopLevelElements();

                // With several candidates the schema alone cannot pick the root, so the server is
                // queried and the response's document element decides.
                if (topElementsList.size() > 1) {
                    // several top level elements: take the root element name from the actual response
                    HandleInputStream handleInputStream = new HandleInputStream() {
                        @Override
                        public void handleStream(InputStream is) {
                            try {
                                if (is != null) {
                                    DOMParser domParser = new DOMParser();
                                    domParser.setPreserveWhitespace(false);
                                    // Every external entity or DTD reference in the response
                                    // resolves to empty input, so none is fetched while parsing.
                                    domParser.setEntityResolver(new EntityResolver() {
                                        @Override
                                        public InputSource resolveEntity(String publicId, String systemId) {
                                            return new InputSource(new StringReader(""));
                                        }
                                    });
                                    domParser.parse(is);
                                    // getNodeName gives the qualified name, so a prefixed root
                                    // such as <ns:orders> yields "ns:orders".
                                    mRootElement = domParser.getDocument().getDocumentElement().getNodeName();
                                }
                            } catch (Exception ex) {
                                // Parse errors are wrapped in AdapterException, which the outer
                                // catch rethrows as is instead of wrapping again.
                                throw new AdapterException(ex);
                            }
                        }

                        @Override
                        public boolean validateAndProceed(RestResponse response) {
                            // This probe call accepts any response; only invokeOperationInternal
                            // checks the content type.
                            return true;
                        }

                        @Override
                        public Object getResult() {
                            return mRootElement;
                        }

                    };
                    makeServerCall(paramsMap, adapterContext, "GET", handleInputStream, false);
                } else {
                    mRootElement = (String)topElementsList.get(0);
                }
                // The chosen root name is set on the handler whichever branch produced it.
                mXsdHandler.setRootElementName(mRootElement);
            } catch (AdapterException ae) {
                throw ae;
            } catch (Exception e) {
                // Any other failure, such as reading the schema, is logged and wrapped with
                // message 50000, keeping the original cause.
                mLogger.warning("Exception creating structure from XML source. Cause: " + e.toString());
                throw new AdapterException(URLMessageArb.class, "50000").setCause(e);
            } finally {
                if (ctx != null) {
                    try {
                        ctx.close();
                        ctx = null;
                    } catch (Exception e) {
                        mLogger.warning("Failed to close the connection context due to:" + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected String getAcceptheader() {
        // Accepts several XML-based media types, so XHTML, RSS and plain text/xml responses are
        // all requested as XML.
        return "application/xml,application/xhtml+xml,application/xslt+xml,application/mathml+xml,application/rss+xml,text/xml";
    }

    @Override
    protected String getContentTypeHeader() {
        return "application/xml; charset=UTF-8";
    }

    @Override
    protected Object invokeOperationInternal(Map params, AdapterContext adapterCtx) {
        // Without a schema handleStream stores nothing and the operation returns null; responses
        // are checked against application/xml first.
        HandleInputStream handleInputStream = new HandleInputStream() {

            private Object processedResponse = null;

            @Override
            public void handleStream(InputStream is) {
                // the response is only parsed when a schema is configured
                if (!isSchemaNull()) {
                    processedResponse = prepareResult(is);
                }
            }

            @Override
            public boolean validateAndProceed(RestResponse response) {
                return validateAndProceedInternal(response, "application/xml");
            }

            @Override
            public Object getResult() {
                return processedResponse;
            }

        };
        makeServerCall(params, adapterCtx, mHttpMethod, handleInputStream, true);
        return handleInputStream.getResult();
    }

    /**
     * Returns null for a null stream; otherwise XMLHandler gets the schema location, the XSL
     * location and the structure-v2 flag as properties.
     */
    protected Object prepareResult(InputStream isData) {
        if (isData == null) {
            return null;
        }
        InputStream isXSLStream = null;
        Map properties = new HashMap();

        properties.put("SchemaLocation", mSchemaLoc);
        properties.put("TransformerLocation", mXSLLoc);
        properties.put("__$structurev2$_", getEnsureStructureV2());

        // When an XSL location is set its stream is opened through SmartURL and handed to
        // XMLHandler; otherwise XMLHandler gets null.
        if (mXSLLoc != null) {
            SmartURL su = new SmartURL(mXSLLoc);
            isXSLStream = su.openStream();
        }
        XMLHandler xmlHandler = new XMLHandler(isData, isXSLStream, false, false);

        return xmlHandler.getResultObject(properties);
    }

    @Override
    protected byte[] fetchBodyStream(Object paramName, Map params) throws IOException {
        // Unlike the JSON variant, the whole params map is written, with paramName as root
        // element, e.g. "order" gives an <order> root.
        XMLContentHandler inpxml = new XMLContentHandler();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HashMap prop = new HashMap();
        prop.put("RootElement", paramName);
        inpxml.writeContent(prop, params, out);
        out.close();
        return out.toByteArray();
    }


    @Override
    protected MethodDef getMethodDefInternal(StructureDef structDef, AdapterContext adapterCtx, String dcName) {
        // The ensure-key flag stays in request scope only while the method definition is built.
        ADFContext.getCurrent().getRequestScope().put("PNAME_ENSURE_KEY_ATTR", mEnsureKeyAttribute);
        InputStream isXSDData = null;
        MethodDef method = null;
        // Now parse the XSD and determine the method details.
        String methodName = (mID != null) && !(mID.isEmpty()) ? mID : "loadData";
        // The name falls back to loadData when mID is null or empty; without a schema the method
        // wraps structDef, otherwise the XSD handler is loaded once from mSchemaLoc and given the
        // current mRootElement.
        if (isSchemaNull()) {
            method = new MethodDef(methodName, structDef);
            method.setBindPath(dcName);
        } else {
            if (mXsdHandler == null) {
                isXSDData = callGetLocationStream(adapterCtx, mSchemaLoc);
                mXsdHandler = new XSDHandler(dcName);
                mXsdHandler.addSchema(isXSDData);
                mXsdHandler.setRootElementName(mRootElement);
            }
            method = prepareMethodDef(structDef, methodName);
            method.setBindPath(dcName);
        }

        addSimpleParameters(method, this);
        // The input schema's root is always its first top-level element; no server call is made
        // here, unlike the output schema in prepareMetadataInternal.
        if ((mInputSchemaLoc != null) && (mInputSchemaLoc.trim().length() != 0) && (inpXsdHandler == null)) {
            isXSDData = callGetLocationStream(adapterCtx, mInputSchemaLoc);
            inpXsdHandler = new XSDHandler(dcName);
            inpXsdHandler.addSchema(isXSDData);
            List inptopElementsList = inpXsdHandler.getTopLevelElements();
            String inpRootElement = (String)inptopElementsList.get(0);
            inpXsdHandler.setRootElementName(inpRootElement);

        }

        // Complex parameters are added after the simple ones, and checkParamDuplicates then sees
        // both sets.
        if (inpXsdHandler != null) {
            addComplexParameters(method, structDef, inpXsdHandler.getRootElementName(), inpXsdHandler);
        }
        ADFContext.getCurrent().getRequestScope().remove("PNAME_ENSURE_KEY_ATTR");
        checkParamDuplicates(method);
        return method;
    }

    /**
     * Builds the root method from the output XSD with no definition context, so unlike JSON no
     * collection-return flag is passed.
     */
    protected MethodDef prepareMethodDef(StructureDef structDef, String methodName) {
        @SuppressWarnings("deprecation")
        FormatHelper.StructureHelper sh = FormatHelper.getStructureHelper(mXsdHandler);
        return sh.getRootMethod(structDef, false, null, methodName, getEnsureStructureV2());
    }

    @Override
    public String getChildMediaType() {
        return "XSD";
    }

    /**
     * A handler set here is non-null, so getMethodDefInternal uses it instead of loading
     * mSchemaLoc.
     */
    public void setXsdHandler(XSDHandler mXsdHandler) {
        this.mXsdHandler = mXsdHandler;
    }
}
