/*
 * Shows a text panel in a live plugin that reports memory figures and a CPU usage rate, all passed
 * in as ready-made strings. getLayoutId supplies the layout and initViews binds the single
 * TextView. setText then rebuilds and replaces the whole text on each call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmonitor.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class YwTestMonitorView extends BaseLivePluginView {
    /** 展示数据的tv */
    private TextView tvMonitor;

    public YwTestMonitorView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_yw_test_monitor;
    }

    @Override
    public void initViews() {
        super.initViews();
        tvMonitor = findViewById(R.id.tv_live_business_test_monitor);
    }

    /**
     * 设置数据
     *
     * @param title 标题
     * @param totalMem 总使用内存
     * @param dalvikMem Java内存
     * @param nativeMem Native内存
     * @param otherMem other内存
     * @param scene 场景
     * @param cupUseRate cpu使用率
     */
    public void setText(String title, String totalMem, String dalvikMem, String nativeMem, String otherMem, String scene, String cupUseRate) {
        // Until initViews has bound the TextView, calls are dropped silently and not buffered.
        if (tvMonitor == null) {
            return;
        }
        // One block of text is built per call; a null argument appears as the literal text null
        // through string concatenation.
        StringBuffer sb = new StringBuffer();
        sb.append(title + "\n");
        sb.append(" 进程总使用内存 : " + totalMem + "\n     dalvik : " + dalvikMem + "\n     native : " + nativeMem + "\n     other : " + otherMem + "\n");
        // The scene part is added only when scene is non-null and non-empty, and it has no
        // trailing newline, so the CPU part follows on the same line, e.g. "   scene : live App
        // cpu使用率: 12%".
        if (!TextUtils.isEmpty(scene)) {
            sb.append("   scene : " + scene);
        }
        sb.append(" App cpu使用率: " + cupUseRate);
        tvMonitor.setText(sb.toString());
    }
}
