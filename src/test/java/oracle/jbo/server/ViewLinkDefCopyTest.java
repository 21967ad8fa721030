package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A copy of a view link definition leaves the definition it is copied from as it was.
 */
class ViewLinkDefCopyTest {
  @Test
  void copyLeavesTheReversedAssociationOfTheOriginal() {
    ViewLinkDefImpl parent = new ViewLinkDefImpl("rt.ReversedLink");
    parent.setEntityAssociationReversed(true);
    new ViewLinkDefImpl(1, "ReversedLink").copyFrom(parent);
    assertTrue(parent.isEntityAssociationReversed());
  }
}
