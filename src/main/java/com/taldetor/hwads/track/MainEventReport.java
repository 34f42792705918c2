package com.taldetor.hwads.track;

/**
 * Reports activation from the main flow with a source string.
 */
public interface MainEventReport {
    /**
     * యాక్టివ్
     *
     * @param source సోర్స్
     */
    void active(String source);
}
