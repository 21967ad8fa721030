package oracle.adf.model.rest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.bean.DCDataRow;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.SparseArray;

/**
 * Row of a REST data control's view object. Its data provider is the resource item as a map
 * (with its "links"); the values go into the row's REST entity, which queues the row's part of
 * the batch when the transaction posts. A row knows the link of the collection it belongs to,
 * which a new row is posted to.
 */
public class RestDCDataVORow extends DCDataRow {
    /**
     * Kept on the row as well as on its entity, so this link is known even when the row has no
     * REST entity.
     */
    private String mCollectionSelfLink;
    /** Number of new child rows attached per accessor, the index of the next one. */
    private Map<String, Integer> mChildCounts;

    /**
     * A fetched item becomes the row's REST entity the way a queried row does: the map's entries
     * of the entity's attribute names are the values of the entity row found or made in the
     * transaction's cache by its key. The entity keeps the item map.
     */
    @Override
    protected void initDataProvider(Object bean) {
        // The base class takes the bean first. A bean that is not a map stays the data provider,
        // with no entity made for it.
        super.initDataProvider(bean);
        if (!(bean instanceof Map)) {
            return;
        }
        Map data = (Map)bean;
        DBTransactionImpl txn = getViewObject().getDBTransactionImpl();
        EntityReference[] refs = getViewObject().getViewDef().getEntityReferences();
        if (txn != null && refs != null) {
            for (int k = 0; k < refs.length; k++) {
                // Only empty entity slots are filled, so an entity the row already holds is kept.
                if (getEntity(k) == null) {
                    EntityImpl entity = findOrCreateEntity(txn, refs[k].getEntityDef(), data);
                    // An item without a full key gets no entity, and its slot stays empty.
                    if (entity != null) {
                        setEntity(k, entity);
                    }
                }
            }
        }
        // Only the entity in slot 0 keeps the item map.
        RestDCEntityImpl entity = getRestEntity();
        if (entity != null) {
            entity.setDataBean(data);
        }
    }

    /**
     * Returns the cached entity row of the item's key (made from the item's values when not yet
     * cached), or null when the item lacks a key value.
     */
    private static EntityImpl findOrCreateEntity(DBTransactionImpl txn, EntityDefImpl def, Map data) {
        AttributeDefImpl[] attrs = def.getAttributeDefImpls();
        SparseArray values = new SparseArray(attrs.length);
        for (AttributeDefImpl attr : attrs) {
            // Only attributes the item contains are set; the others stay unset in the sparse
            // array.
            if (data.containsKey(attr.getName())) {
                values.set(attr.getIndex(), data.get(attr.getName()));
            }
        }
        for (AttributeDefImpl pk : def.getPrimaryKeys()) {
            // A missing or null key part means the row can not be found by key, so no entity is
            // made.
            if (values.get(pk.getIndex()) == null) {
                return null;
            }
        }
        return txn.findEntityCache(def).findOrCreateFromQuery(values);
    }

    /**
     * Returns the link of the collection this row belongs to, which a new row is posted to.
     */
    public String getCollectionSelfLink() {
        return mCollectionSelfLink;
    }

    /**
     * Sets the collection link of the row and of its REST entity.
     */
    void setCollectionSelfLink(String selfLink) {
        mCollectionSelfLink = selfLink;
        RestDCEntityImpl entity = getRestEntity();
        if (entity != null) {
            entity.setCollectionSelfLink(selfLink);
        }
    }

    /**
     * Returns the state of the row's entity: {@code EntityImpl.STATUS_NEW} (0) while the row is
     * not yet posted, so its child collections exist only on the client.
     */
    byte getEntityNewRowState() {
        EntityImpl entity = getRestEntity();
        // A row without a REST entity reports STATUS_INITIALIZED, never STATUS_NEW.
        return entity == null ? EntityImpl.STATUS_INITIALIZED : entity.getEntityState();
    }

    /**
     * Gives a new row's data the links the service returned for it when it was posted (held by
     * its entity), so its child collections can be fetched through them.
     */
    void initNewRowLinks(Map rowData) {
        RestDCEntityImpl entity = getRestEntity();
        // There is nothing to copy when the entity holds no map, or when rowData is that map
        // itself.
        if (entity == null || entity.getDataBean() == null || entity.getDataBean() == rowData) {
            return;
        }
        List links = (List)entity.getDataBean().get("links");
        // If the entity's map has no links, rowData is left unchanged.
        if (links != null) {
            rowData.put("links", links);
        }
    }

    /**
     * Attaches a new child row to this new master: its entity is posted inside the master's
     * batch part, under the accessor's name.
     */
    void addChildRecord(String accessorName, RestDCDataVORow child) {
        RestDCEntityImpl master = getRestEntity();
        RestDCEntityImpl childEntity = child.getRestEntity();
        // If either row has no REST entity, the child is not attached and takes no index.
        if (master == null || childEntity == null) {
            return;
        }
        if (mChildCounts == null) {
            mChildCounts = new HashMap<String, Integer>(4);
        }
        Integer count = mChildCounts.get(accessorName);
        // Each accessor has its own counter: the first child gets index 0 and the third gets 2.
        // The count only grows here.
        int index = count == null ? 0 : count.intValue();
        master.addChildAccessorRow(accessorName, childEntity, index);
        mChildCounts.put(accessorName, Integer.valueOf(index + 1));
    }

    private RestDCEntityImpl getRestEntity() {
        EntityImpl[] entities = getEntities();
        // Only the first entity slot can hold the REST entity. A row based on another entity type
        // has none.
        if (entities != null && entities.length > 0 && entities[0] instanceof RestDCEntityImpl) {
            return (RestDCEntityImpl)entities[0];
        }
        return null;
    }
}
