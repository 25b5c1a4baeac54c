/*
 * Wraps a list of tyre entries in a serializable bean.
 */
package com.zw.streaming.entity.adas;

import com.zw.streaming.entity.F3.TyreInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 胎压监测信息（附加信息0xE3）
 */
public class TyreInfos implements Serializable {

    private static final long serialVersionUID = 2229188647854147540L;

    private List<TyreInfo> list; // 各轮胎信息

    /**
     * Returns the stored list itself, not a copy, and null until setList is called.
     */
    public List<TyreInfo> getList() {
        return list;
    }

    public void setList(List<TyreInfo> list) {
        this.list = list;
    }
}
