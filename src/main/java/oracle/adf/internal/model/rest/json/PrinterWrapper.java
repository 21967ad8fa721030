/*
 * Holds a library pretty-printer of type P, which getPrinter returns as is.
 */
package oracle.adf.internal.model.rest.json;

public abstract class PrinterWrapper<P> {
  private final P printer;
  
  protected PrinterWrapper(P printer) {
    this.printer = printer;
  }

  public P getPrinter() {
    return printer;
  }
}
