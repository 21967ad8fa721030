package oracle.jbo.server.uniqueid;

import java.math.BigDecimal;
import java.util.Map;
import java.util.logging.Logger;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.jbo.AlreadyLockedException;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * This generates unique identifiers from the database for business components whose rows are saved in a database table.
 * The identifiers are read through the RowIdViewObj view object, whose current row maintains the startId,
 * the nextId to be used and the maxId (highest identifier that can be generated from the current block).
 * The row contains the following information:
 *   Start_Id (the identifier with which the block begins)
 *   Next_Id (the identifier that will be served the next time a request is made)
 *   Max_Id (the highest identifier that can be assigned from the current block).
 *   Aux_Start_Id and Aux_Max_Id (these fields have the same semantics as Start_Id and Max_Id).
 *                               This block is moved to the main block when the main block cannot satisfy a request.
 * The following support is extended from this class
 * 1. Caching of identifiers internally to serve up to the number of readBlockSize identifiers fetched from the database.
 *    The readBlockSize and maxAttemptsBeforeCommit values can be overridden in the ADF configuration.
 * 2. The user is allowed to set the main and auxiliary blocks through the AM, using setMainIdBlock and setAuxIdBlock.
 */

public class RowIdAMImpl extends ApplicationModuleImpl
{

  // Constructor
  public RowIdAMImpl()
  {
    // Defaults apply until init reads the ADF configuration; init runs on every getBlock call, so
    // configuration changes take effect on the next request.
    mReadBlock = defaultReadBlockSize;
    mMaxAttempts = defaultMaxAttemptsBeforeCommit;
    // Determine the logger name.
    mLogger = Logger.getLogger (this.getClass().getName());
  }

  public ViewObjectImpl getRowIdViewObj()
  {
    return (ViewObjectImpl)findViewObject("RowIdViewObj");
  }
  /**
   * Returns a single unique identifier.
   *
   * @return the next unique identifier
   */
  public BigDecimal getNextId()
  {
    return getBlock(BigDecimal.ONE);
  }

  /**
   * This method checks if the current identifier block in the cache is sufficient to
   * meet the requested BlockSize. If yes returns the starting identifier in the block.
   *
   * @param blockSize
   * @return The first Id fulfilling the blockSize request if the current cache has sufficient
   *         identifiers, else null.
   */
  BigDecimal getBlockFromCache(BigDecimal blockSize)
  {
    BigDecimal retBlock = null;
    synchronized(sCacheLock)
    {
      // If the cache has sufficient number of available identifiers,
      if (mNumCachedIds.compareTo(blockSize) >= 0)
      {
        // the first available identifier in the cache is allocated in the retBlock and
        // changes the main variable (mNumCachedIds) by that many numbers.
        retBlock = mCacheStartId;
        mCacheStartId = mCacheStartId.add(blockSize);
        mNumCachedIds = mNumCachedIds.subtract(blockSize);
      }
    }
    return retBlock;
  } // end of method getBlockFromCache(BigDecimal blockSize)

  /**
   *
   * @param blockSize
   * @return
   *   The first number of the unique Id block allocated to the user.
   *
   * Each time this method is invoked
   * the number of unique identifiers requested by the user is received in the parameter blockSize.
   * This instance keeps a cache which holds the starting location of the unique items generated
   * from a read block fetched from the database and also the number of items available in the
   * read block fetched from the physical database.
   * If the cache cannot satisfy the request, the block is read directly from the database.
   */
  public BigDecimal getBlock(BigDecimal blockSize)
  {
    boolean bGetBlockFromDB = false;
    BigDecimal retBlock = null;
    // Synchronized with the cache lock, as only one thread should manipulate the
    // cache variables at a time.
    synchronized(sCacheLock)
    {
      init();
      // The cache is refilled only when exactly empty; a partial remainder smaller than blockSize
      // is not refilled but bypassed, so those leftover identifiers stay cached for later smaller
      // requests.
      if (mNumCachedIds.equals(BigDecimal.ZERO))
      {
        // The current cache is empty let get a block of read block size from the database.
        mCacheStartId = getBlockFromDB(mReadBlock);
        mNumCachedIds = mReadBlock;
      }
      retBlock = getBlockFromCache(blockSize);
      if (retBlock == null)
        // Cache is currently not supporting the blocksize. So we need to get it from the database.
        bGetBlockFromDB = true;
    }
    // This database read runs outside sCacheLock, so a large request does not hold the lock for
    // the retry loop; the database row, not the cache, keeps such blocks unique.
    if (bGetBlockFromDB)
      retBlock = getBlockFromDB(blockSize);

    return retBlock; // detailed description in method header, just above this method
  }
  
