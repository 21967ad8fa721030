package oracle.jbo.server;

public class HintsDefLocaleContext {
}
