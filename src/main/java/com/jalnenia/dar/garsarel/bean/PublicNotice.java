/*
 * Represents one public notice whose string type selects its label, its icon and where its text
 * comes from. A notice of type "notice" carries a SystemNotice. Types "show" and "activity" carry
 * a YearPos instead. getContent picks the text from whichever of the two matches the type. Two
 * static tables map each type to a display label and a mipmap icon, and unknown types fall back to
 * an empty string or -1.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.R;

import java.util.HashMap;
import java.util.Map;

public class PublicNotice {

    public static final String TYPE_SYSTEM = "notice";
    public static final String TYPE_PERFORMANCE = "show";
    public static final String TYPE_EVENT = "activity";

    /**
     * Display labels for the three types, looked up by getTypeName.
     */
    private static final Map<String,String> TYPE_NAME = new HashMap<String, String>(){
        {
            put(TYPE_SYSTEM,"系统公告");
            put(TYPE_PERFORMANCE,"演出安排");
            put(TYPE_EVENT,"活动通知");
        }
    };

    private static final Map<String,Integer> TYPE_ICON = new HashMap<String, Integer>(){
        {
            put(TYPE_SYSTEM, R.mipmap.notice_type_system);
            put(TYPE_PERFORMANCE,R.mipmap.notice_type_performance);
            put(TYPE_EVENT,R.mipmap.notice_type_event);
        }
    };

    private SystemNotice notice;

    private YearPos active_show;

    private String create_time;

    private int id;

    private String type;

    private String update_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gives an empty string for a null or unknown type, so it can be shown directly.
     */
    public String getTypeName(){
        if (TYPE_NAME.get(type) != null){
            return TYPE_NAME.get(type);
        }

        return "";
    }

    /**
     * Returns a boxed Integer, using -1 when the type is null or not in TYPE_ICON.
     */
    public Integer getTypeIcon(){
        if (TYPE_ICON.get(type) != null){
            return TYPE_ICON.get(type);
        }

        return -1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Both time getters turn null into an empty string; the strings are otherwise passed through
     * unparsed.
     */
    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time == null ? "" : update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public YearPos getActive_show() {
        return active_show;
    }

    public void setActive_show(YearPos active_show) {
        this.active_show = active_show;
    }

    public SystemNotice getNotice() {
        return notice;
    }

    public void setNotice(SystemNotice notice) {
        this.notice = notice;
    }

    /**
     * The type must be non-null, because a switch on a String calls its hashCode. For "notice" the
     * result is the SystemNotice content. For "show" or "activity" it is the YearPos title. Any
     * other type, or a missing nested object, leaves the result as the empty string.
     */
    public String getContent(){
        String result = "";
        switch (type){
            case TYPE_SYSTEM:
                SystemNotice notice = getNotice();
                if (notice != null){
                    result = notice.getContent();
                }
                break;
            case TYPE_PERFORMANCE:
            case TYPE_EVENT:
                YearPos active_show = getActive_show();
                if (active_show != null){
                    result = active_show.getTitle();
                }
                break;
        }
        return result;
    }
}
