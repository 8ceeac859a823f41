/*
 * Fills the PK panel's student grid for one class from a list it keeps by reference. Each bind
 * sets the avatar opacity from the signed state, then the buff text or an invite action. The
 * holder bound at position 0 is remembered so the sign-in animation can target the student's own
 * avatar and buff. missSignIn and isMyClass only store flags, so they take effect on the next
 * bind.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EntityClassPkEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class's students in the PK panel: avatar, name and sign-in buff of each. In the student's own
 * class a classmate not signed in yet can be invited (the module's invitation URL) unless the student
 * missed the sign-in. The first cell is the student's own seat, where the avatar flies on sign-in.
 */
public class StudentPkListAdapter extends RecyclerView.Adapter<StudentPkListAdapter.Holder> {

    private final Context mContext;
    private final DataStorage mDataStorage;
    private final LiveHttpAction mHttpAction;
    private final List<EntityClassPkEntity.StuListBean> mStudents;
    private final String mInvitationUrl;
    private boolean mMissSignIn;
    private boolean mMyClass;
    private String mMyName;
    /**
     * Holder currently showing row 0, or null once it is recycled for another row.
     */
    private Holder mFirst;

    public StudentPkListAdapter(Context context, DataStorage dataStorage, LiveHttpAction httpAction,
                                List<EntityClassPkEntity.StuListBean> students, String invitationUrl) {
        mContext = context;
        mDataStorage = dataStorage;
        mHttpAction = httpAction;
        mStudents = students;
        mInvitationUrl = invitationUrl;
    }

    public void missSignIn(boolean missSignIn) {
        mMissSignIn = missSignIn;
    }

    public void isMyClass(boolean myClass, String myName) {
        mMyClass = myClass;
        mMyName = myName;
    }

    public ImageView getTargetAnimationImage() {
        // Null until row 0 has been bound, or after its holder moved elsewhere.
        return mFirst == null ? null : mFirst.head;
    }

    public TextView getTargetAnimationBuff() {
        return mFirst == null ? null : mFirst.buff;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mStudents == null ? 0 : mStudents.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.live_business_item_entityclasspk_student, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final EntityClassPkEntity.StuListBean student = mStudents.get(position);
        if (position == 0) {
            mFirst = holder;
        } else if (mFirst == holder) {
            mFirst = null;
        }
        // Only the first cell of the student's own class counts as self, and only if the names
        // match.
        boolean self = mMyClass && position == 0 && TextUtils.equals(mMyName, student.getStuName());
        holder.name.setText(student.getStuName());
        // An unsigned student is drawn dimmed at 40% opacity.
        holder.head.setAlpha(student.isSigned() ? 1f : 0.4f);
        if (student.isSigned()) {
            // A buff of 15 shows "+15%". A buff of 0 or less shows nothing.
            holder.buff.setText(student.getBuff() > 0 ? "+" + student.getBuff() + "%" : "");
            // Holders are recycled, so a listener left from an earlier invite row must be cleared.
            holder.itemView.setOnClickListener(null);
        } else if (mMyClass && !self && !mMissSignIn && !TextUtils.isEmpty(mInvitationUrl)) {
            holder.buff.setText(R.string.live_business_entityclasspk_invite);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invite(student);
                }
            });
        } else {
            holder.buff.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    private void invite(EntityClassPkEntity.StuListBean student) {
        Map<String, Object> body = new HashMap<>();
        // Plan and user ids go in as they come from storage, with the invited student's long id
        // alongside.
        body.put("planId", mDataStorage.getPlanInfo().getId());
        body.put("bizId", mDataStorage.getPlanInfo().getBizId());
        body.put("stuId", mDataStorage.getUserInfo().getId());
        body.put("invitedStuId", student.getStuId());
        mHttpAction.sendJsonPost(mInvitationUrl, body, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext.getString(R.string.live_business_entityclasspk_invited));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView buff;

        Holder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_entityclasspk_student_head);
            name = itemView.findViewById(R.id.tv_entityclasspk_student_name);
            buff = itemView.findViewById(R.id.tv_entityclasspk_student_buff);
        }
    }
}
