/*
 * Holds seven nullable Integer readings in a mutable, serializable value object that has no logic
 * beyond access. Equality, hashing and the text form all read every field through the getters in
 * declaration order, so they stay consistent with each other. A field added later must also be
 * added to equals, hashCode and toString. Otherwise equals and hashCode could disagree, or the
 * text form would leave the field out.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 紧急制动系统实体类
 */
public class AebsData implements Serializable {

    /**
     * Keeping this value fixed lets earlier serialized instances deserialize after compatible
     * edits. Changing it makes streams written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5357820919414640125L;

    /**
     * Every field starts as null, and no setter checks ranges. Unboxing any getter result into an
     * int before its setter has run throws NullPointerException.
     */
    private Integer status;     // ADAS 状态
    private Integer collision;    // 报警级别
    private Integer space;            // 车距过近距离
    private Integer left;
    private Integer right;
    private Integer throttle;
    private Integer saving;

    public Integer getStatus() {
        return status;
    }

    public Integer getCollision() {
        return collision;
    }

    public Integer getSpace() {
        return space;
    }

    public Integer getLeft() {
        return left;
    }

    public Integer getRight() {
        return right;
    }

    public Integer getThrottle() {
        return throttle;
    }

    public Integer getSaving() {
        return saving;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCollision(Integer collision) {
        this.collision = collision;
    }

    public void setSpace(Integer space) {
        this.space = space;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public void setRight(Integer right) {
        this.right = right;
    }

    public void setThrottle(Integer throttle) {
        this.throttle = throttle;
    }

    public void setSaving(Integer saving) {
        this.saving = saving;
    }

    /**
     * Two instances are equal only when each of the seven fields matches by Integer.equals, and
     * null matches only null. For example, status=1 against status=null makes them unequal even if
     * every other field agrees.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AebsData)) return false;
        final AebsData other = (AebsData) o;
        // The reverse canEqual call keeps equals symmetric if a subclass overrides canEqual to
        // refuse plain AebsData instances.
        if (!other.canEqual(this)) return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$collision = this.getCollision();
        final Object other$collision = other.getCollision();
        if (this$collision == null ? other$collision != null : !this$collision.equals(other$collision)) return false;
        final Object this$space = this.getSpace();
        final Object other$space = other.getSpace();
        if (this$space == null ? other$space != null : !this$space.equals(other$space)) return false;
        final Object this$left = this.getLeft();
        final Object other$left = other.getLeft();
        if (this$left == null ? other$left != null : !this$left.equals(other$left)) return false;
        final Object this$right = this.getRight();
        final Object other$right = other.getRight();
        if (this$right == null ? other$right != null : !this$right.equals(other$right)) return false;
        final Object this$throttle = this.getThrottle();
        final Object other$throttle = other.getThrottle();
        if (this$throttle == null ? other$throttle != null : !this$throttle.equals(other$throttle)) return false;
        final Object this$saving = this.getSaving();
        final Object other$saving = other.getSaving();
        if (this$saving == null ? other$saving != null : !this$saving.equals(other$saving)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AebsData;
    }

    /**
     * Folds each field into a running result as result*59 plus the field's hash, using 43 for null
     * and following the same order as equals. Starting from 1, a null status gives 1*59+43=102.
     * Seven rounds of multiplying by 59 can pass int range and wrap silently, which does not harm
     * hashing. Changing a field while the object is a HashMap key or HashSet member leaves it
     * filed under its old hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $collision = this.getCollision();
        result = result * PRIME + ($collision == null ? 43 : $collision.hashCode());
        final Object $space = this.getSpace();
        result = result * PRIME + ($space == null ? 43 : $space.hashCode());
        final Object $left = this.getLeft();
        result = result * PRIME + ($left == null ? 43 : $left.hashCode());
        final Object $right = this.getRight();
        result = result * PRIME + ($right == null ? 43 : $right.hashCode());
        final Object $throttle = this.getThrottle();
        result = result * PRIME + ($throttle == null ? 43 : $throttle.hashCode());
        final Object $saving = this.getSaving();
        result = result * PRIME + ($saving == null ? 43 : $saving.hashCode());
        return result;
    }

    /**
     * Prints every field in declaration order and shows unset ones as null, e.g.
     * AebsData(status=1, collision=null, ...).
     */
    public String toString() {
        return "AebsData(status=" + this.getStatus() + ", collision=" + this.getCollision() + ", space=" + this.getSpace() + ", left=" + this.getLeft() + ", right=" + this.getRight() + ", throttle=" + this.getThrottle() + ", saving=" + this.getSaving() + ")";
    }
}
