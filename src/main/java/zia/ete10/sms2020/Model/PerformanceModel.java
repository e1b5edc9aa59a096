package zia.ete10.sms2020.Model;

/**
 * One student's performance row for a course. performance is the rating chosen on screen (null
 * until chosen); previousPerformance is the last rating stored on the server.
 */
public class PerformanceModel {
    String id;
    String name;
    String roll;
    String class_id;
    String course_id;
    String previousPerformance;
    String performance;

    public PerformanceModel(String id, String name, String roll, String class_id, String course_id, String previousPerformance, String performance) {
        this.id = id;
        this.name = name;
        this.roll = roll;
        this.class_id = class_id;
        this.course_id = course_id;
        this.previousPerformance = previousPerformance;
        this.performance = performance;
    }

    public String getName() {
        return name;
    }

    public String getRoll() {
        return roll;
    }

    public String getPreviousPerformance() {
        return previousPerformance;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }
}
