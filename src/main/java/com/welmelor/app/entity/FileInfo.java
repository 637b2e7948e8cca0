/*
 * Serializable download descriptor, so it can be carried in Intent extras or bundles. Only length
 * can change after construction, through setLength; id and finished have no getters and appear
 * only in toString.
 */
package com.welmelor.app.entity;

import java.io.Serializable;

/**
 * 要下载的文件：地址、保存的文件名、总长度（下载前由服务取得）和已完成的长度。
 */
public class FileInfo implements Serializable {
    private int id;
    private String url;
    private String fileName;
    private int length;
    private int finished;

    public FileInfo(int id, String url, String fileName, int length, int finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLength() {
        return length;
    }

    /**
     * The only mutator, used to fill in the total length once it is known.
     */
    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        return "FileInfo{id=" + id + ", url='" + url + "', fileName='" + fileName + "', length=" + length
                + ", finished=" + finished + '}';
    }
}