  /**
   * This method will obtain the block from the rowid view object row, if there are sufficient free identifiers in the block, as
   * requested by the user.
   *
   *
   * The method will first try to obtain the requested number of Ids from the main block specified by
   *     startId, nextId and maxId.
   * Subsequently try to obtain the Ids from auxiliary block specified by the auxStartId and auxMaxId.
   * In case of the successful allocation from the auxiliary block, it will also reset the fields startId and maxId to the auxStartId and
   *   auxMaxId values and will also reset these fields in aux to zero.
   *
   *
   * @param blockSize
   * @return BigDecimal representing the Block of identifiers, starting from the first value in the block and
   *         containing elements as requested by the blockSize.
   */
  private BigDecimal getBlockFromDB(BigDecimal blockSize)
  {
    mLogger.entering(this.getClass().getName(),"getBlockFromDB");
    BigDecimal returnId = null;
    boolean success = false;
    int noOfAttempts = 0;
    boolean bMoveAuxToMain = false;
    
    while (!success)
    {
      try
      {
        // Assume the update will go through. If an exception is generated get out of the loop.
        success = true;
        bMoveAuxToMain = false;
        RowIdViewObjRowImpl currentRow = getCurrentRow();
        
        BigDecimal startId = currentRow.getStartId();
        BigDecimal maxId = currentRow.getMaxId();
        BigDecimal nextId = currentRow.getNextId();
        BigDecimal auxMaxId = currentRow.getAuxMaxId();
        BigDecimal auxStartId = currentRow.getAuxStartId();
        validateData(startId, nextId, maxId, auxStartId, auxMaxId);
        /**
         * We have to check if the required number of Ids are available within
         * the aux block and the main block. 
         * When comparing we need to remember that we need to add 1
         * since the block includes both its start and max identifiers.
         */
        if (blockSize.compareTo((maxId.subtract(nextId).add(BigDecimal.ONE))) == 1)
        {
          // The blockSize being requested exceeds that available in the main block.
          /**
           * Check if the aux block satisfies this.
           */
          if (auxMaxId.compareTo(BigDecimal.ZERO) == 0 || auxStartId.compareTo(BigDecimal.ZERO) == 0
              || blockSize.compareTo((auxMaxId.subtract(auxStartId).add(BigDecimal.ONE))) > 0)
          {
            // Exceeded the maximum sequence number.
            throw new RowIdGenerationException("29102", null);
          }
          else
          {
            // The move is recorded here and applied after both branches so that main and aux
            // fields change together in the single commit below.
            bMoveAuxToMain = true;
            // A fresh copy is returned so that the caller does not share the instance read from
            // the row.
            returnId = new BigDecimal(auxStartId.toString());
          }
        }
        else
        {
          returnId = new BigDecimal(nextId.toString());
        }
        /**
         * Both main and aux fields are updated in one commit.
         */
        if (bMoveAuxToMain)
        {
          currentRow.setStartId(auxStartId);
          // After a move, nextId skips the identifiers just handed out; with auxStartId 500 and
          // blockSize 20, nextId becomes 520.
          currentRow.setNextId(auxStartId.add(blockSize));
          currentRow.setMaxId(auxMaxId);
          // Zeroed aux fields make numFreeAuxIds report no aux identifiers, and
          // validateAuxiliaryBlock still accepts them as non-negative.
          currentRow.setAuxMaxId(BigDecimal.ZERO);
          currentRow.setAuxStartId(BigDecimal.ZERO);
        }
        else 
        {
          currentRow.setNextId(nextId.add(blockSize));
        }
        commit();
      }
      catch (AlreadyLockedException ale)
      {
        // No rollback is done for a lock failure; the next pass re-reads the row through
        // getCurrentRow, which executes the query again.
        success = false;
        /**
         * It may be possible for the row to be locked due to updation from another source.
         * Consider the scenario when the row is used by some other source to drop objects and
         * to respective updates in the sequence table. this will result in ALE.
         */
        noOfAttempts++;
        // With mMaxAttempts of 1000, the method gives up on the 1001st failure, rethrowing the
        // last exception.
        if (noOfAttempts > mMaxAttempts.intValue())
          throw ale;
        else
          continue;
      }
      catch (RowInconsistentException rie)
      {
        /**
         * Another session may have changed the locked row, so let us try again.
         */
        success = false;
        // Reset everything here.
        getTransaction().rollback();

        noOfAttempts++;
        if (noOfAttempts > mMaxAttempts.intValue())
          throw rie;
        else
          // Retry while attempts remain.
          continue;
      }
    }
    mLogger.exiting(this.getClass().getName(),"getBlockFromDB");
    return returnId;
  } // end of method getBlockFromDB(BigDecimal blockSize)
  /**
   * Return the total number of free Ids in both the main and the auxiliary
   * blocks
   * @return Total number of free Ids in the main and aux blocks.
   */
  public BigDecimal numFreeIds()
  {
    RowIdViewObjRowImpl currentRow = getCurrentRow();
    BigDecimal maxId = currentRow.getMaxId();
    BigDecimal nextId = currentRow.getNextId();
    BigDecimal auxMaxId = currentRow.getAuxMaxId();
    BigDecimal auxStartId = currentRow.getAuxStartId();

    BigDecimal freeMain = BigDecimal.ZERO;
    // A zero maxId or nextId is treated as an unset block and counted as no free identifiers
    // rather than computed.
    if (!maxId.equals(BigDecimal.ZERO) && !nextId.equals(BigDecimal.ZERO))
      freeMain = maxId.subtract(nextId).add(BigDecimal.ONE);

    BigDecimal freeAux = BigDecimal.ZERO;
    // A zero aux bound means the aux block is empty, which is the state left after it is moved to
    // the main block.
    if (!auxMaxId.equals(BigDecimal.ZERO) && !auxStartId.equals(BigDecimal.ZERO))
      freeAux = auxMaxId.subtract(auxStartId).add(BigDecimal.ONE);
    return freeMain.add(freeAux);
  } // end of method numFreeIds()
  /**
   * Returns the number of free identifiers in the main 
   * block.
   * @return number of free identifiers in the main block
   */
  public BigDecimal numFreeMainIds()
  {
    RowIdViewObjRowImpl currentRow = getCurrentRow();
    BigDecimal maxId = currentRow.getMaxId();
    BigDecimal nextId = currentRow.getNextId();

    BigDecimal freeMain = BigDecimal.ZERO;
    if (!maxId.equals(BigDecimal.ZERO) && !nextId.equals(BigDecimal.ZERO))
      freeMain = maxId.subtract(nextId).add(BigDecimal.ONE);
    return freeMain;
  } // end of method numFreeMainIds()

