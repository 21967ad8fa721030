package oracle.jbo.server;

public class PayloadItem {
}
