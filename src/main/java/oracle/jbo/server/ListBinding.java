package oracle.jbo.server;

public class ListBinding {
}
