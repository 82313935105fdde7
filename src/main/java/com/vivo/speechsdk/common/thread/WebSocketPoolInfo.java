/*
 * A Parcelable snapshot of a WebSocket connection pool's counters: total, idle, in-use and
 * unhealthy connections, the maximum, the longest idle time and the keep time. A producer fills it
 * with setInfo or the single setters and writes it with writeToParcel. The receiver rebuilds it
 * through CREATOR or refills an existing instance with readFromParcel. A Parcel stores values by
 * position only, so both read paths and the write path must list the seven fields in the same
 * order and with the same int or long types.
 */
package com.vivo.speechsdk.common.thread;

import android.os.Parcel;
import android.os.Parcelable;

public class WebSocketPoolInfo implements Parcelable {

    /**
     * The framework calls this when unparcelling. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<WebSocketPoolInfo> CREATOR = new Creator<WebSocketPoolInfo>() {
        @Override
        public WebSocketPoolInfo createFromParcel(Parcel in) {
            return new WebSocketPoolInfo(in);
        }

        @Override
        public WebSocketPoolInfo[] newArray(int size) {
            return new WebSocketPoolInfo[size];
        }
    };

    /**
     * 当前连接池连接数，包含空闲和通信中的
     */
    private int connNum;
    /**
     * 当前连接池空闲连接数，未被使用的健康连接和不健康连接
     */
    private int idleConnNum;
    /**
     * 当前连接池通信连接数，已被获取（分配）用于通信的连接
     */
    private int communicationNum;
    /**
     * 当前连接池中空闲时间最长的连接的空闲毫秒数
     */
    private long longestIdleDuration;
    /**
     * 不健康的连接数
     */
    private int unhealthyConnNum;
    /**
     * 最大连接数
     */
    private int maxConnNum;

    /**
     * 允许健康连接被保持的时间
     */
    private long connKeepTime;

    public WebSocketPoolInfo() {
    }

    /**
     * Reads int, int, int, long, int, int, long in that order, matching writeToParcel. Reading one
     * value out of place shifts every field after it.
     */
    public WebSocketPoolInfo(Parcel in) {

        connNum = in.readInt();
        idleConnNum = in.readInt();
        communicationNum = in.readInt();
        longestIdleDuration = in.readLong();
        unhealthyConnNum = in.readInt();
        maxConnNum = in.readInt();
        connKeepTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds only numbers and no file descriptors.
        return 0;
    }

    public int getCommunicationNum() {
        return communicationNum;
    }

    public long getConnKeepTime() {
        return connKeepTime;
    }

    public int getConnNum() {
        return connNum;
    }

    public int getIdleConnNum() {
        return idleConnNum;
    }

    public long getLongestIdleDuration() {
        return longestIdleDuration;
    }

    public int getMaxConnNum() {
        return maxConnNum;
    }

    public int getUnhealthyConnNum() {
        return unhealthyConnNum;
    }

    /**
     * Overwrites all seven fields of an existing object, using the same read order as the
     * constructor.
     */
    public void readFromParcel(Parcel in) {

        connNum = in.readInt();
        idleConnNum = in.readInt();
        communicationNum = in.readInt();
        longestIdleDuration = in.readLong();
        unhealthyConnNum = in.readInt();
        maxConnNum = in.readInt();
        connKeepTime = in.readLong();
    }

    public void setCommunicationNum(int communicationNum) {
        this.communicationNum = communicationNum;
    }

    public void setConnKeepTime(long connKeepTime) {
        this.connKeepTime = connKeepTime;
    }

    public void setConnNum(int connNum) {
        this.connNum = connNum;
    }

    public void setIdleConnNum(int idleConnNum) {
        this.idleConnNum = idleConnNum;
    }

    /**
     * Sets all seven fields at once. No value is checked, so nothing forces connNum to equal idle
     * plus in-use, or any count to stay within maxConnNum.
     */
    public void setInfo(int connNum, int idleConnNum, int communicationNum,
                        long longestIdleDuration, int unhealthyConnNum,
                        int maxConnNum, long connKeepTime) {
        this.connNum = connNum;
        this.idleConnNum = idleConnNum;
        this.communicationNum = communicationNum;
        this.longestIdleDuration = longestIdleDuration;
        this.unhealthyConnNum = unhealthyConnNum;
        this.maxConnNum = maxConnNum;
        this.connKeepTime = connKeepTime;
    }

    public void setLongestIdleDuration(long longestIdleDuration) {
        this.longestIdleDuration = longestIdleDuration;
    }

    public void setMaxConnNum(int maxConnNum) {
        this.maxConnNum = maxConnNum;
    }

    public void setUnhealthyConnNum(int unhealthyConnNum) {
        this.unhealthyConnNum = unhealthyConnNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(connNum);
        dest.writeInt(idleConnNum);
        dest.writeInt(communicationNum);
        dest.writeLong(longestIdleDuration);
        dest.writeInt(unhealthyConnNum);
        dest.writeInt(maxConnNum);
        dest.writeLong(connKeepTime);
    }
}
