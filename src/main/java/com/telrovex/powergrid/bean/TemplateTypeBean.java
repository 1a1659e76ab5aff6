/*
 * A template category, with the numeric id and the display name read from the server.
 */
package com.telrovex.powergrid.bean;

/**
 * A template category.
 */
public class TemplateTypeBean {
    private int id;
    private String templateName;

    public int getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }
}
