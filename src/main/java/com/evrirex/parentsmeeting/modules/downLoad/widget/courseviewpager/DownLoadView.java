/*
 * Ties one download segment to one list row: download() registers a callback with the
 * DownLoadInstance singleton and canceldownload() removes that same object. Events arrive through
 * the binder stub, so each view change is posted to the main thread, where it runs only if a row
 * holder is set by then. The callbacks read the shared item field, which the download side can
 * replace through setItem, and write into the holder's status, speed, size and progress views.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;

import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownLoadInstance;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.IGetCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.remote.OfflineCallback;
import com.evrirex.parentsmeeting.modules.downLoad.config.DownloadConfig;
import com.evrirex.parentsmeeting.modules.downLoad.entity.DownloadHolder;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;

/**
 * 接收下载回调，并在主线程刷新对应条目的视图
 */
public class DownLoadView {
    /**
     * Bound to the main looper so row views are touched only on the UI thread, whatever thread a
     * callback arrives on.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public SegmentSet item;
    public DownloadHolder holder;
    DownLoadInstance instance = DownLoadInstance.getInstance();
    /**
     * Taken from the singleton declared just above; field initializers run top to bottom, so
     * resources below can rely on it.
     */
    private Context context = instance.getContext();

    public void setItem(SegmentSet item) {
        this.item = item;
    }

    public void setHolder(DownloadHolder holder) {
        this.holder = holder;
        // A null holder makes later posted updates skip, which detaches the row without
        // unregistering the callback.
        haveView = holder != null;
    }

    /**
     * Checked when a posted update runs, not when it is posted, so clearing the holder in between
     * also stops updates already queued.
     */
    public boolean haveView = false;
    /**
     * The single callback instance, so registering and unregistering both pass this same object.
     */
    private CallbackWithView view = new CallbackWithView();
    Resources resources = context.getResources();
    String TAG = "DownLoadView";

    public DownLoadView(SegmentSet item) {
        this.item = item;
    }

    public void download() {
        instance.registCallback(view);
    }

    public void canceldownload() {
        instance.unregistCallback(view);
    }

