/*
 * Declares a serializable type whose only member is its fixed serialization id, so instances carry
 * no data.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 位置信息查询结果
 *
 * The first-commit code names this type only (declarations, generics, imports); it carries no
 * fields yet.
 */
public class PositionalQuery implements Serializable {
    private static final long serialVersionUID = 2906351219169253942L;
}
