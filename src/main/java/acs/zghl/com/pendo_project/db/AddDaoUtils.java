/*
 * Wraps greenDAO access to AddBean rows in a lazily created singleton, which takes its DAO and
 * session from the application's DaoSession on the first getInstance call. Inserts and deletes go
 * through the AddBeanDao, while loads, raw where-queries, updates and the time-ordered listing go
 * through the session. The application's DaoSession must be ready before the first getInstance
 * call.
 */
package acs.zghl.com.pendo_project.db;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.AddBean;

import com.galnolio.greendao.gen.AddBeanDao;
import com.galnolio.greendao.gen.DaoSession;

import java.util.List;

public class AddDaoUtils {
    private static AddDaoUtils instance;
    private AddBeanDao addBeanDao;
    private DaoSession daoSession;
    private AddDaoUtils() {
        addBeanDao= LocalApplication.getInstance().getDaoSession().getAddBeanDao();
        daoSession=LocalApplication.getInstance().getDaoSession();
    }

    public static AddDaoUtils getInstance(){
        if(instance==null){
            synchronized (AddDaoUtils.class){
                if(instance==null){
                    instance=new AddDaoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 插入记事本，返回是否成功
     */
    public boolean insertAddBean(AddBean addBean){
        // Treats any row id other than -1 as success.
        return addBeanDao.insert(addBean) != -1;
    }
    /**
     * 查询list<AddBean>集合
     */
    public List<AddBean> queryAddBeanList() {
        return daoSession.loadAll(AddBean.class);
    }
    public List<AddBean> queryAddBeanListByType( int type) {
        // The type is bound as a string, so type 2 is passed as "2".
        return daoSession.queryRaw(AddBean.class,"where type = ?",String.valueOf(type));
    }

    /**
     * The where text is appended to the generated select, and its ? placeholders are filled from
     * params in order.
     */
    public List<AddBean> queryWhereList(String where, String[] params) {
        return daoSession.queryRaw(AddBean.class,where,params);
    }
    /***
     * 查询记事本根据Id
     */
    public AddBean queryAddBeanById(long id) {
        // Returns null when no row has this key.
        return daoSession.load(AddBean.class,id);
    }
    /**
     * 更新记事本
     */
    public boolean updateAddBean(AddBean addBean) {
        // Any exception from update is printed and reported only as false.
        boolean isSuccess = false;
        try {
            daoSession.update(addBean);
            isSuccess = true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除
     */
    public void deleteAddBean(AddBean addBean) {
        addBeanDao.delete(addBean);
    }

    /**
     * 按时间倒序查询 AddBean
     */
    public List<AddBean> queryTimeOrderList(){
        // Lists the newest rows first by the Time property; rows with equal times have no set
        // order.
        return daoSession.queryBuilder(AddBean.class).orderDesc(AddBeanDao.Properties.Time).build().list();
    }



}
