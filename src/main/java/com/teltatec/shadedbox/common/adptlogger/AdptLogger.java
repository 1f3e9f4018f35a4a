package com.teltatec.shadedbox.common.adptlogger;

import org.apache.log4j.Logger;

/**
 * Logs events through log4j, each line starting with the application code of its configuration,
 * such as "SBOX [SBOX000] BoxWorker.getInfo".
 */
public class AdptLogger {

    private final Logger logger;
    private final LoggerConfiguration configuration;

    public AdptLogger(String name, LoggerConfiguration configuration) {
        this.logger = Logger.getLogger(name);
        this.configuration = configuration;
    }

    public void debug(Event event) {
        logger.debug(format(event));
    }

    public void info(Event event) {
        logger.info(format(event));
    }

    public void warn(Event event) {
        logger.warn(format(event));
    }

    public void error(Event event) {
        logger.error(format(event));
    }

    private String format(Event event) {
        return configuration.getAppCode() + " " + event;
    }
}
