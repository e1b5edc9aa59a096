/*
 * Holds the backend endpoint URLs, all built once when the class initializes from one base
 * address. The base comes from the system property "sms.api.url" and falls back to the built-in
 * default when it is unset. Every other constant is ROOT_URL plus a fixed path.
 */
package zia.ete10.sms2020.Config;

public class ApiConfig {
    /**
     * The property is read only once, at class initialization, so setting it later has no effect.
     * The value must end with "/" because ROOT_URL is joined to it without a separator.
     */
    public final static String URL = System.getProperty("sms.api.url", "https://school-portal.example/");
    public final static String ROOT_URL = URL + "public/api/";
    public final static String URL_LOGIN = ROOT_URL + "login";

    //Backend Api
    public final static String URL_CLASS = ROOT_URL + "backend/class";
    /**
     * Constants that end in "/" are prefixes that a caller completes with a path segment. Those
     * without a trailing slash are complete endpoints.
     */
    public final static String URL_COURSE = ROOT_URL + "backend/course/";



    public  final static String URL_COMMENT_BOX = ROOT_URL + "backend/commentbox/store";


    public final static String URL_TEACHER_CLASS = ROOT_URL + "backend/attendance/classes/";
    public final static String URL_TEACHER_ATTENDANCE = ROOT_URL + "backend/attendance/allstudents/";
    public final static String URL_TEACHER_ATTENDANCE_STORE = ROOT_URL + "backend/attendance/takeattendance";

    public final static String URL_TEACHER_NOTICE = ROOT_URL + "backend/notice/";
    public final static String URL_TEACHER_NOTICE_CREATE = ROOT_URL + "backend/notice/create";
    /**
     * The trailing slash means the notice to delete is named by a segment appended to this prefix.
     */
    public final static String URL_TEACHER_NOTICE_DELETE = ROOT_URL + "backend/notice/delete/" ;

    public final static String URL_TEACHER_PERFORMANCE_CLASSES = ROOT_URL + "backend/performance/classes";
    public final static String URL_TEACHER_PERFORMANCE_COURSES = ROOT_URL + "backend/performance/courses/";
    public final static String URL_TEACHER_PERFORMANCE_ALLSUDENTS = ROOT_URL + "backend/performance/allstudents/";
    public final static String URL_TEACHER_PERFORMANCE_STORE = ROOT_URL + "backend/performance/takeperformance";


    public final static String URL_PARENT_SELECT_STUDENT = ROOT_URL + "backend/selectstudent/";
    public final static String URL_STUDENT_ATTENDANCE = ROOT_URL + "backend/studentattendancedetails/";
    public final static String URL_STUDENT_PERFORMANCE = ROOT_URL + "backend/studentperformancedetails/";

    public final static String URL_STUDENT_NOTICE = ROOT_URL + "backend/studentnotice/";
    public final static String URL_STUDENT_EXAM = ROOT_URL + "backend/exam/";
    public final static String URL_STUDENT_RESULT = ROOT_URL + "backend/result/";
    public final static String URL_STUDENT_RESULT_VIEW = ROOT_URL + "backend/viewresult/";
    public final static String URL_STUDENT_RESULT_DOWONLOAD = ROOT_URL + "backend/resultdownload/";



}
