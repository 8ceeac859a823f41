/*
 * Holds the orator page's state code, plan entity and recording flag, and mirrors the first two
 * into LiveData so that observers are notified on each set. Only the plain fields are parceled. A
 * restored instance has its fields filled, but both LiveData holders stay empty until setState or
 * setPlanInfo runs again.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.lifecycle.MutableLiveData;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OratorPageState implements Parcelable {
    public static final int STATE_RECORD = 256;
    public static final int STATE_RESULT = 512;
    public static final int STATE_ERROR = 768;

    @IntDef(value = {STATE_RECORD, STATE_RESULT, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageState {
    }

    private final MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    private final MutableLiveData<OrationPlanEntity> planInfoLiveData = new MutableLiveData<>();

    @PageState
    private int state;
    private OrationPlanEntity planInfo;
    private boolean isRecording;

    public OratorPageState() {
    }

    /**
     * Reads in the same order that writeToParcel writes: the state int, then the plan entity, then
     * the recording flag as 1 or 0. Changing one side without the other breaks restore.
     */
    protected OratorPageState(Parcel in) {
        state = in.readInt();
        planInfo = in.readParcelable(OrationPlanEntity.class.getClassLoader());
        isRecording = in.readInt() == 1;
    }

    public static final Creator<OratorPageState> CREATOR = new Creator<OratorPageState>() {
        @Override
        public OratorPageState createFromParcel(Parcel in) {
            return new OratorPageState(in);
        }

        @Override
        public OratorPageState[] newArray(int size) {
            return new OratorPageState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(planInfo, flags);
        dest.writeInt(isRecording ? 1 : 0);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setPlanInfo(OrationPlanEntity planInfo) {
        this.planInfo = planInfo;
        // setValue must run on the main thread. Observers receive every value, including null or
        // one equal to the old value.
        this.planInfoLiveData.setValue(planInfo);
    }

    public void setState(int state) {
        this.state = state;
        this.stateLiveData.setValue(state);
    }

    /**
     * Returns the observable holder, not the int field, and it holds no value until setState has
     * run.
     */
    public MutableLiveData<Integer> getState() {
        return stateLiveData;
    }

    public MutableLiveData<OrationPlanEntity> getPlanInfo() {
        return planInfoLiveData;
    }

}
