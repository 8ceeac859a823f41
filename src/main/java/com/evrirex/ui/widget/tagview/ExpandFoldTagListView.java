package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tag list that can be folded to a few lines. Folded, its last tag (the page's "expand" tag)
 * stays shown at the end of the last line when not all tags fit; when all fit it is left out.
 */
public class ExpandFoldTagListView extends TagListView {

    private boolean fold;
    private IBuryExpandFoldTLV buryObj;
    private boolean expandShown;

    public ExpandFoldTagListView(Context context) {
        super(context);
    }

    public ExpandFoldTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFoldState(boolean fold) {
        this.fold = fold;
        requestLayout();
    }

    public boolean isFold() {
        return fold;
    }

    /**
     * Told when the expand tag comes into view and when it is tapped.
     */
    public void setBuryObj(IBuryExpandFoldTLV buryObj) {
        this.buryObj = buryObj;
    }

    @Override
    protected boolean keepsLastTag() {
        return fold;
    }

    @Override
    protected void onLastTagShown(boolean shown) {
        if (shown && !expandShown && buryObj != null) {
            buryObj.showExpandFoldTLVBury();
        }
        expandShown = shown;
    }

    /**
     * Events of the expand tag.
     */
    public interface IBuryExpandFoldTLV {

        void clickExpandFoldTLVBury();

        void showExpandFoldTLVBury();
    }
}
