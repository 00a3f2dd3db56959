package com.fensarel.nwapp_hd.view.citypicker;

import com.fensarel.nwapp_hd.view.citypicker.bean.CityBean;
import com.fensarel.nwapp_hd.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp_hd.view.citypicker.bean.ProvinceBean;

/**
 * The callbacks have empty defaults, so subclasses override only the ones they need.
 */
public abstract class OnCityItemClickListener {
    /**
     * 点击完成时回调用户选中的城市对象
     *
     * @param province 选中的省
     * @param city     选中的市
     * @param district 选中的区、县
     */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    /**
     * 点击取消时调用
     */
    public void onCancel() {
    }
}
