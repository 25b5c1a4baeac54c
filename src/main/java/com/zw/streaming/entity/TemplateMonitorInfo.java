/*
 * Pairs a template identifier with a monitor identifier in a mutable, serializable value object
 * whose equals and hashCode depend on exactly these two strings. That lets it serve as a map key
 * or set element for de-duplicating pairs, as long as neither field changes while it is stored.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 模板和车辆实体类
 */
public class TemplateMonitorInfo implements Serializable {
    /**
     * Keeping this value fixed lets previously serialized pairs still deserialize.
     */
    private static final long serialVersionUID = -7508989415688770198L;

    private String templateId;    // 模板ID
    private String monitorId;     // 车辆ID

    public String getTemplateId() {
        return templateId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TemplateMonitorInfo)) return false;
        final TemplateMonitorInfo other = (TemplateMonitorInfo) o;
        if (!other.canEqual(this)) return false;
        // Order matters here: the pair (A, B) is not equal to (B, A), and a null field matches
        // only null.
        final Object this$templateId = this.getTemplateId();
        final Object other$templateId = other.getTemplateId();
        if (this$templateId == null ? other$templateId != null : !this$templateId.equals(other$templateId))
            return false;
        final Object this$monitorId = this.getMonitorId();
        final Object other$monitorId = other.getMonitorId();
        if (this$monitorId == null ? other$monitorId != null : !this$monitorId.equals(other$monitorId)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TemplateMonitorInfo;
    }

    /**
     * With both fields null the hash is (1*59+43)*59+43 = 6061. Any string that is set changes the
     * result through String.hashCode.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $templateId = this.getTemplateId();
        result = result * PRIME + ($templateId == null ? 43 : $templateId.hashCode());
        final Object $monitorId = this.getMonitorId();
        result = result * PRIME + ($monitorId == null ? 43 : $monitorId.hashCode());
        return result;
    }

    public String toString() {
        return "TemplateMonitorInfo(templateId=" + this.getTemplateId() + ", monitorId=" + this.getMonitorId() + ")";
    }
}
