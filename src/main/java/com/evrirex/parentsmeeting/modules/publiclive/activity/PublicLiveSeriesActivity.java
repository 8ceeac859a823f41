/*
 * Shows one course series as a list of course groups and keeps each course's status in step with
 * screens it opens. onCreate builds the business object, then initView sets up the title bar and
 * list view, and initData reads the intent extras and requests the series detail. On success the
 * title changes to the series name and the returned groups are bound to the ListView.
 * onActivityResult changes the matching course's status in that same list in place and refreshes
 * the adapter. onResume and onPause send paired page start and end tracking events keyed by
 * liveId.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicLiveCourseListItem;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.parentsmeeting.modules.publiclive.business.PublicLiveCourseDetailBll;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveSeriesCourse;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.xutils.image.GifDrawable;

public class PublicLiveSeriesActivity extends XesBaseActivity {
	private String TAG = "PublicLiveSeriesActivity";
    ListView lv_public_live_series_all;

    private String liveId;
    private String courseName;
    private  ImageView ivDetailIcon;
    /**
     * Null until the series request succeeds; the adapter wraps this same list, so
     * onActivityResult can change entries in place and only needs notifyDataSetChanged to show
     * them.
     */
    private List<PublicLiveCourseTwoEntity>mPublicLiveCourseTwoEntityLst;
    private CommonAdapter<PublicLiveCourseTwoEntity>mPublicLiveCourseAdapter;
    PublicLiveCourseDetailBll publicLiveSeriesCourseBll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_live_series);
        EventBus.getDefault().register(this);
        publicLiveSeriesCourseBll = new PublicLiveCourseDetailBll(this);
        initView();
        // initData must run after initView, because it sets the title on mTitleBar and attaches
        // the adapter to the list view that initView looks up.
        initData();
    }



    public void initView() {
        // The fixed caption is replaced twice later: first with the intent's courseName, then with
        // the series name from the server.
        mTitleBar=new AppTitleBar(this,"标题栏");
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl(){
            @Override
            public void onBack() {
                PublicLiveSeriesActivity.this.finish();
            }
        });

        // The cover view is held in this RelativeLayout with match-parent params; loadImg later
        // overrides its width and height once an image arrives.
        RelativeLayout contentView = new RelativeLayout(this);

        ivDetailIcon = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.addView(ivDetailIcon,lp);

        lv_public_live_series_all = (ListView) findViewById(R.id.lv_public_live_series_all);



    }

    private void initData(){
        Intent intent = getIntent();
        liveId= intent.getStringExtra("liveId");
        courseName = intent.getStringExtra("courseName");
        mTitleBar.setTitle(courseName);

        // The success callback assumes objects[0] is a PublicLiveSeriesCourse; its name replaces
        // the provisional courseName title.
        publicLiveSeriesCourseBll.seriesLectureDetail(liveId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                PublicLiveSeriesCourse mInfo = (PublicLiveSeriesCourse)objects[0];
                mTitleBar.setTitle(mInfo.getName());
                mPublicLiveCourseTwoEntityLst = mInfo.getPublicLiveCourseLst();
                // Every row, whatever its type, is a new PublicLiveCourseListItem over
                // mPublicLiveCourseTwoEntityLst, so the adapter and onActivityResult share one
                // list.
                mPublicLiveCourseAdapter = new CommonAdapter<PublicLiveCourseTwoEntity>(mPublicLiveCourseTwoEntityLst, 1) {
                    @Override
                    public AdapterItemInterface<PublicLiveCourseTwoEntity> getItemView(Object type) {
                        AdapterItemInterface<PublicLiveCourseTwoEntity> childItem =
                                new PublicLiveCourseListItem(PublicLiveSeriesActivity.this.mContext,4,"publicseries");
                        return  childItem;
                    }
                };
                lv_public_live_series_all.setAdapter(mPublicLiveCourseAdapter);

            }
        });
    }

    /**
     * Loads the cover with a default image while loading and on error, then sizes the view to the
     * full screen width while keeping the image's aspect ratio.
     */
    private void loadImg(String topCover) {
        ImageLoader.with(mContext)
                .load(topCover)
                .error(R.drawable.bg_default_image)
                .placeHolder(R.drawable.bg_default_image)
                .into(ivDetailIcon,new SingleConfig.BitmapListener(){
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if(drawable instanceof BitmapDrawable){
                            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                            int screenWidth = XesScreenUtils.getScreenWidth();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            ViewGroup.LayoutParams layoutParams = ivDetailIcon.getLayoutParams();
                            layoutParams.width = screenWidth;
                            // Integer math keeps the aspect ratio, e.g. screen 1080, bitmap
                            // 750x500 gives 1080*500/750 = 720 pixels high.
                            layoutParams.height = screenWidth*height/width;
                            ivDetailIcon.setLayoutParams(layoutParams);
                        }else if(drawable instanceof GifDrawable){
                            GifDrawable gifDrawable = (GifDrawable)drawable;
                            int screenWidth = XesScreenUtils.getScreenWidth();
                            int width = gifDrawable.getIntrinsicWidth();
                            int height = gifDrawable.getIntrinsicHeight();
                            ViewGroup.LayoutParams layoutParams = ivDetailIcon.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = screenWidth*height/width;
                            ivDetailIcon.setLayoutParams(layoutParams);
                        }

                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 课程系列详情
     */
    public static void intentTo(Context context, String liveId, String courseName) {
        // The extra keys must match the ones initData reads, or the title and request get null
        // values.
        Intent intent = new Intent(context, PublicLiveSeriesActivity.class);
		intent.putExtra("liveId",liveId);
		intent.putExtra("courseName",courseName);
        context.startActivity(intent);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-cancelled results for request code 200 are handled; the returned liveId is
        // compared with each course's courseId across all groups.
        if (resultCode != RESULT_CANCELED && requestCode ==200){
            if(mPublicLiveCourseTwoEntityLst!=null&&data!=null){
                String mLiveId = data.getStringExtra("liveId");
                // A result without a status extra is treated as status 0.
                int status = data.getIntExtra("status",0);
                for(int i=0;i<mPublicLiveCourseTwoEntityLst.size();i++){
                    PublicLiveCourseTwoEntity publicLiveCourseTwoEntity = mPublicLiveCourseTwoEntityLst.get(i);
                    ArrayList<PublicLiveCourseEntity> publicLiveCourseEntities = publicLiveCourseTwoEntity.getPublicLiveCourseEntities();
                    for(int j=0;j<publicLiveCourseEntities.size();j++){
                        PublicLiveCourseEntity publicLiveCourseEntity = publicLiveCourseEntities.get(j);
                        if(mLiveId.equals(publicLiveCourseEntity.getCourseId())){

                            // The adapter refreshes only when the status actually changed, and the
                            // first match ends the search, so later duplicates of the same course
                            // id are not updated.
                            if(publicLiveCourseEntity.getStatus()!=status){
                                publicLiveCourseEntity.setStatus(status);
                                mPublicLiveCourseAdapter.notifyDataSetChanged();
                                logger.i("onActivityResult:courseName="+publicLiveCourseEntity.getCourseName());
                            }
                            return;

                        }
                    }


                }

            }

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Start and end events bracket each visible period, so every resume is matched by the
        // event sent in onPause.
        buryPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        buryPageEnd();
    }

    /**
     * Returns the stored grade selection, or an empty string when no shared data manager is
     * available.
     */
    private String getUserGradeId(){
        if(mShareDataManager!=null) {
            return mShareDataManager.getString("course_select_grade_sift_select_name", "", 1);
        }
        return "";
    }

    void buryPageStart() {
        // Both tracking calls pass the same string resource and argument list so the start and end
        // events pair up.
        BuryUtil.pageStartBury(R.string.publiclive_pv_020,getUserGradeId(),liveId,"","","","","5","","","","","","");
    }

    void buryPageEnd() {
        BuryUtil.pageEndBury(R.string.publiclive_pv_020,getUserGradeId(),liveId,"","","","","5","","","","","","");
    }
}
