/*
 * Supplies one CourseMessageListFragment page per sort option for a pager. getItem builds a Bundle
 * holding the option's value as sort_type, plus the course id and origin taken from the shared
 * CommentRequest. FragmentStatePagerAdapter can destroy pages and ask for them again, so each call
 * creates a fresh fragment from these arguments. The page count equals the number of options.
 */
package com.evrirex.contentcommon.comment.dialog.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrirex.contentcommon.comment.dialog.entity.CommentRequest;
import com.evrirex.contentcommon.comment.dialog.entity.EvaluateSendConfig;
import com.evrirex.contentcommon.comment.dialog.ui.CourseMessageListFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentMainAdapter extends FragmentStatePagerAdapter {
    private List<EvaluateSendConfig> mData = new ArrayList<>();
    private CommentRequest mCommentRequest = new CommentRequest();

    public CourseCommentMainAdapter(FragmentManager fm, List<EvaluateSendConfig> data, CommentRequest commentRequest) {
        super(fm);
        mData = data;
        mCommentRequest = commentRequest;

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The sort_type, course_id and course_type keys are the argument names passed to
        // CourseMessageListFragment.newInstance.
        bundle.putString("sort_type", mData.get(position).getValue());
        bundle.putString("course_id", mCommentRequest.getCid());
        bundle.putString("course_type", mCommentRequest.getOrigin());
        return CourseMessageListFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
