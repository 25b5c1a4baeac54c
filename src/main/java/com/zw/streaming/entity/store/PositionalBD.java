/*
 * Declares a serializable type whose only member is its fixed serialization id, so instances carry
 * no data.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 北斗消息（定位信息、车辆状态、安全状态）
 *
 * The first-commit code names this type only (declarations, generics, imports); it carries no
 * fields yet.
 */
public class PositionalBD implements Serializable {
    private static final long serialVersionUID = 6565640547167649506L;
}
