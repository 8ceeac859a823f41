/*
 * Loads the subject home page over HTTP and hands the title, the edition list and the parsed
 * template cards to a view that it holds only weakly. On each successful load it also builds
 * tracking strings, joined with "_", from the cards' public parameters. It remembers each
 * student's chosen edition and a shown-editions flag in a private preference file. attachView must
 * be called before refreshData, or nothing is requested. The two difficulty methods work only
 * after a successful load, because they edit a card in templateEntities in place and then ask the
 * view to redraw that position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClassCard2Entity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SubjectHomePresenter {
    /**
     * Null until the first successful refreshData. It is replaced on every success, and it is the
     * list that the difficulty methods index by position.
     */
    List<TemplateEntity> templateEntities;
    private String gradeId;
    private String provinceId;
    private String channelId;
    private String subjectId;
    private String divisionId;
    private HomeHttpManager homeHttpManager;
    /**
     * Weak, so the presenter does not keep the screen alive. getView returns null after detachView
     * or once the view is collected.
     */
    private WeakReference<SubjectHomeView> viewReference;
    private Context context;
    /**
     * 0 means nothing has been chosen in this session, and getEditionId then reads the stored
     * value.
     */
    private int editionId;
    /**
     * Rebuilt only when a load returns cards, so an empty result leaves the previous map in place.
     * Null before any such load.
     */
    private Map<String, Object> pvParam;
    private Map<String, Object> publicParam;
    /**
     * Edition ids joined with "_". It changes only when a load returns a non-empty edition list.
     */
    private String version_id;
    /**
     * Stays null if creation in the constructor throws; getSHSharedPreferences tries again.
     */
    SharePrefrenceCache sharePrefrenceCache = null;

    public SubjectHomePresenter(Context context, String channelId, String grade, String provinceId, String subjectId, String divisionId) {
        this.context = context;
        this.channelId = channelId;
        this.gradeId = grade;
        this.provinceId = provinceId;
        this.subjectId = subjectId;
        this.divisionId = divisionId;
        try {
            // A failure here is only printed, so the presenter still works, without persistence,
            // until a later retry succeeds.
            sharePrefrenceCache = new SharePrefrenceCache(context, "subjectHomeSP", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeHttpManager = new HomeHttpManager(context);
        if (TextUtils.isEmpty(grade)) {
            //获取持久化的年级信息
            this.gradeId = XesGradeUtils.getSelectGradeId();
        }
        // Like the grade, an empty province id falls back to the persisted selection.
        if (TextUtils.isEmpty(provinceId)) {
            this.provinceId = XesProvinceUtils.getSelectProvinceId();
        }
    }

    /**
     * @param view
     * @Description 关联view
     */
    public void attachView(SubjectHomeView view) {
        // A second call replaces the earlier view.
        this.viewReference = new WeakReference<>(view);
    }


    /**
     * @param showLoading
     * @Description 刷新data
     */
    public void refreshData(final boolean showLoading) {
        // The view is read once here and kept by the callback below as a strong reference, so the
        // callbacks use it without checking it again.
        final SubjectHomeView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading(true);
        }

        //请求网络
        homeHttpManager.getSubjectHomeList(gradeId, provinceId, channelId, String.valueOf(getEditionId()), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (showLoading) {
                    view.hideLoading();
                }
                JSONObject jsonObject;
                if (null != responseEntity) {
                    // Assumes the response body parsed to a JSONObject.
                    jsonObject = (JSONObject) responseEntity.getJsonObject();
                    // optString yields "" for a missing title, so the view always gets a non-null
                    // title.
                    String title = jsonObject.optString("title");
                    view.onLoadTitleSucceed(title);
                    XesBusinessUtils.setXesFunnelSourceID(jsonObject.optString("sourceId"));
                    // Template ids in this list map to 1 and every other id maps to -1. The filter
                    // is passed to Template.parseTemplateList, which decides what those values
                    // mean.
                    ParseFilter filter = new ParseFilter() {
                        @Override
                        public int accept(int templateId) {
                            if (templateId == 101) {
                                return 1;
                            } else if (templateId == 102) {
                                return 1;
                            } else if (templateId == 104) {
                                return 1;
                            } else if (templateId == 208) {
                                return 1;
                            } else if (templateId == 209) {
                                return 1;
                            } else if (templateId == 210) {
                                return 1;
                            } else if (templateId == 211) {
                                return 1;
                            } else if (templateId == 214) {
                                return 1;
                            } else if (templateId == 202) {
                                return 1;
                            } else if (templateId == 203) {
                                return 1;
                            } else if (templateId == 204) {
                                return 1;
                            } else if (templateId == 205) {
                                return 1;
                            } else if (templateId == 206) {
                                return 1;
                            } else if (templateId == 213) {
                                return 1;
                            } else if (templateId == 212) {
                                return 1;
                            } else if (templateId == 20003) {
                                return 1;
                            } else if (templateId == 218) {
                                return 1;
                            } else if (templateId == 603) {
                                return 1;
                            } else if (templateId == 601) {
                                return 1;
                            } else if (templateId == 604) {
                                return 1;
                            } else if (templateId == 602) {
                                return 1;
                            } else if (templateId == 605) {
                                return 1;
                            } else if (templateId == 606) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    };
                    // optString gives "" when the "edition" key is missing; Gson then yields null
                    // and the edition step is skipped.
                    String editionJson = jsonObject.optString("edition");
                    if (editionJson != null) {
                        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
                        Gson gson = gsonBuilder.create();
                        EditionBean editionBean = gson.fromJson(editionJson, EditionBean.class);
                        // The edition callback and version_id run only when the parsed bean has at
                        // least one entry.
                        if (editionBean != null && !XesEmptyUtils.isEmpty(editionBean.getList())) {
                            view.onLoadEditionSucceed(editionBean);

                            StringBuilder sbEditionIds = new StringBuilder();
                            // Example: editions with ids 3 and 7 give "3_7".
                            for (int j = 0; j < editionBean.getList().size(); j++) {
                                if (j == 0) {
                                    sbEditionIds.append(editionBean.getList().get(j).getEditionId());
                                } else {
                                    sbEditionIds.append("_");
                                    sbEditionIds.append(editionBean.getList().get(j).getEditionId());
                                }
                            }
                            version_id = sbEditionIds.toString();
                        }
                    }

                    // Runs whether or not the edition step succeeded. It replaces any earlier
                    // list, so positions held by the view refer to this new list.
                    templateEntities = Template.parseTemplateList(jsonObject, filter);


                    String publicJson = jsonObject.optString("public");
                    if (publicJson != null) {
                        try {
                            // A conversion failure is only printed, and publicParam keeps its
                            // previous value.
                            publicParam = GSONUtil.GsonToMapsObj(publicJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The view gets either onLoadDataSucceed or onDataIsEmpty, never both, and
                    // endTimeBury is called only after data arrives.
                    if (XesEmptyUtils.isNotEmpty(templateEntities)) {
                        view.onLoadDataSucceed(templateEntities);
                        view.endTimeBury();
                        // Six strings are built in parallel, one value per card for each key.
                        // Example: two cards with template_id 101 and 208 give "101_208". A key
                        // missing from a card's map adds the text "null".
                        StringBuilder sbTemplateIds = new StringBuilder();
                        StringBuilder sbSectionids = new StringBuilder();
                        StringBuilder sbSectionorder = new StringBuilder();
                        StringBuilder sbSectionName = new StringBuilder();
                        StringBuilder sbExpTag = new StringBuilder();
                        StringBuilder sbExpName = new StringBuilder();
                        for (int i = 0; i < templateEntities.size(); i++) {
                            if (i == 0) {
                                sbTemplateIds.append(templateEntities.get(i).getPublicParameter().get("template_id"));
                                sbSectionids.append(templateEntities.get(i).getPublicParameter().get("sectionid"));
                                sbSectionorder.append(templateEntities.get(i).getPublicParameter().get("sectionorder"));
                                sbSectionName.append(templateEntities.get(i).getPublicParameter().get("sectionname"));
                                sbExpTag.append(templateEntities.get(i).getPublicParameter().get("exp_tag"));
                                sbExpName.append(templateEntities.get(i).getPublicParameter().get("exp_name"));
                            } else {
                                sbTemplateIds.append("_");
                                sbTemplateIds.append(templateEntities.get(i).getPublicParameter().get("template_id"));
                                sbSectionids.append("_");
                                sbSectionids.append(templateEntities.get(i).getPublicParameter().get("sectionid"));
                                sbSectionorder.append("_");
                                sbSectionorder.append(templateEntities.get(i).getPublicParameter().get("sectionorder"));
                                sbSectionName.append("_");
                                sbSectionName.append(templateEntities.get(i).getPublicParameter().get("sectionname"));
                                sbExpTag.append("_");
                                sbExpTag.append(templateEntities.get(i).getPublicParameter().get("exp_tag"));
                                sbExpName.append("_");
                                sbExpName.append(templateEntities.get(i).getPublicParameter().get("exp_name"));
                            }
                        }
                        // The StringBuilders themselves are stored, not strings, so readers of
                        // this map see their text only through toString. The key spellings are
                        // part of the tracking data and are used as written.
                        pvParam = new HashMap<>();
                        pvParam.put("templateids", sbTemplateIds);
                        pvParam.put("sectionds", sbSectionids);
                        pvParam.put("sectionorder", sbSectionorder);
                        pvParam.put("sectionname", sbSectionName);
                        pvParam.put("exp_tag", sbExpTag);
                        pvParam.put("exp_name", sbExpName);
                        pvParam.put("subject_id", subjectId);
                    } else {
                        view.onDataIsEmpty();
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmFailure(error, msg);
                view.onLoadDataFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmError(responseEntity);
                view.onLoadDataFailure(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * @Description 获取sp缓存，未创建时重新创建
     */
    public SharePrefrenceCache getSHSharedPreferences() {
        if (sharePrefrenceCache == null) {
            try {
                sharePrefrenceCache = new SharePrefrenceCache(context, "subjectHomeSP", Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sharePrefrenceCache;
    }

    /**
     * @return int
     * @Description 这门科目的教材版本id
     */
    public int getEditionId() {
        if (editionId != 0) {
            return editionId;
        }
        String studentId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(studentId)) {
            // With no logged-in student id, the app UUID stands in, so editions are remembered per
            // device.
            studentId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return 0;
        }
        return getSHSharedPreferences().getInt(studentId + "_" + subjectId + "_" + divisionId, 0);
    }

    /**
     * Updates the in-memory value first, so getEditionId returns it even when the cache cannot be
     * opened and nothing is persisted.
     */
    public void saveEditionId(int editionId) {
        this.editionId = editionId;
        String studentId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(studentId)) {
            studentId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return;
        }
        // Same key as getEditionId, so the two stay consistent.
        getSHSharedPreferences().putInt(studentId + "_" + subjectId + "_" + divisionId, editionId);
    }

    /**
     * The flag is keyed by student id alone, so there is one flag per student, shared across all
     * subjects and divisions.
     */
    public boolean isShowedEditions() {
        String studentId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(studentId)) {
            studentId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return false;
        }
        return getSHSharedPreferences().getBoolean(studentId, false);
    }

    /**
     * Sets the flag that isShowedEditions reads. It is never cleared here.
     */
    public void saveShowedEditions() {
        String studentId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(studentId)) {
            studentId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return;
        }
        getSHSharedPreferences().putBoolean(studentId, true);
    }

    /**
     * 切换难度
     *
     * @param difficultyId
     * @param pos
     */
    public void refreshDifficultyList(String difficultyId, final int pos) {
        SubjectHomeView view = getView();
        if (templateEntities != null && templateEntities.size() > pos) {
            if (templateEntities.get(pos) instanceof SyncClassCard2Entity) {
                if (view != null) {
                    view.showLoading(false);
                }
                String diffId = difficultyId;
                // A null difficulty is sent as an empty string.
                if (diffId == null) {
                    diffId = "";
                }
                final SyncClassCard2Entity preTemplateEntity = (SyncClassCard2Entity) templateEntities.get(pos);
                // The column id comes from the card header. It stays null when the card has no
                // header.
                String clumnId = null;
                if (preTemplateEntity != null && preTemplateEntity.getHeaderMsg() != null) {
                    clumnId = preTemplateEntity.getHeaderMsg().getColumnId();
                }
                homeHttpManager.getCouseDifficultyList(gradeId, provinceId, channelId == null ? "" : channelId, clumnId, diffId, "4", "", new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        try {
                            if (null != responseEntity) {
                                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                                // Parsed without a filter, so any template type in the response is
                                // accepted.
                                List<TemplateEntity> entitieList = Template.parseTemplateList(jsonObject, null);
                                // Merges only when the response holds exactly one card of the same
                                // type. Any other shape leaves the card unchanged, yet
                                // onDataUpdate still fires.
                                if (XesEmptyUtils.isNotEmpty(entitieList) && entitieList.size() == 1) {
                                    TemplateEntity entity = entitieList.get(0);
                                    if (entity instanceof SyncClassCard2Entity) {
                                        // The card object is shared with the list already given to
                                        // the view, so replacing its items and footer changes what
                                        // the view shows once it redraws pos.
                                        preTemplateEntity.setItemList(((SyncClassCard2Entity) entity).getItemList());
                                        preTemplateEntity.setFooterMsg(((SyncClassCard2Entity) entity).getFooterMsg());
                                    }
                                }
                            }
                            // The view is read again because the weak reference may have cleared
                            // while the request was pending.
                            if (getView() != null) {
                                SubjectHomeView view = getView();
                                if (view != null) {
                                    view.onDataUpdate(pos);
                                }
                            }
                        } finally {
                            // The finally block hides loading even if parsing throws; the
                            // exception still reaches HttpCallBack.
                            SubjectHomeView view = getView();
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
            }
        }
    }


    /**
     * @return SubjectHomeView
     * @Description 获取注册的view
     */
    private SubjectHomeView getView() {
        if (viewReference != null) {
            return viewReference.get();
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by the difficulty methods are visible through it.
     */
    public List<TemplateEntity> getTemplateEntities() {
        return templateEntities;
    }

    public Map<String, Object> getPublicParam() {
        return publicParam;
    }

    public Map<String, Object> getPvParam() {
        return pvParam;
    }

    public String getVersion_id() {
        return version_id;
    }

    /**
     * @Description 释放view
     */
    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * @Description 界面销毁
     */
    void onDestroy() {
        context = null;
    }


    /**
     * 筛选切换难度
     *
     * @param difficultyId
     * @param pos
     */
    public void siftDifficultyList(String difficultyId, final int pos) {
        SubjectHomeView view = getView();
        if (templateEntities != null && templateEntities.size() > pos) {
            if (templateEntities.get(pos) instanceof SyncClassCard2Entity) {
                if (view != null) {
                    view.showLoading(false);
                }
                String diffId = difficultyId;
                if (diffId == null) {
                    diffId = "";
                }
                final SyncClassCard2Entity preTemplateEntity = (SyncClassCard2Entity) templateEntities.get(pos);
                String clumnId = null;
                if (preTemplateEntity != null && preTemplateEntity.getHeaderMsg() != null) {
                    clumnId = preTemplateEntity.getHeaderMsg().getColumnId();
                }
                homeHttpManager.getCouseDifficultyListForSubject(gradeId, provinceId, channelId == null ? "" : channelId, clumnId, diffId, "4", "", new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        try {
                            if (null != responseEntity) {
                                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                                List<TemplateEntity> entitieList = Template.parseTemplateList(jsonObject, null);
                                if (XesEmptyUtils.isNotEmpty(entitieList) && entitieList.size() == 1) {
                                    TemplateEntity entity = entitieList.get(0);
                                    if (entity instanceof SyncClassCard2Entity) {
                                        preTemplateEntity.setItemList(((SyncClassCard2Entity) entity).getItemList());
                                        preTemplateEntity.setFooterMsg(((SyncClassCard2Entity) entity).getFooterMsg());
                                        // Needs a header on both the existing and the returned
                                        // card.
                                        preTemplateEntity.getHeaderMsg().setItemMsg(((SyncClassCard2Entity) entity).getHeaderMsg().getItemMsg());
                                    }
                                }
                            }
                            if (getView() != null) {
                                SubjectHomeView view = getView();
                                if (view != null) {
                                    view.onDataUpdate(pos);
                                }
                            }
                        } finally {
                            SubjectHomeView view = getView();
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
            }
        }
    }
}
