/*
 * Holds a Jackson PrettyPrinter for the wrapper layer. The no-argument constructor supplies
 * Jackson's DefaultPrettyPrinter.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import oracle.adf.internal.model.rest.json.PrinterWrapper;

public class PrinterWrapperImpl extends PrinterWrapper<PrettyPrinter> {
  public PrinterWrapperImpl() {
    this(new DefaultPrettyPrinter());
  }

  public PrinterWrapperImpl(PrettyPrinter p) {
    super(p);
  }
}
