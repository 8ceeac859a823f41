/*
 * Shows a creator's avatar large above a grid of the creator's stickers, fetched once in onCreate.
 * startActivity packs the extras into the intent and, given an Activity context and an avatar
 * view, starts a shared-element transition under one name that onCreate also gives its own avatar.
 * loadEmojis fills the emojis list that EmojiAdapter reads, then refreshes the grid; a tap on a
 * cell calls addEmoji, which reports the outcome in a toast. The http manager made in onCreate is
 * released in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A creator's avatar with the creator's stickers ("表情"): tapping a sticker adds it to the user's
 * stickers. Opened from the avatar on the creator page, which it shares as transition.
 */
public class CreatorAvatarEmojiActivity extends AppCompatActivity {

    /**
     * Intent extra keys written by startActivity; onCreate reads the creator id and avatar URL
     * back under the same keys.
     */
    private static final String EXTRA_CREATOR_ID = "creatorId";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_ACCOUNT_ID = "talAccountId";
    private static final String EXTRA_ENTRANCE = "profileEntrance";
    /**
     * The same name is set on the caller's view and on ivAvatar, which is how the framework pairs
     * the two views for the transition.
     */
    private static final String TRANSITION_NAME = "creator_avatar";
    /**
     * Grid column count; the adapter also uses it to size each cell to one column's share of the
     * list width.
     */
    private static final int SPAN_COUNT = 4;

    private HomeHttpManager httpManager;
    /**
     * Backing list for EmojiAdapter. It is cleared and refilled on each successful load and read
     * by position when a cell is bound.
     */
    private final List<Emoji> emojis = new ArrayList<>();
    private EmojiAdapter adapter;

    /**
     * @param avatarView the avatar on the calling page, shared with this page's avatar
     */
    public static void startActivity(Context context, int creatorId, String avatarUrl, ImageView avatarView,
                                     String talAccountId, String profileEntrance) {
        Intent intent = new Intent(context, CreatorAvatarEmojiActivity.class);
        intent.putExtra(EXTRA_CREATOR_ID, creatorId);
        intent.putExtra(EXTRA_AVATAR, avatarUrl);
        intent.putExtra(EXTRA_ACCOUNT_ID, talAccountId);
        intent.putExtra(EXTRA_ENTRANCE, profileEntrance);
        // A scene transition needs an Activity and a view to share; otherwise the page opens
        // without one, and a non-Activity context needs NEW_TASK to start an activity.
        if (context instanceof Activity && avatarView != null) {
            avatarView.setTransitionName(TRANSITION_NAME);
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, avatarView, TRANSITION_NAME).toBundle();
            context.startActivity(intent, options);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpManager = new HomeHttpManager(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Mostly opaque black backdrop, alpha 0xE6 of 0xFF.
        root.setBackgroundColor(Color.parseColor("#E6000000"));
        int padding = XesDensityUtils.dp2px(24f);
        root.setPadding(padding, padding, padding, padding);
        // A tap on the backdrop closes the page, reversing the shared-element transition where one
        // was started.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });

        ImageView ivAvatar = new ImageView(this);
        ivAvatar.setTransitionName(TRANSITION_NAME);
        int avatarSize = XesDensityUtils.dp2px(200f);
        root.addView(ivAvatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        ImageLoader.with(this).load(getIntent().getStringExtra(EXTRA_AVATAR)).asCircle().into(ivAvatar);

        RecyclerView rvEmoji = new RecyclerView(this);
        rvEmoji.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        adapter = new EmojiAdapter();
        rvEmoji.setAdapter(adapter);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = padding;
        root.addView(rvEmoji, listParams);
        setContentView(root);

        // A missing extra gives creator id 0, which is still sent in the request.
        loadEmojis(getIntent().getIntExtra(EXTRA_CREATOR_ID, 0));
    }

    /**
     * Only the success callback is overridden here, so the grid changes only when a response
     * arrives.
     */
    private void loadEmojis(int creatorId) {
        httpManager.getCreatorEmojiList(creatorId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A null data object or a missing "list" array both end as an empty grid, because
                // the list is cleared before parsing.
                JSONObject data = (JSONObject) responseEntity.getJsonObject();
                JSONArray list = data == null ? null : data.optJSONArray("list");
                // Clearing first makes a repeat load replace the stickers rather than append to
                // them.
                emojis.clear();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // Entries that are not objects are skipped; a missing id or url becomes 0
                        // or an empty string through optInt and optString.
                        if (item != null) {
                            emojis.add(new Emoji(item.optInt("id"), item.optString("url")));
                        }
                    }
                }
                // Full refresh, since any part of the list may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends only the sticker's id. Success shows a fixed toast; failure shows the error message
     * from the response.
     */
    private void addEmoji(Emoji emoji) {
        httpManager.addCreatorEmoji(emoji.id, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesToastUtils.showToast("已添加到我的表情");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the manager that onCreate created, before the activity itself is torn down.
        httpManager.onDestory();
        super.onDestroy();
    }

    /**
     * Id and image URL of one sticker, parsed from one entry of the response list.
     */
    private static class Emoji {
        final int id;
        final String url;

        Emoji(int id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    /**
     * Cells are plain ImageViews built in code, with no layout file.
     */
    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cell height is the list width divided by SPAN_COUNT. For example, a width of 1000 px
            // gives 250 px cells. Before the first layout the width is 0, so the cell falls back
            // to 72 dp.
            int size = parent.getWidth() / SPAN_COUNT;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : XesDensityUtils.dp2px(72f)));
            int padding = XesDensityUtils.dp2px(6f);
            imageView.setPadding(padding, padding, padding, padding);
            // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The click listener is replaced on every bind, so a recycled cell always adds the
            // sticker it shows now.
            final Emoji emoji = emojis.get(position);
            ImageLoader.with(holder.itemView.getContext()).load(emoji.url).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addEmoji(emoji);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }
    }
}
