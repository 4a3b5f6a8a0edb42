/*
 * Shows full-width dialogs anchored to the bottom of the screen that let the user pick an
 * IdNameModel entry from LoopView wheels. The chosen name and id are reported through the
 * OnItemSelect callback. dialogShow uses one wheel listing the models in list order. dialogShow2
 * links two wheels, where the second lists the children of the entry selected in the first. Each
 * call builds a new Dialog, and the only state shared between calls is the callback field, which
 * must be set before the user presses OK because both OK handlers call it directly.
 */
package com.pelnoro.coolbx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.IdNameModel;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DialogWheelChoose {
    /**
     * Read only when OK is clicked, so assigning it after a dialog is shown but before OK is
     * pressed still takes effect.
     */
    OnItemSelect onItemSelect;

    public OnItemSelect getOnItemSelect() {
        return onItemSelect;
    }

    public void setOnItemSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    /**
     * Wheel position i shows the name of idNameModels at index i, so the selected wheel index maps
     * straight back to a model when OK is pressed.
     */
    public void dialogShow(Context context, final List<IdNameModel> idNameModels) {

        final List<String> data = new ArrayList<>();
        for (int i = 0; i < idNameModels.size(); i++) {
            data.add(idNameModels.get(i).getName());
        }

        final Dialog dialog = new Dialog(context);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.anim_bottom_in); // 添加动画
        // A ColorDrawable with no color is transparent, so only the inflated layout is visible
        // behind the bottom sheet.
        mWindow.setBackgroundDrawable(new ColorDrawable());
        try {
            // The null check and the catch let the dialog keep working when the platform title
            // divider cannot be found or styled.
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerID);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_choose, null);
        final TextView txtCancle = (TextView) view.findViewById(R.id.txt_cancle);
        final TextView txtOk = (TextView) view.findViewById(R.id.txt_ok);
        final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.ly_root);
        final LoopView loopView1 = (LoopView) view.findViewById(R.id.loopView1);


        // Without setNotLoop the wheel wraps around, so scrolling past the last name would come
        // back to the first.
        loopView1.setNotLoop();
        loopView1.setItems(data);
        loopView1.setTextSize(18f);


        // The root's params are assumed to be LinearLayout params. They are widened to the screen
        // width and applied to the inflated view itself, which has no parent to give it params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth;
        view.setLayoutParams(layoutParams);

        mWindow.setContentView(view);

        dialog.setCancelable(true);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        // With the decor padding removed, the MATCH_PARENT width set below reaches the screen
        // edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        txtCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The index is valid for idNameModels because data was filled in the same order;
                // for example, selecting the third name gives position 2 and the model at index 2.
                int position = loopView1.getSelectedItem();
                onItemSelect.onchoose(idNameModels.get(position).getName(),idNameModels.get(position).getId());
            }
        });
    }


    /**
     * Same dialog setup as dialogShow, with a title and a second wheel. The first wheel lists the
     * parents, and the second lists the children of the selected parent, or the parent itself when
     * it has no children.
     */
    public void dialogShow2(Context context, final List<IdNameModel> idNameModels,String title) {

        final List<String> data = new ArrayList<>();
        for (int i = 0; i < idNameModels.size(); i++) {
            data.add(idNameModels.get(i).getName());
        }

        final Dialog dialog = new Dialog(context);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.anim_bottom_in); // 添加动画
        mWindow.setBackgroundDrawable(new ColorDrawable());
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerID);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_choose2, null);
        final TextView txtCancle = (TextView) view.findViewById(R.id.txt_cancle);
        final TextView txtOk = (TextView) view.findViewById(R.id.txt_ok);
        final TextView txtTitle= (TextView) view.findViewById(R.id.txt_title);
        final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.ly_root);

        txtTitle.setText(title);
        final LoopView loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        final LoopView loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        // When the first wheel settles on index, the second wheel is rebuilt. A parent with
        // children A and B gives [A, B], and a childless parent P gives [P].
        loopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                List<String> data2 = new ArrayList<>();

                if(idNameModels.get(index).getChildren()==null||idNameModels.get(index).getChildren().size()==0) {
                    data2.add(idNameModels.get(index).getName());
                }else{
                    for (int i = 0; i < idNameModels.get(index).getChildren().size(); i++){
                        data2.add(idNameModels.get(index).getChildren().get(i).getName());
                    }
                }
                loopView2.setItems(data2);

            }
        });
        // Selection changes on the second wheel need no reaction, because its index is read only
        // when OK is pressed.
        loopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });

        loopView1.setNotLoop();
        loopView1.setItems(data);
        loopView1.setTextSize(15f);



        // Fills the second wheel for the first parent, since the first wheel's listener fires only
        // on a selection change. An empty idNameModels list fails here with an index error.
        List<String> data2 = new ArrayList<>();

        // An item without children is shown as its own single sub-item
        if (idNameModels.get(0).getChildren() == null || idNameModels.get(0).getChildren().size() == 0) {
            data2.add(idNameModels.get(0).getName());
        } else {
            for (int i = 0; i < idNameModels.get(0).getChildren().size(); i++) {
                data2.add(idNameModels.get(0).getChildren().get(i).getName());
            }
        }

        loopView2.setNotLoop();
        loopView2.setItems(data2);
        loopView2.setTextSize(15f);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth;
        view.setLayoutParams(layoutParams);

        mWindow.setContentView(view);

        dialog.setCancelable(true);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        txtCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // childIndex indexes the selected parent's children list because the second
                    // wheel was filled from that list in the same order.
                    int parentIndex = loopView1.getSelectedItem();
                    int childIndex = loopView2.getSelectedItem();

                    String name = "";
                    String id = "";
                    // A childless parent has only its own single sub-item, so childIndex is ignored and
                    // the parent's own name and id are returned.
                    if (idNameModels.get(parentIndex).getChildren() == null || idNameModels.get(parentIndex).getChildren().size() == 0) {
                        name = idNameModels.get(parentIndex).getName();
                        id = idNameModels.get(parentIndex).getId();
                    } else {
                        name = idNameModels.get(parentIndex).getChildren().get(childIndex).getName();
                        id = idNameModels.get(parentIndex).getChildren().get(childIndex).getId();

                    }
                    // Dismissal and the callback happen only after both lookups succeed. If a
                    // lookup throws, the catch prints the trace and the dialog stays open with no
                    // callback.
                    dialog.dismiss();
                    onItemSelect.onchoose(name, id);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the chosen name and id. For dialogShow2 these come from the selected child, or from
     * the parent itself when it has no children.
     */
    public interface OnItemSelect {
        void onchoose(String name, String id);
    }

}
