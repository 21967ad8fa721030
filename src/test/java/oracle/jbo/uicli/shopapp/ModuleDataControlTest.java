/*
 * Each test gets a new binding context from ShopDB.load, which resets the tables first, looks up
 * ShopAMDataControl, and releases the context afterwards. One test reads the operation definitions
 * from the data control's structure. The other opens a data control frame over the context and
 * follows its dirty flag through an attribute change and a commit.
 */
package oracle.jbo.uicli.shopapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.bc4j.meta.DataControlDefinitionImpl;
import oracle.adf.model.dcframe.DataControlFrameImpl;
import oracle.binding.meta.NamedDefinition;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The data control of a module (Shop.cpx): its structure lists the operations of the module's
 * client interface; a data control frame sees its uncommitted changes.
 */
public class ModuleDataControlTest {
  private BindingContext mCtx;
  private DCJboDataControl mDC;

  @BeforeEach
  void setUp() throws Exception {
    mCtx = ShopDB.load();
    mDC = (DCJboDataControl)mCtx.findDataControl("ShopAMDataControl");
  }

  @AfterEach
  void tearDown() {
    mCtx.release();
  }

  @Test
  void structureListsTheClientInterfaceOperations() {
    List<String> ops = new ArrayList<String>();
    for (Iterator it = new DataControlDefinitionImpl(mDC).getStructure().getOperationDefinitions().iterator(); it.hasNext(); ) {
      ops.add(((NamedDefinition)it.next()).getFullName());
    }
    // There is exactly one operation, named by module, dataProvider, method and parameter type.
    assertEquals(List.of("ShopAM.dataProvider.raiseAll(int)"), ops);
  }

  @Test
  void frameSeesTheModulesUncommittedChanges() {
    DataControlFrameImpl frame = new DataControlFrameImpl("root", null, null, null, mCtx);
    // The frame is made current and given the data control before beginTransaction, and the later
    // change to Emps made directly on the module shows up in the frame's dirty flag.
    mCtx.setCurrentFrameInternal(frame);
    frame.addDataControl("ShopAMDataControl", mDC);
    frame.beginTransaction(null);
    assertFalse(frame.isTransactionDirty());
    mDC.getApplicationModule().findViewObject("Emps").first().setAttribute("Ename", "SMYTHE");
    assertTrue(frame.isTransactionDirty());
    // Commit through the frame clears the flag again.
    frame.commit();
    assertFalse(frame.isTransactionDirty());
  }
}
