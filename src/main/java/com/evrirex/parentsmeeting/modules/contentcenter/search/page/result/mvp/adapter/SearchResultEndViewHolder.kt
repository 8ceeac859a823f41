package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 到底部文案
 */
class SearchResultEndViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
