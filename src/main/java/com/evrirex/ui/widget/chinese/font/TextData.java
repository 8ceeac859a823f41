package com.evrirex.ui.widget.chinese.font;

import java.util.ArrayList;
import java.util.List;

/**
 * A text as ChineseFontView draws it: its characters (labels) in order.
 */
public class TextData {

    private final List<TextLabel> labels;

    public TextData(List<TextLabel> labels) {
        this.labels = labels == null ? new ArrayList<TextLabel>() : labels;
    }

    public int length() {
        return labels.size();
    }

    public TextLabel getLable(int index) {
        return labels.get(index);
    }
}
