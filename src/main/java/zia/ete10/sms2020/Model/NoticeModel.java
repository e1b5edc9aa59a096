package zia.ete10.sms2020.Model;

/**
 * Holds one notice: its id, title, details text, publication date and target class id, all as
 * strings.
 */
public class NoticeModel {
    String id;
    String title;
    String details;
    String published_date;
    String class_Id;

    //constructor
    public NoticeModel(String id, String title, String details, String published_date, String class_Id) {
        this.id = id;
        this.title = title;
        this.details = details;
        // The date is kept exactly as the string passed in; nothing here parses or checks its
        // format.
        this.published_date = published_date;
        this.class_Id = class_Id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getDetails() {
        return details;
    }

    public String getPublished_date() {
        return published_date;
    }

    public String getClass_Id() {
        return class_Id;
    }
}
