/*
 * Loads the subject home page's template list over HTTP and hands the title, templates, empty
 * state or error message to a view it holds only weakly. It also keeps two tracking maps. The
 * public map is parsed from the response's "public" field. The page-view map joins per-template
 * fields from the list. Callers attach a view before calling refreshData, because with no live
 * view the call returns without sending a request. The two getters return null until a response
 * has filled them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.Literacy;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.SubjectHomeView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiteracyHomePresenter {
    private Context context;
    /**
     * Held weakly so the presenter does not keep the view alive; once the view is collected or
     * detached, getView yields null.
     */
    private WeakReference<SubjectHomeView> viewReference;
    private HomeHttpManager homeHttpManager;
    private String gradeId;
    private String provinceId;
    private String channelId;
    private String subjectId;
    /**
     * Rebuilt on each successful load whose template list is non-empty, and left unchanged by
     * empty or failed loads.
     */
    private Map<String,Object> pvParam;
    /**
     * Replaced whenever the "public" field parses; a parse exception is only printed and keeps the
     * previous map.
     */
    private Map<String,Object> publicParam;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one makes grade and province
     * fall back to the currently selected values; channelId and subjectId are stored exactly as
     * passed.
     */
    LiteracyHomePresenter( Context context , String gradeId , String provinceId , String channelId , String subjectId) {
        this.context = context;
        homeHttpManager = new HomeHttpManager( context );
        this.gradeId = gradeId;
        this.provinceId = provinceId;
        this.channelId = channelId;
        this.subjectId = subjectId;
        if ( TextUtils.isEmpty( gradeId ))
        {
            this.gradeId = XesGradeUtils.getSelectGradeId();
        }
        if ( TextUtils.isEmpty( provinceId ) )
        {
            this.provinceId = XesProvinceUtils.getSelectProvinceId();
        }
    }

    /**
     *  绑定view
     * @param subjectHomeView
     */
    public void attachView( SubjectHomeView subjectHomeView )
    {
        viewReference = new WeakReference<>( subjectHomeView );
    }

    /**
     *  刷新接口 拉取数据
     */
    public void refreshData( boolean showLoading )
    {
        // The view is resolved once and captured by the callback below, so the callback keeps a
        // strong reference and still updates this view even if detachView runs before the response
        // arrives.
        final SubjectHomeView view = getView();
        if ( view == null )
        {
            return;
        }

        if ( showLoading )
        {
            view.showLoading( true );
        }
        homeHttpManager.getSubjectHomeList( gradeId , provinceId , channelId , "0" , new HttpCallBack( false ) {
            @Override
            public void onPmSuccess( ResponseEntity responseEntity ) throws Exception
            {
                // showLoading is the same flag the request started with, so hideLoading is only
                // paired with an earlier showLoading(true).
                if ( showLoading )
                {
                    view.hideLoading();
                }
                if ( responseEntity != null )
                {
                    JSONObject jsonObject = ( JSONObject ) responseEntity.getJsonObject();
                    String title = jsonObject.optString( "title" );
                    if ( !TextUtils.isEmpty( title ) )
                    {
                        view.onLoadTitleSucceed( title );
                    }
                    // Parsed before the "public" and "sourceId" handling, but the list is only
                    // delivered to the view after those steps.
                    List<TemplateEntity> templateEntityList = Template.parseTemplateList( jsonObject , null );

                    // optString returns "" rather than null for a missing key, so a parse of the
                    // empty text is still attempted.
                    String gson = jsonObject.optString( "public" );
                    if ( gson != null )
                    {
                        try
                        {
                            publicParam = GSONUtil.GsonToMapsObj( gson );
                        } catch ( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                    // A missing "sourceId" yields "", which is still passed to
                    // setXesFunnelSourceID.
                    String sourceId = jsonObject.optString( "sourceId" );
                    XesBusinessUtils.setXesFunnelSourceID( sourceId );

                    if ( XesEmptyUtils.isNotEmpty( templateEntityList ) )
                    {
                        // Move-up flags are set before onLoadDataSucceed so the view sees them
                        // when it first renders the list.
                        AssemblyData(templateEntityList);
                        view.onLoadDataSucceed( templateEntityList );
                        StringBuilder template_id = new StringBuilder();
                        StringBuilder sectionid = new StringBuilder();
                        StringBuilder sectionorder = new StringBuilder();
                        StringBuilder sectionname = new StringBuilder();
                        StringBuilder exp_tag = new StringBuilder();
                        StringBuilder exp_name = new StringBuilder();
                        // Each builder joins one field across all templates with "_"; for
                        // template_id values 102, 101 and 7 this gives "102_101_7". A value that
                        // comes back null is appended as the text null.
                        for ( int i=0; i<templateEntityList.size(); i++ )
                        {

                            if ( i==0 )
                            {
                                template_id.append( templateEntityList.get( i ).getPublicParameter().get( "template_id" ) );
                                sectionid.append( templateEntityList.get( i ).getPublicParameter().get( "sectionid" ) );
                                sectionorder.append( templateEntityList.get( i ).getPublicParameter().get( "sectionorder" ) );
                                sectionname.append( templateEntityList.get( i ).getPublicParameter().get( "sectionname" ) );
                                exp_tag.append( templateEntityList.get( i ).getPublicParameter().get( "exp_tag" ) );
                                exp_name.append( templateEntityList.get( i ).getPublicParameter().get( "exp_name" ) );
                            }else {
                                template_id.append( "_" );
                                template_id.append( templateEntityList.get( i ).getPublicParameter().get( "template_id" ) );
                                sectionid.append( "_" );
                                sectionid.append( templateEntityList.get( i ).getPublicParameter().get( "sectionid" ) );
                                sectionorder.append( "_" );
                                sectionorder.append( templateEntityList.get( i ).getPublicParameter().get( "sectionorder" ) );
                                sectionname.append( "_" );
                                sectionname.append( templateEntityList.get( i ).getPublicParameter().get( "sectionname" ) );
                                exp_tag.append( "_" );
                                exp_tag.append( templateEntityList.get( i ).getPublicParameter().get( "exp_tag" ) );
                                exp_name.append( "_" );
                                exp_name.append( templateEntityList.get( i ).getPublicParameter().get( "exp_name" ) );
                            }
                        }
                        // A fresh map is built each time, and its values are the StringBuilder
                        // objects themselves, not Strings, so readers get their text through
                        // toString.
                        pvParam = new HashMap<>(  );
                        pvParam.put( "templateids" , template_id );
                        pvParam.put( "sectionds" , sectionid );
                        pvParam.put( "sectionorder" , sectionorder );
                        pvParam.put( "sectionname" , sectionname );
                        pvParam.put( "exp_tag" , exp_tag );
                        pvParam.put( "exp_name" , exp_name );
                        pvParam.put( "subject_id" , subjectId );
                    }else {
                        // Only this branch reports emptiness; a null responseEntity produces no
                        // view call at all, and the loading indicator is still hidden first if it
                        // was shown.
                        view.onDataIsEmpty();
                    }
                }
            }

            @Override
            public void onPmFailure( Throwable error , String msg )
            {
                if ( showLoading )
                {
                    view.hideLoading();
                }
                // Loading is hidden before the base handler runs, and the view is told of the
                // failure with the callback's message afterwards.
                super.onPmFailure( error , msg );
                view.onLoadDataFailure( msg );
            }

            @Override
            public void onPmError( ResponseEntity responseEntity )
            {
                if ( showLoading )
                {
                    view.hideLoading();
                }
                super.onPmError( responseEntity );
                // The view receives the entity's error message as its failure text.
                view.onLoadDataFailure( responseEntity.getErrorMsg() );
            }
        } );
    }


    /**
     *  组装专题母版数据：模板 102 后接 101 时两者都需上移
     */
    private void AssemblyData( List<TemplateEntity> templateEntityList )
    {
        // A null or empty list returns at once, so no template is flagged.
        if ( XesEmptyUtils.isEmpty( templateEntityList ) )
        {
            return;
        }
        // Runs for two or more templates; only the first two are inspected.
        if (templateEntityList.size()>=2)
        {
            TemplateEntity zxxTemplate = templateEntityList.get( 0 );
            TemplateEntity zhishibuwangTemplate = templateEntityList.get( 1 );
            // Only the exact order 102 then 101 counts: ids [102, 101, 7] flag the first two,
            // while [101, 102] flags nothing. A later 101 does not count either.
            if ( zxxTemplate.getTemplateId() == 102 && zhishibuwangTemplate.getTemplateId() == 101) {
                zxxTemplate.setNeedQkMoveUp( true );
                zhishibuwangTemplate.setNeedQkMoveUp( true );
            }
        }
    }

    /**
     *  获取view实例
     */
    private SubjectHomeView getView()
    {
        // Returns null both before attachView and after detachView, which is the case refreshData
        // checks for.
        if ( viewReference != null )
        {
            return viewReference.get();
        }
        return null;
    }

    public Map<String,Object> getPublicParam()
    {
        return publicParam;
    }

    public Map<String,Object> getPvParam()
    {
        return pvParam;
    }

    /**
     * After this call refreshData returns early, but a request already in flight still updates the
     * view it captured.
     */
    void detachView(){
        if ( viewReference != null )
        {
            viewReference.clear();
            viewReference  = null;
        }
    }

    void onDestroy(){
        // Only the context field is cleared; the HTTP manager built from it in the constructor is
        // left as it is.
        context = null;
    }
}
