package oracle.adf.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DeptDB;
import oracle.adf.model.dcframe.DataControlFrameImpl;
import oracle.jbo.SessionContext;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/**
 * A request served in a data-control frame: the frame's data controls begin it in the
 * session of the binding context, and at its end the page's iterators let go of their rows
 * and a page to be released on end of request is released.
 */
public class DCDataControlManagementTest {
  @Test
  void frameBeginsAndEndsTheRequestOfItsDataControlsAndPages() throws Exception {
    // The three rows here are what getEstimatedRowCount checks below.
    DeptDB.reset();
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/adf/model/binding/RequestTest.cpx", params);
    // The frame must hand this very instance to its data controls at beginRequest.
    SessionContext session = () -> 1;
    ctx.initializeSessionContext(session);
    try {
      DataControlFrameImpl frame = (DataControlFrameImpl)ctx.createDataControlFrame("request", null, null, null);
      // The frame is made current before the lookup, so the context returns the frame's instance.
      ctx.setCurrentDataControlFrame("request");
      DCDataControl dc = ctx.findDataControl("DeptAMDataControl");
      assertSame(dc, frame.findDataControl("DeptAMDataControl"));

      HashMap request = new HashMap();
      frame.beginRequest(ctx, request);
      assertSame(session, dc.getSessionContext());
      DCBindingContainer page = ctx.findBindingContainer("deptsPage");
      // Flagged before being put into the frame, so endRequest releases the page and removes it
      // from the context.
      page.setReleaseOnEndRequest(true);
      frame.putBindingContainer("deptsPage", page);
      DCIteratorBinding iter = page.findIteratorBinding("DeptsIter");
      assertEquals(3, iter.getEstimatedRowCount());

      // After the request the iterator holds no row set iterator and the context no longer holds
      // the page.
      frame.endRequest(ctx, request);
      assertFalse(iter.hasRSI());
      assertFalse(ctx.containsValue(page));
    } finally {
      ctx.release();
    }
  }
}
