package oracle.adf.model.connection.rest;

import oracle.adf.share.logging.ADFLogger;

/**
 * The logger shared by the REST connection classes.
 */
public final class RestConnectionLogger {
    /**
     * Created once at class load and shared by all REST connection classes.
     */
    private static final ADFLogger s_logger = ADFLogger.createADFLogger("oracle.adf.model.connection.rest");

    /**
     * Only holds the static logger, so it is never instantiated.
     */
    private RestConnectionLogger() {
    }

    /**
     * @return the logger of the REST connections.
     */
    public static ADFLogger getRestConnectionLogger() {
        return s_logger;
    }
}
