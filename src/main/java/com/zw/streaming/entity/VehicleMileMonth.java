/*
 * Holds one vehicle's mileage for every day of a month as 31 separate Double fields, day1 to
 * day31, beside the vehicle and organization ids in byte form. Each day has its own getter and
 * setter and nothing in the class maps a day number to a field, so any per-day selection or
 * totalling happens outside it. The class does not know the month's length, so day29 to day31 are
 * ordinary fields like the rest.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 车辆月里程实体类
 */
public class VehicleMileMonth implements Serializable {
    /**
     * A different value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3953534150356888952L;

    /**
     * The day fields are read by reflection as getDay1 ... getDay31, one per day of the month;
     * renaming them breaks the lookup. The ids are raw UUID bytes.
     */
    private byte[] vehicleId;    // 车辆id(字节)
    /**
     * Both id arrays are stored and returned by reference, not copied, so a caller that filled
     * them must not reuse those buffers afterwards.
     */
    private byte[] groupId;      // 组织id(字节)
    /**
     * Each day value is a boxed Double: null means the day was never set, which differs from 0.0,
     * and adding days into a double total throws NullPointerException at the first null. For
     * example, with day1 = 12.5, day2 = null and day3 = 8.0, a sum must skip day2 to reach 20.5.
     */
    private Double day1;         // 1日里程
    private Double day2;         // 2日里程
    private Double day3;         // 3日里程
    private Double day4;         // 4日里程
    private Double day5;         // 5日里程
    private Double day6;         // 6日里程
    private Double day7;         // 7日里程
    private Double day8;         // 8日里程
    private Double day9;         // 9日里程
    private Double day10;        // 10日里程
    private Double day11;        // 11日里程
    private Double day12;        // 12日里程
    private Double day13;        // 13日里程
    private Double day14;        // 14日里程
    private Double day15;        // 15日里程
    private Double day16;        // 16日里程
    private Double day17;        // 17日里程
    private Double day18;        // 18日里程
    private Double day19;        // 19日里程
    private Double day20;        // 20日里程
    private Double day21;        // 21日里程
    private Double day22;        // 22日里程
    private Double day23;        // 23日里程
    private Double day24;        // 24日里程
    private Double day25;        // 25日里程
    private Double day26;        // 26日里程
    private Double day27;        // 27日里程
    private Double day28;        // 28日里程
    private Double day29;        // 29日里程
    private Double day30;        // 30日里程
    private Double day31;        // 31日里程

    /**
     * Returns the stored array itself, so writes into it change this object's id.
     */
    public byte[] getVehicleId() {
        return vehicleId;
    }

    public byte[] getGroupId() {
        return groupId;
    }

    /**
     * Day getters return the boxed value unchanged; a day never set returns null rather than zero.
     */
    public Double getDay1() {
        return day1;
    }

    public Double getDay2() {
        return day2;
    }

    public Double getDay3() {
        return day3;
    }

    public Double getDay4() {
        return day4;
    }

    public Double getDay5() {
        return day5;
    }

    public Double getDay6() {
        return day6;
    }

    public Double getDay7() {
        return day7;
    }

    public Double getDay8() {
        return day8;
    }

    public Double getDay9() {
        return day9;
    }

    /**
     * From day10 on the numbers have two digits, and no name is zero-padded, so an accessor name
     * built from a day number is getDay9, never getDay09.
     */
    public Double getDay10() {
        return day10;
    }

    public Double getDay11() {
        return day11;
    }

    public Double getDay12() {
        return day12;
    }

    public Double getDay13() {
        return day13;
    }

    public Double getDay14() {
        return day14;
    }

    public Double getDay15() {
        return day15;
    }

    public Double getDay16() {
        return day16;
    }

    public Double getDay17() {
        return day17;
    }

    public Double getDay18() {
        return day18;
    }

    public Double getDay19() {
        return day19;
    }

    public Double getDay20() {
        return day20;
    }

    public Double getDay21() {
        return day21;
    }

    public Double getDay22() {
        return day22;
    }

    public Double getDay23() {
        return day23;
    }

    public Double getDay24() {
        return day24;
    }

    public Double getDay25() {
        return day25;
    }

    public Double getDay26() {
        return day26;
    }

    public Double getDay27() {
        return day27;
    }

    public Double getDay28() {
        return day28;
    }

    public Double getDay29() {
        return day29;
    }

    public Double getDay30() {
        return day30;
    }

    /**
     * There is no accessor past getDay31, so a name-based lookup such as Class.getMethod for
     * getDay0 or getDay32 throws NoSuchMethodException.
     */
    public Double getDay31() {
        return day31;
    }

    /**
     * Stores the given array without copying it; later changes to the caller's array show through
     * this object.
     */
    public void setVehicleId(byte[] vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setGroupId(byte[] groupId) {
        this.groupId = groupId;
    }

    /**
     * Day setters accept null, which returns that day to unset, and have no range check, so
     * negative or very large mileage is kept as given.
     */
    public void setDay1(Double day1) {
        this.day1 = day1;
    }

    public void setDay2(Double day2) {
        this.day2 = day2;
    }

    public void setDay3(Double day3) {
        this.day3 = day3;
    }

    public void setDay4(Double day4) {
        this.day4 = day4;
    }

    public void setDay5(Double day5) {
        this.day5 = day5;
    }

    public void setDay6(Double day6) {
        this.day6 = day6;
    }

    public void setDay7(Double day7) {
        this.day7 = day7;
    }

    public void setDay8(Double day8) {
        this.day8 = day8;
    }

    public void setDay9(Double day9) {
        this.day9 = day9;
    }

    public void setDay10(Double day10) {
        this.day10 = day10;
    }

    public void setDay11(Double day11) {
        this.day11 = day11;
    }

    public void setDay12(Double day12) {
        this.day12 = day12;
    }

    public void setDay13(Double day13) {
        this.day13 = day13;
    }

    public void setDay14(Double day14) {
        this.day14 = day14;
    }

    public void setDay15(Double day15) {
        this.day15 = day15;
    }

    public void setDay16(Double day16) {
        this.day16 = day16;
    }

    public void setDay17(Double day17) {
        this.day17 = day17;
    }

    public void setDay18(Double day18) {
        this.day18 = day18;
    }

    public void setDay19(Double day19) {
        this.day19 = day19;
    }

    public void setDay20(Double day20) {
        this.day20 = day20;
    }

    public void setDay21(Double day21) {
        this.day21 = day21;
    }

    public void setDay22(Double day22) {
        this.day22 = day22;
    }

    public void setDay23(Double day23) {
        this.day23 = day23;
    }

    public void setDay24(Double day24) {
        this.day24 = day24;
    }

    public void setDay25(Double day25) {
        this.day25 = day25;
    }

    public void setDay26(Double day26) {
        this.day26 = day26;
    }

    public void setDay27(Double day27) {
        this.day27 = day27;
    }

    public void setDay28(Double day28) {
        this.day28 = day28;
    }

    public void setDay29(Double day29) {
        this.day29 = day29;
    }

    public void setDay30(Double day30) {
        this.day30 = day30;
    }

    public void setDay31(Double day31) {
        this.day31 = day31;
    }
}
