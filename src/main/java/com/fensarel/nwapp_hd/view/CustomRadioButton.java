/*
 * Radio button that restyles itself whenever its checked state changes. The selected text color
 * and pressed background replace the unselected color and normal background.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.fensarel.nwapp_hd.R;

/**
 * 自定义RadioButton，选中时切换文字颜色和背景
 */
public class CustomRadioButton extends AppCompatRadioButton {


    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Styling is applied after the base state change on every call, including unchecking by a
        // RadioGroup. RadioButton's toggle also routes through setChecked.
        if(checked){
            //设置文字颜色
            setTextColor(getResources().getColor(R.color.main_radio_text_selected_color));
            //设置背景
            setBackgroundResource(R.drawable.rb_pressed_bg);
        }else{
            //设置文字颜色
            setTextColor(getResources().getColor(R.color.main_radio_text_unselected_color));
            //设置背景
            setBackgroundResource(R.drawable.rb_normal_bg);
        }

    }
    @Override
    public void toggle() {
        super.toggle();
    }
}
