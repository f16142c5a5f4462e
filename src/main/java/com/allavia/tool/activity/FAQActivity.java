/*
 * Shows a content string, passed in the Intent extra "content", in a LinkTextView. launch is the
 * way in and pairs this class with that extra.
 */
package com.allavia.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.allavia.tool.widget.LinkTextView;
import com.xyuuu.xx.R;

/** Shows a notice's content; links in it open in the browser. */
public class FAQActivity extends AppCompatActivity {
    private static final String EXTRA_CONTENT = "content";

    public static void launch(Activity activity, String content) {
        activity.startActivity(new Intent(activity, FAQActivity.class).putExtra(EXTRA_CONTENT, content));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        LinkTextView content = findViewById(R.id.tv_content);
        // With no extra, getStringExtra returns null, and that null is what the view is given.
        content.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }
}
