/*
 * Shows a material's stem as plain paragraph text inside a scroll view. initView must run before
 * bindData, because bindData writes into the text view that initView looks up. This item has no
 * media or score display, so the autoplay, pause, speech-result and destroy hooks do nothing.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.customwidget.MyScrollview;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;

public class EnglishParagraphItemNew implements EnMorMaterialItemInterface {

    private MaterialInfoEntity materialInfoEntity;
    Context mContext;
    private View mView;
    private TextView tvParagraph;
    private MyScrollview scrollView;

    public EnglishParagraphItemNew(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_english_paragraph_new;
    }

    @Override
    public View initView(ViewGroup parent) {
        // With a null root the inflated view is not attached to the parent, and the layout_
        // attributes on the layout's root element are not applied from it.
        mView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), null);
        scrollView = (MyScrollview) mView.findViewById(R.id.sv_item_english_paragraph);
        tvParagraph = (TextView) mView.findViewById(R.id.id_item_english_dialogue_dialogue);
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }


    @Override
    public void bindData(MaterialInfoEntity materialInfoEntity, int position) {
        this.materialInfoEntity = materialInfoEntity;
        // Requires initView to have run first, since tvParagraph is only assigned there.
        tvParagraph.setText(materialInfoEntity.getStem());
    }

    @Override
    public void autoPlayYuanVideo() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSpeechResult() {

    }

    @Override
    public void pauseVoiceAndVideoPlaying() {

    }

}
