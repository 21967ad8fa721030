/*
 * Checks diffing and three-way merging of SampleDef with PersistableDefObject.mergeChanges(target,
 * toMerge, init, resolver, ...). Changes that toMerge made relative to init are applied to target,
 * which keeps its own changes. The tests cover changes on both sides, replaced children, no
 * change, conflicts with and without a DiffResolver, a shared insert and skip rules. mergeChanges
 * is expected to return true after merging, and false when nothing was merged or a conflict was
 * cancelled.
 */
package oracle.jbo.mom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.merge.ADFMergeException;
import oracle.jbo.mom.DifferChangeEntry.DifferChangeOper;

import org.junit.jupiter.api.Test;

class DiffMergeTest
{
  /**
   * JUnit makes a new instance for each test method, so each test gets its own manager.
   */
  private final DefinitionManager mMgr = new DefinitionManager();

  /**
   * Each call returns a new copy of the common ancestor: label "base", size 1, inactive, with
   * items A=1 and B=2.
   */
  private SampleDef base()
  {
    SampleDef def = new SampleDef(mMgr, "test.Sample").set("base", 1, false, null);
    def.addItem("A", "1");
    def.addItem("B", "2");
    return def;
  }

  /**
   * Items as "name=value" strings in list order, so assertions check both content and order.
   */
  private static List<String> items(SampleDef def)
  {
    List<String> l = new ArrayList<String>();
    for (SampleDef.Item it : def.getItems())
      l.add(it.getName() + "=" + it.getValue());
    return l;
  }

  /** Job: diff two versions and three-way merge the changes of both sides. */
  @Test
  void mergesNonConflictingChangesOfBothSides()
  {
    // target changes its label and A and deletes B, while toMerge changes size and active, adds C
    // and sets P; no field is changed on both sides.
    SampleDef init = base();
    SampleDef target = base();
    target.set("target", 1, false, null);
    target.findItem("A").mValue = "10";
    target.getItems().remove(target.findItem("B"));
    SampleDef toMerge = base();
    toMerge.set("base", 5, true, null);
    toMerge.addItem("C", "3");
    toMerge.setProperty("P", "q");

    // Compared with init, toMerge shows C as an insert and has no Label entry, because it left the
    // label at "base".
    DifferDetails dif = toMerge.beginDiffObjects(toMerge, init, null);
    DifferChildren itemDif = (DifferChildren)dif.getDetailMap().getValue(SampleDef.Item.TAG);
    assertEquals(DifferChangeOper.insert, itemDif.getChangeMap().get("C").getOper());
    assertNull(dif.getDetailMap().getValue("Label"));

    assertTrue(PersistableDefObject.mergeChanges(target, toMerge, init, null, null, null));

    assertEquals("target", target.getLabel());
    assertEquals(5, target.getSize());
    assertTrue(target.isActive());
    // A=10 and the deletion of B come from target; C=3 is inserted from toMerge.
    assertEquals(List.of("A=10", "C=3"), items(target));
    assertEquals("q", target.getProperty("P"));
    assertTrue(target.isDirty());
  }

  /** A child replaced by one of another class comes over as an update, not as a delete. */
  @Test
  void childReplacedByOneOfAnotherClassIsUpdated()
  {
    SampleDef toMerge = base();
    // The anonymous subclass makes A an item of a different class with the same name.
    toMerge.getItems().set(0, new SampleDef.Item(toMerge, "A", "7") {});
    SampleDef target = base();
    assertTrue(PersistableDefObject.mergeChanges(target, toMerge, base(), null, null, null));
    assertEquals(List.of("A=7", "B=2"), items(target));
  }

  @Test
  void nothingToMergeWhenTheOtherSideDidNotChange()
  {
    SampleDef target = base().set("mine", 1, false, null);
    // toMerge equals init, so nothing is applied and target keeps its own label.
    assertFalse(PersistableDefObject.mergeChanges(target, base(), base(), null, null, null));
    assertEquals("mine", target.getLabel());
  }

  @Test
  void conflictingValueUpdatesThrowWithoutAResolver()
  {
    SampleDef target = base().set("left", 1, false, null);
    SampleDef toMerge = base().set("right", 1, false, null);
    // Both sides changed Label from "base" to different values; with no resolver this conflict
    // throws.
    assertThrows(ADFMergeException.class,
                 () -> PersistableDefObject.mergeChanges(target, toMerge, base(), null, null, null));
  }

