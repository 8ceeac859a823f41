/*
 * Adapter for the list of locally stored chapters. Each row shows the chapter name and a status
 * derived from how many of its sections have download state 4. getView rebinds the check box and
 * the row click on every call, because rows are recycled. The check box writes each section's
 * isVDelete and posts the change, and isAllSelected reads isVDelete back, so a row's tick survives
 * scrolling. The owning screen sets isEdit and isAnimator directly and then rebuilds rows through
 * notifyDataSetChanged or setList.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地课程的场次列表：每行一个场次（章节），显示名称和下载状态。Outside edit mode a tap plays the
 * chapter's first section (OnLiveBackVideoPlay); in edit mode the row's check box selects all its
 * sections for deletion (OnDeleteLocalCourseEvent, edit type 1 add, 0 remove).
 */
public class LocalLivePlayBackCourseAdapter extends BaseAdapter {
    /**
     * Download state counted as finished by firstDownloaded and statusText.
     */
    private static final int SECTION_DOWNLOADED = 4;
    private final Context mContext;
    private List<LocalVideoChapterEntity> mList;
    /**
     * 1 turns the finished label into 已下载回放; any other value gives 已下载.
     */
    private final int mLivePlayType;
    /**
     * Edit mode: check boxes shown, taps select instead of play.
     */
    public boolean isEdit = false;
    /**
     * The edit-mode spread animation runs; rows keep the padding it sets.
     */
    public boolean isAnimator = false;
    /**
     * Plays a section; without one a tap posts OnLiveBackVideoPlay for the screen to play it.
     */
    private OnPlaySectionListener onPlaySectionListener;

    public interface OnPlaySectionListener {
        void onPlay(LocalVideoChapterEntity chapter, LocalVideoSectionEntity section);
    }

    public LocalLivePlayBackCourseAdapter(Context context, List<LocalVideoChapterEntity> list, int livePlayType) {
        this.mContext = context;
        this.mList = list;
        this.mLivePlayType = livePlayType;
    }

    public void setOnPlaySectionListener(OnPlaySectionListener listener) {
        this.onPlaySectionListener = listener;
    }

    public void setList(List<LocalVideoChapterEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means no rows; getItem expects a non-null list and a position in range.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LocalVideoChapterEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalChapterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dl_item_local_chapter, parent, false);
            holder = new LocalChapterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalChapterViewHolder) convertView.getTag();
        }
        final LocalVideoChapterEntity chapter = getItem(position);
        final List<LocalVideoSectionEntity> sections = chapter.getLstVideoSection();
        holder.tvName.setText(chapter.getvChapterName());
        holder.tvStatus.setText(statusText(sections));
        // While the animation runs, padding, visibility and alpha are left as it set them.
        // Otherwise the left padding is 30dp plus 8px in edit mode, to make room for the box, and
        // 8px outside it. Example: density 2 gives 68px in edit mode.
        if (!isAnimator) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int left = isEdit ? (int) (30 * density + 8) : 8;
            holder.llChapter.setPadding(left, holder.llChapter.getPaddingTop(),
                    holder.llChapter.getPaddingRight(), holder.llChapter.getPaddingBottom());
            holder.cbChapterSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            holder.cbChapterSelect.setAlpha(1);
        }
        // The old listener is removed before setChecked, so restoring a recycled row's tick does
        // not call select and post an event.
        holder.cbChapterSelect.setOnCheckedChangeListener(null);
        holder.cbChapterSelect.setChecked(isAllSelected(sections));
        holder.cbChapterSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                select(sections, isChecked);
            }
        });
        final LocalChapterViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // In edit mode a row tap toggles the box, whose listener then calls select.
                    finalHolder.cbChapterSelect.setChecked(!finalHolder.cbChapterSelect.isChecked());
                    return;
                }
                // Plays the first section in state 4; a tap on a chapter with nothing downloaded
                // is ignored.
                LocalVideoSectionEntity playable = firstDownloaded(sections);
                if (playable == null) {
                    return;
                }
                // A set listener takes precedence over the EventBus post.
                if (onPlaySectionListener != null) {
                    onPlaySectionListener.onPlay(chapter, playable);
                } else {
                    EventBus.getDefault().post(new LocalCourseEvent.OnLiveBackVideoPlay(playable));
                }
            }
        });
        return convertView;
    }

    private void select(List<LocalVideoSectionEntity> sections, boolean isChecked) {
        Map<String, LocalVideoSectionEntity> data = new HashMap<>();
        for (LocalVideoSectionEntity section : sections) {
            // Each section is marked in place, so isAllSelected sees the change on the next
            // rebind. The event carries a map keyed by local section id, with 1 to add or 0 to
            // remove.
            section.setIsVDelete(isChecked ? 1 : 0);
            data.put(section.getvLocalSectionId(), section);
        }
        EventBus.getDefault().post(new LocalCourseEvent.OnDeleteLocalCourseEvent(data, isChecked ? 1 : 0));
    }

    private static boolean isAllSelected(List<LocalVideoSectionEntity> sections) {
        if (sections == null || sections.isEmpty()) {
            // An empty chapter is never shown ticked.
            return false;
        }
        for (LocalVideoSectionEntity section : sections) {
            if (section.getIsVDelete() != 1) {
                return false;
            }
        }
        return true;
    }

    private static LocalVideoSectionEntity firstDownloaded(List<LocalVideoSectionEntity> sections) {
        if (sections == null) {
            return null;
        }
        for (LocalVideoSectionEntity section : sections) {
            if (section.getIsVDownLoad() == SECTION_DOWNLOADED) {
                return section;
            }
        }
        return null;
    }

    /**
     * "已下载" when every section is downloaded, else "下载中 done/all"; recorded courses (type 0) and
     * live playback read the same.
     */
    private String statusText(List<LocalVideoSectionEntity> sections) {
        int all = sections == null ? 0 : sections.size();
        int done = 0;
        for (int i = 0; i < all; i++) {
            if (sections.get(i).getIsVDownLoad() == SECTION_DOWNLOADED) {
                done++;
            }
        }
        // Example: 3 sections with 2 in state 4 give 下载中 2/3, and 3 of 3 give the finished label.
        // An empty chapter gives 下载中 0/0.
        if (all > 0 && done == all) {
            return mLivePlayType == 1 ? "已下载回放" : "已下载";
        }
        return "下载中 " + done + "/" + all;
    }

    public static class LocalChapterViewHolder {
        public CheckBox cbChapterSelect;
        public LinearLayout llChapter;
        TextView tvName;
        TextView tvStatus;

        LocalChapterViewHolder(View view) {
            cbChapterSelect = view.findViewById(R.id.cb_item_local_chapter_select);
            llChapter = view.findViewById(R.id.ll_item_local_chapter);
            tvName = view.findViewById(R.id.tv_item_local_chapter_name);
            tvStatus = view.findViewById(R.id.tv_item_local_chapter_status);
        }
    }
}
