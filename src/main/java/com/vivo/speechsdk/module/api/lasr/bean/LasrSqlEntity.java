/*
 * Serializable record of one audio file's upload and task state, with fields suited to a database
 * row. Static helpers give a fixed 5 MiB block size and the matching slice count. sliceIndex marks
 * the last uploaded slice, with -1 meaning none, and the upload offset, percent progress and
 * completion are all derived from it. Each constructor fills a different subset of fields, and
 * setters change any field without checks.
 */
package com.vivo.speechsdk.module.api.lasr.bean;

import java.io.Serializable;

/**
 * 存储数据库的参数实体
 */
public class LasrSqlEntity implements Serializable {

    /**
     * Returned by calculateBlockSize for every positive length.
     */
    private static final int MAX_BLOCK_SIZE = 5 * 1024 * 1024;     // 分块大小 5M
    /**
     * 500 * 1024 * 1024 = 524,288,000 is computed in int and then widened to long; it stays within
     * int range.
     */
    public static final long FILE_MAX_SIZE_500M = 500 * 1024 * 1024; // 限制文件大小

    /**
     * isLocalFile compares only against TYPE_LOCAL_FILE, so any other type value counts as not
     * local.
     */
    public static final int TYPE_LOCAL_FILE = 0;
    public static final int TYPE_HTTP_FILE = 1;



    private int id;                 // 主键ID
    private String timeStamp;       // 存储时间戳
    private String audioName;   // 音频文件名
    private int type;              // 音频类型 0本地 1网络

    private String audioType;       // 文件类型
    private String uri;             // 音频链接
    private long fileLength;     // 音频文件总大小
    private String audioId;         // 后台音频ID
    private String uuid;            // 唯一标示
    private int blockSize;          // 分块大小
    private int sliceNum;           // 分块数量
    /**
     * -1 means no slice has been uploaded. The progress and success checks treat any negative
     * value as zero progress.
     */
    private int sliceIndex = -1;    // 客户端分块
    private int slices = 0;             // 默认0
    private String taskId;          // 转写任务ID
    private int progress;           // 进度值
    /**
     * getSids returns this same buffer object, so appending through it changes the entity.
     */
    private StringBuffer sids;       //转写结果sids
    private int audioLength;        // 音频长度

    public LasrSqlEntity() {
    }

    /**
     * blockSize and sliceNum stay 0 here, so they must be set before the progress methods are
     * used.
     */
    public LasrSqlEntity(int type, String uri, long fileLength) {
        this.type = type;
        this.uri = uri;
        this.fileLength = fileLength;
    }

    /**
     * sliceIndex keeps -1, and id, timeStamp and taskId stay unset.
     */
    public LasrSqlEntity(int type, String audioType, String uri, long fileLength, String audioId, String uuid, int blockSize, int sliceNum, int audioLength) {
        this.type = type;
        this.audioType = audioType;
        this.uri = uri;
        this.fileLength = fileLength;
        this.audioId = audioId;
        this.uuid = uuid;
        this.blockSize = blockSize;
        this.sliceNum = sliceNum;
        this.audioLength = audioLength;
    }

    /**
     * Sets sliceIndex, taskId and progress as well. audioType, audioName, audioLength and sids are
     * left unset.
     */
    public LasrSqlEntity(int id, String timeStamp, int type, String uri, long fileLength, String audioId, String uuid, int blockSize, int sliceNum, int sliceIndex, String taskId, int progress) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.type = type;
        this.uri = uri;
        this.fileLength = fileLength;
        this.audioId = audioId;
        this.uuid = uuid;
        this.blockSize = blockSize;
        this.sliceNum = sliceNum;
        this.sliceIndex = sliceIndex;
        this.taskId = taskId;
        this.progress = progress;
    }

    /**
     * 计算大小
     */
    public static int calculateBlockSize(long fileLength) {
        // Zero or negative length gives 0, which calculateSliceNum turns into 0 slices. Any
        // positive length, even 1 byte, gets the full 5 MiB block.
        if (fileLength <= 0) {
            return 0;
        } else {
            return MAX_BLOCK_SIZE;
        }

    }

    /**
     * 计算分块数量
     * @param fileLength 文件大小
     * @param blockSize 分块大小
     */
    public static int calculateSliceNum(long fileLength, int blockSize) {
        // Rounds up: 12 MiB in 5 MiB blocks is 2 remainder 2 MiB, so 3 slices, while exactly 10
        // MiB gives 2.
        if (fileLength == 0 || blockSize == 0) {
            return 0;
        } else  {
            int num = (int) (fileLength / blockSize);
            return fileLength % blockSize > 0 ? num + 1 : num;
        }
    }

    public String getAudioId() {
        return audioId;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioType() {
        return audioType;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public long getFileLength() {
        return fileLength;
    }

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public StringBuffer getSids() {
        return sids;
    }

    public int getSliceIndex() {
        return sliceIndex;
    }

    public int getSliceNum() {
        return sliceNum;
    }

    public int getSlices() {
        return slices;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public int getUploadOffset() {
        // Byte offset of the next slice to upload. sliceIndex 1 with 5 MiB blocks gives 2 *
        // 5,242,880 = 10,485,760, and sliceIndex -1 gives 0.
        return (sliceIndex + 1) * blockSize;
    }

    /**
     * 获取上传进度
     */
    public int getUploadProgress() {
        int progress;
        if (sliceIndex < 0) {
            progress = 0;
        } else {
            // Requires sliceNum > 0 here, since it divides by sliceNum. Integer division
            // truncates: sliceIndex 1 of 3 slices gives 2 * 100 / 3 = 66.
            progress = (sliceIndex + 1) * 100 / sliceNum;
        }
        return progress;
    }

    public String getUri() {
        return uri;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isLocalFile() {
        // True only for type 0. A default-constructed entity is therefore treated as local.
        return type == TYPE_LOCAL_FILE;
    }

    public boolean isUploadSuccess() {
        if (sliceIndex < 0) {
            return false;
        } else {
            // Also needs sliceNum > 0. With fewer than 100 slices this is true only when
            // sliceIndex equals sliceNum - 1, so 3 slices need sliceIndex 2.
            return (sliceIndex + 1) * 100 / sliceNum == 100;
        }
    }
    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSids(StringBuffer sids) {
        this.sids = sids;
    }

    public void setSliceIndex(int sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    public void setSliceNum(int sliceNum) {
        this.sliceNum = sliceNum;
    }

    public void setSlices(int slices) {
        this.slices = slices;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Lists every field, including the sids buffer's current text.
        return "LasrSqlEntity{" +
                "id=" + id +
                ", timeStamp='" + timeStamp + '\'' +
                ", audioName='" + audioName + '\'' +
                ", type=" + type +
                ", audioType='" + audioType + '\'' +
                ", uri='" + uri + '\'' +
                ", fileLength=" + fileLength +
                ", audioId='" + audioId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", blockSize=" + blockSize +
                ", sliceNum=" + sliceNum +
                ", sliceIndex=" + sliceIndex +
                ", slices=" + slices +
                ", taskId='" + taskId + '\'' +
                ", progress=" + progress +
                ", sids=" + sids +
                ", audioLength=" + audioLength +
                '}';
    }
}
