/*
 * Renders one ranking-list card as a RecyclerView item through RItemViewInterface, one card per
 * HotSearchWordEntity. initView caches the card's child views and sets its end margin. convert
 * then styles the card by the entity's type and fills llContent with HotSearchRankCardItem rows.
 * The cached views are fields that each initView call replaces, so convert draws into whatever the
 * latest initView found. Row clicks are forwarded to the listener given to setListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity
import com.evrirex.parentsmeeting.modules.contentcenter.utils.TextFontUtils
import com.evrirex.ui.adapter.RItemViewInterface
import com.evrirex.ui.adapter.ViewHolder

/**
 * count is used only to recognise the last position; MAX_LEN bounds the number of rows built in
 * loadData.
 */
class HotSearchRankListItem(private var context: Context, private val count: Int, var MAX_LEN: Int) : RItemViewInterface<MutiHotWordEntity.HotSearchWordEntity> {
    private var view: View? = null
    private var ivTop: ImageView? = null
    private var ivRight: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var llContent: LinearLayout? = null
    /**
     * lateinit, so a row click before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mListItem: (txt: String, jumpUrl: String) -> Unit
    override fun getItemLayoutId(): Int {
        return R.layout.layout_hot_search_list_item
    }

    fun setListener(listener: (txt: String, jumpUrl: String) -> Unit): Unit {
        mListItem = listener
    }

    override fun initView(holder: ViewHolder?, position: Int) {
        view = holder?.getView(R.id.ranklist_parent)
        ivTop = holder?.getView(R.id.iv_ranklist_top)
        ivRight = holder?.getView(R.id.iv_ranlist_right)
        tvTitle = holder?.getView(R.id.tv_ranklist_title)
        tvDesc = holder?.getView(R.id.tv_ranklist_desc)
        llContent = holder?.getView(R.id.ll_hot_search_rank_list)
        // With count 3, position 2 gets a 12dp end margin. Every other position is set back to 0
        // explicitly, so a recycled holder does not keep an earlier margin.
        val params = holder?.itemView?.layoutParams as RecyclerView.LayoutParams
        if (position == count - 1) {
            params.marginEnd = XesDensityUtils.dp2px(12f)
        } else {
            params.marginEnd = XesDensityUtils.dp2px(0f)
        }
        holder!!.itemView.layoutParams = params
    }

    override fun convert(holder: ViewHolder?, entity: MutiHotWordEntity.HotSearchWordEntity?, position: Int) {
        loadStyle(entity)
        loadData(entity)

    }

    /**
     * Every item is accepted.
     */
    override fun isShowView(item: MutiHotWordEntity.HotSearchWordEntity?, position: Int): Boolean {
        return true
    }

    private fun loadStyle(entity: MutiHotWordEntity.HotSearchWordEntity?): Unit {
        // Texts are set first so the emptiness checks below read this entity's values.
        tvTitle?.text = entity?.title
        tvDesc?.text = entity?.desc
        // Type 1 paints the title with a shader spanning exactly its measured width, repeating
        // beyond it. Type 2 uses TextFontUtils with other colours. Every other type, or a null
        // entity, gets the third style.
        if (entity != null && entity.type == 1) {//第一名
            val textWidth: Float
            if (!TextUtils.isEmpty(tvTitle?.text)) {
                textWidth = tvTitle?.paint?.measureText(tvTitle?.text.toString())!!
                val color1 = Color.parseColor("#FFFF4848")
                val color2 = Color.parseColor("#FFFF953A")
                val shader = LinearGradient(0f, 0f, textWidth, 0f, color1, color2, Shader.TileMode.REPEAT)
                tvTitle?.paint?.setShader(shader)
                tvTitle?.invalidate()
            }
            if (!TextUtils.isEmpty(tvDesc?.text)) {
                tvDesc?.setTextColor(Color.parseColor("#FF903B"))
            }
            view?.background = context.resources.getDrawable(R.drawable.shape_bg_ranklist_one)
            ivTop?.setImageResource(R.drawable.iv_ranklist_one)
            ivRight?.setImageResource(R.drawable.iv_ranklist_right_one)
        } else if (entity != null && entity.type == 2) {//第二名
            if (!TextUtils.isEmpty(tvTitle?.text)) {
                TextFontUtils.setGradientFont(tvTitle!!, "#FFFF7500", "#FFFFAA3C")
            }
            if (!TextUtils.isEmpty(tvDesc?.text)) {
                tvDesc?.setTextColor(Color.parseColor("#FF903B"))
            }
            view?.background = context.resources.getDrawable(R.drawable.shape_bg_ranklist_two)
            ivTop?.setImageResource(R.drawable.iv_ranklist_two)
            ivRight?.setImageResource(R.drawable.iv_ranklist_right_two)
        } else {//第三名
            if (!TextUtils.isEmpty(tvTitle?.text)) {
                TextFontUtils.setGradientFont(tvTitle!!, "#FFFFA000", "#FFFFD03A")
            }
            if (!TextUtils.isEmpty(tvDesc?.text)) {
                tvDesc?.setTextColor(Color.parseColor("#FF903B"))
            }
            view?.background = context.resources.getDrawable(R.drawable.shape_bg_ranklist_three)
            ivTop?.setImageResource(R.drawable.iv_ranklist_three)
            ivRight?.setImageResource(R.drawable.iv_ranklist_right_three)
        }
    }

    private fun loadData(entity: MutiHotWordEntity.HotSearchWordEntity?): Unit {
        // Cleared on each bind, or rows from the previous entity would pile up. A null or empty
        // searchList leaves the container empty.
        llContent?.removeAllViews()
        if (entity?.searchList != null && entity.searchList.size > 0) {
            // rangeTo is inclusive. With MAX_LEN 4 and three entries, indices 0..4 add three cards
            // and two blank 266×21dp views. Each index becomes the card's pos, so it must stay
            // below 10. Every card built here sends its exposure event.
            for (index in 0.rangeTo(MAX_LEN)) {
                var view: View? = null
                if (entity.searchList.size > index) {
                    val ene = entity.searchList[index]
                    view = HotSearchRankCardItem(context as Context, index, ene) { txt, jumpUrl ->
                        mListItem(txt, jumpUrl)
                    }
                } else {
                    view = View(context)
                    view.layoutParams = ViewGroup.LayoutParams(XesDensityUtils.dp2px(266f), XesDensityUtils.dp2px(21f))
                }
                llContent?.addView(view)
            }
        }
    }
}
