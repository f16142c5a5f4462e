/*
 * A TextView that counts every number in its text up from zero. startDance turns the current text
 * into a template with a placeholder for each number and starts an ObjectAnimator on the factor
 * property, which calls setFactor with values from 0 to 1. setFactor scales each saved number and
 * writes it back into the template using the format string. Duration and format come from XML
 * attributes or the setters.
 */
package com.allavia.tool.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.allavia.tool.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DancingNumberView extends TextView {
    private ArrayList<Float> numbers;
    private String sourceText;
    private String template;
    private float[] values;
    private float factor;

    private String format = "%.0f";
    private int duration;

    public DancingNumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.DancingNumberView);
        // The duration defaults to 1500 ms.
        duration = ta.getInteger(R.styleable.DancingNumberView_dnv_duration, 1500);
        if (ta.hasValue(R.styleable.DancingNumberView_dnv_format)) {
            format = ta.getString(R.styleable.DancingNumberView_dnv_format);
        }
        ta.recycle();
    }

    public void startDance() {
        sourceText = getText().toString();
        numbers = new ArrayList<>();
        // Only unsigned digits with an optional decimal part match, so a minus sign stays as text
        // and only the magnitude animates.
        Pattern p = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher m = p.matcher(sourceText);
        while (m.find()) {
            numbers.add(Float.parseFloat(m.group()));
        }
        template = sourceText.replaceAll("\\d+(\\.\\d+)?", "@@@");
        values = new float[numbers.size()];
        // ObjectAnimator finds setFactor by the property name, so renaming it stops the animation
        // from updating the text.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "factor", 0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public int getDuration() {
        return duration;
    }

    public float getFactor() {
        return factor;
    }

    public String getFormat() {
        return format;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFactor(float factor) {
        String currentString = template;
        this.factor = factor;
        // setFactor needs template, values and numbers from startDance first. Example: text 80 /
        // 100 with format %.0f shows 40 / 50 at factor 0.5.
        for (int i = 0; i < values.length; ++i) {
            values[i] = numbers.get(i) * factor;
            currentString = currentString.replaceFirst("@@@", String.format(format, values[i]));
        }
        setText(currentString);
    }

    /**
     * Set the number output format.See the format of String.format()
     *
     * @param format the format String
     */
    public void setFormat(String format) {
        this.format = format;
    }
}
