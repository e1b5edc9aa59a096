/*
 * Holds a course's id, title and owning class id as strings, with getters only.
 */
package zia.ete10.sms2020.Model;

public class CourseModel {

    String id;
    String title;
    String class_id;



    public CourseModel(String id, String title,String class_id) {
        this.id = id;
        this.title = title;
        this.class_id = class_id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getClass_id() {
        return class_id;
    }
}