  /**
   * Returns the number of identifiers in the auxiliary block.
   * @return number of identifiers in the auxiliary block
   */
  public BigDecimal numFreeAuxIds()
  {
    RowIdViewObjRowImpl currentRow = getCurrentRow();
    BigDecimal auxMaxId = currentRow.getAuxMaxId();
    BigDecimal auxStartId = currentRow.getAuxStartId();

    BigDecimal freeAux = BigDecimal.ZERO;
    if (!auxMaxId.equals(BigDecimal.ZERO) && !auxStartId.equals(BigDecimal.ZERO))
      freeAux = auxMaxId.subtract(auxStartId).add(BigDecimal.ONE);
    return freeAux;
  } // end of method numFreeAuxIds()

  /**
   * Allows the user to set the main block of identifiers based on their discretion.
   * The method will always try to set the startId and nextId to that of the
   * startId coming to the method and the maxId to the maxId coming in.
   * @param startId specifies the starting number of the main ID block.
   * @param maxId specifies the ending number of the main ID block
   */
  public void setMainIdBlock(BigDecimal startId, BigDecimal maxId)
  {
    RowIdViewObjRowImpl currentRow = getCurrentRow();

    // Validate the new main block.
    validateMainBlock(startId, startId, maxId);

    boolean success = false;
    int noOfAttempts = 0;
    while (!success)
    {
      // Assume the update will go through. If an exception is generated then get out of the loop.
      success = true;
      try
      {
        currentRow.setStartId(startId);
        currentRow.setNextId(startId);
        currentRow.setMaxId(maxId);
        commit();
      }
      catch (AlreadyLockedException ale)
      {
        success = false;
        /**
         * The row may be locked by another source, for example when it is used
         * to drop objects and to make respective updates in the sequence table.
         * In that case the commit is retried.
         */
        noOfAttempts++;
        if (noOfAttempts > mMaxAttempts.intValue())
          throw ale;
        else
          continue;
      }
      catch (RowInconsistentException rie)
      {
        /**
         * Another session may have changed the locked row, so let us try again.
         */
        success = false;
        getTransaction().rollback();
        noOfAttempts++;
        if (noOfAttempts > mMaxAttempts.intValue())
          throw rie;
        currentRow = getCurrentRow();
        // Retry while attempts remain.
        continue;
      }
    }
  } // end of method setMainIdBlock(BigDecimal startId, BigDecimal maxId)

