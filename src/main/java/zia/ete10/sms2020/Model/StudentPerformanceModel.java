/*
 * Holds one month of a student's performance summary: the year, the month, the number of classes
 * and the count rated good. All four are strings.
 */
package zia.ete10.sms2020.Model;

public class StudentPerformanceModel {
    String id;
    String year;
    String month;
    String totalClass;
    String totalGood;
    /**
     * There is no id parameter; only the year, month and two counts are assigned.
     */
    public StudentPerformanceModel(String year, String month, String totalClass, String totalGood) {
        this.year = year;
        this.month = month;
        this.totalClass = totalClass;
        this.totalGood = totalGood;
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

    public String getTotalGood() {
        return totalGood;
    }
}
