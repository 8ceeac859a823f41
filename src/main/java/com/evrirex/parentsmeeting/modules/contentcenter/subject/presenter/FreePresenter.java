/*
 * Loads the subject home page over HTTP, keeps only template cards whose type the inline filter
 * accepts, and hands them to a view that is held weakly. It also records edition ids and tracking
 * parameters built from the same response. The card-level methods refreshDifficultyList,
 * siftDifficultyList and filterTeacher re-fetch one card by its position in templateEntities and
 * patch that card in place, so they do nothing until refreshData has filled the list. attachView
 * must come before refreshData, which returns without a request when no view is attached. The
 * chosen edition and an "editions shown" flag persist in a private preference store keyed by the
 * student id, or by the app UUID when there is no student id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.EditionBean;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.SubjectHomeView;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PreviewBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClassCard2Entity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreePresenter {

    /**
     * Used to open the preference store and to show toasts in getPreview.
     */
    private Context context;
    /**
     * 版本ID
     */
    private int editionId;
    /**
     * 渠道ID
     */
    private String channelId;
    /**
     * 年级
     */
    private String gradeId;
    /**
     * Replaced by the globally selected province when the constructor receives an empty value.
     */
    private String provinceId;
    /**
     * Both ids form part of the preference key for the edition id, and subjectId is also written
     * to pvParam as subject_id.
     */
    private String subjectId, divisionId;
    private HomeHttpManager homeHttpManager;

    /**
     * Held weakly so the presenter does not keep the view alive; getView returns null before
     * attach, after detach, or once the view has been collected.
     */
    private WeakReference<SubjectHomeView> viewReference;
    /**
     * Null until the first successful refreshData, and replaced on every later one; the index
     * arguments of the card refresh methods are positions in this list.
     */
    List<TemplateEntity> templateEntities;

    /**
     * Parsed from the response's "public" field; it keeps its previous value if parsing throws.
     */
    private Map<String, Object> publicParam;
    /**
     * Rebuilt only after a load that returns cards; each value is an underscore-joined
     * StringBuilder, not a String.
     */
    private Map<String, Object> pvParam;
    /**
     * Edition ids joined with underscores, for example ids 5, 12 and 9 give "5_12_9"; null until a
     * response carries a non-empty edition list.
     */
    private String version_id;

    /**
     * May stay null if the constructor fails to open the store; getSHSharedPreferences retries
     * then.
     */
    SharePrefrenceCache sharePrefrenceCache = null;

    /**
     * An empty or null gradeId or provinceId is replaced by the app-wide selection, so requests
     * always use a resolved grade and province when one is selected globally.
     */
    public FreePresenter(Context context, String channelId, String gradeId, String provinceId, String subjectId, String divisionId) {
        this.context = context;
        this.channelId = channelId;
        this.gradeId = gradeId;
        this.provinceId = provinceId;
        this.subjectId = subjectId;
        this.divisionId = divisionId;
        try {
            // A failure here is caught so the presenter is still usable; later preference access
            // retries lazily.
            sharePrefrenceCache = new SharePrefrenceCache(context, "subjectHomeSP", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeHttpManager = new HomeHttpManager(context);
        if (TextUtils.isEmpty(gradeId)) {
            this.gradeId = XesGradeUtils.getSelectGradeId();
        }
        if (TextUtils.isEmpty(provinceId)) {
            this.provinceId = XesProvinceUtils.getSelectProvinceId();
        }
    }

    /**
     * 绑定View
     */
    public void attachView(SubjectHomeView subjectHomeView) {
        viewReference = new WeakReference<>(subjectHomeView);
    }

    /**
     * Requests the page with the current grade, province, channel and edition id, and shows the
     * loading indicator only when asked.
     */
    public void refreshData(boolean showLoading) {
        // The view is captured once here, and all three callbacks below use this reference rather
        // than calling getView again.
        final SubjectHomeView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading(true);
        }
        // The edition id comes from getEditionId: the in-memory value if one is set, otherwise the
        // stored value, and 0 when neither exists.
        homeHttpManager.getSubjectHomeList(gradeId, provinceId, channelId, String.valueOf(getEditionId()), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Hiding is tied to the same flag as showing, so a silent refresh never calls
                // hideLoading.
                if (showLoading) {
                    view.hideLoading();
                }
                if (responseEntity != null) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    String title = jsonObject.optString("title");
                    view.onLoadTitleSucceed(title);
                    // Passes the response's sourceId to XesBusinessUtils.setXesFunnelSourceID
                    // before the cards are parsed.
                    XesBusinessUtils.setXesFunnelSourceID(jsonObject.optString("sourceId"));
                    // 只保留这些模板类型
                    ParseFilter parseFilter = new ParseFilter() {
                        @Override
                        public int accept(int type) {
                            if (type == 101) {
                                return 1;
                            } else if (type == 102) {
                                return 1;
                            } else if (type == 104) {
                                return 1;
                            } else if (type == 208) {
                                return 1;
                            } else if (type == 209) {
                                return 1;
                            } else if (type == 210) {
                                return 1;
                            } else if (type == 211) {
                                return 1;
                            } else if (type == 214) {
                                return 1;
                            } else if (type == 202) {
                                return 1;
                            } else if (type == 203) {
                                return 1;
                            } else if (type == 204) {
                                return 1;
                            } else if (type == 205) {
                                return 1;
                            } else if (type == 206) {
                                return 1;
                            } else if (type == 213) {
                                return 1;
                            } else if (type == 212) {
                                return 1;
                            } else if (type == 20003) {
                                return 1;
                            } else if (type == 218) {
                                return 1;
                            } else if (type == 603) {
                                return 1;
                            } else if (type == 601) {
                                return 1;
                            } else if (type == 604) {
                                return 1;
                            } else if (type == 602) {
                                return 1;
                            } else if (type == 605) {
                                return 1;
                            } else if (type == 606) {
                                return 1;
                            } else if (type == 607) {
                                return 1;
                            } else if (type == 608) {
                                return 1;
                            }
                            // Any code not matched above, including ones not listed yet, falls
                            // through to -1.
                            return -1;
                        }
                    };
                    //版本数据
                    Object editionObj = jsonObject.opt("edition");
                    // The edition block is optional; when it is missing, version_id keeps its
                    // previous value.
                    if (editionObj != null) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        EditionBean editionBean = gson.fromJson(editionObj.toString(),
                                EditionBean.class);
                        // The view hears about editions only when the list is non-empty, and
                        // version_id is rebuilt only in that case.
                        if (editionBean != null && !XesEmptyUtils.isEmpty(editionBean.getList())) {
                            view.onLoadEditionSucceed(editionBean);

                            StringBuilder versionBuilder = new StringBuilder();
                            // Joins the edition ids in list order with "_" between them, so a
                            // single edition yields just its id.
                            for (int i = 0; i < editionBean.getList().size(); i++) {
                                if (i == 0) {
                                    versionBuilder.append(editionBean.getList().get(i).getEditionId());
                                } else {
                                    versionBuilder.append("_").append(editionBean.getList().get(i).getEditionId());
                                }
                            }
                            version_id = versionBuilder.toString();
                        }
                    }

                    //解析模板数据
                    templateEntities = Template.parseTemplateList(jsonObject, parseFilter);

                    String publicStr = jsonObject.optString("public");
                    if (publicStr != null) {
                        try {
                            // If conversion throws, the exception is printed and publicParam keeps
                            // its earlier value.
                            publicParam = GSONUtil.GsonToMapsObj(publicStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A non-empty list goes to the view along with endTimeBury; an empty or null
                    // list triggers onDataIsEmpty, and pvParam is left unchanged.
                    if (XesEmptyUtils.isNotEmpty(templateEntities)) {
                        view.onLoadDataSucceed(templateEntities);
                        view.endTimeBury();

                        // Six builders, one per key of each card's public parameters, are joined
                        // in card order; for example, two cards with template_id 11 and 12 give
                        // "11_12", and a missing key appends "null".
                        StringBuilder templateIdBuilder = new StringBuilder();
                        StringBuilder sectionidBuilder = new StringBuilder();
                        StringBuilder sectionorderBuilder = new StringBuilder();
                        StringBuilder sectionnameBuilder = new StringBuilder();
                        StringBuilder exp_tagBuilder = new StringBuilder();
                        StringBuilder exp_nameBuilder = new StringBuilder();

                        for (int i = 0; i < templateEntities.size(); i++) {
                            if (i == 0) {
                                templateIdBuilder.append(templateEntities.get(i).getPublicParameter().get("template_id"));
                                sectionidBuilder.append(templateEntities.get(i).getPublicParameter().get("sectionid"));
                                sectionorderBuilder.append(templateEntities.get(i).getPublicParameter().get("sectionorder"));
                                sectionnameBuilder.append(templateEntities.get(i).getPublicParameter().get("sectionname"));
                                exp_tagBuilder.append(templateEntities.get(i).getPublicParameter().get("exp_tag"));
                                exp_nameBuilder.append(templateEntities.get(i).getPublicParameter().get("exp_name"));
                            } else {
                                templateIdBuilder.append("_").append(templateEntities.get(i).getPublicParameter().get("template_id"));
                                sectionidBuilder.append("_").append(templateEntities.get(i).getPublicParameter().get("sectionid"));
                                sectionorderBuilder.append("_").append(templateEntities.get(i).getPublicParameter().get("sectionorder"));
                                sectionnameBuilder.append("_").append(templateEntities.get(i).getPublicParameter().get("sectionname"));
                                exp_tagBuilder.append("_").append(templateEntities.get(i).getPublicParameter().get("exp_tag"));
                                exp_nameBuilder.append("_").append(templateEntities.get(i).getPublicParameter().get("exp_name"));
                            }
                        }
                        // Each successful load creates a fresh map, so callers holding the old map
                        // do not see the new values.
                        pvParam = new HashMap<>();
                        pvParam.put("templateids", templateIdBuilder);
                        pvParam.put("sectionds", sectionidBuilder);
                        pvParam.put("sectionorder", sectionorderBuilder);
                        pvParam.put("sectionname", sectionnameBuilder);
                        pvParam.put("exp_tag", exp_tagBuilder);
                        pvParam.put("exp_name", exp_nameBuilder);
                        pvParam.put("subject_id", subjectId);
                    } else {
                        view.onDataIsEmpty();
                    }
                }
            }

            // Hides the indicator, lets the base class handle the failure, then forwards the
            // message to the view.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmFailure(error, msg);
                view.onLoadDataFailure(msg);
            }

            // Same order as onPmFailure, but the message comes from the response's error message.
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
     * Builds the store lazily if the constructor could not; it can still return null, and every
     * caller here checks for that.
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
     * A non-zero in-memory id wins; otherwise the stored value under
     * "<userId>_<subjectId>_<divisionId>" is read with default 0. For example, student "s1",
     * subject "2" and division "3" give the key "s1_2_3". The stored value is not copied into the
     * field.
     */
    public int getEditionId() {
        if (editionId != 0) {
            return editionId;
        }
        // Falls back to the app UUID when the user has no student id, so logged-out use still gets
        // a stable key.
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(userId)) {
            userId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return 0;
        }
        int editionId = getSHSharedPreferences().getInt(userId + "_" + subjectId + "_" + divisionId, 0);
        return editionId;
    }

    /**
     * Sets the field first, so getEditionId returns the new id even when the store is unavailable
     * and nothing is persisted.
     */
    public void saveEditionId(int editionId) {
        this.editionId = editionId;
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(userId)) {
            userId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return;
        }
        // Uses the same key format as getEditionId, so a later presenter for the same user,
        // subject and division reads this value back.
        getSHSharedPreferences().putInt(userId + "_" + subjectId + "_" + divisionId, editionId);
    }

    /**
     * The flag is keyed by user id alone, so one flag covers all subjects for that user; it is
     * false when no store is available.
     */
    public boolean isShowedEditions() {
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(userId)) {
            userId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return false;
        }
        boolean isShowed = getSHSharedPreferences().getBoolean(userId, false);
        return isShowed;
    }

    /**
     * Sets the per-user flag to true; nothing in this class clears it.
     */
    public void saveShowedEditions() {
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(userId)) {
            userId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        }
        if (getSHSharedPreferences() == null) {
            return;
        }
        getSHSharedPreferences().putBoolean(userId, true);
    }

    /**
     * Acts only when index lies within the loaded list and that card is a SyncClassCard2Entity;
     * otherwise it returns silently without showing loading.
     */
    public void refreshDifficultyList(final String difficultyId, final int index) {
        final SubjectHomeView view = getView();
        if (templateEntities != null && templateEntities.size() > index && templateEntities.get(index) instanceof SyncClassCard2Entity) {
            if (view != null) {
                view.showLoading(false);
            }
            // A null difficulty id is sent as an empty string.
            String did = difficultyId;
            if (did == null) {
                did = "";
            }
            // The column id comes from the card's header and stays null when the header is
            // missing.
            String columnId = null;
            // The callback patches this captured card object, while onDataUpdate reports the
            // position by index.
            final SyncClassCard2Entity preTemplateEntity = (SyncClassCard2Entity) templateEntities.get(index);
            if (preTemplateEntity != null && preTemplateEntity.getHeaderMsg() != null) {
                columnId = preTemplateEntity.getHeaderMsg().getColumnId();
            }
            homeHttpManager.getCouseDifficultyList(gradeId, provinceId, channelId == null ? "" : channelId, columnId, did, "4", "", new HttpCallBack() {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    try {
                        if (responseEntity != null) {
                            // Parsed with no filter; the card is patched only when exactly one
                            // card of the same type comes back, and only its items and footer are
                            // replaced.
                            List<TemplateEntity> list = Template.parseTemplateList((JSONObject) responseEntity.getJsonObject(), null);
                            if (XesEmptyUtils.isNotEmpty(list) && list.size() == 1) {
                                TemplateEntity targetTemplateEntity = list.get(0);
                                if (targetTemplateEntity instanceof SyncClassCard2Entity) {
                                    preTemplateEntity.setItemList(((SyncClassCard2Entity) targetTemplateEntity).getItemList());
                                    preTemplateEntity.setFooterMsg(((SyncClassCard2Entity) targetTemplateEntity).getFooterMsg());
                                }
                            }
                        }
                        // onDataUpdate runs after any successful response, even when nothing was
                        // replaced.
                        if (getView() != null) {
                            final SubjectHomeView view = getView();
                            if (view != null) {
                                view.onDataUpdate(index);
                            }
                        }
                    } finally {
                        // Running this in finally hides the indicator even when parsing throws.
                        final SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                }

                // On failure or error the card is left untouched and only the indicator is hidden.
                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    final SubjectHomeView view = getView();
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    final SubjectHomeView view = getView();
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Returns null before attachView, after detachView, or once the weak reference has been
     * cleared.
     */
    private SubjectHomeView getView() {
        return viewReference != null ? viewReference.get() : null;
    }

    /**
     * The getters return the live fields, not copies, and they are replaced wholesale by the next
     * refreshData.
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
     * After detaching, refreshData makes no request and the card refresh callbacks skip the view,
     * because they call getView each time.
     */
    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * 筛选分类
     */
    public void siftDifficultyList(final String screenKey, final int index) {
        // Follows the same flow as refreshDifficultyList but calls the subject filter endpoint,
        // and on success it also copies the header's item message.
        final SubjectHomeView view = getView();
        if (templateEntities != null && templateEntities.size() > index && templateEntities.get(index) instanceof SyncClassCard2Entity) {
            if (view != null) {
                view.showLoading(false);
            }

            // A null screen key is sent as an empty string.
            String screenValue = screenKey;
            if (screenValue == null) {
                screenValue = "";
            }
            String columnId = null;
            final SyncClassCard2Entity preTemplateEntity = (SyncClassCard2Entity) templateEntities.get(index);
            if (preTemplateEntity != null && preTemplateEntity.getHeaderMsg() != null) {
                columnId = preTemplateEntity.getHeaderMsg().getColumnId();
            }
            homeHttpManager.getCouseDifficultyListForSubject(gradeId, provinceId, channelId == null ? "" : channelId, columnId, screenValue, "4", "", new HttpCallBack() {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    try {
                        if (responseEntity != null) {
                            List<TemplateEntity> list = Template.parseTemplateList((JSONObject) responseEntity.getJsonObject(), null);
                            if (XesEmptyUtils.isNotEmpty(list) && list.size() == 1) {
                                TemplateEntity targetTemplateEntity = list.get(0);
                                if (targetTemplateEntity instanceof SyncClassCard2Entity) {
                                    preTemplateEntity.setItemList(((SyncClassCard2Entity) targetTemplateEntity).getItemList());
                                    preTemplateEntity.setFooterMsg(((SyncClassCard2Entity) targetTemplateEntity).getFooterMsg());
                                    // Unlike refreshDifficultyList, this also replaces the
                                    // header's item message while keeping the rest of the existing
                                    // header.
                                    preTemplateEntity.getHeaderMsg().setItemMsg(((SyncClassCard2Entity) targetTemplateEntity).getHeaderMsg().getItemMsg());
                                }
                            }
                        }
                        if (getView() != null) {
                            final SubjectHomeView view = getView();
                            if (view != null) {
                                view.onDataUpdate(index);
                            }
                        }
                    } finally {
                        final SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    final SubjectHomeView view = getView();
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    final SubjectHomeView view = getView();
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        }

    }

    /**
     * 精品老师筛选
     */
    public void filterTeacher(final String grade_id, final String stage_id, final int index) {
        // Re-fetches a FineTeacherCardEntity card at index using the given stage and grade
        // filters; it does nothing if the card at that position is another type or the index is
        // past the end.
        final SubjectHomeView view = getView();
        if (templateEntities != null && templateEntities.size() > index && templateEntities.get(index) instanceof FineTeacherCardEntity) {
            if (view != null) {
                view.showLoading(false);
            }

            String columnId = null;
            final FineTeacherCardEntity preTemplateEntity = (FineTeacherCardEntity) templateEntities.get(index);
            if (preTemplateEntity != null && preTemplateEntity.getHeaderMsg() != null) {
                columnId = preTemplateEntity.getHeaderMsg().getColumnId();
            }
            // Sends the filter's stage and grade first, followed by the presenter's own grade and
            // province.
            homeHttpManager.getFilterTeacher(stage_id, grade_id, this.gradeId, this.provinceId, channelId == null ? "" : channelId, columnId,"4","",new HttpCallBack() {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    try {
                        if (responseEntity != null) {
                            List<TemplateEntity> list = Template.parseTemplateList((JSONObject) responseEntity.getJsonObject(), null);
                            if (XesEmptyUtils.isNotEmpty(list) && list.size() == 1) {
                                TemplateEntity targetTemplateEntity = list.get(0);
                                if (targetTemplateEntity instanceof FineTeacherCardEntity) {
                                    FineTeacherCardEntity fineTeacherCardEntity = (FineTeacherCardEntity) targetTemplateEntity;
                                    // The item list and header item message are replaced; the
                                    // footer is left as it was.
                                    preTemplateEntity.setItemList((fineTeacherCardEntity).getItemList());
                                    preTemplateEntity.getHeaderMsg().setItemMsg(fineTeacherCardEntity.getHeaderMsg().getItemMsg());
                                }
                            }
                        }
                        if (getView() != null) {
                            final SubjectHomeView view = getView();
                            if (view != null) {
                                view.onDataUpdate(index);
                            }
                        }
                    } finally {
                        final SubjectHomeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    final SubjectHomeView view = getView();
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    final SubjectHomeView view = getView();
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        }

    }

    /**
     * 获取试听信息
     */
    public void getPreview(String liveId, final AbstractBusinessDataCallBack callBack) {
        // Independent of the template list; the result goes to the caller's callback, and the view
        // is captured once for hiding the indicator.
        final SubjectHomeView view = getView();
        if (view != null) {
            view.showLoading(false);
        }
        homeHttpManager.suYangPreview(liveId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (view != null) {
                    view.hideLoading();
                }
                // The whole response JSON is mapped to PreviewBean; when it maps to null, the
                // caller receives neither success nor failure.
                PreviewBean previewBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), PreviewBean.class);
                if (previewBean != null) {
                    callBack.onDataSucess(previewBean);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (view != null) {
                    view.hideLoading();
                }
                // A failure shows a toast and reports code 1; the "" + msg concatenation turns a
                // null message into "null".
                XesToastUtils.showToast(context, msg);
                callBack.onDataFail(1, "" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (view != null) {
                    view.hideLoading();
                }
                // An error shows the response's error message and reports code 2, so the caller
                // can tell the two paths apart.
                XesToastUtils.showToast(context, responseEntity.getErrorMsg());
                callBack.onDataFail(2, "" + responseEntity.getErrorMsg());
            }
        });
    }
}
