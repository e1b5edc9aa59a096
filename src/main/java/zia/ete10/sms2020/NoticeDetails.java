/*
 * Shows one notice read-only from four string extras on the launching intent (title, details,
 * published_date, class_title); a missing class title is shown as "All class", the case where the
 * notice was created for every class.
 */
package zia.ete10.sms2020;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NoticeDetails extends AppCompatActivity {

    String title,details,published_date,class_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        TextView notice_title = findViewById(R.id.textViewNoticeTitle);
        TextView notice_details = findViewById(R.id.textViewNoticeDetails);
        TextView notice_published_date = findViewById(R.id.textViewPublishedDate);
        TextView notice_class = findViewById(R.id.textViewNoticeClass);

         // The launching intent must carry extras; getExtras() returns null otherwise and these
         // calls throw.
         title = super.getIntent().getExtras().getString("title");
         details = super.getIntent().getExtras().getString("details");
         published_date = super.getIntent().getExtras().getString("published_date");
         class_title = super.getIntent().getExtras().getString("class_title");
         if (class_title == null){

             class_title = "All class";
         }


        notice_title.setText(title);
        notice_details.setText(details);
        notice_published_date.setText(published_date);
        notice_class.setText(class_title);




    }
}
