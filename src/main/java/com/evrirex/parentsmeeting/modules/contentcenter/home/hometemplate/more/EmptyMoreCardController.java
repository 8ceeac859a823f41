/*
 * Shows a fixed "more" placeholder layout. onCreateView inflates it without a parent, and
 * onBindData does nothing, so the item looks the same whatever ContentCardEntity it receives.
 * FACTORY builds a new instance for each request and ignores the lifecycle owner.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class EmptyMoreCardController extends TemplateController<ContentCardEntity> {

    public EmptyMoreCardController(Context context) {
        super(context);
    }

    public static Factory<EmptyMoreCardController> FACTORY = new Factory<EmptyMoreCardController>() {
        @Override
        public EmptyMoreCardController get(Context context, LifecycleOwner owner) {
            return new EmptyMoreCardController(context);
        }
    };

    @Override
    public View onCreateView(Context context, ViewGroup parent) {

        // With a null root, the inflater ignores the layout_ attributes on the XML root, so the
        // hosting container decides this view's layout params.
        return LayoutInflater.from(context).inflate(R.layout.template_home_content_empty_more_in_section, null, false);
    }

    @Override
    public void onBindData(View view, ContentCardEntity data, int position) {


    }


}
