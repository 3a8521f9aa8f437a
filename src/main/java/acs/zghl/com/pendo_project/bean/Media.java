/*
 * Describes one media item mapped to a record of type "Media" through droidnubekit annotations;
 * dataFilePath, dataUpdate, thumb and isDeleted carry no @CKField annotation. Two bitmaps are
 * derived lazily and cached in transient fields: getDataImage decodes the file at dataFilePath and
 * getThumbImage decodes the thumb string through ImageUtil. Because those fields are transient,
 * they are not serialized and are decoded again after deserialization. The fixed serialVersionUID
 * lets serialized instances be read back as long as it stays unchanged.
 */
package acs.zghl.com.pendo_project.bean;

import acs.zghl.com.pendo_project.db.LaDB;
import acs.zghl.com.pendo_project.syncer.ImageUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

import net.moddity.droidnubekit.annotations.CKField;
import net.moddity.droidnubekit.annotations.RecordChangeTag;
import net.moddity.droidnubekit.annotations.RecordName;
import net.moddity.droidnubekit.annotations.RecordType;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.utils.DNKFieldTypes;

/**
 * 媒体内容模型类
 */
@RecordType("Media")
public class Media extends DNKObject implements Serializable {

    /**版本号*/
    static final long serialVersionUID = -15515456L;

    /**记录名*/
    @RecordName
    public String recordName;

    /**记录修改标记*/
    @RecordChangeTag
    public String recordChangeTag;

    /**id*/
    @CKField(DNKFieldTypes.STRING)
    public String id;

    /**更新时间*/
    @CKField(DNKFieldTypes.INT64)
    public long update;

    /**标题*/
    @CKField(DNKFieldTypes.STRING)
    public String title;

    /**日期*/
    @CKField(DNKFieldTypes.TIMESTAMP)
    public long date;

    /**元数据*/
    @CKField(DNKFieldTypes.STRING)
    public String meta;

    /**文件路径*/
    public String dataFilePath;

    /**Media 的 data 修改时间*/
    public long dataUpdate;

    /**X轴*/
    @CKField(DNKFieldTypes.DOUBLE)
    public double x;

    /**Y轴*/
    @CKField(DNKFieldTypes.DOUBLE)
    public double y;

    /**宽*/
    @CKField(DNKFieldTypes.DOUBLE)
    public double width;

    /**高*/
    @CKField(DNKFieldTypes.DOUBLE)
    public double height;

    /**笔记id*/
    @CKField(DNKFieldTypes.STRING)
    public String noteID;

    /**媒体内容类型*/
    @CKField(DNKFieldTypes.STRING)
    public String type;

    /**图片缩略图*/
    public String thumb;

    /**是否删除*/
    public String isDeleted;

    /**data对应图片*/
    private transient Bitmap dataImage;

    /**缩略图图片*/
    public transient Bitmap thumbImage;


    /**
     * Decodes the file once and caches the result; a null or empty dataFilePath returns null
     * without touching the file system.
     */
    public Bitmap getDataImage(){
        if (dataImage==null && dataFilePath!=null && !dataFilePath.isEmpty()){
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension: a 4000x3000 photo decodes as 2000x1500, a
            // quarter of the pixels and memory.
            opt.inSampleSize = 2;
            BitmapFactory bf = new BitmapFactory();
            // decodeFile returns null for a missing or undecodable file; dataImage then stays null
            // and the next call tries again.
            dataImage = bf.decodeFile(dataFilePath,opt);
        }
        return dataImage;
    }


    /**
     * Get image bitmap decoded from the thumb string
     */
    public Bitmap getThumbImage(LaDB db){
        // A null or empty thumb returns null even when thumbImage was assigned directly, since
        // that field is public.
        if (thumb!=null && !thumb.isEmpty()){
            // Decoded only on the first call. setThumb does not clear thumbImage, so a bitmap
            // decoded earlier keeps being returned until thumbImage is set to null.
            if (thumbImage == null)
                thumbImage = ImageUtil.getInstance().stringToBitmap(thumb);
            return thumbImage;
        }
        else
            return null;
    }

    /**
     * Leaves every field at its default: strings null, numbers 0.
     */
    public Media() {
    }

    /**
     * Sets all content fields but leaves recordName, recordChangeTag and isDeleted null.
     */
    public Media(String id, long update, String title, long date, String meta, String dataFilePath, long dataUpdate, double x, double y, double width, double height, String noteID, String type, String thumb) {
        this.id = id;
        this.update = update;
        this.title = title;
        this.date = date;
        this.meta = meta;
        this.dataFilePath = dataFilePath;
        this.dataUpdate = dataUpdate;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.noteID = noteID;
        this.type = type;
        this.thumb = thumb;
    }

    /**
     * Sets every field, including the record name, change tag and isDeleted.
     */
    public Media(String recordName, String recordChangeTag, String id, long update, String title, long date, String meta, String dataFilePath, long dataUpdate, double x, double y, double width, double height, String noteID, String type, String thumb, String isDeleted) {
        this.recordName = recordName;
        this.recordChangeTag = recordChangeTag;
        this.id = id;
        this.update = update;
        this.title = title;
        this.date = date;
        this.meta = meta;
        this.dataFilePath = dataFilePath;
        this.dataUpdate = dataUpdate;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.noteID = noteID;
        this.type = type;
        this.thumb = thumb;
        this.isDeleted = isDeleted;
    }

    /**
     * Fills strings with "" and numbers with 0, leaving recordName, recordChangeTag and isDeleted
     * null. With the empty dataFilePath and thumb, getDataImage and getThumbImage both return
     * null.
     */
    public Media(String id) {
        this.id = id;
        this.update = 0;
        this.title = "";
        this.date = 0;
        this.meta = "";
        this.dataFilePath = "";
        this.dataUpdate = 0;
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
        this.noteID = "";
        this.type = "";
        this.thumb = "";
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordChangeTag() {
        return recordChangeTag;
    }

    public void setRecordChangeTag(String recordChangeTag) {
        this.recordChangeTag = recordChangeTag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getDataFilePath() {
        return dataFilePath;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public long getDataUpdate() {
        return dataUpdate;
    }

    public void setDataUpdate(long dataUpdate) {
        this.dataUpdate = dataUpdate;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getNoteID() {
        return noteID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