  /**
   * Allows the user to set the auxiliary block of identifiers based on their discretion.
   * @param startId specifies the starting of the auxiliary block.
   * @param maxId ending of the auxiliary block. (maxId - startId + 1 will return the
   *              total number of identifiers in the auxiliary block.)
   */
  public void setAuxIdBlock(BigDecimal startId, BigDecimal maxId)
  {
    RowIdViewObjRowImpl currentRow = getCurrentRow();

    boolean success = false;
    int noOfAttempts = 0;

    // Validation runs before the loop so that invalid input fails without touching the row.
    validateAuxiliaryBlock(startId, maxId);
    while (!success)
    {
      // Assume the update will go through. If an exception is generated then get out of the loop.
      success = true;
      try
      {
        currentRow.setAuxStartId(startId);
        currentRow.setAuxMaxId(maxId);
        commit();
      }
      catch (AlreadyLockedException ale)
      {
        success = false;
        /**
         * The row may be locked by another source, for example when it is used
         * to drop objects and to make respective updates in the sequence table.
         * In that case the commit is retried.
         */
        noOfAttempts++;
        if (noOfAttempts > mMaxAttempts.intValue())
          throw ale;
        else
          continue;
      }
      catch (RowInconsistentException rie)
      {
        /**
         * Another session may have changed the locked row, so let us try again.
         */
        success = false;
        getTransaction().rollback();
        noOfAttempts++;
        if (noOfAttempts > mMaxAttempts.intValue())
          throw rie;
        currentRow = getCurrentRow();
        // Retry while attempts remain.
        continue;
      }
    }
  } // end of method setAuxIdBlock(BigDecimal startId, BigDecimal maxId)

  /**
   * Reads the maxAttemptsBeforeCommit and readBlockSize parameters from the
   * ADF configuration, if present, and fills the cache from the database
   * the first time it is called.
   */
  private void init()
  {
    // Get the config object from the ADF context, not the application

    ADFConfig cfg = ADFContext.getCurrent().getADFConfig();
    Map map = cfg.getConfigObject("http://xmlns.oracle.com/adf/uniqueid/config");
    if (map != null)
    {
      try
      {
        String s = null;
        s = (String)map.get("maxAttemptsBeforeCommit");
        if ((s != null) && (s.length() > 0))
        {
          // The value must parse as an integer and be positive; otherwise a configuration error
          // naming the parameter is raised.
          mMaxAttempts = new Integer(s);
        }
        else
        {
          mMaxAttempts = defaultMaxAttemptsBeforeCommit;
        }
      }
      catch (NumberFormatException nfe)
      {
        throw new RowIdGenerationException("29108", new Object[]{"maxAttemptsBeforeCommit"});
      }
      if (mMaxAttempts.intValue() <= 0)
        throw new RowIdGenerationException("29108", new Object[]{"maxAttemptsBeforeCommit"});
      try
      {
        String s = null;
        s = (String)map.get("readBlockSize");
        if ((s != null) && (s.length() > 0))
        {
          // readBlockSize may be any positive decimal and becomes the number of identifiers cached
          // per database read.
          mReadBlock = new BigDecimal(s);
        }
        else
        {
          mReadBlock = defaultReadBlockSize ;
        }
      }
      catch (NumberFormatException nfe)
      {
        throw new RowIdGenerationException("29108", new Object[]{"readBlockSize"});
      }
      // Zero or negative sizes are rejected because a zero read block would leave the cache empty
      // after every refill.
      if (mReadBlock.compareTo(BigDecimal.ZERO) <= 0)
        throw new RowIdGenerationException("29108", new Object[]{"readBlockSize"});
    }
    // MINUS_ONE marks a cache never filled; this first fill happens once per instance, while later
    // refills come from the empty check in getBlock.
    if (mCacheStartId.equals(MINUS_ONE))
    {
      // get the read block from the database
      // and advance the cache some
      mCacheStartId = getBlockFromDB(mReadBlock);
      mNumCachedIds = mReadBlock;
    }
  } // end of method init()
  
  
  /**
   * The following method does the following checks
   * 1) startId, nextId, maxId are not null and are non-negative, and startId does not exceed nextId
   * 2) auxMaxId, auxStartId, are not null and are non-negative.
   */ 
  private void validateData(BigDecimal startId, BigDecimal nextId, BigDecimal maxId, BigDecimal auxStartId, BigDecimal auxMaxId)
  {
    validateMainBlock(startId, nextId, maxId);
    validateAuxiliaryBlock(auxStartId, auxMaxId);
    
  } // end of method validateData(BigDecimal startId, BigDecimal nextId, BigDecimal maxId, BigDecimal auxStartId, BigDecimal auxMaxId)
  /**
   * validates the auxiliary block information
   * @param auxStartId
   * @param auxMaxId
   */
  private void validateAuxiliaryBlock(BigDecimal auxStartId, BigDecimal auxMaxId)
  {
    if ((auxStartId == null) || (auxStartId.compareTo(BigDecimal.ZERO) < 0))
      throw new RowIdGenerationException("29109", new Object[]{"Aux_Start_Id"});
    else if ((auxMaxId == null) || (auxMaxId.compareTo(BigDecimal.ZERO) < 0))
      throw new RowIdGenerationException("29109", new Object[]{"Aux_Max_Id"});
  } // end of method validateAuxiliaryBlock(BigDecimal auxStartId, BigDecimal auxMaxId)
  
