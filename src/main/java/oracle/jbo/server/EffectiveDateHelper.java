package oracle.jbo.server;

public class EffectiveDateHelper {
}
