/*
 * Checks how JboException builds messages from CSMessageBundle: code lookup, parameter formatting
 * with the JBO- code prefix, turning the prefix off, the text for a code the bundle lacks, and
 * wrapping a cause. The last test runs only when the Spanish bundle class can be loaded. It checks
 * one Spanish message and that every code in that bundle also has English text.
 */
package oracle.jbo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import oracle.jbo.common.CheckedListResourceBundle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class JboExceptionTest
{
  @Test
  void bundleCodeGivesEnglishMessageWithParameters()
  {
    // The parameters fill the message's placeholders as type, name and container.
    JboException ex = new JboException(CSMessageBundle.class, "25058",
                                       new Object[] { "View Object", "EmpView", "AppModule" });
    assertEquals("JBO-25058: Definition EmpView of type View Object not found in AppModule",
                 ex.getLocalizedMessage(Locale.US));
    assertEquals("25058", ex.getErrorCode());
  }

  @Test
  void typeIdsAndCodePrefix()
  {
    // The first argument is a type id that the message renders as the type's name, followed by the
    // name and the container.
    NoDefException ex = new NoDefException(131, "Sal", "EmpView");
    assertEquals("JBO-25058: Definition Sal of type Attribute not found in EmpView",
                 ex.getLocalizedMessage(Locale.US));
    JboException plain = new JboException(CSMessageBundle.class, "25014", new Object[] { "10" });
    // With codes no longer appended, the message has no "JBO-code: " prefix.
    plain.setAppendCodes(false);
    assertEquals("Another user has changed the row with primary key 10.", plain.getLocalizedMessage(Locale.US));
  }

  @Test
  void unknownCodeCauseAndBundleRows()
  {
    // For a code with no bundle entry, the message is the code prefix followed by the parameters
    // joined with ", ".
    assertEquals("JBO-99999: a, b",
                 new JboException(CSMessageBundle.class, "99999", new Object[] { "a", "b" })
                   .getLocalizedMessage(Locale.US));
    IllegalStateException cause = new IllegalStateException("broken");
    JboException ex = new JboException(cause);
    // Wrapping a cause takes the cause's message and lists the cause as the only exception.
    assertEquals("broken", ex.getMessage());
    assertArrayEquals(new Throwable[] { cause }, ex.getExceptions());
    assertNull(new JboException("plain").getDetails());
    // checkContents returns null when the bundle's rows pass its checks.
    assertNull(CheckedListResourceBundle.checkContents(new CSMessageBundle().getContents()));
  }

  @Test
  void localizedBundleHasEnglishTextForEachCode() throws Exception
  {
    // The bundle is loaded by name so the test still compiles without it.
    Class es = null;
    try
    {
      es = Class.forName("oracle.jbo.CSMessageBundle_es_ES");
    }
    catch (ClassNotFoundException ex)
    {
      // not in the build yet
    }
    // assumeTrue skips the test, rather than failing it, when the class was not found.
    assumeTrue(es != null);
    JboException ex = new JboException(CSMessageBundle.class, "25014", new Object[] { "10" });
    assertEquals("JBO-25014: Otro usuario ha cambiado la fila de clave primaria 10.",
                 ex.getLocalizedMessage(new Locale("es", "ES")));
    Set<Object> codes = new HashSet<Object>();
    for (Object[] row : new CSMessageBundle().getContents())
    {
      codes.add(row[0]);
    }
    // getContents is called reflectively on an instance made through the no-argument constructor.
    Object[][] spanish = (Object[][]) es.getMethod("getContents").invoke(es.getDeclaredConstructor().newInstance());
    for (Object[] row : spanish)
    {
      assertTrue(codes.contains(row[0]), "no English text for " + row[0]);
    }
  }
}
