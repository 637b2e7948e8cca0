/*
 * Describes a file to fetch and the transport to use. Per the field comments, downType 1 means
 * HTTP using fileUrl, and 2 means UDP using fileServerIp and fileServerPort. The fields for the
 * transport that is not used are simply left at their defaults (null or 0).
 */
package com.brirolor.areasdk5000.bean;

public class DownloadFile {

    private int filePurposes;
    private int downType;//1http下载，2udp下载
    private String fileUrl;//下载地址，http用
    private String fileName;//带后缀名
    /**
     * Length in bytes as a long, so sizes above the int limit of 2147483647 bytes still fit.
     */
    private long fileLength;//字节

    private String fileServerIp;//下载IP，UDP用
    /**
     * Stored as an int with no range check, so values outside 0 to 65535 are kept unchanged.
     */
    private int fileServerPort;//下载端口，UDP用

    public int getFilePurposes() {
        return filePurposes;
    }

    public void setFilePurposes(int filePurposes) {
        this.filePurposes = filePurposes;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileServerIp() {
        return fileServerIp;
    }

    public void setFileServerIp(String fileServerIp) {
        this.fileServerIp = fileServerIp;
    }

    public int getFileServerPort() {
        return fileServerPort;
    }

    public void setFileServerPort(int fileServerPort) {
        this.fileServerPort = fileServerPort;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public String toString() {
        return "DownloadFile{" +
                "filePurposes=" + filePurposes +
                ", downType=" + downType +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileLength=" + fileLength +
                ", fileServerIp='" + fileServerIp + '\'' +
                ", fileServerPort=" + fileServerPort +
                '}';
    }
}
