/*
 * Plain serializable row of one 808-to-809 alarm mapping, filled by the data access class from
 * zw_t809_alarm_mapping.
 */
package com.zw.entity.t809;

import java.io.Serializable;

/**
 * @Description 808报警与809报警的映射设置
 * Rows are grouped by settingId; pos808 must be an integer string and pos809 at least two
 * characters long, because CacheDataUtil parses and cuts them.
 */
public class T809AlarmMapping implements Serializable {
    /**
     * Fixed serialization id; keep it unchanged so serialized instances stay readable.
     */
    private static final long serialVersionUID = 3213672806955107832L;

    private String settingId;  // 转发设置id
    private String pos808;     // 808报警位
    private String pos809;     // 809报警标识
    /**
     * Stored as text with no format check, and nothing in this class parses it.
     */
    private String time;       // 时间

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getPos808() {
        return pos808;
    }

    public void setPos808(String pos808) {
        this.pos808 = pos808;
    }

    public String getPos809() {
        return pos809;
    }

    public void setPos809(String pos809) {
        this.pos809 = pos809;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
