package com.zw.streaming.entity.adas;

import java.io.Serializable;

/**
 * @Description ADAS平台参数设置
 * No caller reads or writes a field of it yet, so it carries none.
 */
public class PlatformParam implements Serializable {

    private static final long serialVersionUID = 6525370273745690733L;
}
