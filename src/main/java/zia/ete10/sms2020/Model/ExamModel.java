/*
 * Holds an exam's id, year and title as plain strings, read back through getters only.
 */
package zia.ete10.sms2020.Model;

public class ExamModel {
    String id;
    String exam_year;
    String exam_title;

    //constructor
    public ExamModel(String id, String exam_year, String exam_title) {
        this.id = id;
        this.exam_year = exam_year;
        this.exam_title = exam_title;
    }

    public String getId() {
        return id;
    }

    public String getExam_title() {
        return exam_title;
    }

    public String getExam_year() {
        return exam_year;
    }
}
