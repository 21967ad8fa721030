package oracle.jbo.datasource;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.server.EntityDefImpl;

/**
 * An external source of the rows of an entity, read by primary key.
 */
public interface EntityDataSource {
  /**
   * Returns the rows of the entity with the keys (by entity attribute name);
   * keys with no row give no element.
   */
  AttributeList[] findByPrimaryKeys(EntityDefImpl entityDef, Key[] keys);
}
