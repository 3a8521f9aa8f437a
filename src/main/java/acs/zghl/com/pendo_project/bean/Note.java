/*
 * Holds one note as a record object: each field marked with CKField or RecordName maps to a field
 * of the remote "Note" record type, and the unmarked fields (_id, content, delete) stay on the
 * device. The class extends DNKObject and is Serializable. Its type is kept as a plain string, and
 * the nested Type enum turns that string into a fixed set of kinds. Unknown names become note.
 */
package acs.zghl.com.pendo_project.bean;

import java.io.Serializable;

import net.moddity.droidnubekit.annotations.CKField;
import net.moddity.droidnubekit.annotations.RecordName;
import net.moddity.droidnubekit.annotations.RecordType;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.utils.DNKFieldTypes;

/**
 * 笔记
 */
@RecordType("Note")
public class Note extends DNKObject implements Serializable{
    /**
     * Changing this value stops earlier serialized notes from deserializing.
     */
    static final long serialVersionUID = -15515456L;

    /**
     * Local database key. It has no CKField annotation, so it is never mapped to a record field.
     */
    private Long _id;
    /**
     * RecordName marks this field instead of CKField. No constructor or accessor here sets it, so
     * it stays null until the public field is assigned directly.
     */
    @RecordName
    public String recordName;

    /**
     * This string id is separate from the local numeric _id and from recordName. Both
     * argument-taking constructors set it, but neither sets recordName.
     */
    @CKField(DNKFieldTypes.STRING)
    public String id;

    /**
     * update is declared as an INT64 record field, while date and endDate are declared as
     * TIMESTAMP. All three are Long in Java, but the record mapping treats them differently.
     */
    @CKField(DNKFieldTypes.INT64)
    public Long update;

    @CKField(DNKFieldTypes.STRING)
    public String title;

    @CKField(DNKFieldTypes.TIMESTAMP)
    public Long date;

    @CKField(DNKFieldTypes.STRING)
    public String meta;

    @CKField(DNKFieldTypes.STRING)
    public String mediaIDs;

    @CKField(DNKFieldTypes.STRING)
    public String summary;

    /**
     * Unlike text, content has no CKField annotation and stays local only.
     */
    public String content;

    /**
     * text is the body that goes into the record. Content holds local-only text beside it, and
     * only the full constructor and setContent fill content.
     */
    @CKField(DNKFieldTypes.STRING)
    public String text;

    /**
     * fontSize and endDate start at 0 only with the no-arg constructor. The other constructors
     * assign whatever is passed, including null.
     */
    @CKField(DNKFieldTypes.DOUBLE)
    public Double fontSize = 0.0;

    @CKField(DNKFieldTypes.STRING)
    public String type;

    @CKField(DNKFieldTypes.STRING)
    public String tags;

    @CKField(DNKFieldTypes.STRING)
    public String repeatRule;

    @CKField(DNKFieldTypes.STRING)
    public String repeatMeta;

    @CKField(DNKFieldTypes.TIMESTAMP)
    public Long endDate = 0L;

    /**
     * Local-only flag, with no CKField annotation. It is false unless set.
     */
    public Boolean delete = false;


    public Note(){
    }

    /**
     * Full constructor, including the local-only _id, content and delete fields.
     */
    public Note(Long _id, String id, Long update, String title, Long date, String meta, String mediaIDs, String summary, String content, String text, Double fontSize, String type, String tags, String repeatRule, String repeatMeta, Long endDate, Boolean delete) {
        this._id = _id;
        this.id = id;
        this.update = update;
        this.title = title;
        this.date = date;
        this.meta = meta;
        this.mediaIDs = mediaIDs;
        this.summary = summary;
        // Only this constructor takes content and delete. The shorter one below has no parameters
        // for them, so it leaves content null and delete at its false default.
        this.content = content;
        this.text = text;
        this.fontSize = fontSize;
        this.type = type;
        this.tags = tags;
        this.repeatRule = repeatRule;
        this.repeatMeta = repeatMeta;
        this.endDate = endDate;
        this.delete = delete;
    }

    /**
     * Leaves _id and content null and delete at false.
     */
    public Note(String id, Long update, String title, Long date, String meta, String mediaIDs, String summary, String text, Double fontSize, String type, String tags, String repeatRule, String repeatMeta, Long endDate) {
        this.id = id;
        this.update = update;
        this.title = title;
        this.date = date;
        this.meta = meta;
        this.mediaIDs = mediaIDs;
        this.summary = summary;
        this.text = text;
        this.fontSize = fontSize;
        this.type = type;
        this.tags = tags;
        this.repeatRule = repeatRule;
        this.repeatMeta = repeatMeta;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUpdate() {
        return update;
    }

    public void setUpdate(Long update) {
        this.update = update;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getMediaIDs() {
        return mediaIDs;
    }

    public void setMediaIDs(String mediaIDs) {
        this.mediaIDs = mediaIDs;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Double getFontSize() {
        return fontSize;
    }

    public void setFontSize(Double fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Returns the raw stored string, which may be null or a name outside Type.
     * Type.fromName(getType()) gives the enum value, with any such string mapping to note.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public String getRepeatMeta() {
        return repeatMeta;
    }

    public void setRepeatMeta(String repeatMeta) {
        this.repeatMeta = repeatMeta;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    /**
     * A Boolean rather than a boolean. After setDelete(null), or the full constructor with a null
     * argument, this returns null, and unboxing that into a boolean would throw
     * NullPointerException.
     */
    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    /**
     * Returns null for notes built with the no-arg or shorter constructor until set_id is called.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * There are fourteen kinds, and note comes first. Each constant's name() is the exact string
     * fromName compares against.
     */
    public enum Type {
        note, todo, journal, contact,calendar, wechat, weibo, facebook, twitter, email,message, help, love, share;

        /**
         * 通过名字返回枚举类型，找不到时返回 note
         */
        public static Type fromName(String name){
            // A scan is used instead of valueOf so that an unknown or null name falls back to note
            // instead of throwing. Names must match exactly, case included.
            for (Type type : Type.values()){
                if (type.name().equals(name)){
                    return type;
                }
            }
            // Reached when no constant's name equals the argument, including null, the empty
            // string and wrong case.
            return Type.note;
        }
    }
}
