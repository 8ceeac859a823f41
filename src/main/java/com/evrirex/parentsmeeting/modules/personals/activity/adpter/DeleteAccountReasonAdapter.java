/*
 * Presents a single-choice list of reasons, each row with a check-box image. Tapping a row checks
 * it and unchecks the previous one, which is tracked in the shared checkedHolder field. A reason
 * whose needContent is 1 reveals a text box with a length counter, and counts as chosen only once
 * text is typed. After every tap and every text change the ClickCallBack is told whether the
 * choice is complete. Callers read the chosen entity and text through getCheckedHolder. The
 * selection lives on the holder, not on the data, so binding clears it when the checked holder is
 * reused for a different reason.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountReasonEntity;

import java.util.List;

public class DeleteAccountReasonAdapter extends RecyclerView.Adapter<DeleteAccountReasonAdapter.MyViewHolder> {
    private Context context;
    private List<DeleteAccountReasonEntity> list;
    /**
     * The one holder whose row shows the checked image. All holders' click listeners read and
     * replace it.
     */
    private MyViewHolder checkedHolder;
    /**
     * Both the row listener and the text watcher call this without a null check, so it must be set
     * before the user can tap or type.
     */
    private ClickCallBack callBack;
    public DeleteAccountReasonAdapter(Context context){
        this.context = context;
    }

    /**
     * Stored without notifying; the caller refreshes the adapter.
     */
    public void setData(List<DeleteAccountReasonEntity> list){
        this.list = list;
    }

    public void setClickCallback(ClickCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Null until a row has been tapped, and again once the checked row's view is rebound to
     * another reason.
     */
    public MyViewHolder getCheckedHolder(){
        return checkedHolder;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delete_account_reason,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DeleteAccountReasonEntity entity = list.get(position);
        // A checked holder recycled for another entity loses the selection, so the new reason does
        // not appear chosen. Rebinding the same entity keeps the selection.
        if (holder == checkedHolder && holder.getEntity() != entity) {
            checkedHolder = null;
            holder.ivCheckBox.setImageResource(R.drawable.ic_personal_check_box_not_clicked);
            holder.clOtherReason.setVisibility(View.GONE);
            // Clearing the text fires the watcher, which sets the counter to "0/200" and reports
            // false to the callback.
            holder.etOtherReason.setText("");
        }
        holder.tvContent.setText(entity.getContent());
        // Set after the check above, so that check compares against the previous entity. The click
        // listener reads the entity from here.
        holder.setEntity(entity);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout clParent;
        private TextView tvContent;
        private ImageView ivCheckBox;
        private ConstraintLayout clOtherReason;
        private EditText etOtherReason;
        private TextView tvTextNumCount;
        private DeleteAccountReasonEntity entity;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            clParent = (ConstraintLayout) itemView.findViewById(R.id.cl_parent);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.iv_check_box);
            clOtherReason = (ConstraintLayout) itemView.findViewById(R.id.cl_other_reason);
            etOtherReason = (EditText) itemView.findViewById(R.id.et_other_reason);
            tvTextNumCount = (TextView) itemView.findViewById(R.id.tv_text_num_count);
            // Added once per holder, not per bind, so the watcher stays in place through every
            // rebind.
            etOtherReason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: five characters show "5/200". Any non-empty text reports true.
                    tvTextNumCount.setText(s.length() + "/200");
                    callBack.onItemClick(s.length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            clParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking the previous row hides its text box only if it needed content.
                    // Its typed text stays. Tapping the checked row again unchecks it and rechecks
                    // it at once.
                    if (checkedHolder != null){
                        checkedHolder.ivCheckBox.setImageResource(R.drawable.ic_personal_check_box_not_clicked);
                        if (checkedHolder.getEntity().getNeedContent() == 1){
                            checkedHolder.clOtherReason.setVisibility(View.GONE);
                        }
                    }
                    ivCheckBox.setImageResource(R.drawable.ic_personal_check_box_clicked);
                    checkedHolder = MyViewHolder.this;
                    if (entity.getNeedContent() == 1){
                        MyViewHolder.this.clOtherReason.setVisibility(View.VISIBLE);
                    }else {
                        MyViewHolder.this.clOtherReason.setVisibility(View.GONE);
                        // The cast requires the adapter's context to be an Activity.
                        SoftKeyBoardUtils.hideKeyboard((Activity) context);
                    }
                    // A reason that needs extra text only counts as chosen once text is entered
                    callBack.onItemClick(!(entity.getNeedContent() == 1 && (entity.getNeedContent() == 1 && etOtherReason.getText().toString().length() <= 0)));
                    // Reports the click to the analytics library's auto-tracking helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // While a finger is down in the text box, the parent is asked not to intercept, so
            // scrolling inside the box is not taken by the enclosing list. Lifting the finger
            // restores it. Returning false lets the EditText still handle the event.
            etOtherReason.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }

        public void setEntity(DeleteAccountReasonEntity entity){
            this.entity = entity;
        }

        public DeleteAccountReasonEntity getEntity(){
            return entity;
        }
        /**
         * Returns the typed text even when the row's reason needs no content.
         */
        public String getOtherReason(){
            return etOtherReason.getText().toString();
        }
    }

    /**
     * true means the current selection is complete: a reason needing no text, or one whose text
     * box is non-empty.
     */
    public interface ClickCallBack{
        void onItemClick(boolean checked);
    }
}
