/*
 * Abstract base for the items of the course introduction list. Its default adapter hooks do
 * nothing: layout id 0, no binding, and the item is never chosen. It also sends exposure and click
 * tracking events. Each event merges several of the entity's parameter maps into one HashMap,
 * where later maps overwrite earlier keys. The map is serialized with GSONUtil and passed to
 * XrsBury with the entity's show or click id. Subclasses add keys through getExtraShowBuryParams
 * and getExtraClickBuryParams.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程说明基础item
 */
public abstract class CourseInstructBaseItem implements RItemViewInterface<IntroductionItemBaseEntity> {
    /**
     * These ids and maps are only stored and returned by the accessors below; the two send methods
     * read their ids and maps from the entity instead.
     */
    private String clickBuryId;
    private String showBuryId;
    private Map<String, Object> publicBuryParams;
    private Map<String, Object> clickBuryParams;
    private Map<String, Object> showBuryParams;


    public String getClickBuryId() {
        return clickBuryId;
    }

    public void setClickBuryId(String clickBuryId) {
        this.clickBuryId = clickBuryId;
    }

    public String getShowBuryId() {
        return showBuryId;
    }

    public void setShowBuryId(String showBuryId) {
        this.showBuryId = showBuryId;
    }

    public Map<String, Object> getPublicBuryParams() {
        return publicBuryParams;
    }

    public void setPublicBuryParams(Map<String, Object> publicBuryParams) {
        this.publicBuryParams = publicBuryParams;
    }

    public Map<String, Object> getClickBuryParams() {
        return clickBuryParams;
    }

    public void setClickBuryParams(Map<String, Object> clickBuryParams) {
        this.clickBuryParams = clickBuryParams;
    }

    public void setShowBuryParams(Map<String, Object> showBuryParams) {
        this.showBuryParams = showBuryParams;
    }

    public Map<String, Object> getShowBuryParams() {
        return showBuryParams;
    }

    /**
     * The default binds nothing; each subclass fills its own views.
     */
    @Override
    public void convert(ViewHolder holder, IntroductionItemBaseEntity item, int position) {
        //具体实现类根据业务写逻辑
    }

    @Override
    public int getItemLayoutId() {
        return 0;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return false;
    }

    /**
     * Empty teardown hook that subclasses may override.
     */
    protected void onDestory() {

    }

    /**
     * Nothing is sent unless the entity has a non-empty show id and non-empty outer public params.
     * The merge order is outer public, section public, show params, construct public, then the
     * subclass extras, and later values win. For example, if the outer public map has a key set to
     * 1 and the extras set the same key to 2, the JSON carries 2.
     */
    protected void buryInstructItemShow(IntroductionItemBaseEntity entity) {
        String showId = entity.getShowId();
        if (!TextUtils.isEmpty(showId)) {
            if (!XesEmptyUtils.isEmpty(entity.getOutPublicBuryParams())) {
                Map map = new HashMap();
                map.putAll(entity.getOutPublicBuryParams());
                if (!XesEmptyUtils.isEmpty(entity.getSectionPublicBuryParams())) {
                    map.putAll(entity.getSectionPublicBuryParams());
                }
                if (!XesEmptyUtils.isEmpty(entity.getShowBuryParams())) {
                    map.putAll(entity.getShowBuryParams());
                }

                if (!XesEmptyUtils.isEmpty(entity.getConstructPublicParams())) {
                    map.putAll(entity.getConstructPublicParams());
                }
                if (!XesEmptyUtils.isEmpty(getExtraShowBuryParams(entity))) {
                    map.putAll(getExtraShowBuryParams(entity));
                }
                // The merged map goes out as a JSON string, not as a map.
                XrsBury.showBury4id(showId, GSONUtil.GsonString(map));
            }
        }
    }

    /**
     * Click reporting has the same guards as show reporting, but the order differs: construct
     * public params go in before the click params. So here the click params override construct
     * public keys, while in show reporting construct public overrides the show params.
     */
    public void buryInstructItemClick(IntroductionItemBaseEntity entity) {
        String clickId = entity.getClickId();
        if (!TextUtils.isEmpty(clickId)) {
            if (!XesEmptyUtils.isEmpty(entity.getOutPublicBuryParams())) {
                Map map = new HashMap();
                map.putAll(entity.getOutPublicBuryParams());
                if (!XesEmptyUtils.isEmpty(entity.getSectionPublicBuryParams())) {
                    map.putAll(entity.getSectionPublicBuryParams());
                }
                if (!XesEmptyUtils.isEmpty(entity.getConstructPublicParams())) {
                    map.putAll(entity.getConstructPublicParams());
                }
                if (!XesEmptyUtils.isEmpty(entity.getClickBuryParams())) {
                    map.putAll(entity.getClickBuryParams());
                }
                if (!XesEmptyUtils.isEmpty(getExtraClickBuryParams(entity))) {
                    map.putAll(getExtraClickBuryParams(entity));
                }
                XrsBury.clickBury4id(clickId, GSONUtil.GsonString(map));
            }
        }
    }

    /**
     * The default adds no keys. Callers check the result with XesEmptyUtils.isEmpty before merging
     * it.
     */
    protected Map<String, Object> getExtraShowBuryParams(IntroductionItemBaseEntity entity) {
        return null;
    }

    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity entity) {
        return null;
    }

}
