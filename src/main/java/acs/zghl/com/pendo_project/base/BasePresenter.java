package acs.zghl.com.pendo_project.base;

/**
 * 是最顶层的接口(presenter层接口), 类似Activity继承于Object
 */
public interface BasePresenter<View extends BaseView> {

}
