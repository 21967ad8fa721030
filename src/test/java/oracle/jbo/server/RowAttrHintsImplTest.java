/*
 * Tests how the hints of a row attribute are looked up. The first test replaces the attribute
 * hints with a dynamic proxy that records the locale context of each call and answers with the
 * called method's name. It checks three things: a plain locale context is swapped for a separate
 * HintsDefLocaleContext with the same locale, an already prepared context is passed through as is,
 * and null falls back to the default context's locale. The second test reads hints from a data
 * source class named in a definition built in code. The third reads a criteria item's hints
 * through its view attribute.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.types.AttrCtrlHints;
import oracle.jbo.common.types.CtrlHint;
import oracle.jbo.datasource.CtrlHintsSupport;
import oracle.jbo.datasource.DataSourceDef;

import org.junit.jupiter.api.Test;

/**
 * Row attribute hints ask the attribute's hints in a locale context prepared
 * once for hints.
 */
class RowAttrHintsImplTest {

  @Test
  void hintsAreAskedInAPreparedCopyOfTheLocale() {
    // Each locale context the proxy receives, in call order: index 0 is from the first getLabel, 1
    // from getTooltip, and 2 from getLabel(null).
    List<LocaleContext> asked = new ArrayList<LocaleContext>();
    // The handler takes args[0] as the locale context, so it only suits hint methods whose first
    // argument is the locale. Returning the method name lets the test see which hint was asked.
    AttributeHints attrHints = (AttributeHints) Proxy.newProxyInstance(
      AttributeHints.class.getClassLoader(), new Class[] { AttributeHints.class }, (proxy, method, args) -> {
        asked.add((LocaleContext) args[0]);
        return method.getName();
      });
    // Both hint lookups are overridden to return the recording proxy, so every hint getter ends in
    // the handler above.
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

    // "getLabel" shows the call reached the proxy's getLabel, with the prepared context recorded
    // at index 0.
    assertEquals("getLabel", rowHints.getLabel(french));
    LocaleContext prepared = asked.get(0);
    assertTrue(prepared instanceof HintsDefLocaleContext);
    assertNotSame(french, prepared);
    assertEquals(Locale.FRENCH, prepared.getLocale());

    // Handing the prepared context back in must not prepare it again: the proxy sees the very same
    // object.
    rowHints.getTooltip(prepared);
    assertSame(prepared, asked.get(1));

    // With no locale context the lookup still gets a context, one carrying the default context's
    // locale.
    rowHints.getLabel(null);
    assertEquals(DefLocaleContext.getInstance().getLocale(), asked.get(2).getLocale());
  }

  /** A data source whose Label hint names the language and, for a row, the row's Code. */
  public static class HintSource implements CtrlHintsSupport {
    /**
     * Names Code as the row attribute that keys row-specific hints; getControlHints(Row, String)
     * appends that attribute's value to the label.
     */
    public List<String> getContextKey() {
      return Collections.singletonList("Code");
    }

    public List<AttrCtrlHints> getControlHints(Row row, String lang) {
      return labelHint(lang + ":" + row.getAttribute("Code"));
    }

    public List<AttrCtrlHints> getControlHints(String lang) {
      return labelHint(lang);
    }

    /**
     * Builds one AttrCtrlHints for attribute "Label" that holds a single CtrlHint. The hint's
     * getKey gives "LABEL" and each of its other methods gives the label text. Each method of the
     * AttrCtrlHints proxy other than getAttrName returns the one-element hint list.
     */
    static List<AttrCtrlHints> labelHint(String label) {
      CtrlHint hint = (CtrlHint) Proxy.newProxyInstance(CtrlHint.class.getClassLoader(), new Class[] { CtrlHint.class },
        (p, m, a) -> m.getName().equals("getKey") ? "LABEL" : label);
      AttrCtrlHints attr = (AttrCtrlHints) Proxy.newProxyInstance(AttrCtrlHints.class.getClassLoader(),
        new Class[] { AttrCtrlHints.class }, (p, m, a) -> m.getName().equals("getAttrName") ? "Label" : List.of(hint));
      return List.of(attr);
    }
  }

  @Test
  void dataSourceHintsAreReadInTheLocaleAndForTheRowsContextKey() {
    // Builds a definition in code with one String attribute, Label. Its data source definition
    // names HintSource by class name, so the hints come from that class.
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.HintedCountries");
    AttributeDefImpl label = def.addViewAttribute("Label", null, String.class);
    DataSourceDef ds = new DataSourceDef(HintSource.class.getName());
    ds.setSVIName("HintedCountries");
    def.setDataSourceDef(ds);
    // The proxy answers every Row method with "PE", so row.getAttribute("Code") gives "PE".
    Row peru = (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class[] { Row.class }, (p, m, a) -> "PE");

    // With a null row the label is just the language, "fr" or "en". With the Peru row it becomes
    // "fr:PE".
    SIFAttrHintsHelper hints = new SIFAttrHintsHelper(label, null, null);
    assertEquals("fr", hints.getLabel(new DefLocaleContext(Locale.FRENCH)));
    assertEquals("en", hints.getLabel(new DefLocaleContext(Locale.ENGLISH)));
    assertEquals("fr:PE", new SIFAttrHintsHelper(label, peru, null).getLabel(new DefLocaleContext(Locale.FRENCH)));
    // a hint the source does not give comes from the definition
    assertEquals(label.getDisplayWidth(null), hints.getDisplayWidth(null));
  }

  @Test
  void criteriaItemHintsAreThoseOfItsViewAttributeInTheLocale() {
    // DeptView is loaded by name. The expected French label and the width 20 belong to its Dname
    // attribute.
    ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
    ViewCriteria vc = view.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    // ensureCriteriaItem("Dname") gives the criteria row's item for Dname; the hints are built
    // over that item, its row and its criteria.
    RowAttrHintsImpl hints = new ViewCriteriaRowAttrHintsImpl(vcr.ensureCriteriaItem("Dname"), vcr, vc);
    assertEquals("D\u00e9partement", hints.getLabel(new DefLocaleContext(Locale.FRENCH)));
    assertEquals(20, hints.getDisplayWidth(null));
  }
}
