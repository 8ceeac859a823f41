/*
 * Row delegate for a list of note page image addresses: it accepts every entry, and convert
 * fetches the image view from the holder and loads the address into it with ImageLoader, using the
 * row's own context.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 老师笔记: one page of the note, shown as an image at full width.
 */
public class TeacherNoteItem implements RItemViewInterface<String> {

    private ImageView ivNote;

    @Override
    public int getItemLayoutId() {
        return R.layout.sc_item_teacher_note;
    }

    @Override
    public boolean isShowView(String url, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        ivNote = holder.getView(R.id.iv_sc_item_teacher_note);
    }

    @Override
    public void convert(ViewHolder holder, String url, int position) {
        // The view is fetched from the holder being bound, so each row loads into its own image.
        ivNote = holder.getView(R.id.iv_sc_item_teacher_note);
        ImageLoader.with(holder.getConvertView().getContext()).load(url).into(ivNote);
    }
}