  @Test
  void deleteAgainstUpdateOfTheSameChildThrowsEitherWay()
  {
    SampleDef target = base();
    target.findItem("A").mValue = "changed";
    SampleDef toMerge = base();
    toMerge.getItems().remove(toMerge.findItem("A"));
    assertThrows(ADFMergeException.class,
                 () -> PersistableDefObject.mergeChanges(target, toMerge, base(), null, null, null));

    SampleDef deleted = base();
    deleted.getItems().remove(deleted.findItem("A"));
    SampleDef updated = base();
    updated.findItem("A").mValue = "changed";
    assertThrows(ADFMergeException.class,
                 () -> PersistableDefObject.mergeChanges(deleted, updated, base(), null, null, null));
  }

  /** A resolver decides a conflict: 4 takes the other side's value, 1 keeps this side's. */
  @Test
  void resolverDecidesValueConflicts()
  {
    final List<Integer> codes = new ArrayList<Integer>();
    DiffResolver takeTheirs = new DiffResolver()
    {
      public int resolveMergeConflict(int conflict, DifferBase res, Object id, Object edit,
                                      Object toMerge, Object old, Object child)
      {
        codes.add(conflict);
        return RESOLVE_KEEP_TO_MERGE;
      }
    };
    SampleDef target = base().set("left", 1, false, null);
    // The resolver is asked once, with conflict code 14, and its answer puts toMerge's label into
    // target.
    assertTrue(PersistableDefObject.mergeChanges(target, base().set("right", 1, false, null),
                                                 base(), takeTheirs, null, null));
    assertEquals("right", target.getLabel());
    assertEquals(List.of(14), codes);

    DiffResolver keepMine = new DiffResolver()
    {
      public int resolveMergeConflict(int conflict, DifferBase res, Object id, Object edit,
                                      Object toMerge, Object old, Object child)
      {
        return RESOLVE_KEEP_ORIGINAL;
      }
    };
    SampleDef mine = base().set("left", 1, false, null);
    PersistableDefObject.mergeChanges(mine, base().set("right", 9, false, null), base(), keepMine,
                                      null, null);
    assertEquals("left", mine.getLabel());
    // The label conflict keeps target's value, but toMerge's size change to 9 does not conflict
    // and is merged.
    assertEquals(9, mine.getSize());
  }

  /** A cancelled conflict leaves the merge unresolved; the error is logged when not failing fast. */
  @Test
  void cancelledConflictIsLoggedByAResolverThatCollectsErrors()
  {
    DiffResolver cancel = new DiffResolver()
    {
      public int resolveMergeConflict(int conflict, DifferBase res, Object id, Object edit,
                                      Object toMerge, Object old, Object child)
      {
        return RESOLVE_CANCEL;
      }
    };
    // With fail-fast off, the cancelled conflict is recorded on the resolver instead of thrown.
    cancel.setFailOnFirstError(false);
    SampleDef target = base().set("left", 1, false, null);
    assertFalse(PersistableDefObject.mergeChanges(target, base().set("right", 1, false, null),
                                                  base(), cancel, null, null));
    assertTrue(cancel.hasMergeError());
    assertEquals("left", target.getLabel());
  }

  @Test
  void sameInsertOnBothSidesIsMergedOnce()
  {
    SampleDef target = base();
    target.addItem("C", "3");
    SampleDef toMerge = base();
    toMerge.addItem("C", "3");
    toMerge.set("base", 2, false, null);
    assertTrue(PersistableDefObject.mergeChanges(target, toMerge, base(), null, null, null));
    // C=3, inserted on both sides, appears once.
    assertEquals(List.of("A=1", "B=2", "C=3"), items(target));
  }

  @Test
  void skipRulesKeepChangesOutOfTheMerge()
  {
    SkippableDef target = new SkippableDef();
    // Only target has a skip rule, for Label, so toMerge's label change is ignored while its size
    // of 4 is merged; target keeps its own active flag.
    target.ensureDifferSkip().addSkipString("Label");
    SkippableDef toMerge = new SkippableDef();
    toMerge.set("other", 4, false, null);
    SkippableDef init = new SkippableDef();
    target.set("base", 1, true, null);
    assertTrue(PersistableDefObject.mergeChanges(target, toMerge, init, null, null, null));
    assertEquals("base", target.getLabel());
    assertEquals(4, target.getSize());
    assertTrue(target.isActive());
  }

  static class SkippableDef extends SampleDef implements DiffSkippable
  {
    private DifferSkip mSkip;

    SkippableDef()
    {
      set("base", 1, false, null);
    }

    /**
     * Null until ensureDifferSkip is called, so toMerge and init have no skip rules.
     */
    public DifferSkip getDifferSkip()
    {
      return mSkip;
    }

    public DifferSkip ensureDifferSkip()
    {
      if (mSkip == null)
        mSkip = new DifferSkip();
      return mSkip;
    }
  }
}
