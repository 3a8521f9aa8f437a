/*
 * Presenter whose getData pushes the fixed string "Test" to the view given at construction; the
 * stored context is not read.
 */
package acs.zghl.com.pendo_project.presenter;

import acs.zghl.com.pendo_project.view.TestView;

import android.content.Context;

public class TestPresenter implements TestView.presenter {
    Context context;
    TestView.View mView;

    public TestPresenter(Context context, TestView.View view) {
        this.context = context;
        mView = view;
    }

    @Override
    public void getData() {

            mView.setDataView("Test");

    }
}
