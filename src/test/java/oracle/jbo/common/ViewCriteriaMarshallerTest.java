/*
 * Checks that a criteria survives conversion to the service-message request form, a marshal and
 * unmarshal pass through a JboServiceMessage, and conversion back onto another view object of the
 * same shape. Name, row order, row conjunction, operators and typed values all come back. The
 * response form is also checked, and it yields a new criteria object. For a null criteria, reading
 * into a target returns that target, and reading without one returns null.
 */
package oracle.jbo.common;

import java.math.BigDecimal;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ResponseValues;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ViewCriteriaMarshallerTest
{
  private static ViewObject empView()
  {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.common.rt.EmpView");
    def.addViewAttribute("Empno", null, Integer.class).setPrimaryKey(true);
    def.addViewAttribute("Ename", null, String.class);
    def.addViewAttribute("Sal", null, BigDecimal.class);
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.VcmAM"), null);
    return am.createViewObject("EmpView", def);
  }

  /** A criteria sent in a message as a request and read back on a view object of the other side. */
  @Test
  void criteriaWrittenToAMessageAndReadBack()
  {
    ViewObject vo = empView();
    ViewCriteria vc = vo.createViewCriteria();
    vc.setName("RichOrKing");
    ViewCriteriaRow rich = vc.createViewCriteriaRow();
    // ensureCriteriaItem gives this row an item for Sal, on which the operator and value are then
    // set.
    ViewCriteriaItem sal = rich.ensureCriteriaItem("Sal");
    sal.setOperator(">");
    sal.setValue(new BigDecimal(3000));
    vc.add(rich);
    ViewCriteriaRow king = vc.createViewCriteriaRow();
    // The second row carries the OR conjunction; its item only gets a value.
    king.setConjunction(ViewCriteriaRow.VC_CONJ_OR);
    king.ensureCriteriaItem("Ename").setValue("KING");
    vc.add(king);

    JboServiceMessage msg = new JboServiceMessage("vc", 0);
    // The request form is built with 4 as its first argument and cast to Serializable so it can be
    // added to the message.
    msg.addRequest((java.io.Serializable)ViewCriteriaMarshaller.toSvcMsg(4, vc));
    // Marshalling and then unmarshalling makes the request pass through the message's serialized
    // form before it is read back.
    msg.marshal(null, null);
    msg.unmarshal(null);
    RequestParams sent = (RequestParams)msg.getRequests().get(0);

    // The criteria is read onto a separately built view object, not vo.
    ViewCriteria read = ViewCriteriaMarshaller.fromSvcMsg(empView(), sent);
    assertEquals("RichOrKing", read.getName());
    assertEquals(2, read.getRows().size());
    ViewCriteriaItem readSal = ((ViewCriteriaRow)read.getRows().get(0)).getCriteriaItem("Sal");
    assertEquals(">", readSal.getOperator());
    assertEquals(new BigDecimal(3000), readSal.getValue());
    ViewCriteriaRow readKing = (ViewCriteriaRow)read.getRows().get(1);
    assertEquals(ViewCriteriaRow.VC_CONJ_OR, readKing.getConjunction());
    assertEquals("KING", readKing.getCriteriaItem("Ename").getValue());
    ViewCriteriaItem kingSal = readKing.getCriteriaItem("Sal");
    // The king row had no Sal item; after the round trip it may have none or one without a value,
    // and both are accepted.
    assertTrue(kingSal == null || kingSal.getValue() == null);
  }

  /** The response form carries the same slots; a null criteria comes back unchanged. */
  @Test
  void responseFormAndNullCriteria()
  {
    ViewObject vo = empView();
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    row.ensureCriteriaItem("Empno").setValue(Integer.valueOf(7839));
    vc.add(row);
    ResponseValues resp = ViewCriteriaMarshaller.toSvcMsgResp(vc, "req");
    assertEquals(4197, resp.getOperation());
    ViewCriteria read = ViewCriteriaMarshaller.fromSvcMsgResp(vo, resp);
    assertEquals(Integer.valueOf(7839), ((ViewCriteriaRow)read.getRows().get(0)).getCriteriaItem("Empno").getValue());
    // Reading the response builds a new criteria rather than handing back vc itself.
    assertFalse(read == vc);

    ViewCriteria target = vo.createViewCriteria();
    // A message made from a null criteria leaves a given target to be returned as is; without a
    // target the result is null.
    assertTrue(target == ViewCriteriaMarshaller.fromSvcMsg(vo, ViewCriteriaMarshaller.toSvcMsg(-1, null), target));
    assertNull(ViewCriteriaMarshaller.fromSvcMsg(vo, ViewCriteriaMarshaller.toSvcMsg(-1, null)));
  }
}
