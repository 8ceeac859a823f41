/*
 * Cover activity subclass whose static starter applies the same routing as
 * EnglishBookCoverActivity.startActivity, but opens this class when a cover is needed. All cover
 * display, audio and hand-off behaviour is inherited unchanged.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

public class EnglishBookCoverLandscapeActivity extends EnglishBookCoverActivity {

    public static void startActivity(Context context, Bundle extras) {

        int bookState = extras.getInt("bookState");
        EnglishBookListEntity mEnglishBookListEntity = (EnglishBookListEntity) extras.getSerializable("bookEntity");
        if (mEnglishBookListEntity==null){
            return;
        }
        //兜底处理，没有页面数据时重新解析
        if (mEnglishBookListEntity.getEnglishBookPagesEntityList() == null
                || mEnglishBookListEntity.getEnglishBookPagesEntityList().size() == 0) {
            // The parsed entity replaces the one in extras, so whichever activity is started reads
            // the page data.
            mEnglishBookListEntity = BookParserUtil.initEnglishBookPageData(mEnglishBookListEntity);
            extras.putSerializable("bookEntity", mEnglishBookListEntity);
        }
        //如果这个时候还没有封面信息和封面音频，那么就再次处理一次
        if (TextUtils.isEmpty(mEnglishBookListEntity.getCoverVoiceUrl())) {
            BookParserUtil.updateCoverInfo(mEnglishBookListEntity);
        }
        // Books with no cover audio, or with bookState 3, skip the cover. A landscape book not in
        // state 3 goes to EnglishLandscapeActivity, and every other book goes to
        // EnglishReadBookActivity.
        if ((TextUtils.isEmpty(mEnglishBookListEntity.getCoverVoiceUrl()))||bookState==3) {//如果没有封面音频，或者是已作答书籍，直接跳转到阅读页
            extras.putBoolean("canScroll", false);
            //判断是否是横向书籍
            if (mEnglishBookListEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE&&bookState!=3) {
                EnglishLandscapeActivity.startActivity(context, extras);
            } else {
                EnglishReadBookActivity.startActivity(context, extras);
            }
        } else {
            // Unlike the parent starter, this targets the landscape cover class, which shows the
            // same cover and hand-off as its parent.
            Intent intent = new Intent(context, EnglishBookCoverLandscapeActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }
}
