/*
 * Holds one course record as a mutable bean with nullable boxed fields, so an unset value stays
 * null rather than defaulting to zero or false. Setters store values as given, except for the
 * names, cover URL and introduction, which are trimmed on the way in. The active flag is exposed
 * through two getter and setter pairs over one field.
 */
package net.evnotec.tools.vo;

/**
 * @Description: 课程表
 */
public class TrainingCourse {

    private Integer courseId;

    private Integer courseTypeId;
  /**
   * Stored trimmed by its setter, so leading and trailing whitespace from input is dropped. Null
   * stays null.
   */
  private String courseName;

  private String coverUrl;

  private String introduction;

  private String courseStateDesc;

  /**
   * A course id kept as a plain Integer. Nothing here checks it against courseId or hasSubCourse.
   */
  private Integer parentCourse;
  private Boolean hasSubCourse;

  private Integer ordering;

  private Integer lecturerId;
  private String lecturerName;

  /**
   * Both prices are Longs stored unchanged; no unit or range is applied or checked here.
   */
  private Long originalPrice;

  /**
   * Start and end times are kept as raw strings with no parsing, trimming or ordering check
   * against each other.
   */
  private String startTime;

  private String endTime;

  private Long endPrice;

  private Boolean hasClass;
  private Boolean isActive;

    /**
     * Reads the same field as getIsActive. Either name returns the value last set through
     * setActive or setIsActive.
     */
    public Boolean getActive() {
        return isActive;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseStateDesc() {
        return courseStateDesc;
    }

    public Integer getCourseTypeId() {
        return courseTypeId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getEndPrice() {
        return endPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getHasClass() {
        return hasClass;
    }

    public Boolean getHasSubCourse() {
        return hasSubCourse;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Integer getLecturerId() {
        return lecturerId;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public Integer getOrdering() {
        return ordering;
    }

    public Long getOriginalPrice() {
        return originalPrice;
    }

    public Integer getParentCourse() {
        return parentCourse;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Writes the field shared with setIsActive, so the two setters overwrite each other.
     */
    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName == null ? null : courseName.trim();
    }

    public void setCourseStateDesc(String courseStateDesc) {
        this.courseStateDesc = courseStateDesc;
    }

    public void setCourseTypeId(Integer courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public void setCoverUrl(String coverUrl) {
        // Blank input becomes an empty string after trimming, not null.
        this.coverUrl = coverUrl == null ? null : coverUrl.trim();
    }

    public void setEndPrice(Long endPrice) {
        this.endPrice = endPrice;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasClass(Boolean hasClass) {
        this.hasClass = hasClass;
    }

    public void setHasSubCourse(Boolean hasSubCourse) {
        this.hasSubCourse = hasSubCourse;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction == null ? null : introduction.trim();
    }

    /**
     * Same effect as setActive; kept alongside it so both accessor spellings reach the one field.
     */
    public void setIsActive(Boolean active) {
        isActive = active;
    }

    public void setLecturerId(Integer lecturerId) {
        this.lecturerId = lecturerId;
    }

    public void setLecturerName(String lecturerName) {
        // Trims like the other text setters. setStartTime and setEndTime below store their strings
        // untouched.
        this.lecturerName = lecturerName == null ? null : lecturerName.trim();
    }

    public void setOrdering(Integer ordering) {
        this.ordering = ordering;
    }

    public void setOriginalPrice(Long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setParentCourse(Integer parentCourse) {
        this.parentCourse = parentCourse;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
