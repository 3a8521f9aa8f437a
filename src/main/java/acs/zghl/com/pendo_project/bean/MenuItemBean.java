/*
 * Holds the data for one menu row: an item number, a display type taken from the constants below,
 * and a payload for that type (a text value, a boolean choice state, or a string array with an int
 * switch state). Each constructor sets the payload that matches its argument. Setters accept any
 * values without checks, so nothing ties the type to which payload is filled.
 */
package acs.zghl.com.pendo_project.bean;

public class MenuItemBean {
    public static final int NONE = 0;
    public static final int TEXT = 1;
    public static final int CHOICE = 2;
    public static final int SWITCH = 3;

    private int item;
    /**
     * Stays NONE (0) when the no-argument, item-only or boolean-state constructor is used.
     */
    private int type = NONE;
    private String value;
    private String[] switchArr;

    /**
     * Starts at 0, and no constructor sets it; nothing checks it against the length of switchArr.
     */
    private int switchState = 0;

    private boolean choiceState = false;

    public MenuItemBean(){}

    public MenuItemBean(int item){
        this.item = item;
    }

    public MenuItemBean(int item,int type){
        this.item = item;
        this.type = type;
    }

    public MenuItemBean(int item,int type,String value){
        this.item = item;
        this.type = type;
        this.value = value;
    }

    public MenuItemBean(int item,int type,boolean choiceState){
        this.item = item;
        this.type = type;
        this.choiceState = choiceState;
    }

    /**
     * A bare null third argument matches both this and the String overload, so a caller must cast
     * it to pick one.
     */
    public MenuItemBean(int item,int type,String[] switchArr){
        this.item = item;
        this.type = type;
        // The caller's array reference is kept as it is, so later changes to that array show up
        // here.
        this.switchArr = switchArr;
    }

    public String[] getSwitchArr() {
        return switchArr;
    }

    public void setSwitchArr(String[] switchArr) {
        this.switchArr = switchArr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public boolean getChoiceState() {
        return choiceState;
    }

    public void setChoiceState(boolean choiceState) {
        this.choiceState = choiceState;
    }
}
