package com.evrirex.parentsmeeting.modules.contentcenter.follow.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.evrirex.common.sharedata.ShareDataManager;

public class BeginnerGuideDialogManager {

    /**
     * Holder-class idiom: the instance is created on first use, and class loading guarantees a
     * single instance.
     */
    public static BeginnerGuideDialogManager getInstance() {
        return BeginnerGuideDialogManager.InstanceHolder.INSTANCE;
    }

    /**
     * isShowing blocks a second dialog while one is open. hasShown caches the stored flag once it
     * becomes true.
     */
    private boolean isShowing;
    private boolean hasShown;
    private BeginnerGuideDialogManager(){

    }

    /**
     * translationY is passed straight to the dialog to place its button. The dialog is a new
     * instance on each successful call.
     */
    public void showDialog(Context context, int translationY){
        if(!isShowing){
            if(!hasShown()){
                BeginnerGuideDialog dialog = new BeginnerGuideDialog(context).setTranslationY(translationY);
                dialog.show();
                // The listener is attached after show(). This still works because the dialog only
                // calls it on a later user click.
                dialog.setClickImageListener(new BeginnerGuideDialog.onClickImageListener() {
                    @Override
                    public void dismiss() {
                        // Calling dismiss() also fires the OnDismissListener below, so the same
                        // bookkeeping runs twice. Each write sets the same values.
                        dialog.dismiss();
                        // The listener's dismiss() and any other dismissal mark the guide as shown,
                        // both in storage and in memory.
                        put("hasShown",true);
                        isShowing = false;
                        hasShown = true;
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        put("hasShown",true);
                        isShowing = false;
                        hasShown = true;
                    }
                });
                // isShowing is set after show(), on the calling thread. The dismiss callbacks
                // reset it to false.
                isShowing = true;
            }
        }
    }

    /**
     * Storage is read only while the cached value is false. Once true, it stays true for the life
     * of the process. A missing key reads as false.
     */
    private boolean hasShown(){
        if(!hasShown){
            hasShown = get("hasShown");
        }
        return hasShown;
    }

    /**
     * put and get use the same ShareDataManager mode argument, 2, so they read and write the same
     * value.
     */
    private void put(String key,boolean value){
        ShareDataManager.getInstance().put(key,value,2);
    }

    private boolean get(String key){
        return ShareDataManager.getInstance().getBoolean(key,false,2);
    }

    private static final class InstanceHolder {
        private static final BeginnerGuideDialogManager INSTANCE = new BeginnerGuideDialogManager();
    }
}
