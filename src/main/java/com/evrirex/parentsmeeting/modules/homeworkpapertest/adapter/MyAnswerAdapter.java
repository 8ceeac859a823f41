/*
 * Lists the user's answers to one homework's questions. getItemViewType picks a text row when a
 * question's is_correct value is "0" and an image row otherwise; onCreateViewHolder inflates the
 * matching layout, and MyAnswerHolder.initData repeats the same test to decide which views to
 * fill. Text rows show the typed answers joined by commas. Image rows show either a voice
 * background or a locally stored answer photo, found through PaperTestObjectiveBll with the
 * homework id given to the constructor. Row clicks go to the stored listener with the bound
 * position and are then reported to an analytics helper.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MyAnswerAdapter extends IRecyclerAdapter<QuestionEntity, MyAnswerAdapter.MyAnswerHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private String mHomeworkId;

    /**
     * The ordinal of each constant is the view type number passed between getItemViewType and
     * onCreateViewHolder.
     */
    public enum View_Type {
        TEXT,
        IMAGE,
    }

    public MyAnswerAdapter(String homeworkId, OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
        this.mHomeworkId = homeworkId;
    }

    @Override
    public MyAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            mContext = parent.getContext();
            inflater = LayoutInflater.from(mContext);
        }
        if (viewType == View_Type.TEXT.ordinal()) {
            return new MyAnswerHolder(inflater.inflate(R.layout.item_myanswer_text_homework, parent, false));
        } else {
            return new MyAnswerHolder(inflater.inflate(R.layout.item_myanswer_image_homework, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(MyAnswerHolder holder, final int position) {
        holder.initData(getItem(position), position);
        // A new listener is attached on every bind and captures that bind's position, replacing
        // the one from any earlier item this holder showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyAnswerAdapter.this.onItemCLickListener != null) {
                    onItemCLickListener.onItemClick(position, v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if ("0".equals(getItem(position).getIs_correct())) {
            return View_Type.TEXT.ordinal();
        } else {
            return View_Type.IMAGE.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class MyAnswerHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvQuestionNum_image;
        private TextView tvQuestionNum_text;
        private TextView tvUserAnswer_text;
        private ImageView ivUseranswerImage_image;
        private Drawable defaultImageBackground;

        MyAnswerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvQuestionNum_text = itemView.findViewById(R.id.tv_item_my_answer_list_question);
            tvUserAnswer_text = itemView.findViewById(R.id.tv_item_my_answer_list_answer);
            tvQuestionNum_image = itemView.findViewById(R.id.tv_item_image_my_answer_list_question);
            ivUseranswerImage_image = itemView.findViewById(R.id.iv_item_image_my_answer_list_answer);
            // Only the views in the inflated layout are found and the others stay null, so
            // initData must branch on is_correct exactly as getItemViewType does. The image's
            // starting background is saved so it can be restored after a voice row has replaced
            // it.
            defaultImageBackground = ivUseranswerImage_image != null ? ivUseranswerImage_image.getBackground() : null;
        }

        public void initData(QuestionEntity item, int position) {
            if ("0".equals(item.getIs_correct())) {
                // Cleared first because holders are recycled; question types other than 1, 2 and
                // 4, or empty answers, leave the answer blank.
                tvUserAnswer_text.setText("");
                tvQuestionNum_text.setText(String.format("第%s题", item.getQuestionId()));

                if (item.getType() == 1) {
                    if (item.getUserFillBlankAnswer() != null && item.getUserFillBlankAnswer().size() > 0) {
                        ArrayList<String> fillBlangAnswer = new ArrayList<>();
                        String strAnswer = "";
                        Map<String, String> userFillBlankAnswer = item.getUserFillBlankAnswer();
                        // Blanks are read by the string keys "1" up to the map's size and empty
                        // ones are skipped, so {"1":"a","2":"","3":"c"} yields "a,c"; keys outside
                        // that range are not read.
                        for (int i = 1; i <= userFillBlankAnswer.size(); i++) {
                            String answer = userFillBlankAnswer.get(String.valueOf(i));
                            if (!XesStringUtils.isEmpty(answer)) {
                                fillBlangAnswer.add(answer);
                            }
                        }

                        if (fillBlangAnswer.size() > 0) {
                            // Commas go after every collected answer but the last, which is
                            // appended on its own.
                            for (int i = 0; i < fillBlangAnswer.size() - 1; i++) {
                                strAnswer = strAnswer + fillBlangAnswer.get(i) + ",";
                            }
                            strAnswer = strAnswer + fillBlangAnswer.get(fillBlangAnswer.size() - 1);
                        }
                        if (!XesStringUtils.isEmpty(strAnswer)) {
                            tvUserAnswer_text.setText(strAnswer);
                        }
                    }
                } else if (item.getType() == 2) {
                    if (item.getUserAnswer() != null && item.getUserAnswer().size() > 0) {
                        String strAnswer = "";
                        for (int i = 0; i < item.getUserAnswer().size(); i++) {
                            if (i == item.getUserAnswer().size() - 1) {
                                strAnswer = strAnswer + item.getUserAnswer().get(i);
                            } else {
                                strAnswer = strAnswer + item.getUserAnswer().get(i) + ",";
                            }
                            // Set inside the loop, so the final pass leaves the full comma-joined
                            // list; for example [A, C] shows "A,C".
                            tvUserAnswer_text.setText(strAnswer);
                        }
                    }
                } else if (item.getType()==4){
                    if (item.getUserAnswer() != null && item.getUserAnswer().size() > 0) {
                        String strAnswer = "";
                        for (int i = 0; i < item.getUserAnswer().size(); i++) {
                                // Each pass takes the last element, so only the final answer in
                                // the list is shown.
                                strAnswer = item.getUserAnswer().get(item.getUserAnswer().size()-1);
                            tvUserAnswer_text.setText(strAnswer);
                        }
                    }
                }
            } else {
                tvQuestionNum_image.setText(String.format("第%s题", item.getQuestionId()));
                if (item.getType()==4){
                    // Type 4 rows drop any loaded image and show the voice background instead.
                    ivUseranswerImage_image.setImageDrawable(null);
                    ivUseranswerImage_image.setBackgroundResource(R.drawable.bg_myanswer_voice_image);
                }else {
                    // Restores the saved background that an earlier type 4 row on this holder may
                    // have replaced.
                    ivUseranswerImage_image.setBackground(defaultImageBackground);
                    //获取作答图片的path(本地)
                    PaperTestObjectiveBll paperTestBll = PaperTestObjectiveBll.getInstance(mContext);
                    // Only the first returned path is used; with no paths, localPath stays empty.
                    ArrayList<String> urlPaths = paperTestBll.getTakePhotoUrl("", mHomeworkId, item);
                    String localPath = "";
                    if (!XesEmptyUtils.isEmpty(urlPaths)) {
                        localPath = urlPaths.get(0);
                    }
                    // The chosen path, empty included, is written back into the entity, so binding
                    // changes the item.
                    item.setLocalImageUrl(localPath);
                    File file = new File(localPath);
                    // An empty path makes a File that does not exist, so that case takes the else
                    // branch.
                    if (file.exists()) {
                        // Disk caching is off, so a photo rewritten at the same path is read from
                        // the file again rather than from a disk cache.
                        ImageLoader.with(ContextManager.getContext())
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeHolder(R.drawable.bg_default_image)
                                .error(R.drawable.bg_default_image)
                                .into(ivUseranswerImage_image);
                    } else {
                        // Requests a null source with bg_default_image as both placeholder and
                        // error image, instead of leaving this view's earlier content as it was.
                        ImageLoader.with(ContextManager.getContext())
                                .load((String) null)
                                .placeHolder(R.drawable.bg_default_image)
                                .error(R.drawable.bg_default_image)
                                .into(ivUseranswerImage_image);
                    }
                }


            }
        }
    }

}
