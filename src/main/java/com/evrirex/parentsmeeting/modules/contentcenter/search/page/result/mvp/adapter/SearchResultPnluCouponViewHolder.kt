/*
 * Shows one coupon search result and lets the user claim it in place. The constructor looks up the
 * views and saves the claim button's original look. bind fills price and texts, reports a show
 * event and sets clickType from the coupon's status. A tap while clickType is 0 disables the row
 * and asks SearchCouponBll to claim the batch; on success the button takes its claimed look and
 * the coupon is marked claimed. Once clickType is 1, a tap shows a toast or opens the coupon's
 * jumpUrl.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.common.business.JumpBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecEntity
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchCouponBll
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.callback.CouponGetCallBack
import com.evrirex.ui.dataload.DataLoadEntity

/**
 * 优惠券卡片
 */
class SearchResultPnluCouponViewHolder internal constructor(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {


    private var context: Context? = null
    private var tvPrice: TextView? = null
    private var tvPriceDesc: TextView? = null
    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var tvEndFix: TextView? = null
    private var tvGet: TextView? = null
    private var tvGetStatus: ImageView? = null
    private var dataLoadEntity: DataLoadEntity? = null
    private var bll: SearchCouponBll? = null
    /**
     * 0 means the coupon can still be claimed and 1 means it is claimed; bind sets it from status,
     * and a successful claim moves it to 1.
     */
    private var clickType = 0
    private var defaultGetBackground: Drawable? = null
    private var defaultGetText: CharSequence? = null
    private var defaultGetColors: ColorStateList? = null
    private var defaultStatusVisibility = View.VISIBLE

    init {
        context = mContext
        tvPrice = itemView.findViewById(R.id.tv_coupon_left)
        tvPriceDesc = itemView.findViewById(R.id.tv_coupon_right)
        tvTitle = itemView.findViewById(R.id.tv_coupon_title)
        tvDesc = itemView.findViewById(R.id.tv_coupon_desc)
        tvGet = itemView.findViewById(R.id.tv_coupon_get)
        tvGetStatus = itemView.findViewById(R.id.iv_get_status)
        tvEndFix = itemView.findViewById(R.id.tv_end_fix)
        // The button's background, text and colors and the status icon's visibility are saved as
        // laid out, so bind can restore the unclaimed look on a recycled row that last showed a
        // claimed coupon.
        defaultGetBackground = tvGet?.background
        defaultGetText = tvGet?.text
        defaultGetColors = tvGet?.textColors
        defaultStatusVisibility = tvGetStatus?.visibility ?: View.VISIBLE
        dataLoadEntity = DataLoadEntity(context)
        bll = SearchCouponBll(context)
    }

    fun bind(entity: SearchRecEntity) {
        // discountType 2 shows the discount with a 折 suffix; any other type prefixes ¥ and clears
        // the suffix.
        if (entity.coupon?.discountType == 2) {
            val mText = SpannableString(entity.coupon?.discount!!)
            entity.coupon?.discount?.let { mText.indexOf(".") }
            tvEndFix?.text = "折"
            tvPrice!!.setText(mText)
        } else {
            val mText = SpannableString("¥" + entity.coupon?.discount!!)
            tvEndFix?.text = ""
            // Shrinks only the first character, the ¥, to 60% size; for discount "30" the text is
            // "¥30" with a small ¥ and a full-size 30.
            mText.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPrice!!.setText(mText)
        }
        tvPriceDesc?.text = entity.coupon?.thresholdText
        tvTitle?.text = entity.coupon?.name
        tvDesc?.text = entity.coupon?.description
        // A show event with the coupon's showId is reported on every bind, rebinds of the same row
        // included.
        XrsBury.show(entity.coupon?.showId)
        if (entity.coupon?.status == 1) {
            clickType = 1
            tvGetStatus?.visibility = View.VISIBLE
            // A claimed coupon without jumpUrl gets a grey 已领取 button; with a jumpUrl only the
            // text changes to 去咨询 and the background stays.
            if (TextUtils.isEmpty(entity.coupon?.jumpUrl)) {
                tvGet?.background = context?.resources?.getDrawable(R.drawable.bg_corners_24_f7f7f8)
                tvGet?.text = "已领取"
                tvGet?.setTextColor(Color.parseColor("#ffadadad"))
            } else {
                tvGet?.text = "去咨询"
            }
        } else {
            clickType = 0
            tvGetStatus?.visibility = defaultStatusVisibility
            tvGet?.background = defaultGetBackground
            tvGet?.text = defaultGetText
            defaultGetColors?.let { tvGet?.setTextColor(it) }
        }
        itemView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // The click event is reported before the branch, for claimed and unclaimed coupons
                // alike.
                XrsBury.click(entity.coupon?.clickId)
                if (clickType == 0)
                {
                    // Disabling the row blocks further taps while the claim request is pending;
                    // both callbacks enable it again.
                    itemView.isEnabled = false
                    if (bll != null) {
                        // The claim needs a batchId; a null one throws here before any request is
                        // made.
                        if (entity.coupon?.batchId == null)
                            throw NullPointerException()
                        bll?.getCouponGet(entity.coupon?.batchId!!, dataLoadEntity, object : CouponGetCallBack {
                            override fun success(msg: String) {
                                itemView.isEnabled = true
                                tvGetStatus?.visibility = View.VISIBLE
                                if (TextUtils.isEmpty(entity.coupon?.jumpUrl)) {
                                    tvGet?.background = context?.resources?.getDrawable(R.drawable.bg_corners_24_f7f7f8)
                                    tvGet?.text = "已领取"
                                    tvGet?.setTextColor(Color.parseColor("#ffadadad"))
                                } else {
                                    tvGet?.text = "去咨询"
                                }
                                XesToastUtils.showToast("已领取，可直接购课使用")
                                clickType = 1
                                // Kept on the coupon too, so a rebind of this row shows it claimed.
                                entity.coupon?.status = 1
                            }

                            // On failure the row is re-enabled and the message is toasted;
                            // clickType stays 0, so the next tap retries.
                            override fun fail(msg: String) {
                                itemView.isEnabled = true
                                XesToastUtils.showToast(msg)
                            }


                        })
                    }
                } else {
                    // Claimed coupons without a jumpUrl repeat the claimed toast; otherwise the
                    // URL is parsed and opened through JumpBll.
                    if (TextUtils.isEmpty(entity.coupon?.jumpUrl)) {
                        XesToastUtils.showToast("已领取，可直接购课使用")
                    } else {
                        JumpBll.getInstance(context).startMoudle(Uri.parse(entity.coupon?.jumpUrl))
                    }
                }

            }

        })

    }


}
