/*
 * Holds a collection self link and pushes link data down to the DescribeEntityImpl entities behind
 * the row. The two setters walk getEntitiesInternal and forward the value to each describe entity,
 * skipping any other entity type. initNewRowLinks copies "links" from the first describe entity's
 * data bean into a new row's data provider.
 */
package oracle.adf.model.rest.describe;

import java.util.Map;

import oracle.adf.model.rest.RestDCDataVORow;
import oracle.jbo.server.EntityImpl;

public class DescribeVORow extends RestDCDataVORow {

    // self link for the collection
    private String collectionSelfLink;

    void setCollectionSelfLink(String selfLink) {
        collectionSelfLink = selfLink;
        EntityImpl[] eRows = getEntitiesInternal();
        for (EntityImpl e : eRows) {
            if (e instanceof DescribeEntityImpl) {
                ((DescribeEntityImpl)e).setCollectionSelfLink(selfLink);
            }
        }
    }

    /**
     * The master link is only forwarded to the entities; the row itself keeps no copy.
     */
    void setMasterCanonialLink(String masterLink) {
        EntityImpl[] eRows = getEntitiesInternal();
        for (EntityImpl e : eRows) {
            if (e instanceof DescribeEntityImpl) {
                ((DescribeEntityImpl)e).setMasterCanonialLink(masterLink);
            }
        }
    }

    String getCollectionSelfLink() {
        return collectionSelfLink;
    }

    void initNewRowLinks(Map rowDataProvider) {
        EntityImpl[] eRows = getEntitiesInternal();
        for (EntityImpl e : eRows) {
            if (e instanceof DescribeEntityImpl) {
                Map dataBean = ((DescribeEntityImpl)e).getDataBean();
                if (dataBean != null) {
                    rowDataProvider.put("links",
                                        dataBean.get("links"));
                }
                // The loop stops at the first describe entity even when its data bean is null, so
                // later entities are never consulted.
                break;
            }
        }
    }
}
