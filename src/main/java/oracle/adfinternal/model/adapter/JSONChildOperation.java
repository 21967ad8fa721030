/*
 * Adapts a REST child operation to JSON: request bodies are one parameter value serialized with
 * Jackson, both headers ask for JSON, and responses are parsed by a JSONHandler given the output
 * schema handler. That handler, mSchemaHandler, is built lazily in prepareMetadataInternal or
 * getMethodDefInternal and reused by prepareMethodDef and prepareResult; if neither has run,
 * prepareResult passes a null schema entry. An optional input schema adds complex parameters to
 * the method definition. invokeOperationInternal hands an anonymous callback to makeServerCall and
 * returns whatever that callback stored.
 */
package oracle.adfinternal.model.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.dataformat.json.JSONHandler;
import oracle.adf.model.adapter.dataformat.json.JSONSchemaHandler;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.binding.meta.DefaultDefinitionContext;

import org.w3c.dom.Element;

class JSONChildOperation extends ChildOperation {

    /**
     * Output schema handler, built once and shared: prepareMethodDef derives the method structure
     * from it and prepareResult passes it to JSONHandler under SCHEMA_KEY.
     */
    protected JSONSchemaHandler mSchemaHandler = null;
    /**
     * Input schema handler, created at most once in getMethodDefInternal so later calls do not
     * reload mInputSchemaLoc.
     */
    protected JSONSchemaHandler inputJsonSchemaHandler = null;;

    public JSONChildOperation(String xmlns) {
        super(xmlns);
    }

    protected JSONChildOperation(String xmlns, String implDef) {
        super(xmlns, implDef);
    }

    @Override
    public void setChildMediaType(Element metadata) {
        metadata.setAttribute("MethodRef", "JSON");
    }

    /**
     * Returns null for a null stream; otherwise it parses the JSON and, when the result is a Map
     * keyed by mRootElement, returns only that entry, e.g. {"items":[...]} with mRootElement
     * "items" yields the list; any other result is returned unchanged.
     */
    protected Object prepareResult(InputStream isData) {
        if (isData == null) {
            return null;
        }
        Map contextMap = new HashMap<String, Object>();
        contextMap.put("SCHEMA_KEY", mSchemaHandler);
        JSONHandler jsonHandler = new JSONHandler(isData);
        Object result = jsonHandler.getResult(contextMap, null);
        if (result instanceof Map) {
            Map resultMap = (Map)result;
            if (resultMap.containsKey(mRootElement)) {
                return resultMap.get(mRootElement);
            }

        }
        return result;
    }

    @Override
    protected String getAcceptheader() {
        return "application/json";
    }

    @Override
    protected String getContentTypeHeader() {
        return "application/json; charset=UTF-8";
    }

    @Override
    protected byte[] fetchBodyStream(Object paramName, Map params) throws IOException {
        // Only the value stored under paramName is serialized, not the whole params map; a null
        // value becomes the JSON literal null.
        Object body = params.get(paramName);
        byte[] bodyBytes;
        ObjectMapper mapper = new ObjectMapper();
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            mapper.writeValue(out, body);
            bodyBytes = out.toByteArray();
        } catch (IOException ex) {
            if (mLogger.isWarning()) {
                mLogger.warning("Error generating JSON Stream from MAP - " + body);
            }
            // A serialization failure is logged with the body and turned into an AdapterException
            // with message key 50008, so callers see an adapter error rather than the IOException.
            throw new AdapterException(URLMessageArb.class, "50008");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        return bodyBytes;
    }

    /**
     * JSON responses use no XSL transform, so the location is ignored here and getXSLLocation
     * always returns null.
     */
    @Override
    public void setXSLLocation(String xslLoc) {
    }

    @Override
    public String getXSLLocation() {
        return null;
    }


    /**
     * Always asks for version-2 structures; prepareMethodDef passes this to getRootMethod.
     */
    @Override
    protected boolean getEnsureStructureV2() {
        return true;
    }


    protected MethodDef prepareMethodDef(StructureDef structDef, String methodName) {
        @SuppressWarnings("deprecation")
        FormatHelper.StructureHelper sh = FormatHelper.getStructureHelper(mSchemaHandler);
        // Unlike the XML variant, which passes no context, this sets
        // METHOD_RETURN_COLLECTION_ALLOWED to true for getRootMethod.
        DefaultDefinitionContext ctx = new DefaultDefinitionContext();
        ctx.put("METHOD_RETURN_COLLECTION_ALLOWED", Boolean.TRUE);
        return sh.getRootMethod(structDef, false, ctx, methodName, getEnsureStructureV2());
    }


