package oracle.jbo.server.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

// This is a runnable thread that will print out the input it reads
// in to the printstream passed into its constructor, It will
// prefix a string to each line printed out
class OutputMonitor implements Runnable {

    private BufferedReader m_in;
    private PrintStream m_out;
    private String m_prefix;
    boolean m_oktorun = true;

    public OutputMonitor(InputStream in, PrintStream out, String prefix) {
        m_in = new BufferedReader(new InputStreamReader(in));
        m_out = out;
        m_prefix = prefix;
    }

    @Override
    public void run() {
        try {
            String line;
            // The stop flag is checked only after a line is read, so a monitor blocked in readLine
            // ends at end of stream rather than when the flag is cleared.
            while ((line = m_in.readLine()) != null && m_oktorun) {
                String text = m_prefix + line;
                m_out.println(text);
            }
            SafeExec.traceln(m_prefix + "Finished");
        } catch (Exception e) {
            System.out.println("Unexpected error");
            e.printStackTrace(m_out);
        }
    }
}
