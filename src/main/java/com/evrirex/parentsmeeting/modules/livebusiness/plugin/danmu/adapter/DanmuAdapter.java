/*
 * Builds one barrage item view for each DanmakuEntity. Item views are inflated once and later
 * recycled through a ViewHolder kept in the view's tag. getView fills the holder in a fixed order:
 * avatar, message text and colour, pendant, title, the margins that depend on which of those are
 * visible, icon and count, tail and front decorations, and finally the background. All images load
 * through Glide using the application context. A custom background image is sized to the item
 * after layout by a runnable posted to the item's root, and each new binding cancels the runnable
 * left by the previous one. isManyPeopleVideo changes whether the front decoration is visible, the
 * colour of one's own messages and the built-in background shapes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DanmuAdapter extends XAdapter<DanmakuEntity> {
    private Context mContext;
    //弹幕文字颜色
    private int DANMU_TEXT_COLOR_MINE = Color.parseColor("#FFFFB92C");
    private int DANMU_TEXT_COLOR_OTHER = Color.parseColor("#FFFFFFFF");
    //弹幕默认字体尺寸-固定值
    private float DANMU_TEXT_SIZE;
    /**
     * This field is shared by every getView call and overwritten on each one. Async callbacks must
     * therefore capture the local holder copy instead of reading this field.
     */
    ViewHolder viewHolder = null;
    //聊天内容区域间距基准
    private int BASE_SIZE = 0;
    //是否是九宫格
    private boolean isManyPeopleVideo;

    /**
     * setTextSize with a bare float uses sp, so messages render at 13sp. BASE_SIZE is 6dp
     * converted to pixels, the unit used for the margins.
     */
    public DanmuAdapter(Context context) {
        this.mContext = context;
        DANMU_TEXT_SIZE = 13;
        BASE_SIZE = XesDensityUtils.dp2px(6);
    }
    /**
     * 九宫格是否显示
     * @param isManyPeopleVideo
     */
    public void setManyPeopleVideo(boolean isManyPeopleVideo){
        this.isManyPeopleVideo = isManyPeopleVideo;
    }
    @Override
    public int[] getViewTypeArray() {
        // Only one item type, 0, exists, so any recycled view has the same layout.
        return new int[]{
                0,
        };
    }

    @Override
    public View getView(final DanmakuEntity danmuShowEntity, View convertView) {
        // The view is inflated with no parent, and its holder is stored in the tag so a recycled
        // view skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_business_danmaku_item_view_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_parent = convertView.findViewById(R.id.ll_parent);
            viewHolder.iv_head = convertView.findViewById(R.id.iv_head);
            viewHolder.iv_title = convertView.findViewById(R.id.iv_title);
            viewHolder.tv_name_msg = convertView.findViewById(R.id.tv_name_msg);
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_icon_num = convertView.findViewById(R.id.tv_icon_num);
            viewHolder.iv_pandent = convertView.findViewById(R.id.iv_pandent);
            viewHolder.iv_front_decorate = convertView.findViewById(R.id.iv_front_decorate);
            viewHolder.iv_decorate_bg = convertView.findViewById(R.id.iv_decorate_bg);
            viewHolder.iv_icon_tail = convertView.findViewById(R.id.iv_icon_tail);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 异步回调需作用于当前item自己的holder
        final ViewHolder holder = viewHolder;

        //设置贴图
        viewHolder.iv_front_decorate.setVisibility(isManyPeopleVideo ? View.VISIBLE: View.GONE);
        //头像处理
        if (TextUtils.isEmpty(danmuShowEntity.getHeadLocalPath())) {
            // With no local avatar file, the remote image path is loaded and circle-cropped. On
            // success the placeholder background is removed. Returning false still lets Glide set
            // the drawable itself.
            Glide.with(mContext.getApplicationContext()).load(danmuShowEntity.getImgPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.iv_head.setBackgroundResource(0);
                            return false;
                        }
                    }).
                    into(viewHolder.iv_head);
        } else {
            // A missing local file clears the view, so a recycled item does not keep showing the
            // previous sender's avatar.
            File file = new File(danmuShowEntity.getHeadLocalPath());
            if (file.exists()) {
                Glide.with(mContext.getApplicationContext()).
                        load(file).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.iv_head.setBackgroundResource(0);
                                return false;
                            }
                        }).
                        into(viewHolder.iv_head);
            } else {
                Glide.with(mContext.getApplicationContext()).clear(viewHolder.iv_head);
            }
        }
        //聊天内容
        int usefontColor = DANMU_TEXT_COLOR_OTHER;
        // The highlight colour for one's own messages applies only outside the grid mode. Grid
        // mode uses white for everyone.
        if (danmuShowEntity.isMine() && !isManyPeopleVideo) {
            usefontColor = DANMU_TEXT_COLOR_MINE;
        }
        viewHolder.tv_name_msg.setText(handleText(danmuShowEntity.getMessage()));
        viewHolder.tv_name_msg.setTextColor(usefontColor);
        viewHolder.tv_name_msg.setTextSize(DANMU_TEXT_SIZE);

        //设置挂件
        boolean showPandent;
        // An empty pendant path hides the pendant. Otherwise it is visible only if the file
        // exists, and that result later decides the margins.
        if (TextUtils.isEmpty(danmuShowEntity.getPendantPath())) {
            showPandent = false;
            viewHolder.iv_pandent.setVisibility(View.GONE);
        } else {
            showPandent = loadFileToView(danmuShowEntity.getPendantPath(), viewHolder.iv_pandent);
        }
        //设置称号
        boolean hasTitle;
        // An in-memory title drawable takes priority over a title file. Glide is cleared first so
        // a pending load from an earlier binding cannot replace it. The view width is set to the
        // drawable's intrinsic width.
        if (danmuShowEntity.getTitleDraw() != null) {
            hasTitle = true;
            viewHolder.iv_title.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).clear(viewHolder.iv_title);
            viewHolder.iv_title.setImageDrawable(danmuShowEntity.getTitleDraw());
            //设置宽度
            Drawable drawable = danmuShowEntity.getTitleDraw();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.iv_title.getLayoutParams();
            params.width = drawable.getIntrinsicWidth();
            viewHolder.iv_title.setLayoutParams(params);
        } else if (!TextUtils.isEmpty(danmuShowEntity.getTitlePath())) {
            // The title file's width is scaled so its height is 32dp.
            hasTitle = loadFileToView(danmuShowEntity.getTitlePath(), viewHolder.iv_title, XesDensityUtils.dp2px(32));
        } else {
            hasTitle = false;
            viewHolder.iv_title.setVisibility(View.GONE);
        }
        //根据挂件是否显示设置称号的边距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.iv_title.getLayoutParams();
        // With BASE_SIZE 6dp, a visible pendant gives the title a 12dp left margin, otherwise 6dp.
        // The name gets 12dp only when the pendant shows and no title sits between them.
        if (showPandent) {
            params.leftMargin = BASE_SIZE * 2;
        } else {
            params.leftMargin = BASE_SIZE;
        }
        viewHolder.iv_title.setLayoutParams(params);

        LinearLayout.LayoutParams params_name = (LinearLayout.LayoutParams) viewHolder.tv_name_msg.getLayoutParams();
        if (showPandent && !hasTitle) {
            params_name.leftMargin = BASE_SIZE * 2;
        } else {
            params_name.leftMargin = BASE_SIZE;
        }
        viewHolder.tv_name_msg.setLayoutParams(params_name);
        //设置图标
        int iconCount = danmuShowEntity.getIconNum();
        if (!TextUtils.isEmpty(danmuShowEntity.getIconPath())) {
            if (loadFileToView(danmuShowEntity.getIconPath(), viewHolder.iv_icon, XesDensityUtils.dp2px(14))) {
                if (iconCount >= 1) {
                    viewHolder.tv_icon_num.setVisibility(View.VISIBLE);
                    viewHolder.tv_icon_num.setText("x" + iconCount);
                    viewHolder.tv_icon_num.setTextColor(usefontColor);
                    viewHolder.tv_icon_num.setTextSize(DANMU_TEXT_SIZE);
                } else {
                    viewHolder.tv_icon_num.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_icon_num.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv_icon.setVisibility(View.GONE);
            viewHolder.tv_icon_num.setVisibility(View.GONE);
        }
        //显示弹幕尾部装饰品
        if (!TextUtils.isEmpty(danmuShowEntity.getBarrageTailDecoration()) && danmuShowEntity.isBarrageSwitchOn()) {
            Glide.with(mContext.getApplicationContext()).load(danmuShowEntity.getBarrageTailDecoration()).into(viewHolder.iv_icon_tail);
            viewHolder.iv_icon_tail.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_icon_tail.setVisibility(View.GONE);
        }
        //显示贴图
        if (!TextUtils.isEmpty(danmuShowEntity.getBarrageHead()) && danmuShowEntity.isBarrageSwitchOn()) {
            // This only changes the image. The view's visibility was already decided by
            // isManyPeopleVideo at the top of getView.
            Glide.with(mContext.getApplicationContext()).load(danmuShowEntity.getBarrageHead()).into(viewHolder.iv_front_decorate);
        } else {
            Glide.with(mContext.getApplicationContext()).clear(viewHolder.iv_front_decorate);
        }
        //设置背景
        viewHolder.ll_parent.removeCallbacks(viewHolder.bgRunnable);
        viewHolder.iv_decorate_bg.setVisibility(View.GONE);
        // A decoration image replaces the built-in shape only when its URL is non-empty and the
        // switch is on. Otherwise the shape is picked by sender and by grid mode.
        if (danmuShowEntity.isMine()) {
            if (!TextUtils.isEmpty(danmuShowEntity.getSelfBarrageDecoration()) && danmuShowEntity.isBarrageSwitchOn()) {
                setBGSize(viewHolder, danmuShowEntity.getSelfBarrageDecoration());
            } else {
                int resId = isManyPeopleVideo ? R.drawable.live_business_shape_many_people_danmu_mine_bg : R.drawable.live_business_shape_danmu_mine_bg;
                viewHolder.ll_parent.setBackgroundResource(resId);
            }
        } else {
            if (!TextUtils.isEmpty(danmuShowEntity.getOthersBarrageDecoration()) && danmuShowEntity.isBarrageSwitchOn()) {
                setBGSize(viewHolder, danmuShowEntity.getOthersBarrageDecoration());
            } else {
                int resId = isManyPeopleVideo ? R.drawable.live_business_shape_many_people_danmu_normal_bg : R.drawable.live_business_shape_danmu_normal_bg;
                viewHolder.ll_parent.setBackgroundResource(resId);
            }
        }
        return convertView;
    }

    /**
     * 设置背景size
     * @param viewHolder
     * @param url
     */
    private void setBGSize(final ViewHolder viewHolder, final String url) {
        // The sizing is posted so it runs after layout, when ll_parent has real width and height.
        // Run right away, it would read 0 and the background could fill its whole parent. The
        // runnable is kept on the holder so the next binding can cancel it.
        viewHolder.bgRunnable = new Runnable() {
            @Override
            public void run() {
                //弹幕背景需限制在自身大小，否则会充斥满
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.iv_decorate_bg.getLayoutParams();
                params.width = viewHolder.ll_parent.getWidth();
                params.height = viewHolder.ll_parent.getHeight();
                viewHolder.iv_decorate_bg.setLayoutParams(params);
                Glide.with(mContext.getApplicationContext()).load(url).into(viewHolder.iv_decorate_bg);
                viewHolder.iv_decorate_bg.setVisibility(View.VISIBLE);
            }
        };
        viewHolder.ll_parent.post(viewHolder.bgRunnable);
    }

    @Override
    public int getSingleLineHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the natural height of an empty
        // item inflated fresh, with no entity data.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_business_danmaku_item_view_layout, null);
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    /**
     * One holder is created per inflated item view and stored in its tag. bgRunnable is set only
     * while a custom background is pending.
     */
    class ViewHolder {
        //背景
        public LinearLayout ll_parent;
        //头像
        public ImageView iv_head, iv_front_decorate;
        //姓名
        public TextView tv_name_msg;
        //图标icon
        public ImageView iv_icon, iv_icon_tail;
        public TextView tv_icon_num;
        //挂件
        public ImageView iv_pandent;
        //称号
        public ImageView iv_title;
        //贴图
        public ImageView iv_decorate_bg;
        //背景尺寸设置任务
        public Runnable bgRunnable;
    }

    /**
     * 设置文件内容到View
     * @param localPath
     * @param view
     * @return 是否有内容
     */
    private boolean loadFileToView(String localPath, ImageView view) {
        // Shows the view and loads the file only if the path exists. Otherwise it hides the view.
        // The return value tells the caller whether anything is shown.
        File file = new File(localPath);
        if (file.exists()) {
            view.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).load(file).into(view);
            return true;
        } else {
            view.setVisibility(View.GONE);
            return false;
        }
    }
    /**
     * 设置文件内容到View
     * @param localPath
     * @param view
     * @param statusHeight
     * @return 是否有内容
     */
    private boolean loadFileToView(String localPath, ImageView view, int statusHeight) {
        // Works like the two-argument version, but also fixes the view's width so the image,
        // scaled to statusHeight, keeps its aspect ratio. If the size cannot be read, the existing
        // width is kept.
        File file = new File(localPath);
        if (file.exists()) {
            view.setVisibility(View.VISIBLE);
            int width = getPicWidth(localPath, statusHeight);
            if (width > 0) {
                //根据图片宽高比计算view应用宽度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
            Glide.with(mContext.getApplicationContext()).load(file).into(view);
            return true;
        } else {
            view.setVisibility(View.GONE);
            return false;
        }
    }
    /**
     * 根据图片宽高比计算View应设置宽度
     * @param localPath 加载图片资源
     * @param poppingH  最终缩放高度
     * @return  返回应设置宽度
     */
    private int getPicWidth(String localPath, int poppingH) {
        // inJustDecodeBounds reads only the image's size without allocating a bitmap. The width is
        // scaled with integer division: a 96x48 image at height 42px gives 96*42/48 = 84. An
        // unreadable file leaves outHeight at or below 0, which returns 0.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        if (options.outHeight > 0) {
            return options.outWidth * poppingH / options.outHeight;
        }
        return 0;
    }

    /**
     * 过滤弹幕长度
     * @param msgStr
     * @return
     */
    public static String handleText(String msgStr) {
        // ASCII characters count 1 column and all others 2, where each UTF-16 unit is a char. The
        // limit is 50 columns, or 80 if the text has any Latin letter. The width grows by 1 or 2
        // per char, so any text over the limit either lands exactly on it or jumps past it with a
        // wide char, and full records that index. For example, 30 CJK characters reach width 50 at
        // index 24, the total 60 exceeds 50, and the first 25 characters plus "..." are returned.
        if (TextUtils.isEmpty(msgStr)) {
            return msgStr;
        }
        int limit = 50;
        if (isContainsEnglish(msgStr)) {
            limit = 80;
        }
        int wideLength = 0;
        int full = 0;
        for (int i = 0, len = msgStr.length(); i < len; i++) {
            char item = msgStr.charAt(i);
            int columnWidth = 0;
            if (item < 128) {
                columnWidth = 1;
            } else {
                columnWidth = 2;
            }
            wideLength = wideLength + columnWidth;
            if (limit == wideLength || (item >= 128 && (limit + 1) == wideLength)) {
                full = i;
            }
        }
        if (wideLength <= limit) {
            return msgStr;
        }
        return msgStr.substring(0, full + 1) + "...";
    }

    /**
     * 是否包含字母
     * @param str
     * @return
     */
    public static boolean isContainsEnglish(String str) {
        // matches() needs the whole string to fit, and "." does not match line terminators. Any
        // text containing a newline therefore returns false, even if it has letters.
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
            Matcher m = pattern.matcher(str);
            if (m.matches()) {
                return true;
            }
        }
        return false;
    }
}
