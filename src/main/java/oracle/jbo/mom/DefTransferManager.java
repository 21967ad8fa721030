package oracle.jbo.mom;

/**
 * Use this class to transfer a PersistableDefObject to a TransferDefWriter where all the data
 * will be transfered. This class is closely related with the Differ to perform the update between
 * two PersistableDefObjects.
 */
public class DefTransferManager
{
  private DefinitionManager mDefManager;

  /**
   * create a DefTransferManager instance
   * @param defMgr the DefinitionManager
   */
  public DefTransferManager(DefinitionManager defMgr)
  {
    mDefManager = defMgr;
  }

  /**
   * create a TransferDefWriter object for the targetDef
   * @param targetDef the destination of the transfered data
   * @return a TransferDefWriter object for the targetDef
   */
  public TransferDefWriter createDefWriter(PersistableDefObject targetDef)
  {
    // Every call returns a new writer bound to targetDef. No writer is cached or shared, so each
    // transfer collects its own differences.
    return new TransferDefWriter(targetDef);
  }

  /**
   * create It's Persistable Def Object Editable representative
   * @param staticDefName the It's static Def Obj full name
   * @return It's Persistable Def Object Editable representative
   */
  public PersDefBase createEditPDef(String staticDefName)
  {
    // Get the static PDef from DefManager.
    PersistableDefObject staticDef = (PersistableDefObject)mDefManager.findDefinitionObject(staticDefName,
                                                                                            0,
                                                                                            PersistableDefObject.class,
                                                                                            true,
                                                                                            true,
                                                                                            true);
    // Stays null when the static definition does not allow an editable representative. Callers
    // must check for null before using the result.
    PersDefBase persDef = null;
    // If no static definition matches staticDefName, staticDef is null and this call throws
    // NullPointerException.
    if(staticDef.isCreateEditPDef()){
        persDef = staticDef.createEditPDef();
    }
    return persDef;
  }
}
