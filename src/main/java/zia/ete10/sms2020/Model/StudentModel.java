/*
 * Holds a student's id, name, roll and class id as strings, exposed through getters only.
 */
package zia.ete10.sms2020.Model;

public class StudentModel {

    String id;
    String name;
    String roll;

    String class_id;

    /**
     * The argument order is id, name, roll, class_id.
     */
    public StudentModel(String id, String name, String roll, String class_id) {
        this.id = id;
        this.name = name;
        this.roll = roll;
        this.class_id = class_id;
    }

    public String getName() {
        return name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getRoll() {
        return roll;
    }

    public String getId() {
        return id;
    }
}
