package zia.ete10.sms2020.Model;

/**
 * A class with its id and title.
 */
public class ClassModel {
    String id;
    String title;

    public ClassModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
