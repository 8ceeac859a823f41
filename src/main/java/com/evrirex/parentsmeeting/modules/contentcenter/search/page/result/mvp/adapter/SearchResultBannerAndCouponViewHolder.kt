/*
 * Fills one search-result row that pairs a course banner on the left with a coupon card on the
 * right, and lets the user claim the coupon in place. The init block looks up the views and
 * records the coupon button's original background, text and text colour, the claimed mark's
 * visibility and the price text size. bind restores these for unclaimed coupons, because a
 * recycled holder may still show an earlier row's claimed look. bind sets clickType from the
 * coupon status, and the card's click listener reads it at click time: when it is 0 it claims
 * through SearchCouponBll, and when it is 1 it opens the coupon link or shows a toast.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.common.business.JumpBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecEntity
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchCouponBll
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.callback.CouponGetCallBack
import com.evrirex.ui.dataload.DataLoadEntity

internal class SearchResultBannerAndCouponViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    var ivRightIcon: TextView? = null
    private var leftHeader: TextView? = null
    private var rightHeader: TextView? = null
    private var ivLeftIcon: ImageView? = null
    private var tvLeftGet: TextView? = null
    private var tvLeftPrice: TextView? = null
    private var tvEndFix: TextView? = null
    private var tvRightPrice: TextView? = null
    private var clsLeft: ConstraintLayout? = null
    var ivGetStatus: ImageView? = null
    var cslRight: ConstraintLayout? = null
    /**
     * Read by the card's click listener when the click happens, not when the listener is set; bind
     * sets it from the coupon status and a successful claim changes it to 1.
     */
    private var clickType = 0 //=0未领取优惠券,=1已领取
    /**
     * Held in pixels, as TextView.textSize reports it, which is why bind restores it with
     * COMPLEX_UNIT_PX rather than with the plain setter.
     */
    private var defaultPriceSize = 0f
    private var defaultRightBackground: Drawable? = null
    private var defaultRightText: CharSequence? = null
    private var defaultRightTextColor: ColorStateList? = null
    private var defaultGetStatusVisibility = View.GONE
    /**
     * One instance per holder, handed to every claim request this holder makes.
     */
    var DataLoadEntity: DataLoadEntity
    var bll: SearchCouponBll

    /**
     * Expects entity.coupon and its discount to be present: the length check and both price
     * branches use !! and throw otherwise.
     */
    fun bind(entity: SearchRecEntity) {
        XrsBury.show(entity.coupon?.showId)
        XrsBury.show(entity.courseBanner?.showId)
        leftHeader?.text = entity.courseBanner?.title
        ImageLoader.with(context).rectRoundCorner(8).load(entity.courseBanner?.imgUrl).into(ivLeftIcon)
        clsLeft?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                JumpBll.getInstance(context).startMoudle(Uri.parse(entity.courseBanner?.jumpUrl))
                XrsBury.click(entity.courseBanner?.clickId)
            }
        })
        rightHeader?.text = entity.coupon?.name
        val size = entity.coupon?.discount?.length
        // Discounts longer than three characters shrink to 16sp, so "12.5" (4 chars) gets 16sp
        // while "50" gets back the size captured in init, which undoes a 16sp left on a recycled
        // holder.
        if (size!! > 3) {
            tvLeftPrice?.textSize = 16F
        } else {
            tvLeftPrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPriceSize)
        }
        // Type 2 shows the discount text unchanged with a 折 suffix; any other type prefixes ¥ and
        // has no suffix.
        if (entity.coupon?.discountType == 2) {
            val tvText = entity.coupon?.discount!!
            val index = tvText.indexOf(".")
            var spannableString = SpannableString(tvText)
            tvEndFix?.text = "折"
            tvLeftPrice!!.setText(spannableString)
        } else {
            // Cleared so a recycled holder does not keep a 折 suffix from an earlier row.
            tvEndFix?.text = ""
            var spannableString = SpannableString("¥" + entity.coupon?.discount!!)
            // Span 0 to 1 covers only the ¥ sign, so for "¥50" the sign is drawn at 60% of the
            // size and 50 at full size.
            spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvLeftPrice!!.setText(spannableString)
        }
        tvRightPrice?.setText(entity.coupon?.thresholdText)
        // Status 1 means already claimed: with no jumpUrl the button turns grey and reads 已领取,
        // otherwise it reads 去咨询 and clicks open that link.
        if (entity.coupon?.status == 1) {
            clickType = 1
            ivGetStatus?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(entity.coupon?.jumpUrl)) {
                ivRightIcon?.background = context.resources?.getDrawable(R.drawable.bg_corners_24_f7f7f8)
                ivRightIcon?.setText("已领取")
                ivRightIcon?.setTextColor(Color.parseColor("#ffadadad"))
            } else {
                ivRightIcon?.setText("去咨询")
            }
        } else {
            // Unclaimed: put back the look captured in init, undoing any claimed styling left by
            // an earlier bind of this holder.
            clickType = 0
            ivGetStatus?.visibility = defaultGetStatusVisibility
            ivRightIcon?.background = defaultRightBackground
            ivRightIcon?.text = defaultRightText
            defaultRightTextColor?.let { ivRightIcon?.setTextColor(it) }
        }
        // Replaces the previous listener on each bind, so clicks act on the entity bound last.
        cslRight?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                XrsBury.click(entity.coupon?.clickId)
                if (clickType == 0) { //点击领取优惠券
                    // Disabled until a callback arrives so repeated taps cannot send a second
                    // claim; both success and fail enable it again.
                    cslRight?.isEnabled = false
                    // batchId is unwrapped with !!, so a coupon without one throws here at click
                    // time.
                    bll?.getCouponGet(entity.coupon?.batchId!!, DataLoadEntity, object : CouponGetCallBack {
                        override fun success(msg: String) {
                            cslRight?.isEnabled = true
                            ivGetStatus?.visibility = View.VISIBLE
                            if (TextUtils.isEmpty(entity.coupon?.jumpUrl)) {
                                ivRightIcon?.background = context.resources?.getDrawable(R.drawable.bg_corners_24_f7f7f8)
                                ivRightIcon?.setText("已领取")
                                ivRightIcon?.setTextColor(Color.parseColor("#ffadadad"))
                            } else {
                                ivRightIcon?.setText("去咨询")
                            }
                            XesToastUtils.showToast("已领取，可直接购课使用")
                            // From now on a click takes the else branch below and does not request
                            // the coupon again.
                            clickType = 1
                            // Kept on the coupon too, so a rebind of this row shows it claimed.
                            entity.coupon?.status = 1
                        }

                        // clickType stays 0 on failure, so the next click tries the claim again.
                        override fun fail(msg: String) {
                            cslRight?.isEnabled = true
                            XesToastUtils.showToast(msg)
                        }
                    })
                } else { //已领取去咨询
                    // Already claimed with no link: only the reminder toast is shown.
                    if (TextUtils.isEmpty(entity.coupon?.jumpUrl)) {
                        XesToastUtils.showToast("已领取，可直接购课使用")
                    } else { //点击跳转
                        JumpBll.getInstance(context).startMoudle(Uri.parse(entity.coupon?.jumpUrl))
                    }
                }
            }
        })
    }

    /**
     * Views must be found before the defaults below are read from them, and all of this runs
     * before any bind call.
     */
    init {
        context = mContext
        leftHeader = itemView.findViewById(R.id.tv_search_result_banner_title)
        rightHeader = itemView.findViewById(R.id.tv_search_result_coupon_title)
        ivLeftIcon = itemView.findViewById(R.id.iv_search_result_banner)
        tvLeftGet = itemView.findViewById(R.id.tv_search_result_banner)
        ivRightIcon = itemView.findViewById(R.id.tv_search_result_coupon)
        tvLeftPrice = itemView.findViewById(R.id.tv_coupon_left)
        tvEndFix = itemView.findViewById(R.id.tv_end_fix)
        tvRightPrice = itemView.findViewById(R.id.tv_coupon_right)
        clsLeft = itemView.findViewById(R.id.cls_left)
        ivGetStatus = itemView.findViewById(R.id.iv_get_status)
        cslRight = itemView.findViewById(R.id.csl_right_card)
        defaultPriceSize = tvLeftPrice?.textSize ?: 0f
        defaultRightBackground = ivRightIcon?.background
        defaultRightText = ivRightIcon?.text
        defaultRightTextColor = ivRightIcon?.textColors
        defaultGetStatusVisibility = ivGetStatus?.visibility ?: View.GONE
        DataLoadEntity = DataLoadEntity(context)
        bll = SearchCouponBll(context)

    }
}
