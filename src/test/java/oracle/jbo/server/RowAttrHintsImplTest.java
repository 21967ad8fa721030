package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.DefLocaleContext;

import org.junit.jupiter.api.Test;

/**
 * Row attribute hints ask the attribute's hints in a locale context prepared
 * once for hints.
 */
class RowAttrHintsImplTest {

  @Test
  void hintsAreAskedInAPreparedCopyOfTheLocale() {
    List<LocaleContext> asked = new ArrayList<LocaleContext>();
    AttributeHints attrHints = (AttributeHints) Proxy.newProxyInstance(
      AttributeHints.class.getClassLoader(), new Class[] { AttributeHints.class }, (proxy, method, args) -> {
        asked.add((LocaleContext) args[0]);
        return method.getName();
      });
    RowAttrHintsImpl rowHints = new RowAttrHintsImpl() {
      protected AttributeHints getFormatAttributeHintsInternal(LocaleContext locale) {
        return attrHints;
      }

      protected AttributeHints getAttributeHintsInternal(String hintName, LocaleContext locale) {
        return attrHints;
      }

      public String getLocaleName(LocaleContext locale, String id) {
        return id;
      }

      public String[][] getCompOpers(LocaleContext locale) {
        return null;
      }
    };
    DefLocaleContext french = new DefLocaleContext(Locale.FRENCH);

    assertEquals("getLabel", rowHints.getLabel(french));
    LocaleContext prepared = asked.get(0);
    assertTrue(prepared instanceof HintsDefLocaleContext);
    assertNotSame(french, prepared);
    assertEquals(Locale.FRENCH, prepared.getLocale());

    rowHints.getTooltip(prepared);
    assertSame(prepared, asked.get(1));

    rowHints.getLabel(null);
    assertEquals(DefLocaleContext.getInstance().getLocale(), asked.get(2).getLocale());
  }
}
