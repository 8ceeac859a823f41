/*
 * Shows a vertically snapping list of help images, one per URL from an entity passed in the
 * fragment arguments, with a column of dots marking the current page and a button that moves on to
 * the reading screen. Each onStart reads the entity again and then builds the dots, the listeners
 * and the list, in that order. The dots and the scroll listener check for a missing adapter or
 * fling listener before initRcyView sets them, so they are added only on the first start of each
 * view. Each bound item stores its adapter position as its view tag, and the scroll listener reads
 * that tag from the first child to pick the dot. Lifecycle callbacks also forward to the Sensors
 * Data tracking helper.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorRctMainActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctHelpEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.CustomVerDotProgress;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EnMorFrameModeFragment extends Fragment {
    /**
     * Holds the same list object the entity returns once initData runs. It may become null when
     * the entity has no URL list, and both getItemCount and initDots allow for that.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private EmptyRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private MyAdapter mFrameAdapter;
    private View mEmptyView;
    /**
     * Scroll-state flags read by the scroll listener; the scrolling flag is set when the list
     * settles, and both flags are cleared when the list comes to rest after that.
     */
    boolean outputPortDragging;
    boolean outputPortScrolling;
    private CustomVerDotProgress mLLProgress;
    private TextView mTvGoToRct;
    /**
     * Loaded from the arguments in initData. It supplies the image URLs for binding and the page
     * counts, and is passed on to the reading activity.
     */
    EnglishReadRctHelpEntity mEnglishReadRctHelpEntity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_mode, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // isAdded guards initData, which needs a context and the fragment arguments.
        if (isAdded()){
            initData();

        }
    }

    /**
     * Just caches views; initDots, initListener and initRcyView all rely on these being set first.
     */
    private void initView(View view) {
        mTvGoToRct = view.findViewById(R.id.tv_go_to_rct_en_mor);
        mLLProgress = view.findViewById(R.id.ll_en_mor_frame_guide_dot);
        mRecyclerView = view.findViewById(R.id.rv_en_mor_frame);
        mEmptyView = view.findViewById(R.id.layout_en_mor_empty_view);


    }

    /**
     * Must run last in initData, because it sets the adapter and snap helper that the earlier
     * setup steps test to tell a first start from a later one.
     */
    private void initRcyView(){
        // 设置空布局
        mRecyclerView.setEmptyView(mEmptyView);
        // The list is set up once per view, so the page position and dot state stay in step.
        if (mRecyclerView.getAdapter() != null) return;
        // 设置adapter
        mFrameAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mFrameAdapter);
        // 设置方向
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //居中显示 每次只显示一个
            SnapHelper snapHelper = new LinearSnapHelper();
            if (mRecyclerView.getOnFlingListener() == null) {//解决一个recycleView绑定多个snapperHelp
                snapHelper.attachToRecyclerView(mRecyclerView);
            }
        }

        /**
         * The click listener is set again on each start, which just replaces the old one; the
         * scroll listener below is guarded so it is not stacked.
         */
        private void initListener(){
            mTvGoToRct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EngMorReadConstant.umsAgentCusBusiness(R.string.englishmorningread_11446);
                    Intent intent = new Intent(getContext(), EnMorRctMainActivity.class);
                    intent.putExtra("rct_help_entity",mEnglishReadRctHelpEntity);
                    startActivity(intent);
                    // The host activity is finished after the reading screen starts, so going back
                    // from there does not return to this help page.
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The snap helper is attached once per view, so a set fling listener means the scroll
            // listener is already in place.
            if (mRecyclerView.getOnFlingListener() != null) return;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Without a laid-out child there is no tag to read, for example while the list
                    // is empty.
                    if (mLinearLayoutManager.getChildAt(0) == null) {
                        return;
                    }
                    // The tag is the adapter position stored in onBindViewHolder, so this is the
                    // position of the top child as currently laid out.
                    int position = (int) mLinearLayoutManager.getChildAt(0).getTag();
                    switch (newState) {
                        // 当不滚动时
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Only a rest that follows a settle is handled here; a drag that stops
                            // without a fling never sets the scrolling flag, so the dots stay as
                            // they are.
                            if (!outputPortDragging && outputPortScrolling) {
                                outputPortDragging = false;
                                outputPortScrolling = false;
                                int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                                int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                                // If the tagged child is no longer inside the visible range, the
                                // list scrolls back so that it shows.
                                if (position < firstPosition || position > lastPosition) {
                                    recyclerView.smoothScrollToPosition(position);
                                }
                                // Worked cases: top child 0 with first 0 and last 2 gives dot 1.
                                // Top child 0 with only items 0 and 1 visible keeps dot 0. Top
                                // child 3 gives dot 4.
                                int curDot = position;
                                if (position == 0&&firstPosition==0&&lastPosition>1){
                                    curDot = lastPosition - 1;
                                }else if (position != 0){
                                    curDot = position + 1;
                                }
                                // Near the end, the last dot wins. With 5 URLs and first visible
                                // 3, first+1 equals 4, so dot 4 is set whatever the earlier branch
                                // chose.
                                if (mEnglishReadRctHelpEntity.getmImageUrls()!=null&&firstPosition+1==mEnglishReadRctHelpEntity.getmImageUrls().size()-1){
                                    curDot = mEnglishReadRctHelpEntity.getmImageUrls().size()-1;
                                }
                                mLLProgress.setCurDot(curDot);
                                EngMorReadConstant.logger.i("newState"+newState+" position "+position+" firstPosition "+firstPosition+" lastPosition = "+lastPosition);
                                mLinearLayoutManager.getChildAt(position - (int) mLinearLayoutManager.getChildAt(0).getTag());
                                break;
                            }
                            break;
                        // 惯性滚动时
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            // A fling hands over to settling. Marking it here lets the next idle
                            // state update the dots.
                            outputPortScrolling = true;
                            break;
                        default:
                            break;
                    }
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    EngMorReadConstant.logger.i("dy"+dy);
                }
            });
        }

    /**
     * Requires the arguments to carry the entity under rct_help_entity, the same key the button
     * uses when it passes the entity on.
     */
    private void initData() {
        Bundle arguments = getArguments();
        mEnglishReadRctHelpEntity = (EnglishReadRctHelpEntity) arguments.getSerializable("rct_help_entity");
        mImageUrls = mEnglishReadRctHelpEntity.getmImageUrls();
        initDots();
        initListener();
        initRcyView();
    }
    private void initDots(){
        // With no URLs, no dots are added and the adapter reports zero items, which shows the
        // empty view.
        // Dots are built once per view, together with the list.
        if (mImageUrls!=null && mRecyclerView.getAdapter() == null){
            // Adds one dot per URL. The first dot starts highlighted, matching the list opening at
            // position 0.
            for (int i = 0; i < mImageUrls.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are in pixels, not dp, so dot spacing changes with screen density.
                layoutParams.setMargins(10,10,10,10);
                imageView.setLayoutParams(layoutParams);
                if (i==0){
                    imageView.setBackgroundResource(R.drawable.shape_circle_dark_pink_point_bg_en_mor);
                }else {
                    imageView.setBackgroundResource(R.drawable.shape_circle_dark_blak_point_bg_en_mor);
                }
                mLLProgress.addView(imageView);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hidden-state changes to the analytics helper. The lifecycle overrides below do
        // the same and add no behaviour of their own.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Binds one help image per URL. The item count comes from mImageUrls while binding reads the
     * entity's list; after initData these are the same list.
     */
    class  MyAdapter extends RecyclerView.Adapter{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root gets default layout params instead
            // of the ones in its layout file.
            View inflate = View.inflate(getContext(), R.layout.item_en_mor_help_fram, null);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            EngMorReadConstant.logger.i(XesScreenUtils.getScreenWidth()+":"+XesScreenUtils.getScreenHeight()+":"+XesScreenUtils.getScreenDensity());
            // The tag lets the scroll listener map a child view back to its adapter position.
            holder.itemView.setTag(position);
            ImageLoader.with(getContext())
                    .load(mEnglishReadRctHelpEntity.getmImageUrls().get(position))
                    .placeHolder(R.drawable.bg_english_morningread_dynamic_default)
                    .error(R.drawable.bg_english_morningread_dynamic_default)
                    .into(myViewHolder.imageView, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            int minimumWidth = drawable.getBounds().width();
                            int minimumHeight = drawable.getBounds().height();
                            EngMorReadConstant.logger.i(minimumWidth+":"+minimumHeight);
                            // Sizes the image from the screen width minus 56dp at a 320:430 aspect
                            // and ignores the drawable's own size. For example, width 1080 px at
                            // density 3 gives 1080-168=912, and height 912*430/320=1225.5, which
                            // is cast to 1225.
                            float xesScreenWidth = XesScreenUtils.getScreenWidth()-XesDensityUtils.dp2px(56f);
                            float fitHeight = (430f*xesScreenWidth)/320f;

                            EngMorReadConstant.logger.i("END "+xesScreenWidth+":"+fitHeight);
                            ViewGroup.LayoutParams layoutParams = myViewHolder.imageView.getLayoutParams();
                            layoutParams.height = (int)fitHeight;
                            layoutParams.width = (int)xesScreenWidth;
                            myViewHolder.imageView.setImageDrawable(drawable);
                            // Shows a page counter such as 3/5 for position 2 of five URLs.
                            myViewHolder.tvFrameProgress.setText((position+1)+"/"+mEnglishReadRctHelpEntity.getmImageUrls().size());
                        }

                        @Override
                        public void onFail() {
                            // Below Lollipop this callback does nothing, since Context.getDrawable
                            // needs API 21.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Applies the same sizing and counter as a successful load, using
                                // the default background drawable.
                                Drawable drawable = getContext().getDrawable(R.drawable.bg_english_morningread_dynamic_default);
                                EngMorReadConstant.logger.e("onFail");
                                int minimumWidth = drawable.getBounds().width();
                                int minimumHeight = drawable.getBounds().height();
                                EngMorReadConstant.logger.i(minimumWidth+":"+minimumHeight);
                                float xesScreenWidth = XesScreenUtils.getScreenWidth()-XesDensityUtils.dp2px(56f);
                                float fitHeight =(430f*xesScreenWidth)/320f;

                                EngMorReadConstant.logger.i("END "+xesScreenWidth+":"+fitHeight);
                                ViewGroup.LayoutParams layoutParams = myViewHolder.imageView.getLayoutParams();
                                layoutParams.height = (int)fitHeight;
                                layoutParams.width = (int)xesScreenWidth;
                                myViewHolder.imageView.setImageDrawable(drawable);
                                myViewHolder.tvFrameProgress.setText((position+1)+"/"+mEnglishReadRctHelpEntity.getmImageUrls().size());
                            }

                        }
                    });
        }

        @Override
        public int getItemCount() {
            // A null URL list counts as zero items, so the empty view shows.
            if (mImageUrls!=null){
               return mImageUrls.size();
            }
            return 0;
        }
    }

    /**
     * Holds the image and the page-counter text of one list item.
     */
    class  MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView tvFrameProgress;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_en_mor_help_fram);
            tvFrameProgress = itemView.findViewById(R.id.tv_en_mor_frame_progress);
        }
    }
}
