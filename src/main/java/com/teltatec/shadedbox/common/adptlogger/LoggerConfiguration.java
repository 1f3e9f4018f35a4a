package com.teltatec.shadedbox.common.adptlogger;

/**
 * How an adapter logs: the application code put in front of each event.
 */
public class LoggerConfiguration {

    private final String appCode;

    private LoggerConfiguration(String appCode) {
        this.appCode = appCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public static class LoggerConfigurationBuilder {

        private final String appCode;

        public LoggerConfigurationBuilder(String appCode) {
            this.appCode = appCode;
        }

        public LoggerConfiguration build() {
            return new LoggerConfiguration(appCode);
        }
    }
}
