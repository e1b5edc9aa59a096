/*
 * Describes one student in an attendance list: the id, name, roll, class id, the previous
 * attendance value and the value being recorded. The checked flag is separate state that a list
 * can toggle through setChecked. The recorded value can be changed with setAttendance.
 */
package zia.ete10.sms2020.Model;

public class AttendanceModel {
    public static final boolean P_is_checked = false;
    String id;
    String name;
    String classId;
    String roll;
    /**
     * Not set by the constructor, so each new instance starts unchecked.
     */
    private boolean isChecked;
    String attendance;
    String previousAttendance;


    /**
     * Roll comes before classId in the parameter list, unlike the field order, so callers must
     * pass the values in this order to avoid swapping them.
     */
    public AttendanceModel(String id, String name, String roll, String classId, String previousAttendance, String attendance) {
        this.id = id;
        this.name = name;
        this.classId = classId;
        this.roll = roll;
        this.attendance = attendance;
        this.previousAttendance = previousAttendance;

    }

    public String getAttendance() {
        return attendance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRoll() {
        return roll;
    }

    public String getClassId() {
        return classId;
    }

    public String getPreviousAttendance() {
        return previousAttendance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

    public void setPreviousAttendance(String previousAttendance) {
        this.previousAttendance = previousAttendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setP_is_checked(boolean p_is_checked){
    }
}
