/*
 * Records, for each entity row, or for each view row key when a row has no entities, an ascending
 * list of persistent ids of the QueryCollection's view rows that reference it. Lists are grouped
 * per entity definition in ERToVRInfo objects held in mViewRowMap, and rows without entities all
 * share one group. addWithCheck and updateReference fill the lists, the remove methods shrink them
 * and drop a list once it is empty, and getRows turns ids back into rows through the collection.
 * The passivation callbacks keep per-bucket counts, so a lookup asks the collection to restore ids
 * only when a passivated row may hash to that key.
 */
package oracle.jbo.server;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Key;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.WeakKeyHashtable;

// -----------------------------------------------------------------------------
/**
 * ViewRowCache tracks which view rows of a QueryCollection refer to each
 * entity row, or to each view row key when the view rows have no entities.
 * The view rows are recorded by their persistent id, which the
 * QueryCollection can resolve back to the actual rows.
 * 
 * @see QueryCollection
 * @see ViewRowImpl
 */
class ViewRowCache
{

  /**
   * Keyed by what getMapKey returns: an entity's EntityDefImpl, or the shared "NOENTITY" string
   * for view row keys. Each value is the ERToVRInfo for that group.
   */
  private HashMap mViewRowMap;
  private QueryCollection mQC;

  /**
   * Separator printed around the banner lines that dump writes.
   */
  static final String CACHE_DOTS = "*-*-*-*";

  // -----------------------------------------------------------------------------
  /**
   * Entity definition to View row mapping management.
   */
  class ERToVRInfo
  {
    /**
     * Number of hash buckets in mPStoreCount; getIndex maps a key hash into 0..30.
     */
    private static final int PSTORE_COUNT_SIZE = 31;
    /**
     * Sticky saturation mark. A byte bucket counts 0 up to 127, then wraps to -128 and keeps
     * climbing, so after 255 passivations it reads -1. From then on it never changes, activations
     * no longer decrement it, and a restore is always attempted for that bucket.
     */
    private static final byte PSTORE_TOO_MANY = -1;

    /**
     * Per-bucket count of passivated rows. It is allocated on the first passivation and dropped
     * when mRowsInPStore returns to zero.
     */
    private byte[]     mPStoreCount = null;
    private long       mRowsInPStore = 0;

    /**
     * True when this group is keyed by entity rows rather than view row keys; put uses it to
     * choose the table type.
     */
    private boolean    mIsKeyEntity = false;
    private Dictionary mERToVRMap = null;    // Mapping Entity reference/key to ArrayList of view rows ids

    ERToVRInfo(Object mapKey)
    {
      mIsKeyEntity = (mapKey instanceof EntityDefImpl);
    }

    final ArrayList get(Object ent)
    {
      return (mERToVRMap != null ? (ArrayList)mERToVRMap.get(ent) : null);
    }

    final void put(Object ent, ArrayList rows)
    {
      // The table is created on the first put, so get, remove and clear must all cope with a null
      // table.
      if (mERToVRMap == null)
        mERToVRMap = (mIsKeyEntity ? (Dictionary)new WeakKeyHashtable(4) :
                                      (Dictionary)new Hashtable(4));
      mERToVRMap.put(ent, rows);
    }

    final void remove(Object ent)
    {
      if (mERToVRMap != null)
        mERToVRMap.remove(ent);
    }

    final void clear()
    {
      if (mERToVRMap != null)
        if (mIsKeyEntity)
          ((WeakKeyHashtable)mERToVRMap).clear();
        else
          ((Hashtable)mERToVRMap).clear();
    }

    final long getRowsInPStore() { return mRowsInPStore; }
    final Dictionary getERToVRMap() { return mERToVRMap; }

    // Helper methods...

    final int getIndex(Key eRowKey)
    {
      // A hash of -40 becomes 40 and lands in bucket 40 % 31 = 9. Equal keys always share a
      // bucket, and unrelated keys can share one too.
      int keyHash = eRowKey.hashCode();
      if (keyHash < 0)
        keyHash = -keyHash;
      return (keyHash % PSTORE_COUNT_SIZE); 
    }

    final Key getRowKey(Object obj)
    {
      // Entity rows are bucketed by their primary key; any other object is taken to already be a
      // Key.
      return (obj instanceof EntityImpl ? ((EntityImpl)obj).getPrimaryKey() :
                                          ((Key)obj));
    }

