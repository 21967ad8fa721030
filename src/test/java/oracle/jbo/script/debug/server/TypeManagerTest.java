/*
 * Checks that a client-tier row set iterator helper, mirrored by the debugger as a RowIterator,
 * shows its name both as its display type and as its display value. A Groovy proxy joins
 * RowSetIteratorHelper with the RowIterator interface, and the type manager's RowIterator class
 * turns it into an object id.
 */
package oracle.jbo.script.debug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import groovy.util.ProxyGenerator;

import java.util.Collections;

import oracle.jbo.RowIterator;
import oracle.jbo.common.RowSetIteratorHelper;

import org.junit.jupiter.api.Test;

/**
 * The debugger's mirrors of script values show what the values hold.
 */
public class TypeManagerTest {

  @Test
  void rowIteratorOfTheClientTierIsShownByItsName() {
    GroovyMachineMirror machine = new GroovyMachineMirror(null);
    // a row set iterator helper that is not a server-side named object
    RowSetIteratorHelper iterator = (RowSetIteratorHelper)ProxyGenerator.INSTANCE.instantiateAggregate(
      Collections.emptyMap(), Collections.singletonList(RowIterator.class), RowSetIteratorHelper.class);
    iterator.setName("EmpView1Iterator");
    // newInstance gives the object's id as a Long, and the object manager then resolves that id to
    // its mirror.
    long id = (Long)machine.getTypeManager().findClass(RowIterator.class.getName()).newInstance(iterator, true);
    ObjectManager.ObjectMirror mirror = machine.getObjectManager().getObject(id);
    for (String field : new String[] { TypeManager.PROPERTY_DISPLAY_TYPE, TypeManager.PROPERTY_DISPLAY_VALUE }) {
      Object shown = mirror.getValue(mirror.getType().findField(field));
      // Each property holds another object id, which is resolved once more to reach the name
      // string.
      assertEquals("EmpView1Iterator", machine.getObjectManager().getObject((Long)shown).getTheObject());
    }
  }
}
