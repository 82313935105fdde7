/*
 * Serializable holder for one result segment: the text in onebest, bg and ed bounds, a speaker
 * number and lid. It is built through either constructor and changed through setters, with no
 * validation. toString prints all five fields.
 */
package com.vivo.speechsdk.module.api.lasr.bean;

import java.io.Serializable;

/**
 * 转写结果实体
 */
public class LasrResultEntity implements Serializable {

    private String onebest;
    private long bg;
    private long ed;
    private int speaker;

    public String getOnebest() {
        return onebest;
    }

    public void setOnebest(String onebest) {
        this.onebest = onebest;
    }

    public long getBg() {
        return bg;
    }

    public void setBg(long bg) {
        this.bg = bg;
    }

    public long getEd() {
        return ed;
    }

    public void setEd(long ed) {
        this.ed = ed;
    }

    public int getSpeaker() {
        return speaker;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    /**
     * Declared after its accessors. The four-argument constructor leaves it at 0.
     */
    private long lid;

    public LasrResultEntity(String onebest, long bg, long ed, int speaker, long lid) {
        this.onebest = onebest;
        this.bg = bg;
        this.ed = ed;
        this.speaker = speaker;
        this.lid = lid;
    }

    /**
     * Same as the five-argument form, except that lid keeps its default of 0.
     */
    public LasrResultEntity(String onebest, long bg, long ed, int speaker) {
        this.onebest = onebest;
        this.bg = bg;
        this.ed = ed;
        this.speaker = speaker;
    }

    @Override
    public String toString() {
        return "LasrResultEntity{" +
                "onebest='" + onebest + '\'' +
                ", bg=" + bg +
                ", ed=" + ed +
                ", speaker=" + speaker +
                ", lid=" + lid +
                '}';
    }
}