    final void restoreViewRowCache(QueryCollection qc,
                                   Object obj,
                                   ArrayList rowIds)
    {
      Key ky = getRowKey(obj);
      if (ky != null)
      {
        int indx = getIndex(ky);
        // A zero bucket means no passivated row's key hashes here, so the collection is not
        // called. A nonzero bucket may come from a different key in the same bucket, so the call
        // is a possible restore rather than a certain one.
        if (mPStoreCount[indx] != 0)
          qc.restoreViewRowCache(obj, ky, rowIds, true);
      }
    }

    final void viewRowPassivated(ViewRowStorage vrStorage,
                                 EntityImpl eRow,
                                 Key eRowKey)
    {
      // The total counts every passivation, even when the bucket is already saturated.
      mRowsInPStore++;
      if (mPStoreCount == null)
        mPStoreCount = new byte[PSTORE_COUNT_SIZE];

      int indx = getIndex(eRowKey);
      if (mPStoreCount[indx] != PSTORE_TOO_MANY)
      {
        mPStoreCount[indx]++;
        if (Diagnostic.isOn())
          if (mPStoreCount[indx] == PSTORE_TOO_MANY)
            Diagnostic.println("###$$$ PSTORE_TOO_MANY reached!!! ###$$$");
      }
    }

    final void viewRowActivated(ViewRowStorage vrStorage,
                                EntityImpl eRow,
                                Key eRowKey)
    {
      // Reaching zero discards all buckets, saturated ones included; a later passivation starts
      // again from a freshly zeroed array.
      mRowsInPStore--;
      if (mRowsInPStore < 0)
        Diagnostic.ASSERT(false, "mRowsInPStore is < 0 for " +
                          eRow.getEntityDef().getName() + ", key=" + eRowKey);
      else if (mRowsInPStore == 0)
        mPStoreCount = null;
      else
      {
        int indx = getIndex(eRowKey);
        if (mPStoreCount[indx] != PSTORE_TOO_MANY)
          mPStoreCount[indx]--;
      }
    }
  }

  public ViewRowCache(QueryCollection qc)
  {
    mQC = qc;
    mViewRowMap = new HashMap(2); 
  }

  private Object getMapKey(Object ky)
  {
    // Entity rows are grouped by their entity definition; every other key, such as a view row Key,
    // falls into one shared group.
    return (ky instanceof EntityImpl ? ((EntityImpl)ky).getEntityDef() :
                                                     "NOENTITY");
  }

  void viewRowPassivated(ViewRowStorage vrStorage,
                         EntityImpl eRow,
                         Key eRowKey)
  {
    // Only groups that already exist are counted; a passivation for a definition with no cached
    // entries is ignored.
    ERToVRInfo mapInfo = (ERToVRInfo)mViewRowMap.get(getMapKey(eRow));
    if (mapInfo != null)
      mapInfo.viewRowPassivated(vrStorage, eRow, eRowKey);
  }

  void viewRowActivated(ViewRowStorage vrStorage,
                        EntityImpl eRow,
                        Key eRowKey)
  {
    ERToVRInfo mapInfo = (ERToVRInfo)mViewRowMap.get(getMapKey(eRow));
    if (mapInfo != null)
      mapInfo.viewRowActivated(vrStorage, eRow, eRowKey);
  }

  void putRowsIntoRowCache(Object ky, ArrayList rows)
  {
    Object mapKey = getMapKey(ky);
    ERToVRInfo mapInfo = (ERToVRInfo)mViewRowMap.get(mapKey);
    // Creates the group on first use for its definition, then stores or replaces the list for this
    // key.
    if (mapInfo == null)
    {
      mapInfo = new ERToVRInfo(mapKey);
      mViewRowMap.put(mapKey, mapInfo); 
    }
    mapInfo.put(ky, rows);
  }

  private ArrayList getRowsFromRowCache(Object ky)
  {
    ArrayList rows = null;
    ERToVRInfo mapInfo = (ERToVRInfo)mViewRowMap.get(getMapKey(ky));
    if (mapInfo != null)
    {
      rows = mapInfo.get(ky);
      // When rows of this group are passivated, the collection is asked to restore ids for this
      // key. The entry is then read again, so a list stored during that call is the one returned.
      if (mapInfo.getRowsInPStore() > 0)
      {
        mapInfo.restoreViewRowCache(mQC, ky, rows);
        rows = mapInfo.get(ky);
      }
    }
    return(rows);
  }

  /**
   * Reached only after removeReference finds the list for this key empty.
   */
  private void removeRowsFromRowCache(Object ky)
  {
    ((ERToVRInfo)mViewRowMap.get(getMapKey(ky))).remove(ky); 
  }


