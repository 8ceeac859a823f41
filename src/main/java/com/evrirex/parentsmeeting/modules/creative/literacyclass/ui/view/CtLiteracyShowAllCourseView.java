/*
 * Hosts the all-chapters panel. All three constructors lead to the last one, which inflates the
 * binding and wires the close button. Closing only sets this view to GONE, and the panel can be
 * shown again by making it visible.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyViewShowAllCourseBinding;

/**
 * The "all chapters" panel over the literacy class detail page, built from
 * ct_literacy_view_show_all_course. Its close button hides it again.
 */
public class CtLiteracyShowAllCourseView extends RelativeLayout {

    private CtLiteracyViewShowAllCourseBinding binding;

    public CtLiteracyShowAllCourseView(@NonNull Context context) {
        this(context, null);
    }

    public CtLiteracyShowAllCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views directly under this RelativeLayout.
     */
    public CtLiteracyShowAllCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = CtLiteracyViewShowAllCourseBinding.inflate(LayoutInflater.from(context), this, true);
        binding.allCourseClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel without removing it, so it keeps its state for the next time it
                // is shown.
                setVisibility(View.GONE);
            }
        });
    }
}
