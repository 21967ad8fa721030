package oracle.jbo.server.util;

import java.io.IOException;
import java.io.PrintStream;

import oracle.jbo.common.Diagnostic;

/**
 * Safe runtime execution of external processes.
 * Allows capture of outputstream and errorstream, monitoring and timeout
 **/
public class SafeExec {
    public static final String PROP_TIMEOUT = "jbo.safeexec.timeout";                   
    public static final String PROP_DIAGNOSTICS = "jbo.safeexec.diagnostics";
    public static final String HLINE = "------------------------------------------------------------";
    public static final int ERROR_TIMED_OUT = 9;
    public static final int ERROR_COULD_NOT_EXEC = 8;
    /**
     * Three hours: 3 * 3600 = 10800 s, held below as 10,800,000 ms.
     */
    public static final int DEFAULT_TIMEOUT = 3 * 3600; // time out in seconds
    private static long s_ProcessTimeout = DEFAULT_TIMEOUT * 1000;
    private static boolean s_Diagnostics = false;

    /**
     * Milliseconds; set once at class load from jbo.safeexec.timeout (given in seconds) when that
     * parses, otherwise the default.
     */
    public static long getTimeoutMillis() { return s_ProcessTimeout; }
    
    // main method sets the ProcessOotputStream to the System.out stream and
    // reads in the args then passing them to runProc
    public static void main(String[] args) {
        if (args.length == 0) {
            Usage();
        } else {
            int exitStatus = runProc(args, System.out);
            traceln("exit status was: '" + exitStatus + "'");
            System.exit(exitStatus);
        }
    }

    public static int runProc(String[] args, PrintStream logConsole, long timeout) {
        Process proc = null;
        StringBuffer cmdline = new StringBuffer(20);
        // The joined string is used only for the trace; exec receives the array, so arguments
        // containing spaces stay whole.
        for (int i = 0; i < args.length; i++)
            cmdline.append(((i == 0) ? "" : " ") + args[i]);
        traceln("Running ... '"+cmdline+"'");
        try {
            proc = Runtime.getRuntime().exec(args);
        } catch (IOException e) { traceln(e.getMessage()); return ERROR_COULD_NOT_EXEC; }
        return monitorProc(proc, logConsole, timeout);
    }

    public static int runProc(String cmdline, PrintStream logConsole, long timeout) {
        Process proc = null;
        traceln("Running ... '"+cmdline+"'");
        try {
            // Runtime.exec splits this string on whitespace, so an argument containing spaces
            // needs the array form.
            proc = Runtime.getRuntime().exec(cmdline);
        } catch (IOException e) { traceln(e.getMessage()); return ERROR_COULD_NOT_EXEC; }
        return monitorProc(proc, logConsole, timeout);
    }
    
    
    /**
     * Returns the process exit code, ERROR_TIMED_OUT if it was still alive after the wait, or -1
     * if monitoring threw. Both streams are drained on their own threads so a child filling a pipe
     * buffer does not stall.
     */
    public static int monitorProc(Process proc, PrintStream logConsole, long timeout) {
    
        int exitStatus = -1;

        try {
            // initialise and start monitors for capture the external process
            // Out and Err streams to the system Out stream passed into the
            // runProc method
            OutputMonitor monOut = new OutputMonitor(proc.getInputStream(), logConsole, (s_Diagnostics ? "out: " : ""));
            OutputMonitor monErr = new OutputMonitor(proc.getErrorStream(), logConsole, (s_Diagnostics ? "err: " : ""));
            Thread threadOut = new Thread(monOut);
            Thread threadErr = new Thread(monErr);
            threadOut.start();
            threadErr.start();

            // a timer monitor is also created for the process
            TimedMonitor monTimer = new TimedMonitor(proc);
            Thread threadTimer = new Thread(monTimer);
            threadTimer.start();

            // make sure monitor timer has started before checking to see
            // on exit status
            int count = 0;
            // Spins with yield until the timer reports it is running; the counter does not bound
            // this loop.
            while (!monTimer.isRunning()) {
                Thread.yield(); // allow other threads a chance to run
                if (count < 1000000) {
                    count++;
                    if (count % 1000 == 0) {
                    }
                }
            }

            // wait until timed monitor has finished
            if (timeout == 0)
                threadTimer.join();
            else
                threadTimer.join(timeout);

            try { // check on status
                // exitValue throws IllegalThreadStateException while the process is still alive,
                // which is how an expired wait is detected.
                exitStatus = proc.exitValue();
                traceln("Process completed normally");
                // Let the monitors pass on what is left in the pipes before they are stopped.
                threadOut.join();
                threadErr.join();
            } catch (IllegalThreadStateException e) {
                logConsole.println("");
                logConsole.println(HLINE);
                logConsole.println("ERROR: Process took too long ("+timeout+"ms)and was terminated.");
                logConsole.println(HLINE);
                proc.destroy();
                exitStatus = ERROR_TIMED_OUT;
            }

            monOut.m_oktorun = false; // tell monitors to finish
            monErr.m_oktorun = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exitStatus;
    }

    public static int runProc(String[] args, PrintStream logConsole) {
        return runProc(args, logConsole, s_ProcessTimeout);
    }

    public static int runProc(String cmdline, PrintStream logConsole) {
        return runProc(cmdline, logConsole, s_ProcessTimeout);
    }

    static {
        try {
            if ("true".equals(System.getProperty(PROP_DIAGNOSTICS)))
                s_Diagnostics = true;
        } catch (Exception e) {}
        try {
            // The property is in seconds, so "60" gives 60000 ms. When the property is unset,
            // parseInt throws NumberFormatException and the default stays.
            s_ProcessTimeout = 1000 * Integer.parseInt(System.getProperty(PROP_TIMEOUT));
            Diagnostic.println("SafeExec timeout set to: "+s_ProcessTimeout+"ms, "+(s_ProcessTimeout/1000)+"secs, "+(s_ProcessTimeout/(60 * 1000))+"mins");
        } catch (NumberFormatException e) {
            traceln(
                "Default timeout used: "+ s_ProcessTimeout +"ms, "+(s_ProcessTimeout/1000)+"secs, "+(s_ProcessTimeout/(60 * 1000))+"mins");
        }       
    }
   
    
    public static void traceln(String message) {
        // Trace lines appear only when jbo.safeexec.diagnostics is "true", which also adds the
        // out: and err: prefixes to captured output.
        if (s_Diagnostics)
            Diagnostic.println(message);
    }

    public static void Usage() {
        System.out.println(HLINE);
        System.out.println("Usage:");
        System.out.println("        blah - params");
        System.out.println(HLINE);
    }
}
