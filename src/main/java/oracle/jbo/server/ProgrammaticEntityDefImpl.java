package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.RowNotFoundException;

/**
 * Implementation class for programmatic entity definition. If the primary key lookup finds no row, a blank
 * instance is populated with the key values as its first alternate key, faulted in from the data source and
 * added to the entity cache.
 */
public class ProgrammaticEntityDefImpl
    extends EntityDefImpl
{

    public ProgrammaticEntityDefImpl()
    {
        super();
    }


    /**
     * The normal lookup runs first; the data-source path is used only when it returns null.
     */
    @Override
    public EntityImpl findByPrimaryKey(DBTransaction txn, Key key)
    {
        EntityImpl row = super.findByPrimaryKey(txn, key);
        if (row!= null)
            return row;
        
        return findProgrammaticRowByKey(txn, key);
    }


    /**
     * Key values pair with alternate key 0 by position; a count mismatch returns null.
     */
    private EntityImpl findProgrammaticRowByKey(DBTransaction txn, Key key)
    {
        AttributeDef[] keyAttrs = getAltKeyAttrDefs(0);
        Object[] keyValues = key.getKeyValues();
        if (keyValues.length != keyAttrs.length)
            return null;
        EntityImpl eo = createBlankInstance2(txn);
        for(int i=keyAttrs.length - 1; i >= 0; i--)
            eo.populateAttribute(keyAttrs[i].getIndex(), keyValues[i]);
        try
        {
            // A row the data source doesn't have yields null, not an exception, and nothing is
            // cached.
            eo.doSelect(false);
        }
        catch (RowNotFoundException ex)
        {
            return null;
        }        
        // add in to cache
        EntityCache entityCache = ((DBTransactionImpl)txn).findEntityCache(this);
        // Only rows confirmed by doSelect are added to the transaction's entity cache.
        entityCache.add(eo);
        return eo;
    }
}
