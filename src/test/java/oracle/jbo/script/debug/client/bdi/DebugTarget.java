package oracle.jbo.script.debug.client.bdi;

/**
 * The program ExecutionManagerTest debugs in a second JVM; the test refers to its lines by number.
 */
public class DebugTarget {
    public static void main(String[] args) throws Exception {
        int x = 1;
        x = x + 1;
        // ExecutionManagerTest refers to the lines above by number; adding a line before this
        // point shifts them.
        System.out.println(x);
        System.in.read(); // alive until the test ends it: the test detaches from a running VM
    }
}
