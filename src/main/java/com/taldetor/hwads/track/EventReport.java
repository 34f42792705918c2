package com.taldetor.hwads.track;

/**
 * Reports activation plus ad show and click events, each with a source string.
 */
public interface EventReport {
    /**
     * యాక్టివ్
     *
     * @param source సోర్స్
     */
    void active(String source);

    /**
     * షో
     *
     * @param adSource AD సోర్స్
     */
    void show(String adSource);

    /**
     * click on
     *
     * @param adSource AD సోర్స్
     */
    void click(String adSource);
}
