/*
 * Defines what a card must offer so that its unlike layer can be managed: hiding its states,
 * saying whether an item supports unlike, and reporting its on-screen bounds.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.widget;

import android.graphics.Rect;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public interface IUnlikeLayerHandler<T extends TemplateEntity> {

    void setUnlikeLayerVisibility(int visibility);

    void hideUnliking();

    void hideUnlike();

    boolean isSupportUnlike(T data);

    Rect getLayoutRect();
}
