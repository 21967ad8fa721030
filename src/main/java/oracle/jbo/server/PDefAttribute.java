package oracle.jbo.server;

public class PDefAttribute {
}
