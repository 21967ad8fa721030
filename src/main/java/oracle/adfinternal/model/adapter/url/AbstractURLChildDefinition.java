package oracle.adfinternal.model.adapter.url;

import java.util.Map;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.NodeAttributeHelper;
import oracle.adfinternal.model.adapter.ChildOperation;
import oracle.binding.OperationBinding;

import org.w3c.dom.Node;

/**
 * One operation of a URL data control, read from a {@code Definition} element of the data
 * control's {@code Definitions}: the element's {@code ImplDef} names the subclass, which makes
 * the operation of the element's media type ({@code MethodRef}, XML schema or JSON). The
 * operation reads the source and builds the method's structure.
 */
public abstract class AbstractURLChildDefinition {
  private AdapterContext mAdapterContext;
  private ChildOperation mOperation;
  private int mCachingMode;

  /**
   * Makes the operation of a media type.
   * @param methodRef the media type ({@link ChildOperation#METHOD_REF_XSD} or
   *        {@link ChildOperation#METHOD_REF_JSON}), or null.
   * @param xmlns the namespace its metadata is written in.
   */
  protected abstract ChildOperation createChildOperation(String methodRef, String xmlns);

  /**
   * Reads the operation from its {@code Definition} element.
   * @param node the element.
   * @param params the data control's parameters ({@code Definition}: the root structure name).
   */
  public void loadDefinition(Node node, Map params) {
    NodeAttributeHelper attrs = new NodeAttributeHelper(node.getAttributes());
    // An element with no namespace is read as written in the URL data control's own namespace.
    String xmlns = node.getNamespaceURI() != null ? node.getNamespaceURI() : URLDCDefinition.URL_NS;
    // The operation must exist before the caching mode is set below, so that setCachingMode passes
    // the mode on to it.
    mOperation = createChildOperation(attrs.getValue(ChildOperation.METHOD_REF), xmlns);
    String usePersistStruct = attrs.getValue(ChildOperation.USE_PERSIST_STRUCT);
    // Only a non-blank value other than true turns persisting off: "no" or "0" gives mode 1, while
    // a missing or blank attribute keeps mode 0. "TRUE" counts as true.
    if (usePersistStruct != null && usePersistStruct.trim().length() > 0 &&
        !Boolean.parseBoolean(usePersistStruct)) {
      setCachingMode(1);
    }
    // The operation reads the rest of its element only after its caching mode is set.
    mOperation.loadDefinition(node, params);
  }

  /**
   * Returns the operation's {@code Definition} element.
   */
  public Node getMetadata() {
    return mOperation.getMetadata(mAdapterContext, mOperation.getID());
  }

  /**
   * Returns the method the operation adds to the data control's structure.
   * @param structDef the data control's structure.
   * @param adapterCtx the adapter context its schemas are read through.
   * @param dcName the data control's name (the method's bind path).
   */
  public MethodDef getMethodDef(StructureDef structDef, AdapterContext adapterCtx, String dcName) {
    return mOperation.getMethodDef(structDef, adapterCtx, dcName);
  }

  /**
   * Returns the name of the method: the operation's id, else {@code loadData}.
   */
  public String getMethodName() {
    // Null before loadDefinition. An empty or missing id falls back to loadData, which is also the
    // name findChildDefinition matches on.
    String id = mOperation != null ? mOperation.getID() : null;
    return (id != null && id.length() > 0) ? id : "loadData";
  }

  /**
   * Runs the operation with the binding's parameters and returns what the source answered.
   */
  public Object invokeOperation(OperationBinding action, AdapterContext adapterCtx) {
    return mOperation.invokeOperation(action, adapterCtx);
  }

  /**
   * Returns the operation read from the metadata, or null before it is read.
   */
  public ChildOperation getChildOperation() {
    return mOperation;
  }

  /**
   * Sets the context that gives the operation its connections.
   */
  public void setAdapterContext(AdapterContext adapterContext) {
    mAdapterContext = adapterContext;
  }

  /**
   * Returns the context that gives the operation its connections.
   */
  public AdapterContext getAdapterContext() {
    return mAdapterContext;
  }

  /**
   * Returns 1 when the structure is built again from the source each time (the metadata says
   * {@code UsePersistedStructure="false"}), else 0.
   */
  public int getCachingMode() {
    return mCachingMode;
  }

  /**
   * Sets the caching mode of the operation's structure.
   */
  public void setCachingMode(int cachingMode) {
    // A mode set before loadDefinition is kept here but reaches no operation, and loadDefinition
    // passes on only mode 1.
    mCachingMode = cachingMode;
    if (mOperation != null) {
      mOperation.setCachingMode(cachingMode);
    }
  }
}
