package com.teltatec.io.cpl.box.exception;

/**
 * The service is busy or down for now; it carries how long to wait and how often to try again.
 */
public class ServiceUnavailableException extends ServiceException {

    private static final long serialVersionUID = 1L;

    private Long suggestedMillisBeforeRetry;
    private int remainingAttempts;

    public ServiceUnavailableException(String message) {
        super(message);
    }

    public Long getSuggestedMillisBeforeRetry() {
        return suggestedMillisBeforeRetry;
    }

    public void setSuggestedMillisBeforeRetry(Long suggestedMillisBeforeRetry) {
        this.suggestedMillisBeforeRetry = suggestedMillisBeforeRetry;
    }

    public int getRemainingAttempts() {
        return remainingAttempts;
    }

    public void setRemainingAttempts(int remainingAttempts) {
        this.remainingAttempts = remainingAttempts;
    }
}