  // Insert a long id into the list of ids, keeping the list in ascending order.
  //
  void addToRowIds( ArrayList rowIds, long id, boolean check )
  {
    int j;
    // Linear scan that stops at an equal id without changing the list, or inserts before the first
    // larger id. With [3, 7, 9], adding 5 gives [3, 5, 7, 9] and adding 7 leaves the list as it
    // is. Adding 12 runs past the end and is appended below.
    for (j=0; j < rowIds.size(); j++)
    {
      long oldVal = ((Long)rowIds.get(j)).longValue();
      if (oldVal == id)
        return;   // don't add dups!!!
      if (oldVal > id)
      {
        rowIds.add(j, new Long(id));
        break;
      }
    }
    if (j >= rowIds.size())   // deal with end of list case... 
      rowIds.add(new Long(id));
  }

  protected void addWithCheck(ViewRowStorage rowStorage , boolean check)
  {
    // Nothing is cached unless the view object manages rows by key.
    if (!mQC.getViewObjectImpl().isManageRowsByKey())
      return;

    int count = rowStorage.getEntityCount();
    if (count > 0)
    {
      // Entities already handled for this row, so an entity that appears in several slots is
      // recorded once.
      ArrayList entities = new ArrayList();
      EntityImpl entity = null;
      for (int i=0; i < count; i++)
      {
        entity = rowStorage.getEntity(i);
        if (entity == null ||
            entities.contains(entity))
          continue;

        ArrayList rows = null;
        // Reads the entity's list straight from its group, without the passivation restore that
        // getRowsFromRowCache performs.
        ERToVRInfo mapInfo = (ERToVRInfo)mViewRowMap.get(entity.getEntityDef());
        if (mapInfo != null)
          rows = mapInfo.get(entity);
        if (rows == null)
        {
          rows = new ArrayList();
          putRowsIntoRowCache(entity, rows);
        }
        
        addToRowIds( rows, rowStorage.getPersistentId(), check);
        entities.add(entity);
        
        // Register this EO as the value supplier for the entity reference
        // at index 'i'.
        
        ViewDefImpl vd = rowStorage.getViewDef();
        rowStorage.registerExprValueSupplierOverride(vd, 
                                      vd.getEntityReference(i), entity);                             
      }
    }
    else
    {
        // A row without entities is filed under its own view row key, so the view object must
        // define key attributes; otherwise an InvalidOperException is thrown.
        AttributeDef[] keyAttrs = mQC.getViewObjectImpl().getKeyAttributeDefs();
        if (keyAttrs == null || keyAttrs.length == 0)
        {
          throw new InvalidOperException(CSMessageBundle.class, "25059", 
                    new Object[]{mQC.getViewObjectImpl().getName()});
        }

        Key ky = rowStorage.getRowImpl().getKey();

        ArrayList rows = null;
        ERToVRInfo mapInfo = (ERToVRInfo)mViewRowMap.get(getMapKey(ky));
        if (mapInfo != null)
          rows = mapInfo.get(ky);
        if (rows == null)
        {
          rows = new ArrayList();
          putRowsIntoRowCache(ky, rows);
        }
        
        addToRowIds( rows, rowStorage.getPersistentId(), check);
    }    
  }
  
  /**
   * Files a newly added row under each of its entities, or under its own key when it has none.
   */
  protected void add(ViewRowImpl row)
  {
    addWithCheck( row.getRowStorage(), false);
  }

  protected boolean remove(ViewRowImpl row, EntityImpl entity)
  {
    // Acts only when the entity sits in a delete-participant slot of this row. Rows holding the
    // entity through a reference slot go to the collection's removeReference first. This row's id
    // then leaves the lists of its other entities, and finally the list of this entity.
    if (isDeleteCandidate(row, entity))
    {
      removeReferenceRows(entity);
      removeReferenceFromOthers(row, entity);
      removeReference(row, entity);
      return true;
    }
    return false;
  }

  /**
   * Maps each cached row for the key to its position through the collection's indexOf; null when
   * no row resolves.
   */
  protected int[] getViewRowIndexes(Object ky)
  {
    ArrayList rows = getRows(ky);
    if (rows == null) return null;

    int[] indexes = new int[rows.size()];
    for (int i=0; i < rows.size(); i++)
      indexes[i] = mQC.indexOf(rows.get(i));

    return indexes;
  }

