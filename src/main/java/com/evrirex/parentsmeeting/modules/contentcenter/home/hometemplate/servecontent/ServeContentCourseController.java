/*
 * Builds the home section's row of service cards and skips the type "1" card that
 * HomeServeLiveCardView shows. At most two of the remaining cards are placed side by side, with a
 * spacer between them. onCreateView supplies the container; onBindData clears it, filters the
 * items through removeLiveDataList and passes each chosen item to addItemView, which dispatches to
 * a card builder by type. Each builder adds its view to the container, fills texts and images
 * through the shared loaders, routes clicks through onItemClick and sends an exposure event. Only
 * the two-argument constructor, used by FACTORY, sets mContext, which all inflation and image
 * loading rely on.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.image.configfile.LowDeviceImageParse;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ServeContentCourseController extends TemplateController<TeacherAndCourseSectionEntity> {

    private LifecycleOwner lifecycleOwner=null;
    private LinearLayoutCompat llRootView;
    private Context mContext;

    public ServeContentCourseController(Context context) {
        super(context);
    }

    public ServeContentCourseController(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
        this.mContext = context;
    }

    public static Factory FACTORY = new Factory<ServeContentCourseController>() {
        @Override
        public ServeContentCourseController get(Context context, LifecycleOwner lifecycleOwner) {
            return new ServeContentCourseController(context, lifecycleOwner);
        }
    };

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated without a parent, so llRootView is ready before the first onBindData call
        // clears and refills it.
        View view = LayoutInflater.from(context).inflate(R.layout.content_center_template_home_course_serve,null);
        llRootView = view.findViewById(R.id.cc_home_controller_serve_course);
        return view;
    }

    @Override
    public void onBindData(View view, TeacherAndCourseSectionEntity entity, int position) {
        // Cleared on every bind so a reused view does not accumulate cards, and a null or empty
        // entity leaves the container empty.
        llRootView.removeAllViews();
        if (entity == null ||  XesEmptyUtils.isEmpty(entity.getItemList())){
            return;
        }
        // Example: items of types ["1","3","5","2"] filter to ["3","5","2"], which gives a
        // progress card, a spacer and a welcome card. The "2" card is dropped.
        List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> removeLiveDataList = removeLiveDataList(entity.getItemList());
        int size = removeLiveDataList.size();
        if (size == 1){
            addItemView(removeLiveDataList.get(0));
            return;
        } else if (size > 1){
            // Only indices 0 and 1 are used even when more cards remain. The spacer is added
            // before the second card, so it sits between the two.
            for (int i = 0;i < 2;i++){
                BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> itemListBean = removeLiveDataList.get(i);
                if (i == 1) {
                    addSpaceView();
                }
                addItemView(itemListBean);
            }
            return;
        }

    }
    /**
     * Builds a new list and leaves the entity's list unchanged. Null items and items without an
     * ItemMsg are dropped along with type "1".
     */
    private List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> removeLiveDataList(List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> dataList) {
        List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> list = new ArrayList<>();
        if (XesEmptyUtils.isEmpty(dataList)) return list;
        for (int i = 0; i < dataList.size(); i++) {
            BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> itemListBean = dataList.get(i);
            if (itemListBean != null && itemListBean.getItemMsg() != null){
                // 不是视频卡片时候才刷新数据
                if (!TextUtils.equals("1", itemListBean.getItemMsg().getServeColumnCardType())){
                    list.add(itemListBean);
                }
            }
        }
        return list;
    }

    private void addItemView(BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> bindData){
        if (bindData == null) return;
        TeacherAndCourseSectionEntity.ItemMsg itemMsg = bindData.getItemMsg();
        if (itemMsg == null) return;
        String serveColumnCardType = itemMsg.getServeColumnCardType();
        if (serveColumnCardType == null) return;
        // Types other than "2", "3", "4" and "5" add nothing, yet onBindData has already counted
        // them. A filtered list like ["6","3"] therefore shows a spacer followed by a single
        // progress card.
        switch (serveColumnCardType){
            // 查课进度
            case "3":
                addCourseLoadView(bindData,itemMsg);
                break;
            // 分享
            case "4":
                addWelcomeView(bindData,itemMsg,"4");
                break;
            // 欢迎
            case "5":
                addWelcomeView(bindData,itemMsg,"5");
                break;
            // 了解机构
            case "2":
                addKnowXESView(bindData,itemMsg);
                break;
        }
    }
    private void addSpaceView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_center_template_home_course_space, null);
        llRootView.addView(view);
    }

    // 查看进度
    private void addCourseLoadView(BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> bindData,TeacherAndCourseSectionEntity.ItemMsg item) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_center_template_home_user_service_course_load, null);
        // Each builder adds its view to the container before binding children, so cards appear in
        // the order onBindData requests them.
        llRootView.addView(view);

        AppCompatImageView ivImg = view.findViewById(R.id.iv_img);
        AppCompatImageView ivMonkey = view.findViewById(R.id.iv_monkey);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
        AppCompatTextView tvCourseReady = view.findViewById(R.id.tv_course_ready);
        AppCompatTextView tvTaskText = view.findViewById(R.id.tv_task_text);

        tvTitle.setText(item.getTitle());
        tvDesc.setText(item.getDesc());
        tvTaskText.setText(item.getActionDesc());
        tvCourseReady.setText(item.getActionText());
        loadImageView(item.getBgImgUrl(),ivImg);

        // The main image is loaded from its low-size URL with the monkey drawable as placeholder
        // and error image. A big-image warning is logged only for a remote download of 400000
        // bytes or more; other data sources never log.
        ImageLoader.with(mContext).load(LowDeviceImageParse.getInstance().parse2LowSizeUrl(item.getMainImg()))
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.icon_content_center_controller_welcome_monkey)
                .error(R.drawable.icon_content_center_controller_welcome_monkey)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource source) {
                        if (source == DataSource.REMOTE && length >= 400000) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", LowDeviceImageParse.getInstance().parse2LowSizeUrl(item.getMainImg()), length, mContext);
                        }
                    }
                }).into(ivMonkey);

        JumpMsgBean bean = bindData.getJumpMsg();
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                onItemClick(bean,bindData);
            }
        });
        // The exposure event is sent while the card is built, so it fires on every bind of this
        // controller.
        SectionBuryHelper.show(bindData);

    }

    /**
     * Card for type "2": background image, title and description only, with the same click and
     * exposure handling as the other cards.
     */
    private void addKnowXESView(BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> bindData,TeacherAndCourseSectionEntity.ItemMsg item){
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_center_template_home_user_service_know_xes,null);
        llRootView.addView(view);

        AppCompatImageView ivImg = view.findViewById(R.id.iv_img);
        AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);

        loadImageView(item.getBgImgUrl(),ivImg);

        tvTitle.setText(item.getTitle());
        tvDesc.setText(item.getDesc());

        JumpMsgBean bean = bindData.getJumpMsg();
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                onItemClick(bean,bindData);
            }
        });
        SectionBuryHelper.show(bindData);
    }


    /**
     * Both window callbacks only delegate to TemplateController and add no behavior.
     */
    @Override
    public void onViewAttachedToWindow(TeacherAndCourseSectionEntity data, int ms, int position) {
        super.onViewAttachedToWindow(data, ms, position);

    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }





    private void addWelcomeView(BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> bindData,TeacherAndCourseSectionEntity.ItemMsg item, String cardType){
        View view = null;
        // Type "4" uses the share layout and always shows actionText. Type "5" uses the
        // serve-content layout with an optional red dot.
        if (TextUtils.equals(cardType,"4")){
            view = LayoutInflater.from(mContext).inflate(R.layout.content_center_template_home_user_service_share,null);
            AppCompatTextView tvActionText = view.findViewById(R.id.tv_action_text);
            tvActionText.setText(item.getActionText());
        }else {
            // 设置描述语
            view = LayoutInflater.from(mContext).inflate(R.layout.content_center_template_home_user_serve_content,null);
            View tvRedIcon = view.findViewById(R.id.tv_red_icon);
            AppCompatTextView tvActionText = view.findViewById(R.id.tv_action_text);
            tvActionText.setText(item.getActionText());
            // The red dot shows only when toast equals "1", and then actionText is shown.
            // Otherwise defaultActionText is shown, falling back to actionText when the default is
            // empty.
            boolean showRedIcon = TextUtils.equals("1", item.getToast());//显示小红点
            if (tvRedIcon != null)
                tvRedIcon.setVisibility(showRedIcon ? View.VISIBLE : View.GONE);
            // 如果有小红点
            if (showRedIcon) {
                tvActionText.setText(item.getActionText());
            } else {
                tvActionText.setText(TextUtils.isEmpty(item.getDefaultActionText())?item.getActionText():item.getDefaultActionText());
            }
        }
        llRootView.addView(view);

        AppCompatImageView ivImg = view.findViewById(R.id.iv_img);
        AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        CircleImageView ivTeacherAvatarTwo = view.findViewById(R.id.iv_teacher_avatar_two);
        CircleImageView ivTeacherAvatar = view.findViewById(R.id.iv_teacher_avatar);

        loadImageView(item.getBgImgUrl(),ivImg);

        tvTitle.setText(item.getTitle());
        tvDesc.setText(item.getDesc());

        // With two or more URLs, the first two fill ivTeacherAvatar and ivTeacherAvatarTwo and the
        // rest are ignored. With one URL, ivTeacherAvatar is made INVISIBLE, which keeps its
        // space, and that URL goes to ivTeacherAvatarTwo. With none, neither avatar is loaded.
        if (!XesEmptyUtils.isEmpty(item.getHeadImgList())){
            List<String> headList = item.getHeadImgList();
            if (headList.size() >= 2){
                loadCircleImageView(headList.get(0),ivTeacherAvatar);
                loadCircleImageView(headList.get(1),ivTeacherAvatarTwo);
            }else {
                ivTeacherAvatar.setVisibility(View.INVISIBLE);
                String imageUrl = headList.get(0);
                loadCircleImageView(imageUrl,ivTeacherAvatarTwo);
            }
        }

        JumpMsgBean bean = bindData.getJumpMsg();
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                onItemClick(bean,bindData);
            }
        });
        SectionBuryHelper.show(bindData);
    }

    /**
     * Avatars load the low-size URL with a head placeholder and no corner rounding. The same
     * 400000-byte remote-download warning applies.
     */
    private void loadCircleImageView(String imageUrl,CircleImageView imageView){
        ImageLoader.with(mContext).load(LowDeviceImageParse.getInstance().parse2LowSizeUrl(imageUrl))
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.bg_content_center_home_head)
                .error(R.drawable.bg_content_center_home_head)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource source) {
                        if (source == DataSource.REMOTE && length >= 400000) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", LowDeviceImageParse.getInstance().parse2LowSizeUrl(imageUrl), length, mContext);
                        }
                    }
                }).into(imageView);
    }
    /**
     * Backgrounds are center-cropped, and the home_corner_8 integer is passed to rectRoundCorner
     * unconverted, unlike the dp2px conversion in HomeServeLiveCardView. bg_content_card serves as
     * placeholder and error image.
     */
    private void loadImageView(String imageUrl,ImageView imageView){
        ImageLoader.with(mContext).load(LowDeviceImageParse.getInstance().parse2LowSizeUrl(imageUrl))
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(imageView.getResources().getInteger(R.integer.home_corner_8))
                .placeHolder(R.drawable.bg_content_card)
                .error(R.drawable.bg_content_card)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource source) {
                        if (source == DataSource.REMOTE && length >= 400000) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", LowDeviceImageParse.getInstance().parse2LowSizeUrl(imageUrl), length, mContext);
                        }
                    }
                }).into(imageView);

    }


    /**
     * A null jump message means the tap does nothing and no click event is sent. Otherwise
     * mContext is cast to Activity, so a non-Activity context makes the cast throw.
     */
    public void onItemClick(JumpMsgBean jumpMsgBean,BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> item) {
        if (jumpMsgBean != null) {
            TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
            SectionBuryHelper.click(item);
        }
    }

}
