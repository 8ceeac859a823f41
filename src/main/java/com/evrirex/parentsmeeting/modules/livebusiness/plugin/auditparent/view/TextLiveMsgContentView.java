/*
 * Builds one message row: createView fills the {key} placeholders from the map, then spans walks
 * the text once, copying plain parts and turning each tag pair into an image span or a coloured
 * span. A sub-message uses smaller, lighter text than a main message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.MsgConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.entity.TextLiveMsgEntity;

import java.util.Map;

/**
 * The content of one text-live message: its text with the page's {name} placeholders filled from
 * the parameter map, [colorText:#aarrggbb..] parts coloured and [imageUrl:..] parts shown as the
 * picture at that URL, one line high.
 */
public class TextLiveMsgContentView extends LinearLayout {

    private final TextView mText;

    private TextLiveMsgContentView(Context context, boolean isSub) {
        super(context);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        // Sub-messages use #666666 at 13sp and main messages #333333 at 15sp; the text size also
        // sets the size of the image placeholder in spans.
        mText.setTextColor(isSub ? Color.parseColor("#666666") : Color.parseColor("#333333"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSub ? 13 : 15);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static TextLiveMsgContentView createView(Context context, ILiveRoomProvider liveRoomProvider,
                                                    Map<String, String> paramMap, TextLiveMsgEntity msg, boolean isSub) {
        TextLiveMsgContentView view = new TextLiveMsgContentView(context, isSub);
        String text = msg.getParams().getText();
        if (paramMap != null) {
            for (Map.Entry<String, String> param : paramMap.entrySet()) {
                // Replacements run in map iteration order, so a value that itself holds {other} is
                // filled only if that key comes later; a null value removes the placeholder.
                // Example: "Hi {name}" with name mapped to "Amy" gives "Hi Amy".
                text = text.replace("{" + param.getKey() + "}", param.getValue() == null ? "" : param.getValue());
            }
        }
        view.mText.setText(view.spans(text));
        return view;
    }

    private CharSequence spans(String text) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        int i = 0;
        while (i < text.length()) {
            int image = text.indexOf(MsgConstants.TAG_IMAGEURL, i);
            int color = text.indexOf(MsgConstants.TAG_COLORTEXT, i);
            // The nearest of the two opening tags wins, and -1 means neither is left.
            int next = image < 0 ? color : color < 0 ? image : Math.min(image, color);
            int end = next < 0 ? -1 : text.indexOf(MsgConstants.TAG_END, next);
            // With no opening tag, or no closing tag after it, the rest of the text is copied as
            // it stands, tag text included.
            if (next < 0 || end < 0) {
                out.append(text.substring(i));
                break;
            }
            out.append(text, i, next);
            if (next == image) {
                String url = text.substring(next + MsgConstants.TAG_IMAGEURL.length(), end);
                int start = out.length();
                // A single space anchors the image span; a transparent square the height of the
                // text keeps the line height until an image replaces it.
                out.append(" ");
                int size = (int) mText.getTextSize();
                ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
                placeholder.setBounds(0, 0, size, size);
                out.setSpan(new ImageFromUrlSpan(url, mText, placeholder), start, out.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String body = text.substring(next + MsgConstants.TAG_COLORTEXT.length(), end);
                int argb = Color.BLACK;
                String words = body;
                // The body must start with '#' and eight hex digits: "#FFFF0000Hi" parses
                // 0xFFFF0000 as a long, which the cast turns into opaque red, and shows "Hi". Long
                // is used because values above 0x7FFFFFFF, such as FF alpha, overflow
                // Integer.parseInt.
                if (body.startsWith("#") && body.length() >= 9) {
                    try {
                        argb = (int) Long.parseLong(body.substring(1, 9), 16);
                        words = body.substring(9);
                    } catch (NumberFormatException e) {
                        // On a parse failure, or a body shorter than nine characters such as
                        // "#FF0000", the whole body, '#' included, is shown in black.
                        words = body;
                    }
                }
                int start = out.length();
                out.append(words);
                out.setSpan(new ForegroundColorSpan(argb), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Scanning resumes just past the closing tag, so text between tags is copied on the
            // next turn.
            i = end + MsgConstants.TAG_END.length();
        }
        return out;
    }
}
