package oracle.jbo.server;

public class EventHeader {
}
