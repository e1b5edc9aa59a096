package zia.ete10.sms2020;

import zia.ete10.sms2020.Config.ApiConfig;

/**
 * Lists the classes for rating performance and opens TeacherPerformanceCourse for the tapped
 * class; the list, search, menus and request come from TeacherClassActivity.
 */
public class TeacherPerformanceClass extends TeacherClassActivity {

    @Override
    String classesUrl() {
        return ApiConfig.URL_TEACHER_PERFORMANCE_CLASSES;
    }

    @Override
    Class<?> nextScreen() {
        return TeacherPerformanceCourse.class;
    }
}
