package com.evrirex.ui.widget.chinese.font;

import java.util.List;

/**
 * A blank of a text (an option space), drawn as an underlined box; options are the words that may
 * fill it, null when the text gives none.
 */
public class TextOptionLabel extends TextLabel {

    private final List<String> options;

    public TextOptionLabel(String string, List<String> options) {
        super(string, "");
        this.options = options;
    }

    public List<String> getOptions() {
        return options;
    }

    @Override
    public boolean isSymbol() {
        return false;
    }
}
