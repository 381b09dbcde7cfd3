/*
 * Shows a non-cancelable dialog with a title and an HTML description that explain why permissions
 * are needed. It has one button that closes the dialog and asks EasyPermissions to request the
 * given permissions with request code 112. The button's background and text colors come from
 * ADSetting when set there, otherwise from the Activity theme. The whole setup sits in a try
 * block, so a failure leaves the dialog showing only its inflated layout.
 */
package com.melsaro.sdk.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.advance.supplier.mry.R;
import com.melsaro.sdk.core.config.ADSetting;
import com.melsaro.sdk.permission.EasyPermissions;
import com.melsaro.sdk.util.BSUtil;

public class PermissionExplainDialog extends Dialog {

    public int bgColor;
    public int textColor;

    public PermissionExplainDialog(@NonNull final Activity activity, String title, String desc, final String... permissions) {
        super(activity);
        setContentView(R.layout.mery_dialog_permission);

        try {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            //----根据主题更新背景色或字体色----
            final TypedArray typedArray = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.colorBackground, android.R.attr.textColorPrimary,
                            android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
                            android.R.attr.colorAccent});

            //若设置了默认值，且不等于默认值，则用；否则不变
            int actionBgColor = ADSetting.getInstance().PRActionBgColor;
            int actionTextColor = ADSetting.getInstance().PRActionTextColor;
            // -1 in ADSetting means unset. In that case the theme's colorBackground (else
            // mery_text_gray) or textColorPrimary (else Color.DKGRAY) is used. Indices 0 and 1
            // follow the attribute array order.
            bgColor = actionBgColor == -1 ? typedArray.getColor(0, ContextCompat.getColor(activity, R.color.mery_text_gray)) : actionBgColor;
            textColor = actionTextColor == -1 ? typedArray.getColor(1, Color.DKGRAY) : actionTextColor;
            // The TypedArray must be recycled only after both colors are read. Reading it
            // afterwards is not allowed.
            typedArray.recycle();

            // The dialog can only be left through the button, so the permission request is always
            // reached from here.
            setCancelable(false);

            TextView tv_title = findViewById(R.id.tv_mdp_title);
            TextView tv_desc = findViewById(R.id.tv_mdp_desc);
            Button btn_apply = findViewById(R.id.btn_mdp_apply);
            btn_apply.setTextColor(textColor);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            float radius = BSUtil.dip2px(activity, 8);
            // Radii come in x,y pairs from top-left clockwise. Only the two bottom corners get the
            // 8 dp radius, matching a button along the dialog's bottom edge.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            btn_apply.setBackgroundDrawable(drawable);

            Spanned spanned = null;
            // From Android N on, the mode flag form of fromHtml is used. Older versions only have
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(desc);
            }

            tv_title.setText(title);
            tv_desc.setText(spanned);

            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The dialog is dismissed first, so it does not stay behind the system
                    // permission prompt. The rationale is empty and the permissions are passed
                    // through unchanged.
                    EasyPermissions.requestPermissions(activity, "", 112, permissions);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
