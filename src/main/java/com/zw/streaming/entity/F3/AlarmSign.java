/*
 * Serializable type with a fixed version id and no fields, so serialized instances carry no data.
 */
package com.zw.streaming.entity.F3;

import java.io.Serializable;

/**
 * @Description 报警标识号
 *
 * The first-commit code names this type only (declarations, generics, imports); it carries no
 * fields yet.
 */
public class AlarmSign implements Serializable {
    private static final long serialVersionUID = 3471902816696921513L;
}
