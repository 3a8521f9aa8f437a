/*
 * Holds only a nullable Long key; the no-argument constructor leaves it null.
 */
package acs.zghl.com.pendo_project.bean;

/**
 * 只有主键的实体
 */
public class AddCenterBean {

    private Long id;

    public AddCenterBean() {
    }

    public AddCenterBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
