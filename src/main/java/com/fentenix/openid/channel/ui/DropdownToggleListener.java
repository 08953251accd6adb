/*
 * Toggles the login account dropdown on each click, using the dropdown button's Boolean tag as the
 * expanded flag. Collapsing is left to LoginActivity.collapseDropdown; expanding sets the tag,
 * swaps in the up arrow, builds the popup the first time it is needed, shows it under
 * dropdownAnchor and takes focus off the password field.
 */
package com.fentenix.openid.channel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 下拉列表按钮监听器（展开或折叠下拉）
 */
final class DropdownToggleListener implements View.OnClickListener {
    final LoginActivity activity;

    DropdownToggleListener(LoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // The tag must already hold a Boolean, because unboxing a null tag throws
        // NullPointerException.
        if ((Boolean) activity.dropdownButton.getTag()) {// 折叠下拉框
            activity.collapseDropdown();
        } else {// 展开下拉框
            activity.dropdownButton.setTag(true);
            Drawable drawable = ResourceUtil.getDrawable(activity, "ipay_openid_arrow_up");// 修改展开箭头样式
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            activity.dropdownButton.setCompoundDrawables(drawable, null, null, null);

            if (activity.dropdownPopup == null) {
                activity.createSpinnerPopupWindow();// 创建下拉框弹出窗口
            }

            activity.dropdownPopup.showAsDropDown(activity.dropdownAnchor);
            activity.passwordInput.clearFocus(); // 清除口令输入框的焦点
        }
    }
}
