/*
 * Pairs a view contract that receives a data string with a presenter contract that fetches it.
 */
package acs.zghl.com.pendo_project.view;

import acs.zghl.com.pendo_project.base.BasePresenter;
import acs.zghl.com.pendo_project.base.BaseView;

/**
 * 测试页面的view与presenter接口
 */
public interface TestView {

    interface View extends BaseView {
        void setDataView(String data);
    }

    interface presenter extends BasePresenter<View> {
        void getData();
    }
}
