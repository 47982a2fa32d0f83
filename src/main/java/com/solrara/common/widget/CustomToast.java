/*
 * Builds a short centered Toast from a custom inflated layout, showing the given text and an icon
 * chosen by a status code. The text is hidden when the content is null or empty. The icon is
 * hidden for any code other than the three constants, so empty text with an unknown code gives a
 * toast with neither. The caller still has to call show() on the returned Toast.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrara.common.R;

public class CustomToast {

    /**
     * 警告
     */
    public static final int TOAST_WARNING = 99;
    /**
     * 成功
     */
    public static final int TOAST_SUCCESS = 100;
    /**
     * 失败
     */
    public static final int TOAST_FAIL = 101;

    /**
     * 创建Toast
     * 
     * @param context
     * @param content
     * @param identification
     * @return
     */
    public static Toast createToast(Context context, String content, int identification) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the inflated root keeps no layout params from a container; the whole
        // view is handed to the Toast below.
        View view = inflater.inflate(R.layout.custom_toast_layout, null);
        ImageView icon = (ImageView) view.findViewById(R.id.toast_icon);
        TextView text = (TextView) view.findViewById(R.id.toast_text);
        // TextUtils.isEmpty covers both null and "", so either one collapses the text view with
        // GONE instead of leaving blank space.
        if (TextUtils.isEmpty(content)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(content);
        }

        switch (identification) {
            case TOAST_WARNING:
                icon.setImageResource(R.drawable.icon_toast_warning);
                break;
            case TOAST_SUCCESS:
                icon.setImageResource(R.drawable.icon_toast_success);
                break;
            case TOAST_FAIL:
                icon.setImageResource(R.drawable.icon_toast_fail);
                break;

            default:
                // For example, identification 0 matches no case, so the icon is removed from the
                // layout rather than left empty.
                icon.setVisibility(View.GONE);
                break;
        }

        Toast toast = new Toast(context);
        // With CENTER gravity, 12 and 40 are the x and y pixel offsets from the screen center.
        toast.setGravity(Gravity.CENTER, 12, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }
}
