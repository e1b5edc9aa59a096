/*
 * Fills a notice screen from the launching intent's extras (title, details, published_date,
 * class_title) and shows them as text; the "id" extra is read but its value is not kept.
 */
package zia.ete10.sms2020;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NoticeEdit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_edit);

        TextView notice_title = findViewById(R.id.textViewNoticeTitle);
        TextView notice_details = findViewById(R.id.textViewNoticeDetails);
        TextView notice_published_date = findViewById(R.id.textViewPublishedDate);
        TextView notice_class = findViewById(R.id.textViewNoticeClass);
        // As in the other lines, the intent must carry extras or getExtras() is null and the call
        // throws.
        super.getIntent().getExtras().getString("id");
        notice_title.setText(super.getIntent().getExtras().getString("title"));
        notice_details.setText(super.getIntent().getExtras().getString("details"));
        notice_published_date.setText(super.getIntent().getExtras().getString("published_date"));
        notice_class.setText(super.getIntent().getExtras().getString("class_title"));

    }
}