  protected void removeReferenceRows(EntityImpl entity)
  {
    EntityReference[] eRefs = mQC.getViewObjectImpl().getViewDef().getEntityReferences();

    ArrayList rows = getRows(entity);
    if (rows == null) return;
    // For each row, the first slot that holds the entity as a reference causes one call to the
    // collection; the break prevents a second call for the same row.
    for (int i=rows.size()-1; i >= 0; i--)
    {
      ViewRowImpl row = (ViewRowImpl)rows.get(i);
      for (int j=0; j < eRefs.length; j++)
      {
        if ((entity == row.getEntity(j) && eRefs[j].isReference()))
        {
          mQC.removeReference(row, entity);
          break;
        }
      }
    }
  }

  void removeReference(ViewRowImpl row)
  {
    // Every entity slot is handled; a null slot falls back to the row's own key inside
    // removeReference.
    int count = row.getEntityCount();
    if (count > 0)
    {
      EntityImpl en = null;
      for (int i=0; i < count; i++)
      {
        en = row.getEntity(i);
        removeReference(row, en);
      }
    }
    else
      removeReference(row, null);
  }

  protected void removeReference(ViewRowImpl row, EntityImpl entity)
  {
    // A null entity means the row is filed under its own view row key, matching the no-entity
    // branch of addWithCheck.
    Object ky = (entity == null ? row.getKey() : entity);
    ArrayList rows = getRowsFromRowCache(ky);
    if (rows != null)
    {
      long persId = row.getPersistentId();
      if (Diagnostic.isOn())
        Diagnostic.println("ViewRowCache: removeReference, vr id = " + persId);
                            
      // The boxed id selects List.remove(Object), which removes the equal Long rather than an
      // element at an index.
      rows.remove(new Long(persId));
      // An emptied list is dropped, so lookups for the key answer null rather than an empty list.
      if (rows.size() == 0)
        removeRowsFromRowCache(ky);
    }
  }

  protected void updateReference(ViewRowImpl row, EntityImpl entity, EntityImpl orgEntity)
  {
    if (Diagnostic.isOn()) Diagnostic.println("ViewRowCache: updateReference");

    // Remove existing entry since the entity is being updated...
    if (orgEntity != null)
    {
      // Remove reference only if this is the only entity reference for the row
      int countRefs = 0;
      // Counts the slots holding orgEntity, stopping at two. With slots [A, A, B] and orgEntity A,
      // the count reaches 2 and A's list keeps the row, since another slot still refers to it.
      // With a single slot the loop is skipped, the count stays 0 and the entry is removed.
      EntityImpl[] eos = row.getEntities();
      if (eos.length > 1)
      {
        for (int j=0; j < eos.length; j++)
        {
          if (orgEntity == eos[j])
            if (++countRefs > 1)
              break;
        }
      }
      if (countRefs <= 1)
        removeReference(row, orgEntity);
    }

    // A null entity only detaches the row from orgEntity.
    if (entity == null) return;

    // Add the row to the List of rows this entity references...
    ArrayList rows = getRowIds(entity);
    if (rows == null)
    {
      rows = new ArrayList();
      putRowsIntoRowCache(entity, rows);
    }

    addToRowIds( rows, row.getPersistentId(), true );
  }

  // Helper methods

  // Answer the ViewRowImpl for the supplied id, or null if there is none.
  ViewRowImpl getRowFromId( long id )
  {
    // Ids whose storage the collection can no longer find answer null.
    ViewRowStorage vr = mQC.getRowStorageFromId(id);
    return (vr!=null ? vr.getRowImpl() : null );
  }

  /**
   * Answers the list of row ids for the supplied entity or key. The ids can
   * be used to get the actual ViewRowImpl in the QC.
   * 
   * @see ViewRowImpl
   * @see QueryCollection
   */
  ArrayList getRowIds(Object ky)
  {
    return getRowsFromRowCache(ky);
  }

  protected ArrayList getRows(Object ky)
  {
    if (ky == null) return null;

    // Get a list of view row ids for the entity
    ArrayList rowIds = getRowIds(ky);
    if (rowIds == null) return null;

    ViewRowImpl vr = null;
    ArrayList rows = new ArrayList();

    // Iterate over rows and add the actual ViewRows...
    for (int j=0; j < rowIds.size(); j++)
    {
      // Ids that no longer resolve are skipped. A list where none resolve yields null, the same as
      // a key with no entry.
      vr = getRowFromId(((Long)rowIds.get(j)).longValue());
      if (vr != null)
        rows.add(vr);
    }

    return (rows.size() > 0 ? rows : null);
  }

