/*
 * Declares a serializable type with a fixed version id and no fields or methods, so instances
 * carry no data.
 */
package com.zw.streaming.entity;

import java.io.Serializable;

/**
 * @Description 字典
 */
public class DictionaryBean implements Serializable {
    private static final long serialVersionUID = 4418902857153376010L;
}
