package oracle.jbo.server;

public class EventHeaderAttr {
}
