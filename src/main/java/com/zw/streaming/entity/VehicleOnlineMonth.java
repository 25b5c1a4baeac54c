/*
 * Holds one vehicle's online duration for each day of a month as 31 Integer fields, day1 to day31,
 * next to the vehicle and organization ids kept as raw bytes. It has the same shape as the monthly
 * mileage entity but with whole-number values instead of Double. The class does no arithmetic and
 * knows nothing of the month's length, so day29 to day31 are plain fields like the others and any
 * per-day selection or totalling is left to callers.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆月在线时长实体类
 */
public class VehicleOnlineMonth implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2009951776492342013L;

    /**
     * The day fields are read by reflection as getDay1 ... getDay31, one per day of the month;
     * renaming them breaks the lookup. The ids are raw UUID bytes.
     */
    private byte[] vehicleId;    // 车辆id(字节)
    /**
     * Like vehicleId, the organization id is an array kept by reference, so two instances given
     * the same buffer share it.
     */
    private byte[] groupId;      // 组织id(字节)
    /**
     * Each day is a boxed Integer, so an unset day is null rather than 0, and unboxing it into an
     * int throws NullPointerException. Summing day1 = 120, day2 = null and day3 = 30 gives 150
     * only if the null day is skipped or treated as 0.
     */
    private Integer day1;        // 1日在线时长
    private Integer day2;        // 2日在线时长
    private Integer day3;        // 3日在线时长
    private Integer day4;        // 4日在线时长
    private Integer day5;        // 5日在线时长
    private Integer day6;        // 6日在线时长
    private Integer day7;        // 7日在线时长
    private Integer day8;        // 8日在线时长
    private Integer day9;        // 9日在线时长
    private Integer day10;       // 10日在线时长
    private Integer day11;       // 11日在线时长
    private Integer day12;       // 12日在线时长
    private Integer day13;       // 13日在线时长
    private Integer day14;       // 14日在线时长
    private Integer day15;       // 15日在线时长
    private Integer day16;       // 16日在线时长
    private Integer day17;       // 17日在线时长
    private Integer day18;       // 18日在线时长
    private Integer day19;       // 19日在线时长
    private Integer day20;       // 20日在线时长
    private Integer day21;       // 21日在线时长
    private Integer day22;       // 22日在线时长
    private Integer day23;       // 23日在线时长
    private Integer day24;       // 24日在线时长
    private Integer day25;       // 25日在线时长
    private Integer day26;       // 26日在线时长
    private Integer day27;       // 27日在线时长
    private Integer day28;       // 28日在线时长
    private Integer day29;       // 29日在线时长
    private Integer day30;       // 30日在线时长
    private Integer day31;       // 31日在线时长

    /**
     * Returns the internal array, so a caller that changes its bytes changes the id held here.
     */
    public byte[] getVehicleId() {
        return vehicleId;
    }

    public byte[] getGroupId() {
        return groupId;
    }

    /**
     * Day getters return the boxed value as stored, including null for a day never filled.
     */
    public Integer getDay1() {
        return day1;
    }

    public Integer getDay2() {
        return day2;
    }

    public Integer getDay3() {
        return day3;
    }

    public Integer getDay4() {
        return day4;
    }

    public Integer getDay5() {
        return day5;
    }

    public Integer getDay6() {
        return day6;
    }

    public Integer getDay7() {
        return day7;
    }

    public Integer getDay8() {
        return day8;
    }

    public Integer getDay9() {
        return day9;
    }

    /**
     * Accessor names use the plain day number without padding, so day 10 maps to getDay10 and day
     * 1 to getDay1, never getDay01.
     */
    public Integer getDay10() {
        return day10;
    }

    public Integer getDay11() {
        return day11;
    }

    public Integer getDay12() {
        return day12;
    }

    public Integer getDay13() {
        return day13;
    }

    public Integer getDay14() {
        return day14;
    }

    public Integer getDay15() {
        return day15;
    }

    public Integer getDay16() {
        return day16;
    }

    public Integer getDay17() {
        return day17;
    }

    public Integer getDay18() {
        return day18;
    }

    public Integer getDay19() {
        return day19;
    }

    public Integer getDay20() {
        return day20;
    }

    public Integer getDay21() {
        return day21;
    }

    public Integer getDay22() {
        return day22;
    }

    public Integer getDay23() {
        return day23;
    }

    public Integer getDay24() {
        return day24;
    }

    public Integer getDay25() {
        return day25;
    }

    public Integer getDay26() {
        return day26;
    }

    public Integer getDay27() {
        return day27;
    }

    public Integer getDay28() {
        return day28;
    }

    public Integer getDay29() {
        return day29;
    }

    public Integer getDay30() {
        return day30;
    }

    /**
     * No accessor exists past getDay31, so a name-based lookup such as Class.getMethod for
     * getDay32 or getDay0 throws NoSuchMethodException.
     */
    public Integer getDay31() {
        return day31;
    }

    /**
     * The array is kept as passed, without a copy, so later writes by the caller into it reach
     * this object.
     */
    public void setVehicleId(byte[] vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Same by-reference storage as the vehicle id setter.
     */
    public void setGroupId(byte[] groupId) {
        this.groupId = groupId;
    }

    /**
     * Day setters take any Integer, including null, which clears the day, and negative values,
     * which are stored unchanged.
     */
    public void setDay1(Integer day1) {
        this.day1 = day1;
    }

    public void setDay2(Integer day2) {
        this.day2 = day2;
    }

    public void setDay3(Integer day3) {
        this.day3 = day3;
    }

    public void setDay4(Integer day4) {
        this.day4 = day4;
    }

    public void setDay5(Integer day5) {
        this.day5 = day5;
    }

    public void setDay6(Integer day6) {
        this.day6 = day6;
    }

    public void setDay7(Integer day7) {
        this.day7 = day7;
    }

    public void setDay8(Integer day8) {
        this.day8 = day8;
    }

    public void setDay9(Integer day9) {
        this.day9 = day9;
    }

    public void setDay10(Integer day10) {
        this.day10 = day10;
    }

    public void setDay11(Integer day11) {
        this.day11 = day11;
    }

    public void setDay12(Integer day12) {
        this.day12 = day12;
    }

    public void setDay13(Integer day13) {
        this.day13 = day13;
    }

    public void setDay14(Integer day14) {
        this.day14 = day14;
    }

    public void setDay15(Integer day15) {
        this.day15 = day15;
    }

    public void setDay16(Integer day16) {
        this.day16 = day16;
    }

    public void setDay17(Integer day17) {
        this.day17 = day17;
    }

    public void setDay18(Integer day18) {
        this.day18 = day18;
    }

    public void setDay19(Integer day19) {
        this.day19 = day19;
    }

    public void setDay20(Integer day20) {
        this.day20 = day20;
    }

    public void setDay21(Integer day21) {
        this.day21 = day21;
    }

    public void setDay22(Integer day22) {
        this.day22 = day22;
    }

    public void setDay23(Integer day23) {
        this.day23 = day23;
    }

    public void setDay24(Integer day24) {
        this.day24 = day24;
    }

    public void setDay25(Integer day25) {
        this.day25 = day25;
    }

    public void setDay26(Integer day26) {
        this.day26 = day26;
    }

    public void setDay27(Integer day27) {
        this.day27 = day27;
    }

    public void setDay28(Integer day28) {
        this.day28 = day28;
    }

    public void setDay29(Integer day29) {
        this.day29 = day29;
    }

    public void setDay30(Integer day30) {
        this.day30 = day30;
    }

    /**
     * Setting day31 works the same for every month, since the class has no notion of which month
     * it describes.
     */
    public void setDay31(Integer day31) {
        this.day31 = day31;
    }
}
