/*
 * Mutable holder for a single file path string, with no checks.
 */
package com.garneren.business.mine.bean;

public class FileInfo {
    public String path;
}
