/*
 * View-layer contract: reports network availability and shows an unavailable state.
 */
package acs.zghl.com.pendo_project.base;

/**
 * 是最顶层的接口(view层接口)
 */
public interface BaseView {

    boolean checkNetwork();

    void setNetUnavailable();

}
