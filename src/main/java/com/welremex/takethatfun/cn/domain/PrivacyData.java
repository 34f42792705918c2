/*
 * A terms document as read from assets: a title, an ordered list of label and content pairs, and a
 * closing line. There are getters but no setters, so the fields are filled by field access.
 */
package com.welremex.takethatfun.cn.domain;

import java.util.List;

/**
 * A terms document from assets: title, labelled paragraphs and a closing line.
 */
public class PrivacyData {
    public String title;
    public List<PrivacyDataItem> contentList;
    public String end;

    public String getTitle() {
        return title;
    }

    public List<PrivacyDataItem> getContentList() {
        return contentList;
    }

    public String getEnd() {
        return end;
    }

    /**
     * Static, so items can be created without an enclosing PrivacyData.
     */
    public static class PrivacyDataItem {
        public String label;
        public String content;

        public String getLabel() {
            return label;
        }

        public String getContent() {
            return content;
        }
    }
}
