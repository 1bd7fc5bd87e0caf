package com.veltetor.starunion.adswitch;

/**
 * The personal centre's entry of the switch data.
 */
public class StarSwitchHelper {

    public static StarSwitchBean.DataBean.PersonalCenterSwitchBean getPersonalCenterSwitch() {
        StarSwitchBean bean = StarSwitchManager.getInstance().getSwitchBean();
        return bean == null || bean.data == null ? null : bean.data.personalCenterSwitch;
    }
}
