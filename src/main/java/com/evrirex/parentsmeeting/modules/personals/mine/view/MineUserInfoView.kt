/*
 * Shows the current user's header on a personal page: the avatar, the display name, achievement
 * badges, like and follow counts, and a tip for logged-out users. The constructor inflates the
 * layout, wires the click listeners and keeps the view hidden until initUserData runs.
 * initUserData fills the name and avatar from the login state and clears the counts. setInfoData
 * then applies a MineV2Entity, which the avatar, name and count clicks read their jump URLs from.
 * Those clicks navigate only after an entity has been stored and only when the context is an
 * Activity.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.xesrouter.route.StartPath
import com.evrirex.parentsmeeting.modules.personals.R
import com.evrirex.parentsmeeting.modules.personals.config.BuryConstants
import com.evrirex.parentsmeeting.modules.personals.mine.entity.AwardEntity
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity
import com.evrirex.parentsmeeting.modules.personals.utils.LoginUnDoubleClickListener
import com.evrirex.ui.widget.AvatarImageView
import kotlin.math.min

class MineUserInfoView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private var mUserIcon: AvatarImageView? = null

    private var mUserName: TextView? = null

    private var mFollowCount: TextView? = null

    private var mMyLikeCount: TextView? = null

    private var llBadge: LinearLayout? = null

    private var onClickHeaderListener: OnClickHeaderListener? = null

    private var mUserTopView: View? = null
    private var userView: View? = null
    /**
     * Shown instead of a like or follow count when that count is negative, giving for example "喜欢
     * - ".
     */
    private val horizontal_bar = "- "

    /**
     * Set by setMineV2Entity. It stays null until setInfoData passes a non-null entity, and
     * initUserData resets it to null, which disables every jump-URL click until new data arrives.
     */
    private var mineV2Entity: MineV2Entity? = null

    /**
     * 自定义提示
     */
    private var mCustomTips: TextView? = null

    init {
        // initViews must run before initEvent, because initEvent dereferences the views it looks
        // up with !!.
        initViews()
        initEvent()
        // The view stays hidden until initUserData makes it visible.
        visibility = GONE
    }

    private fun initViews() {
        // With attachToRoot set to true, inflate returns this layout itself, so every lookup below
        // searches this view's children.
        userView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_user_info_view, this, true)
        mUserTopView = userView?.findViewById(R.id.v_mine2_info_top)
        mUserIcon = userView?.findViewById(R.id.sriv_mine2_user_img)
        mUserName = userView?.findViewById(R.id.tv_mine2_user_name)
        mCustomTips = userView?.findViewById(R.id.tv_user_customer_tip)
        // Draws the name bold through the paint rather than through a typeface.
        mUserName!!.paint.isFakeBoldText = true
        llBadge = userView?.findViewById(R.id.ll_badge)
        mFollowCount = userView?.findViewById(R.id.tv_mine2_follow_text)
        mMyLikeCount = userView?.findViewById(R.id.tv_mine2_like_text)
    }

    private fun initEvent() {
        mUserIcon!!.setOnClickListener(object : LoginUnDoubleClickListener() {
            override fun onUnDoubleLoginClick(v: View) {
                intentMyInfoActivity()
            }
        })
        mUserName!!.setOnClickListener(object : LoginUnDoubleClickListener() {
            override fun onUnDoubleLoginClick(v: View) {
                intentMyInfoActivity()
            }
        })

        // A tap on the top area is passed to the listener set by setOnClickHeaderListener, and it
        // does nothing when no listener is set.
        mUserTopView!!.setOnClickListener(object : LoginUnDoubleClickListener() {
            override fun onUnDoubleLoginClick(v: View) {
                if (onClickHeaderListener != null) {
                    onClickHeaderListener?.onClickHeader()
                }
            }
        })
        mFollowCount!!.setOnClickListener(object : LoginUnDoubleClickListener() {
            override fun onUnDoubleLoginClick(v: View) {
                // With no entity stored yet, the tap neither navigates nor logs.
                mineV2Entity ?: return
                mineV2Entity?.follow?.followJumpUrl?.let {
                    if (!TextUtils.isEmpty(it)) {
                        // Navigation needs an Activity context, but the click log below fires for
                        // any context as long as the URL is non-empty.
                        if (mContext is Activity) {
                            StartPath.start(mContext, it)
                        }
                        //个人中心-关注点击
                        BuryConstants.PersonalsLog.click_05_01_018()
                    }
                }
            }
        })

        mMyLikeCount!!.setOnClickListener(object : LoginUnDoubleClickListener() {
            override fun onUnDoubleLoginClick(v: View) {
                mineV2Entity ?: return
                mineV2Entity?.follow?.likeJumpUrl?.let {
                    if (!TextUtils.isEmpty(it)) {
                        if (mContext is Activity) {
                            StartPath.start(mContext, it)
                        }
                        //个人中心-喜欢点击
                        BuryConstants.PersonalsLog.click_05_01_019()
                    }
                }
            }
        })
    }

    /**
     * 用户状态点击默认显示未登录
     */
    fun initUserData(userInfoOpt: Int) {
        // Logged-out users get the default header and the "登录/注册" label instead of their name.
        visibility = VISIBLE
        val appBll = AppBll.getInstance()
        if (appBll.isAlreadyLogin) {
            setUserInfo()
            mCustomTips!!.visibility = GONE
        } else {
            mUserIcon!!.setImageResource(R.drawable.ic_personals_custom_header)
            mUserName!!.text = "登录/注册"
        }
        // Only an option value of 0 clears the badges and the logged-out tip. Any other value
        // keeps whatever setGrowthEntity last showed.
        if (userInfoOpt == 0) {
            setGrowthEntity(null)
        }
        // This always clears the stored entity and hides both counts until setInfoData supplies
        // fresh data.
        setMineV2Entity(null)
    }

    private fun setUserInfo() {
        val userBll = UserBll.getInstance()
        val myUserInfoEntity = userBll.getMyUserInfoEntity()
        // The name falls back from realName to nickName to "未设置昵称". For example, an empty realName
        // with nickName "Tom" shows "Tom".
        var name = myUserInfoEntity.realName
        if (TextUtils.isEmpty(name)) {
            name = myUserInfoEntity.nickName
            if (TextUtils.isEmpty(name)) {
                name = "未设置昵称"
            }
        }
        mUserName!!.text = name
        val headImgPath = myUserInfoEntity.headImg
        // The default head image is shown while the image loads and again if loading fails.
        ImageLoader.with(mContext)
            .load(headImgPath)
            .placeHolder(R.drawable.personal_default_head_img)
            .error(R.drawable.personal_default_head_img)
            .into(mUserIcon)
    }


    fun setInfoData(mineV2Entity: MineV2Entity?) {
        // A null entity is ignored and the current display is kept, unlike initUserData, which
        // resets it.
        mineV2Entity ?: return
        setGrowthEntity(mineV2Entity)
        setMineV2Entity(mineV2Entity)
    }

    private fun setGrowthEntity(mineV2Entity: MineV2Entity?) {
        //成功徽章
        val appBll = AppBll.getInstance()
        if (!appBll.isAlreadyLogin) {
            llBadge!!.visibility = GONE
        } else {
            //设置成功徽章
            llBadge!!.visibility = GONE
            if (mineV2Entity == null || mineV2Entity.award == null) {
                llBadge!!.removeAllViews()
                llBadge!!.visibility = GONE
            } else {
                val list: List<AwardEntity> = mineV2Entity.award
                //设置成功徽章数据
                setBadgeData(list)
                llBadge!!.visibility = if (list.isEmpty()) GONE else VISIBLE
            }
        }
        //用户未登录，更新文案
        val isAlreadyLogin = AppBll.getInstance().isAlreadyLogin
        if (isAlreadyLogin) {
            mCustomTips!!.visibility = GONE
        } else {
            mUserIcon!!.setImageResource(R.drawable.ic_personals_custom_header)
            if (mineV2Entity == null || TextUtils.isEmpty(mineV2Entity.newUserTitle)) {
                mCustomTips!!.visibility = GONE
            } else {
                mCustomTips!!.visibility = View.VISIBLE
                mCustomTips!!.text = mineV2Entity.newUserTitle
            }
        }

    }

    /**
     * 成长体系配置项
     */
    private fun setMineV2Entity(mineV2Entity: MineV2Entity?) {
        // The entity is stored even when null, so later clicks see the cleared state.
        this.mineV2Entity = mineV2Entity
        //无数据
        this.mineV2Entity ?: apply {
            mMyLikeCount!!.visibility = INVISIBLE
            mFollowCount!!.visibility = INVISIBLE
            return
        }
        //显示关注、喜欢配置
        val follow = mineV2Entity?.follow
        // An isShow value of 0 hides both counts. INVISIBLE keeps their layout space so the header
        // does not shift.
        if (follow == null || follow.isShow == 0) {
            mMyLikeCount!!.visibility = INVISIBLE
            mFollowCount!!.visibility = INVISIBLE
        } else {
            mMyLikeCount!!.visibility = VISIBLE
            mFollowCount!!.visibility = VISIBLE
            // A count of -1 gives "喜欢 - " and a count of 12 gives "喜欢 12".
            val likeNum = if (follow.likeNum < 0) horizontal_bar else follow.likeNum.toString()
            val followNum = if (follow.followNum < 0) horizontal_bar else follow.followNum.toString()
            mMyLikeCount!!.text = "喜欢 $likeNum"
            mFollowCount!!.text = "关注 $followNum"
        }
    }


    private fun intentMyInfoActivity() {
        // The click is logged before the entity check, so it is recorded even when no navigation
        // follows.
        XrsBury.clickBury(mContext.resources.getString(R.string.me_click_05_01_002))
        mineV2Entity ?: return
        val userInfoPath = mineV2Entity?.userInfoJumpUrl
        if (!TextUtils.isEmpty(userInfoPath)) {
            if (mContext is Activity) {
                StartPath.start(mContext, userInfoPath)
            }
        }
    }


    //事件
    interface OnClickHeaderListener {
        fun onClickHeader()
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnClickHeaderListener(listener: OnClickHeaderListener?) {
        onClickHeaderListener = listener
    }

    /**
     * 设置成就徽章
     */
    private fun setBadgeData(awardEntityList: List<AwardEntity>) {
        // Old badges are removed on every call, so repeated updates do not pile up views.
        llBadge!!.removeAllViews()
        if (awardEntityList.isEmpty()) {
            return
        }
        val size = awardEntityList.size
        // At most five badges are shown. With eight awards, only the first five get a
        // MineAwardView.
        val showCount = min(size, 5)
        for (i in 0 until showCount) {
            val awardEntity = awardEntityList[i]
            val mineAwardView = MineAwardView(mContext)
            mineAwardView.loadData(awardEntity)
            llBadge!!.addView(mineAwardView)
        }
    }


    fun dp2px(dpValue: Float, density: Float): Int {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * density + 0.5f).toInt()
    }
}
