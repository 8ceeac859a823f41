/*
 * A LinearLayout with no behavior of its own. All three constructors pass straight to the
 * superclass, so XML attributes work as on any LinearLayout and the page adds the children.
 */
package com.evrirex.contentcommon.view.knowledgenebula;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态详情里知识星云卡片的容器，卡片内容由页面放入。
 */
public class MommentsDetailKnowledgeNebulaCard extends LinearLayout {

    public MommentsDetailKnowledgeNebulaCard(Context context) {
        super(context);
    }

    public MommentsDetailKnowledgeNebulaCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MommentsDetailKnowledgeNebulaCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
