/*
 * Holds one month of a student's attendance summary: the year, the month, the number of classes
 * held and the number attended. All four are strings.
 */
package zia.ete10.sms2020.Model;

public class StudentAttendanceModel {
    String id;
    String year;
    String month;
    String totalClass;
    String totalPresent;
    /**
     * There is no id parameter; only the year, month and two counts are set.
     */
    public StudentAttendanceModel(String year, String month, String totalClass, String totalPresent) {
        this.year = year;
        this.month = month;
        this.totalClass = totalClass;
        this.totalPresent = totalPresent;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getTotalClass() {
        return totalClass;
    }

    public String getTotalPresent() {
        return totalPresent;
    }
}
