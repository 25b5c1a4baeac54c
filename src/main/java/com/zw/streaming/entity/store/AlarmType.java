/*
 * Serializable type that declares only its serialVersionUID, so an instance carries no alarm-type
 * data.
 */
package com.zw.streaming.entity.store;

import java.io.Serializable;

/**
 * @Description 报警类型
 *
 * The first-commit code names this type only (declarations, generics, imports); it carries no
 * fields yet.
 */
public class AlarmType implements Serializable {
    private static final long serialVersionUID = 258092847045414605L;
}
