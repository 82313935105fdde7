/*
 * Plain mutable value object with Integer ids, score, type and ordering, and five String fields,
 * plus a toString for display. Each String setter trims its input and passes null through
 * unchanged, while the Integer setters store values as given. Nothing in the class checks ranges
 * or relations between fields.
 */
package net.evnotec.tools.vo;

public class Exercise {
    private Integer id;
    /**
     * These are Integers, so an unset id or dataBankId stays null, and unboxing it into an int
     * throws a NullPointerException.
     */
    private Integer dataBankId;
    private String subject;
    private String options;
    private String answer;
    private String answerKeys;
    private String remark;
    private Integer score;
    private Integer type;
    private Integer ordering;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDataBankId() {
        return dataBankId;
    }

    public void setDataBankId(Integer dataBankId) {
        this.dataBankId = dataBankId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        // Trimming means "  x " is stored as "x", and a blank string becomes empty rather than
        // null.
        this.subject = subject == null ? null : subject.trim();
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options == null ? null : options.trim();
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer == null ? null : answer.trim();
    }

    public String getAnswerKeys() {
        return answerKeys;
    }

    public void setAnswerKeys(String answerKeys) {
        this.answerKeys = answerKeys == null ? null : answerKeys.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrdering() {
        return ordering;
    }

    public void setOrdering(Integer ordering) {
        this.ordering = ordering;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null prints as the word null, so an unset
        // subject shows as subject='null'.
        return "Exercise{" +
                "id=" + id +
                ", dataBankId=" + dataBankId +
                ", subject='" + subject + '\'' +
                ", options='" + options + '\'' +
                ", answer='" + answer + '\'' +
                ", answerKeys='" + answerKeys + '\'' +
                ", remark='" + remark + '\'' +
                ", score=" + score +
                ", type=" + type +
                ", ordering=" + ordering +
                '}';
    }
}
