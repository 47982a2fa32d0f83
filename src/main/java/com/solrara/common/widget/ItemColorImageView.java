/*
 * A LinearLayout that inflates its own item layout into itself and offers setters for a color
 * label's text, text color and backgrounds. The selected and not-selected setters both change the
 * label's background, while the default and disabled setters change the outer container. The two
 * pairs therefore don't overwrite each other.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.R;
import com.solrara.common.interfaces.IInt;

public class ItemColorImageView extends LinearLayout implements IInt {
    private View layout_2;
    private TextView txtcolor;

    public ItemColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children here, which init() needs before
        // its findViewById lookups can succeed.
        LayoutInflater.from(getContext()).inflate(R.layout.u_item_color_image_view, this);
        init();
    }

    @Override
    public void intTopBar() {

    }

    @Override
    public void init() {
        layout_2 = findViewById(R.id.layout);
        txtcolor = (TextView) findViewById(R.id.txtcolor);
    }

    public void setImage(String url) {
    }

    public void setColorName(String colorName) {
        txtcolor.setText(colorName);
    }

    public void setTxtcolor(int color) {
        txtcolor.setTextColor(color);
    }

    public void setDefaultBg(int resId) {
        layout_2.setBackgroundResource(resId);
    }

    public void setSelteStatus(int resId) {
        txtcolor.setBackgroundResource(resId);
    }

    public void setNotSeleteStatus(int resId) {
        txtcolor.setBackgroundResource(resId);
    }

    public void setDisabledStatus(int resId) {
        layout_2.setBackgroundResource(resId);
    }
}
