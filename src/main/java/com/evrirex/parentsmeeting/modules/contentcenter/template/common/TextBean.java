package com.evrirex.parentsmeeting.modules.contentcenter.template.common;

/**
 * A piece of template text with its colours, e.g. {"text":"...","textColor":"#666666"}. Colours are
 * "#RRGGBB" strings that TemplateUtil parses.
 */
public class TextBean {
    private String text;
    private String textColor;
    private String bgColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
