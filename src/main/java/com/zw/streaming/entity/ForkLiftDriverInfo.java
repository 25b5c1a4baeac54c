/*
 * Holds the id, name and identity card number of one forklift driver; the id is a Long, unlike the
 * string ids in MonitorInfo.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 叉车司机信息
 */
public class ForkLiftDriverInfo implements Serializable {
    private static final long serialVersionUID = 3370948125563702218L;

    private Long id;                // 司机id
    private String name;            // 姓名
    /**
     * Kept as a string so leading zeros and a letter check character survive.
     */
    private String identityCard;    // 身份证号

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }
}
