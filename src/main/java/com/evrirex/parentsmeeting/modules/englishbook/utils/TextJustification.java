package com.evrirex.parentsmeeting.modules.englishbook.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自动两端对齐textview
 */
public class TextJustification {

    public static void justify(TextView view, float lineWidth) {
        String text = view.getText().toString();
        Paint paint = view.getPaint();

        // Breaks each line
        ArrayList<String> lines = lineBreak(text, paint, lineWidth);
        // Only a leading whitespace character of the joined text is removed. An unjustified first
        // line starts with a space because lineBuilder begins empty.
        view.setText(TextUtils.join(" ", lines).replaceFirst("^\\s", ""));
    }

    private static ArrayList<String> lineBreak(String text, Paint paint, float lineWidth) {
        String[] words = text.split("\\s");
        ArrayList<String> lines = new ArrayList<String>();

        String lineBuilder = "";

        for (String word : words) {
            if (paint.measureText(lineBuilder + " " + word) <= lineWidth) {
                lineBuilder += " " + word;
            } else {
                // This is how many whole space widths fit in the leftover width. For example, a
                // width of 100, a line of 82 and a space of 4 give 4. A word wider than the line
                // gives a negative count, which adds nothing.
                int count = (int) ((lineWidth - paint.measureText(lineBuilder)) / paint.measureText(" "));
                lines.add(justifyLine(lineBuilder, count));
                lineBuilder = word;
            }
        }
        // The last line is added without justification.
        lines.add(lineBuilder);

        return lines;
    }

    // Spreads insertNum extra spaces over the gaps between the words of a line
    private static String justifyLine (String text, int insertNum) {
        String[] words = text.trim().split("\\s");
        String spaceInserter = " ";

        // Each pass adds one space to every gap. For example, 4 words and 7 extra spaces widen the
        // inserter to 3 spaces, and the 1 remaining space goes to the first word.
        while (words.length > 1 && insertNum >= words.length - 1) {
            spaceInserter += " ";
            insertNum -= words.length - 1;
        }

        String justifiedText = "";
        int addSpace = 0;
        for (String word : words) {
            if (addSpace < insertNum) {
                justifiedText += word + " " + spaceInserter;
            } else {
                justifiedText += word + spaceInserter;
            }
            ++addSpace;
        }
        return justifiedText;
    }
}
