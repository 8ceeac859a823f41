/*
 * Maps an integer live-room pattern to a plugin configuration JSON file name and, separately, to a
 * sub-layout resource id. createPluginConfData picks a file name, logs the pattern and file, then
 * joins the file onto the caller's directory prefix and hands that path to
 * PluginConfHelp.parsePluginConf. getSubLayoutId returns a layout resource id for the same pattern
 * values. The two switches are independent, so a pattern listed in one can still take the default
 * in the other; for example, pattern 14 has its own layout but loads the default configuration
 * file.
 */
package com.evrirex.base.live.framework.utils;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfHelp;
import com.evrirex.base.liveframework.R;

import java.util.List;

public class PluginConfFactory {
    private static final String TAG = "PluginConfFactory";

    /**
     * 根据直播类型，选择插件配置
     *
     * @param context        上下文
     * @param pattern        直播类型
     * @param pluginConfPath 配置文件所在目录前缀
     */
    public static List<PluginConfData> createPluginConfData(Context context, int pattern, String pluginConfPath) {
        // Starting value that every pattern without a case keeps, including zero or negative
        // values; e.g. pattern 7 matches no case and loads pluginConfPath plus this name.
        String file = "大班三分屏配置.json";
        switch (pattern) {
            // Stacked labels fall through to one assignment, so 11 and 15 share a file, as do 38
            // and 39 further down.
            case 11:
            case 15:
                file = "3v3小组课配置.json";

                break;

            case 17:
                file = "小学新录播三分屏配置.json";

                break;

            case 18:
                file = "小学新录播半身配置.json";

                break;

            case 19:
                file = "新录直播配置.json";

                break;

            case 40:
                file = "新录播配置.json";

                break;

            case 22:
                file = "纯录播half配置.json";

                break;

            case 23:
                file = "纯录播3div配置.json";

                break;

            case 24:
                file = "纯录播yw配置.json";

                break;

            case 38:
            case 39:
                file = "新素养课4b3直播配置.json";
                break;

            case 9:
                file = "老直播小班体验课.json";
                break;
            case 54:
                file = "一起看直播间配置.json";
                break;

            case 8:
                file = "英语1v2小组课配置.json";
                break;

            case 35:
                file = "小班18人直播.json";
                break;

            case 6:
                file = "半身直播配置.json";
                break;
            case 2:
                file = "全身直播配置.json";
                break;
            case 50:
                file = "竖屏直播配置.json";
                break;
            case 51:
                file = "讲座三分屏配置.json";
                break;

            case 10001:
                file = "三分屏统一回放插件配置.json";
                break;
            case 10002:
                file = "半身统一回放插件配置.json";
                break;
            default:
                break;
        }
        LiveFrameworkLog.log(TAG, "根据pattern加载插件配置：" + pattern + ":" + file);
        // The prefix is joined with no separator added, so it must already end with one, e.g.
        // "conf/" plus the file name; a null prefix becomes the text "null" through string
        // concatenation.
        return PluginConfHelp.parsePluginConf(context, pluginConfPath + file);
    }

    /**
     * 根据直播类型，选择布局配置
     *
     * @param pattern 直播类型
     */
    public static int getSubLayoutId(int pattern) {
        // Patterns 50, 51, 53 and 54 return the same layout as the default branch, and 6, 11, 40,
        // 15 and 10002 all return the divfull layout even though they sit in separate cases.
        switch (pattern) {
            case 50:
            case 51:
            case 53:
            case 54:
                return R.layout.layout_liveroom_div3;

            case 14:
            case 16:
                return R.layout.layout_liveroom_1v6_phone;

            case 38:
            case 39:
                return R.layout.layout_liveroom_newmod_quality_phone;

            case 6:
                return R.layout.layout_liveroom_divfull;

            case 11:
            case 40:
                return R.layout.layout_liveroom_divfull;

            case 15:
                return R.layout.layout_liveroom_divfull;

            case 32:
                return R.layout.layout_liveroom_quality_phone;

            case 33:
                return R.layout.layout_liveroom_quality_phone;

            case 10001:
                return R.layout.layout_liveroom_newmod_quality_phone;

            case 10002:
                return R.layout.layout_liveroom_divfull;

            default:
                return R.layout.layout_liveroom_div3;
        }
    }
}
