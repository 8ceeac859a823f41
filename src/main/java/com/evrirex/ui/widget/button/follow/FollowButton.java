/*
 * A text button that shows and changes whether the user follows one creator. setFollowed fills in
 * the creator, the channel and the state. A tap goes ahead only if a provider is registered, no
 * request is pending and the provider confirms login; it then tells the click listener and asks
 * the provider to follow or unfollow, first showing a confirmation dialog when that is switched
 * on. The button flips its state and look only when the provider calls back reverseFollowStatus
 * and changeStyle, and stopLoading clears the pending flag.
 */
package com.evrirex.ui.widget.button.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * The follow button: "+ 关注" when not followed, "已关注" when followed. A tap (once logged in)
 * follows or unfollows through the provider; unfollowing may be off or need a confirmation.
 */
public class FollowButton extends AppCompatTextView implements IFollowView {

    private static final String TEXT_FOLLOW = "+ 关注";
    private static final String TEXT_FOLLOWED = "已关注";
    private static final int CORNER_DP = 14;

    private BaseFollowProvider provider;
    private FollowClickListener followClickListener;
    private ConfirmAlertDialog confirmAlertDialog;
    private String creatorId;
    private String followChannel;
    private boolean isFollowed;
    /**
     * Defaults to true: a followed button unfollows on tap unless this is turned off.
     */
    private boolean allowCancelFollow = true;
    private boolean confirmCancel;
    /**
     * Set when a request is sent and cleared only by stopLoading. While it is set, taps are
     * ignored, so each request must end with the provider's success or fail callback.
     */
    private boolean loading;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Draws the not-followed look at once, since isFollowed starts false.
        changeStyle();
        // Taps go through OnUnDoubleClickListener with the delay from AppConfig.getClickDelay().
        setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                onFollowClick();
            }
        });
    }

    private void onFollowClick() {
        // Checks in order for no provider, then a pending request, then login; checkLogin runs
        // only when the first two checks pass.
        if (provider == null || loading || !provider.checkLogin()) {
            return;
        }
        // The listener hears every accepted tap, even one that then does nothing because
        // unfollowing is off.
        if (followClickListener != null) {
            followClickListener.onClick(creatorId, isFollowed);
        }
        // With unfollowing switched off, a followed button stays as it is.
        if (isFollowed && !allowCancelFollow) {
            return;
        }
        if (isFollowed && confirmCancel) {
            showConfirmDialog();
        } else {
            requestChange();
        }
    }

    private void requestChange() {
        if (provider != null) {
            loading = true;
            // Id "2" asks to unfollow and "1" to follow, chosen from the state before the change.
            provider.updateFollowStatus(creatorId, isFollowed ? "2" : "1", followChannel);
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused; only its confirm listener is set again on each
        // call.
        if (confirmAlertDialog == null) {
            confirmAlertDialog = new ConfirmAlertDialog(getContext(), null, false, 1);
            confirmAlertDialog.initInfo("取消关注将不再接收其动态");
            confirmAlertDialog.setVerifyShowText("取消关注");
            confirmAlertDialog.setCancelShowText("容我想想");
        }
        confirmAlertDialog.setVerifyBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the unfollow event is sent before the request itself.
                if (provider != null) {
                    provider.buryUnFollow(creatorId);
                }
                requestChange();
            }
        });
        confirmAlertDialog.showDialog(false, false);
    }

    /**
     * @param followChannel the channel the follow is sent with
     */
    public void setFollowed(boolean followed, String creatorId, String followChannel) {
        // Sets the state directly, with no request, and redraws it.
        this.isFollowed = followed;
        this.creatorId = creatorId;
        this.followChannel = followChannel;
        changeStyle();
    }

    /**
     * Whether tapping a followed button unfollows.
     */
    public void setAllowCancelFollow(boolean allowCancelFollow) {
        this.allowCancelFollow = allowCancelFollow;
    }

    /**
     * Whether unfollowing asks first.
     */
    public void setConfirmCancelFollow(boolean confirmCancel) {
        this.confirmCancel = confirmCancel;
    }

    @Override
    public void registerFollowProvider(BaseFollowProvider provider) {
        // Unregisters the old provider first so it stops calling back into this button;
        // registering the same provider again keeps it registered.
        if (this.provider != null && this.provider != provider) {
            this.provider.unregister();
        }
        this.provider = provider;
        if (provider != null) {
            provider.register(this);
        }
    }

    @Override
    public void unregisterFollowProvider() {
        if (provider != null) {
            provider.unregister();
            provider = null;
        }
    }

    @Override
    public void reverseFollowStatus() {
        // Changes only the stored state; the look changes on changeStyle, which the provider calls
        // right after this.
        isFollowed = !isFollowed;
    }

    @Override
    public void stopLoading() {
        loading = false;
    }

    @Override
    public void changeStyle() {
        GradientDrawable background = new GradientDrawable();
        // The 14 dp corner radius in pixels, e.g. 42 px at density 3.
        background.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
        if (isFollowed) {
            background.setColor(Color.parseColor("#F4F4F4"));
            setTextColor(Color.parseColor("#999999"));
            setText(TEXT_FOLLOWED);
        } else {
            background.setColor(Color.parseColor("#F13232"));
            setTextColor(Color.WHITE);
            setText(TEXT_FOLLOW);
        }
        setBackground(background);
    }

    @Override
    public boolean getFollowSate() {
        return isFollowed;
    }

    @Override
    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }
}
