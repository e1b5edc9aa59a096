/*
 * Holds one course result row: the course title, the exam year and title, the marks the student
 * earned and the total marks. Every value is a string, and there are getters only.
 */
package zia.ete10.sms2020.Model;

public class ResultModel {

    String id;
    String course_title;
    String exam_year;
    String exam_title;
    String student_marks;
    String total_marks;


    //constructor
    public ResultModel(String id, String course_title, String exam_year, String exam_title, String student_marks, String total_marks) {
        this.id = id;
        this.course_title = course_title;
        this.exam_year = exam_year;
        this.exam_title = exam_title;
        // Marks are kept as strings, so computing a ratio such as 45 of 50 means parsing both
        // values, and non-numeric input must be handled.
        this.student_marks = student_marks;
        this.total_marks = total_marks;
    }

    public String getId() {
        return id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getExam_title() {
        return exam_title;
    }

    public String getStudent_marks() {
        return student_marks;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public String getExam_year() {
        return exam_year;
    }
}