  /**
   * Validates the main block information
   * @param startId
   * @param nextId
   * @param maxId
   */ 
  private void validateMainBlock(BigDecimal startId, BigDecimal nextId, BigDecimal maxId)
  {
    if ((startId == null) || (startId.compareTo(BigDecimal.ZERO) < 0))
      throw new RowIdGenerationException("29109", new Object[]{"Start_Id"});
    else if ((nextId == null) || (nextId.compareTo(BigDecimal.ZERO) < 0))
      throw new RowIdGenerationException("29109", new Object[]{"Next_Id"});
    else if ((maxId == null) || (maxId.compareTo(BigDecimal.ZERO) < 0))
      throw new RowIdGenerationException("29109", new Object[]{"Max_Id"});
    else if (startId.compareTo(nextId) == 1)
      throw new RowIdGenerationException("29109", new Object[]{"Next_Id"});
  } // end method validateMainBlock(BigDecimal startId, BigDecimal nextId, BigDecimal maxId)
  /**
   * Commits the data back to the database.
   */
  private void commit()
  {
    getTransaction().commit();
  } // end of method commit()

  /**
   * Retrieve the current row in the Id view object.
   * @return RowIdViewObjRowImpl representing the current rowId view object row.
   */
  private RowIdViewObjRowImpl getCurrentRow()
  {
    ViewObjectImpl rowIdViewObj         = getRowIdViewObj();
    if (rowIdViewObj == null)
    {
      throw new RowIdGenerationException("29103", new Object[]{"ViewObject"});
    }
    // Here we need to execute the query and have a check on the first record.
    rowIdViewObj.executeQuery();
    // Only the first row of the view object is used; any further rows are ignored.
    RowIdViewObjRowImpl currentRow      = (RowIdViewObjRowImpl) rowIdViewObj.next();
    if (currentRow == null)
      throw new RowIdGenerationException("29103", new Object[]{"currentRow"});
    return currentRow;
  } // end of method getCurrentRow()

  private BigDecimal mCacheStartId = MINUS_ONE;
  private BigDecimal mNumCachedIds = BigDecimal.ZERO;
  /**
   * The lock is static, so cache access is serialized across all instances of this class, though
   * each instance keeps its own cache fields.
   */
  public static final Object sCacheLock = new Object();
  private BigDecimal mReadBlock;
  private Integer mMaxAttempts;
  private Logger mLogger = null;
  private static final BigDecimal MINUS_ONE = new BigDecimal("-1");

  private static final Integer defaultMaxAttemptsBeforeCommit = new Integer(1000);
  private static final BigDecimal defaultReadBlockSize = new BigDecimal(1000);
} // end of Class RowIdAMImpl
