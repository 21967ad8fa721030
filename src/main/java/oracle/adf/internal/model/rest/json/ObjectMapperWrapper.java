/*
 * Adds the raw library mapper of type M, plus version and module-registration hooks, to the shared
 * mapper operations.
 */
package oracle.adf.internal.model.rest.json;

public abstract class ObjectMapperWrapper<M, V, S> extends ObjectMapperWrapperBase {
  protected final M mapper;

  protected ObjectMapperWrapper(M mapper) {
    this.mapper = mapper;
  }

  public abstract V version();

  public abstract void registerModule(S module);
}
