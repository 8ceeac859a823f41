/*
 * Moves a trailing punctuation item from the last line of laid-out text onto the list that will
 * start the next page, so a page does not end on that mark. Both methods edit the caller's lists
 * in place. They check the final item of `pages.get(pages.size() - 1)`, and an item moves only
 * when the last character of its text is in PUN_NEXT_PAGE. nextPage checks just the final item and
 * returns it if moved. nextPageLn also handles a line that ends in a "\n" item, moving the
 * punctuation before it together with the newline.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll;

import android.text.TextUtils;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.PinyinTextView;

import java.util.List;

/**
 * Moves trailing punctuation at the end of a page over to the next page.
 */
public class FunNextPageBll {
    private static final char PUN_FRONT[] = new char[] {',', '\uff0c', '.', '\u3002', '\u3001', '?', '\uff1f', '!', '\uff01',
            '\u2026', ':', '\uff1a', ';', '\uff1b', ')', '\uff09', ']', '\u3011', '}', '\u201d', '\u2019', '>', '\u300b', '\u00b7', '-', };
    private static final char PUN_BEHIND[] = new char[] {'(', '\uff08', '[', '\u3010', '{', '\u201c', '\u2018', '<', '\u300a', '\u2014', };
    /**
     * The only character set isPunNextPage matches against, so only a line ending in one of these
     * two marks has an item moved.
     */
    private static final char PUN_NEXT_PAGE[] = new char[] {'\u00b7', '-', };
    private static final char DEBUG_PUN_NEXT_PAGE[] = new char[] {'。', '\u00b7', '-', };
    /**
     * Returns the moved item, or null when pages or the last line is empty or nothing matches. The
     * item goes into nextPageCompats only if remove(Object) succeeds. Example: last line [a, b,
     * "·"] becomes [a, b], nextPageCompats gains "·", and "·" is returned.
     */
    public PinyinTextView.PinyinCompat nextPage(List<List<PinyinTextView.PinyinCompat>> pages, List<PinyinTextView.PinyinCompat> nextPageCompats) {
        if (XesEmptyUtils.isNotEmpty(pages)) {
            List<PinyinTextView.PinyinCompat> lastLine = pages.get(pages.size() - 1);
            if (XesEmptyUtils.isNotEmpty(lastLine)) {
                PinyinTextView.PinyinCompat lastItem = lastLine.get(lastLine.size() - 1);
                if (!XesEmptyUtils.isEmpty(lastItem) && isPunNextPage(getFunChar(lastItem)))
                {//行尾标点
                    if (lastLine.remove(lastItem)) {
                        nextPageCompats.add(lastItem);
                        return lastItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example: for last line [x, "-", "\n"], "-" and then "\n" are appended to nextPageCompats in
     * that order, so the next page begins with the mark and keeps the line break after it. For [x,
     * y, "\n"], nothing moves because y is not a listed mark.
     */
    public void nextPageLn(List<List<PinyinTextView.PinyinCompat>> pages, List<PinyinTextView.PinyinCompat> nextPageCompats) {
        if (XesEmptyUtils.isNotEmpty(pages)) {
            List<PinyinTextView.PinyinCompat> lastLine = pages.get(pages.size() - 1);
            if (XesEmptyUtils.isNotEmpty(lastLine)) {
                PinyinTextView.PinyinCompat lastItem = lastLine.get(lastLine.size() - 1);
                PinyinTextView.PinyinCompat lastPreItem = null;
                //1.判断最后是否 \n
                if (TextUtils.equals(lastItem.text, "\n") && lastLine.size() >= 2) {
                    lastPreItem = lastLine.get(lastLine.size() - 1 - 1);
                }
                // lastPreItem is set only when the line ends in "\n" and has at least two items.
                // Otherwise the else branch tests the last item alone. A lone "\n" never matches
                // because it is not in PUN_NEXT_PAGE.
                if (!XesEmptyUtils.isEmpty(lastPreItem)) {
                    if (isPunNextPage(getFunChar(lastPreItem))) {
                        if (lastLine.remove(lastPreItem)) {
                            nextPageCompats.add(lastPreItem);
                        }
                        if(lastLine.remove(lastItem)){
                            nextPageCompats.add(lastItem);
                        }
                    }
                }else if(!XesEmptyUtils.isEmpty(lastItem) && isPunNextPage(getFunChar(lastItem))){
                    if (lastLine.remove(lastItem)) {
                        nextPageCompats.add(lastItem);
                    }
                }
            }
        }
    }

    /**
     * Uses the last character of the item's text. Empty text yields 'j', which is not in
     * PUN_NEXT_PAGE, so empty items are never moved.
     */
    private static char getFunChar(PinyinTextView.PinyinCompat lastItem) {
        return lastItem.text.length() > 0 ? lastItem.text.charAt(lastItem.text.length() - 1) : 'j';
    }

    /**
     * Linear scan over PUN_NEXT_PAGE that returns true on the first equal character.
     */
    private boolean isPunNextPage(char c) {
        char[] pun_next_page = PUN_NEXT_PAGE;
        boolean debug = AppConfig.DEBUG;
        for (char punNextPage : pun_next_page) {
            if (punNextPage == c)
            {
                return true;
            }
        }
        return false;
    }

}
