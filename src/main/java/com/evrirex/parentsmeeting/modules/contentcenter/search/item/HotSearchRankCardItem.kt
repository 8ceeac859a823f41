/*
 * Builds one row of a hot-search ranking card for a single entry and reports an exposure event as
 * soon as it is constructed. The constructor inflates one of two layouts, chosen by the row's
 * rank. It caches the child views, wires the row click, then binds the entry's name, rank icon,
 * introduction and badge. A click passes the entry's name and jump action to the supplied
 * callback, then reports a click event. Both events send the shared parameters merged with the
 * event-specific ones.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity

import org.json.JSONObject

/**
 * pos is the zero-based rank; it chooses the layout and indexes posSource, so it must stay within
 * 0..9.
 */
class HotSearchRankCardItem(private val mContext: Context, private val pos: Int,
                            private val entity: MutiHotWordEntity.HotSearchItemEntity, val func: (txt: String, jumpUrl: String) -> Unit) : LinearLayout(mContext) {
    private var ivPos: ImageView? = null
    private var ivUp: ImageView? = null
    private var view: View? = null
    private var tvNum: TextView? = null
    private var title: TextView? = null
    private var llEnd: LinearLayout? = null
    private var label: TextView? = null
    /**
     * Indexed directly by pos: the entry at pos 0 gets the first icon, the one at pos 9 the last.
     */
    val posSource: Array<Int> = arrayOf(R.drawable.search_hot_pos_icon_1, R.drawable.search_hot_pos_icon_2,
            R.drawable.search_hot_pos_icon_3, R.drawable.search_hot_pos_icon_4, R.drawable.search_hot_pos_icon_5,
            R.drawable.search_hot_pos_icon_6, R.drawable.search_hot_pos_icon_7, R.drawable.search_hot_pos_icon_8,
            R.drawable.search_hot_pos_icon_9, R.drawable.search_hot_pos_icon_10)

    /**
     * initViews must run first because initEvents and setData read the views it caches.
     */
    init {
        initViews()
        initEvents()
        setData()
    }

    fun initViews() {
        // Ranks 0, 1 and 2 use the top layout; pos 3 onward uses the regular one. Lookups run on
        // either layout, and any id it lacks leaves that field null, which the ?. calls below
        // skip.
        if (pos < 3) {//top 3
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_search_rank_card_item_top, this, true)
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_search_rank_card_item, this, true)
        }
        ivPos = view?.findViewById(R.id.iv_pos_hot_search_card_item)
        llEnd = view?.findViewById(R.id.ll_item_end_view)
        ivUp = view?.findViewById(R.id.iv_title_hot_search_up)
        tvNum = view?.findViewById(R.id.tv_desc_hot_search_card_item)
        title = view?.findViewById(R.id.tv_title_hot_search_card_item)
        label = view?.findViewById(R.id.iv_label_hot_search_card_item)
        // Sent once per construction, so rebuilding the row sends the exposure again.
        XrsBury.showBury4id(entity.showId, mergeJson(entity.publicBuryParams, entity.showBuryParams))
    }

    fun setData() {
        title?.text = entity.name
        ivPos?.setImageResource(posSource[pos])
        // The trailing block appears only with a non-empty introduction. The up icon shows only
        // when showUpIcon is exactly 1.
        if (!TextUtils.isEmpty(entity.introduction)) {
            llEnd?.visibility = View.VISIBLE
            tvNum?.text = entity.introduction
            if (entity.showUpIcon == 1) {
                ivUp?.visibility = View.VISIBLE
            } else {
                ivUp?.visibility = View.GONE
            }
        } else {
            llEnd?.visibility = View.GONE
        }
        // Assumes the badge's parent is a LinearLayout; the params are changed only in the type 1
        // and type 2 branches.
        val params = label?.layoutParams as LinearLayout.LayoutParams
        // Types 1 and 2 are a fixed 14dp square badge with a single character. Type 3 shows server
        // text with 2dp side padding, or hides if that text is empty. Any other type hides the
        // badge.
        if (entity.iconType == 1) {
            params.width = XesDensityUtils.dp2px(14f)
            params.height = XesDensityUtils.dp2px(14f)
            label?.layoutParams = params
            label?.text = "热"
            label?.gravity = Gravity.CENTER
            label?.background = mContext.resources.getDrawable(R.drawable.bg_hot_834_a4a)
            label?.visibility = View.VISIBLE
        } else if (entity.iconType == 2) {
            params.width = XesDensityUtils.dp2px(14f)
            params.height = XesDensityUtils.dp2px(14f)
            label?.layoutParams = params
            label?.gravity = Gravity.CENTER
            label?.text = "荐"
            label?.background = mContext.resources.getDrawable(R.drawable.bg_hot_300_a00)
            label?.visibility = View.VISIBLE
        } else if (entity.iconType == 3) {
            if (!TextUtils.isEmpty(entity.iconTitle)) {
                label?.text = entity.iconTitle
                label?.setPadding(XesDensityUtils.dp2px(2f), 0, XesDensityUtils.dp2px(2f), 0)
                label?.background = mContext.resources.getDrawable(R.drawable.bg_hot_67b_e5b)
                label?.visibility = View.VISIBLE
            } else {
                label?.visibility = View.GONE
            }
        } else {
            label?.visibility = View.GONE
        }
        // post waits for layout so title.width is measured. A title wider than 190dp, say 210dp,
        // is set to 194dp beside a fixed badge, or 170dp beside the text badge of type 3.
        if (label?.visibility == View.VISIBLE) {
            title?.post {
                if (title?.width!! > XesDensityUtils.dp2px(190f)) {
                    val lp = title?.layoutParams as LinearLayout.LayoutParams
                    if (entity.iconType == 3) {
                        lp.width = XesDensityUtils.dp2px(170f)
                    } else {
                        lp.width = XesDensityUtils.dp2px(194f)
                    }
                    title?.layoutParams = lp
                }
            }
        }
    }

    fun initEvents() {
        // Order on click: callback, then the XrsBury click event, then Sensors click tracking.
        view?.setOnClickListener {
            func(entity.name, entity.jumpAction)
            XrsBury.clickBury4id(entity.clickId, mergeJson(entity.publicBuryParams, entity.clickBuryParams))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Joins two JSON objects by textual concatenation. For example, {"a":1} and {"b":2} become
     * {"a":1}{"b":2}, then {"a":1,"b":2}. A null or empty object adds nothing; if both are absent
     * the result is "".
     */
    fun mergeJson(obj: JSONObject?, outJson: JSONObject?): String {
        var inner = ""
        obj?.run {
            if (obj.length() > 0) {
                inner += obj.toString()
            }
        }
        outJson?.run {
            if (outJson.length() > 0) {
                inner += outJson.toString()
            }
        }
        val jsonStr = inner.replace("}{", ",")
        return jsonStr//合并成要的格式
    }
}
