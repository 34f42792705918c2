package com.taldetor.hwads.track;

/**
 * Reports ad show and click events, keyed by ad source.
 */
public interface AdEventReport {
    /**
     * show
     *
     * @param adSource AD సోర్స్
     */
    void show(String adSource);

    /**
     * క్లిక్
     *
     * @param adSource AD సోర్స్
     */
    void click(String adSource);
}