  public void dump(Writer out)
  {
    int entries = 0;
    PrintWriter pw = new PrintWriter(out, true);
    // For each distinct entity definition, gathers every distinct entity found in any slot of that
    // definition across all rows of the collection. Entities are split by whether their key is
    // null, and each one's cached row positions are printed.
    pw.println(CACHE_DOTS + " " + mQC.getViewObjectImpl().getName() + " ViewRow cache listing " + CACHE_DOTS);
    EntityDefImpl[] defs = mQC.getViewObjectImpl().getViewDef().getEntityDefs();
    ArrayList vDefs = new ArrayList();
    for (int i =0; i < defs.length; i++)
    {
      if (!vDefs.contains(defs[i]))
      {
        vDefs.add(defs[i]);
        pw.println(" EntityDefImpl: " + defs[i].getName());

        Object rowCache = null;
        ERToVRInfo infoEntry = (ERToVRInfo)mViewRowMap.get(defs[i]);
        if (infoEntry != null)
          rowCache = ((infoEntry != null) ? infoEntry.getERToVRMap() : null);

        ArrayList keyEntities = new ArrayList();
        ArrayList nullKeyEntities = new ArrayList();
        EntityImpl entity;
        // k starts at i because i is the first slot that uses this definition.
        for (int k =i; k < defs.length; k++)
        {
          if (defs[k] != defs[i])
            continue;

          for (int j=0; j < mQC.getCollectionSize(); j++)
          {
            entity = ((ViewRowImpl)mQC.get(j)).getEntity(k);
            if (entity == null || keyEntities.contains(entity) || nullKeyEntities.contains(entity))
              continue;
            Key key = entity.getKey();
            if (key == null)
              nullKeyEntities.add(entity);
            else
              keyEntities.add(entity); 
          }     
        }

        // Totals count only entities that have an id list.
        int rowCacheSize = dumpEntities(keyEntities, rowCache, pw, false);
        if (nullKeyEntities.size() > 0)
        {
          pw.println(" Entities with NULL key...");
          rowCacheSize += dumpEntities(nullKeyEntities, rowCache, pw, true);
        }

        pw.println(" (" + rowCacheSize + ") entries");
        entries += rowCacheSize;
        pw.println();
      }
    }
    pw.println(CACHE_DOTS + " (" + entries + ") total entries " + CACHE_DOTS);
  }

  private int dumpEntities(ArrayList entities, Object rowCache, PrintWriter pw, boolean nullKey)
  {
    String sType = (nullKey ? "  ViewRow key: " : "  Entity key: ");
    int refedEntities = 0;
    EntityImpl entity;
    ViewRowImpl vr;
    String s;
    Object hdl;

    for (int i=0; i < entities.size(); i++)
    {
      entity = (EntityImpl)entities.get(i);
      ArrayList rows = null;
      if (rowCache != null)
        rows = getRowIds(entity);
      if (rows != null)
      {
        if (nullKey)
        {
          // For an entity without a key, the printed key is built from the handle of the first row
          // in its list.
          vr = getRowFromId(((Long)rows.get(0)).longValue());
          hdl = vr.getHandle();
          Key key = new Key(new Object[]{hdl});
          pw.println(sType + key.toString());          
        }
        else
        {
          Key key = entity.getKey();
          pw.println(sType + key.toString());
        }

        s = new String("[ ");
        for (int j=0; j < rows.size(); j++)
        {
          vr = getRowFromId(((Long)rows.get(j)).longValue());
          // Builds a line such as "[ 0 4 7 ]" from the collection positions of the listed rows.
          s = s.concat(mQC.indexOf(vr) + " ");
        }
        s = s.concat("]");

        pw.println("   Row indexes: " + s);
        if (rows.size() > 0) refedEntities++;
      }
    }
    return refedEntities;
  }

  // Check to see if the passed in entity is a delete participant... if so,
  // then answer true, otherwise answer false
  private boolean isDeleteCandidate(ViewRowImpl row, EntityImpl entity)
  {
    int count = row.getEntityCount();
    for (int i=0; i < count; i++)
    {
      if ((entity == row.getEntity(i) &&
           mQC.getViewObjectImpl().getViewDef().getEntityReference(i).isDeleteParticipant()) )
      {
        return true;
      }
    }

    return false;
  }

  private void removeReferenceFromOthers(ViewRowImpl row, EntityImpl entity)
  {
    int count = row.getEntityCount();
    EntityImpl otherEO = null;
    for (int i=0; i < count; i++)
    {
      otherEO = row.getEntity(i);
      // Skips the entity's own slots and empty slots; remove handles the entity's own list
      // afterwards.
      if (entity != otherEO &&
          otherEO != null)
      {
        removeReference(row, otherEO);
      }
    }
  }
}