    @Override
    protected MethodDef getMethodDefInternal(StructureDef structDef, AdapterContext adapterCtx, String dcName) {
        // The ensure-key flag lives in request scope only while the method definition is built and
        // is removed before duplicate parameters are checked.
        ADFContext.getCurrent().getRequestScope().put("PNAME_ENSURE_KEY_ATTR", mEnsureKeyAttribute);
        @SuppressWarnings("deprecation")
        InputStream jsonSchemaData;
        MethodDef method;
        // Now parse the JSON schema and determine the method details.
        String methodName = (mID != null) && !(mID.isEmpty()) ? mID : "loadData";
        if (mLogger.isFine()) {
            mLogger.fine(String.format("Preparing method def for JSON media type with inputs Method name: %s, Using Json Schema: %s",
                                       methodName, mSchemaLoc));
        }
        // The name falls back to loadData when mID is null or empty; without a schema the method
        // wraps structDef directly, otherwise the schema handler is loaded from mSchemaLoc on
        // first use and reused afterwards.
        if (isSchemaNull()) {
            method = new MethodDef(methodName, structDef);
            method.setBindPath(dcName);
        } else {
            if (mSchemaHandler == null) {
                jsonSchemaData = callGetLocationStream(adapterCtx, mSchemaLoc);
                mSchemaHandler = new JSONSchemaHandler(dcName, adapterCtx, mConnectionName);
                mSchemaHandler.setJsonSchema(jsonSchemaData);
                mSchemaHandler.setRootElementName(mRootElement);
            }
            method = prepareMethodDef(structDef, methodName);
            method.setBindPath(dcName);
        }

        // Simple parameters go in first, then complex ones from the input schema, and
        // checkParamDuplicates runs over the combined set.
        addSimpleParameters(method, this);
        // The input handler gets the method name plus "_param" as its element name, e.g. getOrders
        // gives getOrders_param.
        if (mInputSchemaLoc != null && mInputSchemaLoc.trim().length() != 0 && inputJsonSchemaHandler == null) {
            String inpName = method.getName();
            jsonSchemaData = callGetLocationStream(adapterCtx, mInputSchemaLoc);
            inputJsonSchemaHandler =
                    createJsonSchemaHandler(jsonSchemaData, dcName, adapterCtx, mConnectionName, inpName + "_param");
        }

        if (inputJsonSchemaHandler != null) {
            addComplexParameters(method, structDef, inputJsonSchemaHandler.getRootElementName(), inputJsonSchemaHandler);
        }
        ADFContext.getCurrent().getRequestScope().remove("PNAME_ENSURE_KEY_ATTR");
        checkParamDuplicates(method);
        return method;
    }

    @Override
    public String getChildMediaType() {
        return "JSON";
    }

    //This method will create mSchemaHandler and mRootElement.
    @SuppressWarnings("deprecation")
    @Override
    protected void prepareMetadataInternal(AdapterContext adapterContext, String name, Map paramsMap) {
        InputStream jsonSchemaData;
        // Runs only when a schema location is set and no root element is known yet; the handler is
        // created with element name methodReturn, and its root element name becomes mRootElement,
        // which prepareResult later uses to unwrap responses.
        if (isNotEmptyOrNull(mSchemaLoc) && (!isNotEmptyOrNull(mRootElement))) {
            if (mSchemaHandler == null) {
                jsonSchemaData = callGetLocationStream(adapterContext, mSchemaLoc);

                // create the output json schema handler and get its root element name
                String outputElement = "methodReturn";
                jsonSchemaData = callGetLocationStream(adapterContext, mSchemaLoc);
                mSchemaHandler =
                        createJsonSchemaHandler(jsonSchemaData, name, adapterContext, mConnectionName, outputElement);
                mRootElement = mSchemaHandler.getRootElementName();
            }
        }
    }

    @Override
    protected Object invokeOperationInternal(Map params, AdapterContext adapterCtx) {
        // Without a schema handleStream stores nothing, so the operation returns null; responses
        // are checked against application/json before being handled.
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
            public Object getResult() {
                return processedResponse;
            }

            @Override
            public boolean validateAndProceed(RestResponse response) {
                return validateAndProceedInternal(response, "application/json");
            }
        };
        makeServerCall(params, adapterCtx, mHttpMethod, handleInputStream, true);
        // The result is read from the callback after makeServerCall returns, so it reflects
        // whatever handleStream stored during the call.
        return handleInputStream.getResult();
    }
}
