/*
 * Shows teachers grouped by subject in a tabbed, collapsible screen. It reads a grade id from the
 * launching intent, requests the whole payload once, then builds one pager page per subject and
 * fills each page's teacher list with its own request. A full load (all = true) drives the
 * screen-wide loading and error view and builds the tabs; a partial load (all = false) fills only
 * the page whose subject id matches. The app bar's offset fades in the title, header background
 * and status bar, and its state swaps the backgrounds. onCreate runs parseData before the first
 * request because that request needs the gradeId it reads.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.evrirex.common.base.BaseBll
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GSONUtil
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.AppBarStateChangeListener
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.adapter.GoodTeacherPagerAdapter
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.entity.GoodTeacherEntity
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.http.GoodTeacherHttp
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.view.GoodTeacherPagerView
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.view.GoodTeacherViewPager
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.view.PagerSlidingYabStripTeacher
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherCardEntity
import com.evrirex.ui.dataload.DataLoadEntity
import com.evrirex.ui.dataload.DataLoadView
import com.evrirex.ui.util.StatusBar2View

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GoodTeacherActivity : XesBaseActivity() {

    /**
     * Empty unless the intent extra supplies a gradeId; every request sends it.
     */
    private var gradeId = ""
    private var dataLoadView: DataLoadView? = null
    /**
     * Set only by a successful full load; page selection and partial loads index its subjectList
     * with !!, so they rely on a full load having succeeded first.
     */
    var goodTeacherEntity: GoodTeacherEntity? = null
    private var httpManager: GoodTeacherHttp? = null
    private var ivBg: ImageView? = null
    private var vp: GoodTeacherViewPager? = null
    private var vpAdapter: GoodTeacherPagerAdapter? = null
    private var tab: PagerSlidingYabStripTeacher? = null
    /**
     * Pages are added in subjectList order, so a subject's index in subjectList is also its page
     * index in the pager.
     */
    var viewList = ArrayList<GoodTeacherPagerView>()
    private var barView: StatusBar2View? = null
    private var headerBgView: View? = null
    private var viewSpace: View? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var ivTeacherNull: ImageView? = null
    private var appBarLayout: AppBarLayout? = null
    private var dataLoadEntity: DataLoadEntity? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Spacer height in pixels computed in initViews, also used as the scroll distance over which
     * the header fades in.
     */
    var height:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_teacher)
        initViews()
        initEvents()
        initData()
        parseData()

        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        getTeacherData(true, gradeId, "")
    }

    private fun parseData() {
        // The extra is JSON text; malformed JSON closes the screen and gradeId keeps its empty
        // value.
        val extraParam = intent.getStringExtra("extrakey_jsonparam")
        if(!TextUtils.isEmpty(extraParam)){
            try {
                val jsonObject = JSONObject(extraParam)
                gradeId = jsonObject.optString("gradeId")
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }

        }
    }

    private fun initViews() {
        vp = findViewById(R.id.content_viewpage)
        vp?.let {
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(postion: Int) {

                    // A page is fetched only the first time it is selected; hasLoadData is set
                    // once its partial load succeeds.
                    if (viewList.size > postion) {
                        if (!viewList[postion].hasLoadData) {
                            getTeacherData(false, gradeId, goodTeacherEntity?.subjectList!![postion].id)
                        }
                    }
                    // The selected subject is cast to BuryParameterBean? before it is reported, so
                    // subject items must be of that type.
                    SectionBuryHelper.click(goodTeacherEntity?.subjectList?.get(postion) as BuryParameterBean?)
                }
            })
        }
        tvTitle = findViewById(R.id.tv_comm_topic_title)
        ivBack = findViewById(R.id.iv_topic_back)
        ivBg = findViewById(R.id.iv_teacher_header_bg)
        barView = findViewById(R.id.status_bar)
        headerBgView = findViewById(R.id.view_header_bg)
        appBarLayout = findViewById(R.id.apl_study_appbarlayout)
        viewSpace = findViewById(R.id.teacher_view_space)
        ivTeacherNull = findViewById(R.id.iv_teacher_null_bg)
        coordinatorLayout = findViewById(R.id.apl_study_coordinatorlayout)
        var layoutParams = viewSpace?.layoutParams as ConstraintLayout.LayoutParams
        // Worked example: at density 3 with a 24dp status bar this gives 588 - 72 - 36 - 132 = 348
        // px.
        height = (XesDensityUtils.dp2px(196f) - XesBarUtils.getStatusBarHeight(mContext) - XesDensityUtils.dp2px(12f) - XesDensityUtils.dp2px(44f))
        layoutParams.height = height
        viewSpace?.layoutParams = layoutParams
        tab = findViewById(R.id.filter_teacher_section)
        bindTab()
        bindDataLoadingView()
    }

    private fun initEvents() {
        ivBack?.setOnClickListener { finish() }
        // Only the collapsed state gets the list backgrounds; the expanded and in-between states
        // share the same pair.
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.COLLAPSED) {
                    tab?.setBackground(resources.getDrawable(R.drawable.bg_good_teacher_list_bg))
                    vp?.setBackground(resources.getDrawable(R.drawable.bg_good_teacher_list_bg))
                } else if (state == State.EXPANDED) {
                    tab?.setBackground(resources.getDrawable(R.drawable.bg_good_teacher_tag_bg))
                    vp?.setBackground(resources.getDrawable(R.drawable.bg_good_teacher_list_bg_layout_list))
                } else {
                    tab?.setBackground(resources.getDrawable(R.drawable.bg_good_teacher_tag_bg))
                    vp?.setBackground(resources.getDrawable(R.drawable.bg_good_teacher_list_bg_layout_list))
                }
            }

        })

        // The offset i is 0 when fully expanded and grows negative while collapsing, so alpha = -i
        // / height; with height 348, an offset of -174 gives 0.5.
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                Log.e("devtest", "initEvents: $i, alpha is ${-i.toFloat() / height}")
                // Skips fading when height is not positive, which avoids dividing by zero.
                if (height > 0) {
                    tvTitle?.setAlpha(-i.toFloat() / height)
                    headerBgView?.setAlpha(-i.toFloat() / height)
                    barView?.setAlpha(-i.toFloat() / height)
                }
            }
        })
    }

    private fun bindDataLoadingView() {
        dataLoadView = findViewById(R.id.data_load_view)
        dataLoadView?.setLayoutType(1)
        dataLoadView?.setShowLoadingBackground(false)
        dataLoadView?.setWebErrorTipResource("加载失败，重新试试")
        dataLoadView?.setBackGroundColor(R.color.transparent)
        // Retrying from the error view repeats the full load with an empty subject id.
        dataLoadView?.setErrorRefreshListener(object:DataLoadView.OnClickLoadListener{
            override fun onClick(v: View?) {
                getTeacherData(true,gradeId,"")
            }
        })
    }

    private fun bindTab() {
        tab?.setDividerColor(resources.getColor(R.color.transparent));
        tab?.setTabTextAugmenter(XesDensityUtils.sp2px(17f));
        tab?.setTabPaddingLeftRight(XesDensityUtils.dp2px(4f));
        tab?.setIndicatorTextSize(15);
        tab?.setHasShadow(false);
        tab?.setTextSize(15);

        // Each bound tab reports a show event for its subject; changePage does nothing.
        tab?.setChangePage(object : PagerSlidingYabStripTeacher.ChangePage {
            override fun onBindTab(postion: Int) {
                SectionBuryHelper.show(goodTeacherEntity?.subjectList?.get(postion) as BuryParameterBean?)
            }
            override fun changePage(postion: Int) {}
        })
    }

    private fun initData() {
        // Must run before the first request, since a null httpManager makes getTeacherData skip
        // the request silently.
        httpManager = GoodTeacherHttp(mContext)
        dataLoadEntity = DataLoadEntity(mContext)
    }


    /**
     * With all = true it shows the loading state, fetches the whole payload, builds the pages and
     * then requests the current page's list. With all = false it fetches one subject's teachers
     * into its page.
     */
    fun getTeacherData(all: Boolean,
                       gradeId: String,
                       subjectId: String) {
        if (dataLoadEntity != null) {
            if (all)
                postDataLoadEvent(dataLoadEntity!!.beginLoading())
        }
        httpManager?.getTeacherData(gradeId, subjectId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (dataLoadEntity != null) {
                    // Success ends the loading state for both kinds of load.
                    postDataLoadEvent(dataLoadEntity!!.webDataSuccess())
                }
                if (all) {
                    coordinatorLayout?.visibility = View.VISIBLE
                    goodTeacherEntity = GSONUtil.fromJson(responseEntity?.getJsonObject().toString(), GoodTeacherEntity::class.java)
                    tvTitle?.let {
                        it.setText(goodTeacherEntity?.title)
                    }
                    ImageLoader.with(mContext)
                            .load(goodTeacherEntity?.banner)
                            .into(ivBg)
                    // With no subjects the empty image is shown and dragging the app bar is
                    // disabled, so the header cannot be collapsed by dragging it.
                    if (goodTeacherEntity == null || goodTeacherEntity!!.subjectList == null || goodTeacherEntity!!.subjectList?.size == 0) {
                        ivTeacherNull?.visibility = View.VISIBLE
                        val layoutParams: CoordinatorLayout.LayoutParams = appBarLayout!!.layoutParams as CoordinatorLayout.LayoutParams
                        val behavior: AppBarLayout.Behavior? = layoutParams.behavior as AppBarLayout.Behavior?
                        behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                                return false
                            }
                        })
                    } else {
                        goodTeacherEntity?.subjectList?.let {
                            for (value in it) {
                                // Each page's retry callback reloads the page currently shown in
                                // the pager, found through vp.currentItem, not the subject it was
                                // built for.
                                viewList.add(GoodTeacherPagerView(mContext, value.name, {
                                    getTeacherData(false, gradeId, goodTeacherEntity?.subjectList!!.get(vp?.currentItem!!).id)
                                }))
                            }
                        }
                        vpAdapter = GoodTeacherPagerAdapter(mContext, viewList)
                        vp?.setAdapter(vpAdapter)
                        // Keeps every page alive so pages that have loaded keep their data when
                        // swiped away.
                        vp?.setOffscreenPageLimit(viewList.size)
                        tab?.setViewPager(vp)
                        vpAdapter?.notifyDataSetChanged()
                        // The first list is requested right away, because page selection does not
                        // fire for the page shown at start.
                        getTeacherData(false, gradeId, goodTeacherEntity?.subjectList!![vp?.currentItem ?: 0].id)
                    }
                } else {
                    // Partial loads fill in the page of the subject that was requested.
                    // They also mark it loaded so that reselecting it does not fetch again.
                    val fineTeacherCardEntity = parseTeacherList(responseEntity?.getJsonObject() as JSONObject)
                    // Maps the requested subjectId back to its position in subjectList, which is
                    // also its index in viewList.
                    val page = goodTeacherEntity!!.subjectList!!.indexOfFirst { it.id == subjectId }
                    viewList[page].setTeacherData(fineTeacherCardEntity)
                    viewList[page].hasLoadData = true
                }
            }

            // A failed full load hides the content and shows the retryable error view; a failed
            // partial load shows the error on that subject's page only.
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                if (all) {
                    coordinatorLayout?.visibility = View.INVISIBLE
                    dataLoadView?.setDataType(1)
                    dataLoadView?.showErrorView()
                } else {
                    viewList[goodTeacherEntity!!.subjectList!!.indexOfFirst { it.id == subjectId }].showErrorView()
                }
                // Posts webDataSuccess even after a failure so that the loading state ends.
                dataLoadEntity?.let { BaseBll.postDataLoadEvent(it.webDataSuccess()) }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                if (all) {
                    coordinatorLayout?.visibility = View.INVISIBLE
                    dataLoadView?.setDataType(1)
                    dataLoadView?.showErrorView()
                } else {
                    // Same handling as onPmFailure, for a response the server reports as an error.
                    viewList[goodTeacherEntity!!.subjectList!!.indexOfFirst { it.id == subjectId }].showErrorView()
                }
                dataLoadEntity?.let { BaseBll.postDataLoadEvent(it.webDataSuccess()) }
            }
        })

    }

    /**
     * Wraps the response's teacherList array under the key itemList so it parses as a
     * FineTeacherCardEntity; a null input or missing array leaves putOpt with nothing to add,
     * giving an empty object.
     */
    fun parseTeacherList(jsonObject: JSONObject?): FineTeacherCardEntity {
        val jsonObject1 = JSONObject()
        jsonObject1.putOpt("itemList", jsonObject?.optJSONArray("teacherList"))
        return GSONUtil.GsonToBean(jsonObject1.toString(), FineTeacherCardEntity::class.java)
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Uses a solid blue status bar with stable full-screen layout, while the StatusBar2View in
        // the header fades over it as the app bar collapses.
        statusBarConfig.setStatusBarColor(R.color.cpb_blue)
        statusBarConfig.setEnableStatusBar(true)
        statusBarConfig.setFullScreenStable(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep a reference to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
