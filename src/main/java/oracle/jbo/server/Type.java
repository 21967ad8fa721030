package oracle.jbo.server;

public class Type {
}