    /**
     * Posts instead of running directly because callbacks can arrive off the main thread; the
     * haveView check happens at run time on the main thread.
     */
    void invalidate(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (haveView) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Serves both as the binder stub that receives download events and as the IGetCallback through
     * which the instance identifies this view and hands it a segment.
     */
    public class CallbackWithView extends OfflineCallback.Stub implements IGetCallback {
        CallbackWithView() {
        }

        @Override
        public void setItem(SegmentSet segmentSet) {
            // Replaces the outer item, so later callbacks read the new segment's state.
            item = segmentSet;
        }

        @Override
        public String getUnique() {
            // Reads the current item, so the id follows any setItem swap.
            return item.uniqueIdentify;
        }

        @Override
        public OfflineCallback.Stub getStub() {
            // Returns itself, since this one object is both the callback and the stub.
            return this;
        }

        @Override
        public void onSavekeyEnd() throws RemoteException {

            invalidate(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onDownloadStart(SegmentSet segmentSet) throws RemoteException {

        }

        @Override
        public void onDownloadProgress(final int transtype, final long read, final long total, final long new_speed, final String bps) throws RemoteException {

            invalidate(new Runnable() {
                @Override
                public void run() {

                    // Speed text comes from the bps argument, while size and progress are read
                    // from item rather than from the read and total arguments.
                    holder.speedText.setText(bps);
                    // FLV segments report their size through getTotalSize(), others through the
                    // totalsize field; formatFileSize turns that byte count into a readable size
                    // such as kB or MB.
                    if (item instanceof SegmentSetFlv) {
                        holder.sizeText.setText(Formatter.formatFileSize(context, ((SegmentSetFlv) item).getTotalSize()));
                    } else {
                        holder.sizeText.setText(Formatter.formatFileSize(context, item.totalsize));
                    }

                    holder.bar.setProgress(item.getProgress());
                }
            });
        }

        @Override
        public void onPause(final int pausetype) throws RemoteException {

            invalidate(new Runnable() {
                @Override
                public void run() {
                    // Branches on the item's stored state, not on the pausetype argument; states
                    // other than 1, 2 and 4, and pause types other than 1 to 3, leave the row
                    // unchanged.
                    switch (item.getDownstate()) {
                        case 1: // 暂停中
                            switch (item.pauseType) {
                                case 1://手动暂停
                                    // localstatusText and statusText may each be absent from a row
                                    // layout, so each is null-checked, while speedText is used
                                    // without a check and every holder must have one.
                                    if (holder.localstatusText != null) {
                                        holder.localstatusText.setVisibility(View.VISIBLE);
                                        holder.localstatusText.setTextColor(resources.getColor(R.color.COLOR_F13232));
                                        holder.localstatusText.setText("已暂停");
                                    }
                                    if (holder.statusText != null) {
                                        holder.statusText.setTextColor(resources.getColor(R.color.COLOR_F13232));
                                        holder.statusText.setText("已暂停");
                                    }

                                    holder.speedText.setVisibility(View.GONE);
                                    break;
                                case 2://网络不可用
                                    if (holder.localstatusText != null) {
                                        holder.localstatusText.setVisibility(View.VISIBLE);
                                        holder.localstatusText.setTextColor(resources.getColor(R.color.COLOR_F13232));
                                        holder.localstatusText.setText("网络没连接");
                                    }
                                    if (holder.statusText != null) {
                                        holder.statusText.setTextColor(resources.getColor(R.color.COLOR_F13232));
                                        holder.statusText.setText("网络没连接");
                                    }

                                    holder.speedText.setVisibility(View.GONE);
                                    break;
                                case 3://等待下载
                                    if (holder.localstatusText != null) {
                                        holder.localstatusText.setVisibility(View.VISIBLE);
                                        holder.localstatusText.setTextColor(resources.getColor(R.color.COLOR_666666));
                                        holder.localstatusText.setText("等待下载");
                                    }
                                    if (holder.statusText != null) {
                                        holder.statusText.setTextColor(resources.getColor(R.color.COLOR_999999));
                                        holder.statusText.setText("等待下载");
                                    }
                                    holder.speedText.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case 2: // 正在下载
                            if (holder.localstatusText != null) {
                                // The local label is hidden while downloading but its text and
                                // color are still set, so it is ready when shown again.
                                holder.localstatusText.setVisibility(View.GONE);
                                holder.localstatusText.setTextColor(resources.getColor(R.color.COLOR_666666));
                                holder.speedText.setTextColor(resources.getColor(R.color.COLOR_666666));
                                holder.localstatusText.setText("正在下载");
                            }
                            if (holder.statusText != null) {
                                holder.statusText.setTextColor(resources.getColor(R.color.COLOR_999999));
                                holder.statusText.setText("正在下载");
                                holder.speedText.setTextColor(resources.getColor(R.color.COLOR_999999));
                            }
                            holder.speedText.setVisibility(View.VISIBLE);
                            // Shows the last speed stored on the item, since this callback carries
                            // no speed value.
                            holder.speedText.setText(item.bps);
                            break;
                        case 4: // 下载完成
                            if (holder.localstatusText != null) {
                                holder.localstatusText.setVisibility(View.GONE);
                                holder.localstatusText.setText("下载完成");
                            }
                            if (holder.statusText != null) {
                                holder.statusText.setTextColor(resources.getColor(R.color.COLOR_999999));
                                holder.statusText.setText("下载完成");
                            }

                            holder.speedText.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }

        @Override
        public void onRestart() throws RemoteException {

            invalidate(new Runnable() {
                @Override
                public void run() {

                    // Puts the row in the same state as the downloading branch of onPause.
                    if (holder.localstatusText != null) {
                        holder.localstatusText.setVisibility(View.GONE);
                        holder.localstatusText.setTextColor(resources.getColor(R.color.COLOR_666666));
                        holder.speedText.setTextColor(resources.getColor(R.color.COLOR_666666));
                        holder.localstatusText.setText("正在下载");
                    }
                    if (holder.statusText != null) {
                        holder.statusText.setTextColor(resources.getColor(R.color.COLOR_999999));
                        holder.statusText.setText("正在下载");
                        holder.speedText.setTextColor(resources.getColor(R.color.COLOR_999999));
                    }
                    holder.speedText.setVisibility(View.VISIBLE);
                    holder.speedText.setText(item.bps);
                }
            });
        }

        @Override
        public void onError(final int errcode, String info) throws RemoteException {

            invalidate(new Runnable() {
                @Override
                public void run() {

                    // The local label always shows the failure, while statusText skips it for
                    // ERROR_CODE_FORBIDDEN and keeps its previous text and color.
                    if (holder.localstatusText != null) {
                        holder.localstatusText.setVisibility(View.VISIBLE);
                        holder.localstatusText.setTextColor(resources.getColor(R.color.COLOR_F13232));
                        holder.localstatusText.setText("连接失败");
                    }

                    if (holder.statusText != null) {
                        if (errcode != DownloadConfig.ERROR_CODE_FORBIDDEN) {
                            holder.statusText.setTextColor(resources.getColor(R.color.COLOR_F13232));
                            holder.statusText.setText("连接失败");
                        }
                    }
                    // Size and progress are refreshed too, so the row shows how far the segment
                    // got before the error.
                    if (item instanceof SegmentSetFlv) {
                        holder.sizeText.setText(Formatter.formatFileSize(context, ((SegmentSetFlv) item).getTotalSize()));
                    } else {
                        holder.sizeText.setText(Formatter.formatFileSize(context, item.totalsize));
                    }
                    holder.bar.setProgress(item.getProgress());
                    holder.speedText.setVisibility(View.GONE);
                }
            });

        }

        @Override
        public void onDownloadSuccess(SegmentSet segmentSet) throws RemoteException {
        }
    }

    private CharSequence getTime(long time) {
        if (time < 60000) {
            return DateFormat.format("s秒", time);
        } else if (time < 3600000) {
            return DateFormat.format("m分s秒", time);
        } else {
            return DateFormat.format("h时m分s秒", time);
        }
    }
}
