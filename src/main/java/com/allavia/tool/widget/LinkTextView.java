/*
 * A TextView that makes every http or https address in its text tappable. setText runs each
 * non-empty text through linkify and turns on LinkMovementMethod so taps reach the spans. linkify
 * wraps each match in a ClickableSpan that underlines it and opens it with an ACTION_VIEW intent.
 */
package com.allavia.tool.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextView extends AppCompatTextView {
    public LinkTextView(@NonNull Context context) {
        super(context);
    }

    public LinkTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A match runs from the scheme to the next whitespace, so punctuation joined to an address
     * becomes part of the link.
     */
    private static final Pattern linkPattern = Pattern.compile("(https?://[\\S]+)");

    private CharSequence linkify(String text) {
        Matcher matcher = linkPattern.matcher(text);
        if (!matcher.find()) {
            return text; // 没有检测到链接，直接返回原文
        }

        SpannableString spannable = new SpannableString(text);
        // The find above used up the first match; reset restarts the scan so that link is not
        // skipped.
        matcher.reset();

        while (matcher.find()) {
            final String url = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@androidx.annotation.NonNull View widget) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the start work when the view's context is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widget.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(widget.getContext(), "无法打开链接", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true); // 文字下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() <= 0) {
            super.setText(text, type);
        } else {
            // Even text without a link is stored as spannable and gets the movement method.
            super.setText(linkify(text.toString()), BufferType.SPANNABLE);
            setMovementMethod(LinkMovementMethod.getInstance()); // 开启链接点击
        }
    }
}
