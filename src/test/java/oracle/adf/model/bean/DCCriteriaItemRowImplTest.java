package oracle.adf.model.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.Test;

/**
 * The criteria item row of a search over a view whose attribute picks its list of values with
 * an untrusted finder expression (oracle.jbo.server.defs21.ItemView).
 */
public class DCCriteriaItemRowImplTest {
  @Test
  void untrustedLovFinderNamesTheListByTheCriteriaRow() {
    ApplicationModule am = Configuration.createRootApplicationModule("oracle.jbo.server.defs21.ShopAM", "ShopAMLocal");
    try {
      ViewCriteria vc = am.findViewObject("Items").createViewCriteria();
      ViewCriteriaRow vcr = vc.createViewCriteriaRow();
      vc.add(vcr);
      DCBeanDataControl dc = new DCBeanDataControl("CriteriaDC", BeanCriteriaTest.Shop.class.getName(), new BeanCriteriaTest.Shop(), false);
      DCDataVO items = DCDataVO.createViewObjectFromDef("CriteriaItems", new DCCriteriaItemViewDef(), dc, am);
      items.initSource(Arrays.asList(vcr.ensureCriteriaItem("Code")), dc);
      items.executeQuery();
      DCCriteriaItemRowImpl code = (DCCriteriaItemRowImpl) items.first();

      vcr.setAttribute("Qty", 7);
      assertEquals("BigLov", code.findListBindingDef(code.getLOVName()).getName());
      vcr.setAttribute("Qty", 3);
      assertEquals("SmallLov", code.findListBindingDef(code.getLOVName()).getName());
    } finally {
      Configuration.releaseRootApplicationModule(am, true);
    }
  }
}
