package com.cydador.go.baodian.content.controller;

/**
 * 本版本（shengduan1）资源与存储键的命名。
 */
public class ResourceConfig {
    /**
     * Ending of the stage tag array used when the plain stage_series_tag array is empty.
     */
    public static final String suffix = "_shengduan1";
    /**
     * Start of this edition's keys in the shared default preferences.
     */
    public static final String keyPrefix = "shengduan1.";
}
